/*
 * Builds and drives a wizard page where the user picks how the generated bean is deployed: as a
 * JSP, as a web service or as an EJB. The page can also switch deployment off and ask for RAR
 * configuration. createContents only stores the widget factory; displayPage later reads the
 * natures of genProj, builds the widgets, restores the radio choice from status and validates.
 * Selection and mouse-down events flow into the handle*Choice methods and enableWidgets, which set
 * baseImageType and baseImageChanged and trigger a redraw that doubleBufferPaint serves from the
 * allocatedImages_ cache. getNextPage validates, then prepares the page matching the selected
 * radio button and records the artifact type on the wizard.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.etools.webservice.common.ResourceUtils;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.wtp.ejb.servers.EJBDeployable;
import com.ibm.wtp.server.core.model.IModule;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for choosing how the generated bean is deployed (JSP, web service or EJB).
 */
public class J2CWizard_BeanDeploymentPage extends J2CWizardPage implements SelectionListener, MouseListener {

	/**
	 * Label that shows the topology diagram; its paint listener draws the current base image
	 * through doubleBufferPaint.
	 */
	private Label icon_ = null;

	/**
	 * Selected deployment method: 0 means not chosen yet, 1 JSP, 2 web service, 3 EJB; kept across
	 * displayPage calls so a redisplay restores the last choice.
	 */
	private int status = 0;

	/**
	 * Pixel indent for the deployment-method label and the RAR row; the radio-button group gets
	 * this plus 10, i.e. 40.
	 */
	private int indent = 30;

	/**
	 * Cache of diagram images keyed by type ("JSP", "WS", "EJB", "DISABLE"), shared by drawDiagram
	 * and doubleBufferPaint so each type is loaded once, and disposed in dispose.
	 */
	private Hashtable allocatedImages_ = new Hashtable();
	
    /**
     * The three radio buttons stay null until displayPage builds them, so validatePage, the event
     * handlers and getNextPageFromSelection all depend on displayPage having run first.
     */
    public Button deployAsJSP;
	
	public Button deployAsWS;
	
	public Button deployAsEJB;
 
	private Label lblEJB;
	private Label lblJSP;
	private Label lblWS;
	private Image im_clear;

	private Hashtable moduleEARs = new Hashtable();
	
	/**
	 * Project the bean is generated into; displayPage reads its natures and validatePage looks up
	 * its module, so it must be set before displayPage is called.
	 */
	public IProject genProj;

	/**
	 * Set by displayPage to genProj for web or EJB projects and to null otherwise.
	 */
	public IProject currentJ2EEProject = null;

	/**
	 * The three nature flags are refreshed by setProjectNatures at the start of each displayPage
	 * call.
	 */
	public boolean isJavaProject = false;
	
	public boolean isWebProject = false;
	
	public boolean isEJBProject = false;

	private Label lblCheck;
    
    /**
     * The enable-deployment check box and its text exist only when displayDeploymentOption is
     * true; while they are null, validatePage treats deployment as enabled.
     */
    private Button enableDeploymentBtn;

    private Text enableDeploymentLbl;

    private Label depMethod;
    
	/**
	 * Leaves configureDeployment and displayDeploymentOption at their initializer value true, so
	 * the enable check box is shown and ticked.
	 */
	public J2CWizard_BeanDeploymentPage(String name) {
		super(name);
	}
	
	/**
	 * Field initializers run before this constructor body, so these assignments are not
	 * overwritten even though the fields are declared further down.
	 */
	public J2CWizard_BeanDeploymentPage(String name, final boolean showDepOpt, final boolean checkedDepOpt) {
		super(name);
        configureDeployment = checkedDepOpt;
        displayDeploymentOption = showDepOpt;
	}
	
    /**
     * Copy of the base image painted last; replaced on every paint and disposed in dispose.
     */
    private Image fBuffer;

    /**
     * Mirrors the RAR check box; forced to false in the managed-only scenario.
     */
    private boolean configureRARdepl = false;
    
    private boolean configureDeployment = true;
    
    private boolean displayDeploymentOption = true;
    
    public Button configureRAR;

    /**
     * Saved by createContents and used by displayPage to build every widget.
     */
    private IPropertyUIWidgetFactory factory;

    /**
     * Builds nothing and returns null; the page content is created later by displayPage with the
     * stored factory, so this must be called before displayPage.
     */
    public Composite createContents(IPropertyUIWidgetFactory factory, final Composite parent) {
        this.factory = factory;//used later when displayPage builds the widgets
        return null;
    }
	
    /**
     * Expects the page control to be a ScrolledComposite; each call builds a new main composite
     * and installs it as the scrolled content, then returns it.
     */
    public Composite displayPage()
    {
        // Natures are read first because both currentJ2EEProject and the default status below
        // depend on them.
        setProjectNatures(genProj);
        if(isWebProject || isEJBProject)
        {
            currentJ2EEProject = genProj;
        }else
        {
            //if not a web project and not a EJB project, we set the J2EE reference project to null
            currentJ2EEProject = null;
        }
        int columnSpan = 2;
        final ScrolledComposite parent;
        Composite main;
        GridLayout layout;
        GridData gridData;
        {
            // Create the composite
            parent = (ScrolledComposite) getControl();
            main = factory.createComposite(parent, SWT.NONE);

            layout = new GridLayout();
            layout = new GridLayout();
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            main.setLayout(layout);

            gridData = new GridData(GridData.FILL_BOTH);
            main.setLayoutData(gridData);

            if (displayDeploymentOption)
            {
                // Two-column row: the check box on the left, the wrapping read-only text on the
                // right.
                Composite checkBoxComposite = factory.createComposite(main, SWT.WRAP);
                layout = new GridLayout();
                layout.numColumns = 2;
                layout.marginHeight = 0;
                layout.marginWidth = 0;
                checkBoxComposite.setLayout(layout);

                gridData = new GridData(GridData.FILL_HORIZONTAL);
                gridData.horizontalIndent = 10;
                checkBoxComposite.setLayoutData(gridData);
                enableDeploymentBtn = factory.createButton(checkBoxComposite, SWT.CHECK);
                enableDeploymentBtn.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_OPTION_ENABLE_DEPLOY_TOOLTIP"));
                enableDeploymentBtn.addSelectionListener(this);

                // The text gets a mouse listener so that clicking it toggles the check box through
                // mouseDown.
                enableDeploymentLbl = factory.createText(checkBoxComposite, J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_OPTION_ENABLE_DEPLOY"), SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
                enableDeploymentLbl.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_OPTION_ENABLE_DEPLOY_TOOLTIP"));
                enableDeploymentLbl.addMouseListener(this);
            }

            // empty span
            Label lblEmpty0 = factory.createLabel(main, "", SWT.NONE);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalSpan = columnSpan;
            lblEmpty0.setLayoutData(gridData);

            //  depMethod selection group
            depMethod = factory.createLabel(main, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_METHOD_LABEL"), SWT.NONE);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalIndent = indent;
            depMethod.setLayoutData(gridData);

            Composite comp3 = factory.createComposite(main, SWT.NONE);
            layout = new GridLayout();
            layout.numColumns = 2;
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            comp3.setLayout(layout);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalIndent = indent + 10;
            comp3.setLayoutData(gridData);
            // Two-column grid, so each radio button sits on the same row as its label.
            Composite selectionComp = factory.createComposite(comp3, SWT.NONE);
            layout = new GridLayout();
            layout.numColumns = 2;
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            selectionComp.setLayout(layout);
            GridData gdata = new GridData();
            gdata.heightHint = 100;
            gdata.grabExcessVerticalSpace = true;
            gdata.verticalAlignment = GridData.CENTER;
            selectionComp.setLayoutData(gdata);

            // deployAsJSP
            deployAsJSP = factory.createButton(selectionComp, SWT.RADIO);
            deployAsJSP.addSelectionListener(this);
            deployAsJSP.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_BEAN_ASJSP_TOOLTIP"));

            // Clicking a label selects its radio button through mouseDown, just like clicking the
            // button.
            lblJSP = factory.createLabel(selectionComp, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_JSP"), SWT.WRAP);
            lblJSP.addMouseListener(this);
            lblJSP.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_BEAN_ASJSP_TOOLTIP"));

            // deployAsWS
            deployAsWS = factory.createButton(selectionComp,  SWT.RADIO);
            deployAsWS.addSelectionListener(this);
            deployAsWS.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_BEAN_ASWS_TOOLTIP"));
            lblWS = factory.createLabel(selectionComp, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_WEBSERVICE"),  SWT.WRAP);
            lblWS.addMouseListener(this);
            lblWS.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_BEAN_ASWS_TOOLTIP"));

            // deployAsEJB
            deployAsEJB = factory.createButton(selectionComp, SWT.RADIO);
            deployAsEJB.addSelectionListener(this);
            deployAsEJB.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_BEAN_ASEJB_TOOLTIP"));
            lblEJB = factory.createLabel(selectionComp, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB"), SWT.WRAP);
            lblEJB.addMouseListener(this);
            lblEJB.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_BEAN_ASEJB_TOOLTIP"));

            // Sits next to the radio group inside comp3 and holds the diagram label.
            Composite graphComp = factory.createComposite(comp3, SWT.NONE);
            layout = new GridLayout();
            layout.numColumns = 2;
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            graphComp.setLayout(layout);
            gdata = new GridData();
            gdata.grabExcessVerticalSpace  = false;
            gdata.verticalAlignment = GridData.CENTER;
            graphComp.setLayoutData(gdata);
            // Painted by doubleBufferPaint through the listener below.
            icon_ = factory.createLabel(graphComp, factory.getBorderStyle() | SWT.NO_BACKGROUND);
            icon_.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
            icon_.addPaintListener(new PaintListener() {
                public void paintControl(PaintEvent e) {
                    doubleBufferPaint(e.gc);
                }
            });
            GridData labeld = new GridData();
            labeld.verticalSpan = 1;
            labeld.grabExcessVerticalSpace = false;
            labeld.verticalAlignment = GridData.CENTER;
            icon_.setLayoutData(labeld);

            // empty span
            Label lblEmpty1 = factory.createLabel(main, "", SWT.NONE); 
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalSpan = columnSpan;
            lblEmpty1.setLayoutData(gridData);
            Label lblEmpty2 = factory.createLabel(main, "", SWT.NONE);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalSpan = columnSpan;
            lblEmpty2.setLayoutData(gridData);

            //checkboxes for byo RAR
            {
                Composite comp4 = factory.createComposite(main, SWT.NONE); // selection group
                layout = new GridLayout();
                layout.numColumns = 2;
                layout.marginHeight = 0;
                layout.marginWidth = 0;
                comp4.setLayout(layout);
                gridData = new GridData(GridData.FILL_HORIZONTAL);
                gridData.horizontalIndent = indent;
                comp4.setLayoutData(gridData);

                // Tick box for RAR configuration; its state is copied into configureRARdepl by
                // widgetSelected and mouseDown.
                configureRAR = factory.createButton(comp4, SWT.CHECK);
                configureRAR.addSelectionListener(this);
                configureRAR.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_CONFIGURE_RAR_TOOLTIP"));

                lblCheck = factory.createLabel(comp4, J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_CONFIGURE_RAR"), SWT.NONE);
                gridData = new GridData();
                gridData.horizontalAlignment = GridData.BEGINNING;
                lblCheck.setLayoutData(gridData);
                lblCheck.addMouseListener(this);
                lblCheck.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_CONFIGURE_RAR_TOOLTIP"));
            }

            // In the managed-only scenario the RAR option is hidden and forced off before the
            // check box state is set below.
            if ( ((J2CBaseWizard)getWizard()).managedScenarioOnly ) //in the managed-only scenario these options are hidden
            {
                configureRARdepl = false;
                lblCheck.setVisible(false);
                configureRAR.setVisible(false);
            }
            configureRAR.setSelection(configureRARdepl);

            // Shows the disabled diagram as the label image until a deployment choice is applied.
            drawDiagram("DISABLE");
        }

		// First display picks the default: EJB (3) for an EJB project, otherwise JSP (1); later
		// calls keep the user's previous choice.
		if (status == 0)
		{
            if (isEJBProject)
            {
			    status = 3;
            }
            else
            {
                status = 1;
            }
		}

		// All three buttons are set explicitly because setSelection on an SWT radio button does
		// not clear its siblings; the handler then sets the diagram type and redraws.
		if(status == 1)
        {
            deployAsJSP.setSelection(true);
            deployAsWS.setSelection(false);
            deployAsEJB.setSelection(false);
            handleJSPChoice();
        }
        else
        if(status == 2)
        {
            deployAsJSP.setSelection(false);
            deployAsWS.setSelection(true);
            deployAsEJB.setSelection(false);
            handleWSChoice();
        }
        else
        if(status == 3)
        {
            deployAsJSP.setSelection(false);
            deployAsWS.setSelection(false);
            deployAsEJB.setSelection(true);
            handleEJBChoice();
        }
       // A ticked option just checks the box; an unticked one hides the choices, shows the
       // disabled diagram and, through enableWidgets, turns Next off and allows Finish.
       if(displayDeploymentOption){
            if(configureDeployment){
                enableDeploymentBtn.setSelection(true);
            }
            else {
                enableWidgets(configureDeployment);
                baseImageChanged = true;
                baseImageType = "DISABLE";
                icon_.redraw();
            }
       }
        // Validated last so the completion state reflects the restored choice and nature flags.
        setPageComplete(validatePage());

        parent.setContent(main);
        // Preferred size of the content becomes the scroll minimum, so scroll bars appear when the
        // page is smaller than that.
        Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        main.setSize(p.x, p.y);
        parent.setMinSize(p);
        parent.update();
        String pageName = getName();

        // Attaches context help ids to the radio buttons, the page body and the check boxes.
        J2CInfoPopHelper.instance().setInfoHelp(deployAsJSP, pageName, "DeployAsJSP",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        J2CInfoPopHelper.instance().setInfoHelp(deployAsWS, pageName, "DeployAsWs",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        J2CInfoPopHelper.instance().setInfoHelp(deployAsEJB, pageName, "DeployAsEJB",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        J2CInfoPopHelper.instance().setInfoHelp(main, pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        if(enableDeploymentBtn!=null){
            J2CInfoPopHelper.instance().setInfoHelp(enableDeploymentBtn, pageName, "enableDeployment",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        }
        J2CInfoPopHelper.instance().setInfoHelp(configureRAR, pageName, "configureRAR",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        return main;
    }

	/**
	 * Shows the topology diagram for the given deployment type on the icon label.
	 */
	private void drawDiagram(String baseImage) {
		// Maps the type to an icon path; an unrecognised type falls back to the JSP diagram path.
		String topologyIconPath = "icons/Deployment_topology_JSP.gif";

		if (baseImage != null) {
			if (baseImage.equals("JSP")) {
				topologyIconPath = "icons/Deployment_topology_JSP.gif";
			} else if (baseImage.equals("WS")) {
				topologyIconPath = "icons/Deployment_topology_WebServ.gif";
			} else if (baseImage.equals("EJB")) {
				topologyIconPath = "icons/Deployment_topology_EJB.gif";
            } else if (baseImage.equals("DISABLE")) {
                topologyIconPath = "icons/Deployment_topology_disable.gif";
            }

			// Reuses a cached image for this type; otherwise loads it relative to the bundle root,
			// caches it and shows it. Any load failure clears the label image.
			Image im = (Image) allocatedImages_.get(baseImage);
			if (im != null) {
				icon_.setImage(im);
			} else {
				try {
					URL iconURL = new URL(J2CUIPlugin.getInstance().getBundle()
							.getEntry("/"), topologyIconPath);
					ImageData data = ImageDescriptor.createFromURL(iconURL)
							.getImageData();
					icon_.getSize();
					im = new Image(null, data);
					allocatedImages_.put(baseImage, im);
					icon_.setImage(im);
				} catch (Exception e) {
					icon_.setImage(null);
				}
			}
		} else {
			icon_.setImage(null);
		}
	}

        /**
         * Images created with new Image must be disposed explicitly; every cached image not yet
         * disposed is released, then the paint buffer and im_clear.
         */
        public void dispose() {
                super.dispose();

		Enumeration ims = allocatedImages_.elements();
		Image i;
		while (ims.hasMoreElements())
		{
			i = (Image) ims.nextElement();
			if (!i.isDisposed()) i.dispose();
		}
            if(fBuffer != null)
            {
                    fBuffer.dispose();
            }
            if(im_clear != null)
            {
                    im_clear.dispose();
            }
    }
	
        /* (non-Javadoc)
         * @see org.eclipse.jface.wizard.WizardPage#canFlipToNextPage()
         */
        public boolean canFlipToNextPage()
        {
                // canContinue is cleared while deployment is switched off, which blocks Next even
                // when the page is complete.
                if(canContinue) return isPageComplete();
                else return false;
        }
	
        /**
         * Checks run only while deployment is enabled (no check box, or ticked). Example: EJB
         * chosen and genProj's module reports EJB spec "1.1" gives the EJB-level error; JSP or web
         * service chosen for a project that is neither Java nor web gives the target error. The
         * error message is cleared only when the result is true.
         */
        public boolean validatePage() { 
                boolean result = true;

                if (enableDeploymentBtn == null || enableDeploymentBtn.getSelection()) {
                    if(deployAsEJB.getSelection())
                    {
                        IModule mod =  ResourceUtils.getModule(genProj);
                        if(mod instanceof EJBDeployable)
                        {
                            EJBDeployable ejbMod = (EJBDeployable)mod;
                            String ejbLevel = ejbMod.getEJBSpecificationVersion();
                            if(ejbLevel.equals("1.1"))
                            {
                                this.setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_OPTION_INVALID_EJB_LVL"));
                                result = false;
                            }
                        }
                    }
                    else
                    {
                        // Applies to both JSP and web service, which need a Java or web project.
                        if (!isJavaProject && !isWebProject)
                        {
                            this.setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_OPTION_INVALID_TARGET_WEB_JAVA"));
                            result = false;
                        }
                    }
                }
                if (result)
                {
                    this.setErrorMessage(null);
                }
                return result;
        }
	

	/**
	 * Loads im_clear once, reloads base_image only when baseImageChanged was set, then paints a
	 * fresh copy of it into the destination at the origin.
	 */
	private synchronized void doubleBufferPaint(GC dest) {
		String topologyIconPath = "$nl$/icons/Deployment_topology_JSP.gif";

		// "$nl$" in the path lets the plugin lookup choose a locale-specific icon folder.
		if (im_clear == null) {
			try {
				URL iconURL = J2CUIPlugin
						.getInstance()
						.find(new Path(topologyIconPath));
				ImageData data = ImageDescriptor.createFromURL(
						iconURL).getImageData();
				im_clear = new Image(null, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Cache first, keyed by the same strings drawDiagram uses, so an image loaded by either
		// method is reused by the other.
		if (baseImageChanged) {
			base_image = (Image) allocatedImages_.get(baseImageType);
			if (base_image == null) {
				if (baseImageType.equals("JSP")) {
					try {
						URL iconURL = J2CUIPlugin
								.getInstance().find(
										new Path(
										"$nl$/icons/Deployment_topology_JSP.gif"));
						ImageData data = ImageDescriptor.createFromURL(
								iconURL).getImageData();
						base_image = new Image(null, data);
						allocatedImages_.put(baseImageType, base_image);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (baseImageType.equals("WS")) {
					try {
						URL iconURL = J2CUIPlugin.getInstance()
								.find(
										new Path(
										"$nl$/icons/Deployment_topology_WebServ.gif"));
						ImageData data = ImageDescriptor.createFromURL(
								iconURL).getImageData();
						base_image = new Image(null, data);
						allocatedImages_.put(baseImageType, base_image);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (baseImageType.equals("EJB")) {
					try {
						URL iconURL = J2CUIPlugin.getInstance()
								.find(
										new Path(
										"$nl$/icons/Deployment_topology_EJB.gif"));
						ImageData data = ImageDescriptor.createFromURL(
								iconURL).getImageData();
						base_image = new Image(null, data);
						allocatedImages_.put(baseImageType, base_image);
					} catch (Exception e) {
						e.printStackTrace();
					}
                } else if (baseImageType.equals("DISABLE")) {
                    try {
                        URL iconURL = J2CUIPlugin.getInstance().find(
                                new Path("$nl$/icons/Deployment_topology_disable.gif"));
                        ImageData data = ImageDescriptor.createFromURL(iconURL).getImageData();
                        base_image = new Image(null, data);
                        allocatedImages_.put(baseImageType, base_image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				}
			}
		}

		// Cleared so later paints, such as repaints after resizing, reuse base_image without
		// another lookup.
		baseImageChanged = false;

		// The previous copy is disposed before a new one is made, so at most one buffer image is
		// alive.
		if (fBuffer != null) {
			fBuffer.dispose();
		}

		// copy the current base image into the buffer and paint it
		fBuffer = new Image(null, base_image, SWT.IMAGE_COPY);
		dest.drawImage(fBuffer, 0, 0);
	}

	/**
	 * Gate for the Next button, set only through enableNextButton.
	 */
	private boolean canContinue = true;

	/**
	 * Set by every code path that changes baseImageType; tells the next paint to fetch a new base
	 * image.
	 */
	private boolean baseImageChanged = false;

	/**
	 * Cache key of the diagram to paint next: "JSP", "WS", "EJB" or "DISABLE".
	 */
	private String baseImageType;

	private Image base_image = null;

	/* (non-Javadoc)
         * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
         */
        public IWizardPage getNextPage() {
                // An invalid page keeps the wizard on this page; otherwise the next page follows
                // the selected radio button.
                IWizardPage nextPage = this;
                if(!validatePage())
                {
                    return nextPage;
                }
                else
                {
                    nextPage = getNextPageFromSelection(this); 
                    return nextPage;
                }
        }
	
	/**
	 * updateButtons makes the container query canFlipToNextPage again, so the new flag takes
	 * effect at once.
	 */
	private void enableNextButton(boolean enable){
	    canContinue = enable;
        getWizard().getContainer().updateButtons();
	}
    /**
     * SWT fires widgetSelected for the radio being deselected too, so the guard ignores that event
     * and acts only for the newly selected button.
     */
    private void handleJSPChoice(){
        if(deployAsJSP.getSelection())
        {
            status = 1;
            baseImageChanged = true;
            baseImageType = "JSP";
            icon_.redraw();
        }
    }
    /**
     * Same pattern as the JSP handler, with status 2 and the web service diagram.
     */
    private void handleWSChoice(){
        if(deployAsWS.getSelection())
        {
            status = 2;
            baseImageChanged = true;
            baseImageType = "WS";
            icon_.redraw();
        }

    }
    /**
     * Same pattern with status 3 and the EJB diagram.
     */
    private void handleEJBChoice(){
        if(deployAsEJB.getSelection())
        {
            status = 3;
            baseImageChanged = true;
            baseImageType = "EJB";
            icon_.redraw();

            IProject project =  genProj;
            IModule mod =  ResourceUtils.getModule(project);
            boolean  isEjbModule = (mod instanceof EJBDeployable );
            
        }
    }

        /* (non-Javadoc)
         * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        public void widgetSelected(SelectionEvent e) {
            // Handles the RAR box, the three radios and the enable check box; every path ends by
            // revalidating the page.
            if (e.widget == configureRAR)
            {
                if(configureRAR.getSelection())
                {
                    configureRARdepl = true;
                }
                else
                {
                    configureRARdepl = false;
                }
            }
            else if(e.widget == deployAsJSP)
            {
                handleJSPChoice();
            }
            else if(e.widget == deployAsWS)
            {
                handleWSChoice();
            }
            else if(e.widget == deployAsEJB)
            {
                handleEJBChoice();
            }else if (e.widget == enableDeploymentBtn){
                // Re-enabling restores the diagram of the selected radio; if none is selected,
                // baseImageType keeps its previous value.
                if(enableDeploymentBtn.getSelection()){
                    configureDeployment = true;
                    if (deployAsEJB.getSelection())
                        baseImageType = "EJB";
                    else if (deployAsJSP.getSelection())
                        baseImageType = "JSP";
                    else if (deployAsWS.getSelection())
                        baseImageType = "WS";
                    baseImageChanged = true;
                    icon_.redraw();
                }else {
                    configureDeployment = false;
                    baseImageChanged = true;
                    baseImageType = "DISABLE";
                    icon_.redraw();
                }
                enableWidgets(configureDeployment);

            }
            setPageComplete(validatePage());
        }
		
        /* (non-Javadoc)
         * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
         */
        public void widgetDefaultSelected(SelectionEvent e) {
        	//Empty method

        }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
         */
        public void mouseDoubleClick(MouseEvent e) {
        	//Empty method

        }
		
        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
         */
        public void mouseDown(MouseEvent e) {
            // Label clicks emulate radio clicks and set all three buttons, because programmatic
            // selection neither clears siblings nor fires widgetSelected; a click on icon_ matches
            // no inner branch and only revalidates.
            if (e.widget == icon_ || e.widget == lblJSP || e.widget == lblWS || e.widget == lblEJB)
            {
                if(e.widget == lblJSP)
                {
                    deployAsJSP.setSelection(true);
                    deployAsWS.setSelection(false);
                    deployAsEJB.setSelection(false);
                    handleJSPChoice();
                }
                else
                if(e.widget == lblWS)
                {
                    deployAsWS.setSelection(true);
                    deployAsJSP.setSelection(false);
                    deployAsEJB.setSelection(false);
                    handleWSChoice();
                }
                else
                if(e.widget == lblEJB)
                {
                    deployAsWS.setSelection(false);
                    deployAsJSP.setSelection(false);
                    deployAsEJB.setSelection(true);
                    handleEJBChoice();
                }
            }
            else if (e.widget == lblCheck)
            {
                // The box is not toggled by a click on its label, so the current state is inverted
                // here and written back.
                if(configureRAR.getSelection())
                {
                    configureRARdepl = false;
                }
                else
                {
                    configureRARdepl = true;
                }
                configureRAR.setSelection(configureRARdepl);
            }else if (e.widget == enableDeploymentLbl){
                // The new state is the inverse of the box, the mirror of the widgetSelected
                // branch: a ticked box becomes disabled, an unticked one enabled with the diagram
                // of the selected radio.
                if(enableDeploymentBtn.getSelection()){
                    configureDeployment = false;
                    baseImageChanged = true;
                    baseImageType = "DISABLE";
                    icon_.redraw();
                }else {
                    configureDeployment = true;
                    if (deployAsEJB.getSelection())
                        baseImageType = "EJB";
                    else if (deployAsJSP.getSelection())
                        baseImageType = "JSP";
                    else if (deployAsWS.getSelection())
                        baseImageType = "WS";
                    baseImageChanged = true;
                    icon_.redraw();
                }
                enableDeploymentBtn.setSelection(configureDeployment);
                enableWidgets(configureDeployment);
            }
            setPageComplete(validatePage());
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
         */
        public void mouseUp(MouseEvent e) {
        	//Empty method

        }

	/**
	 * Scans the workspace projects and returns true at the first exact, case-sensitive name match,
	 * false when none match or the workspace has no projects.
	 */
	private boolean projectNameExists(String str)
	{
		boolean result = false;
		IProject[] Projs = ResourceUtils.getWorkspace().getRoot()
				.getProjects();
		for (int i = 0; i < Projs.length; i ++)
		{
			IProject pr = Projs[i];
			if (pr.getName().equals(str))
			{
				return true;
			}
		}
		return result;

	}
        /**
         * Determines the next page by the already selected deployment method radio button.
         * 
         * @param defaultPage
         *            - page of the current wizard
         * @return - new page
         */
        private IWizardPage getNextPageFromSelection(IWizardPage defaultPage)
        {
            // EJB is checked first, then JSP, then web service; with none selected the given
            // default page is returned unchanged.
            IWizardPage nextPage = defaultPage;
       
            J2CBaseWizard j2cWiz = (J2CBaseWizard)getWizard(); 
                         
            //put page based on which radio button is selected
            if ( deployAsEJB.getSelection() )
            {
                // The next page is looked up by its class-name id and built by displayPage before
                // it is shown; artifactType records the choice on the wizard.
                nextPage = (J2CWizard_BeanDeploymentAsEJBPage)j2cWiz.getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsEJBPage");
                ((J2CWizard_BeanDeploymentAsEJBPage)nextPage).displayPage();
                j2cWiz.artifactType = "EJB";
            } 
             else
             if ( deployAsJSP.getSelection() )
             { 
                 nextPage = (J2CWizard_TestPage)j2cWiz.getPage("com.ibm.j2c.ui.wizards.J2CWizard_TestPage");
                 ((J2CWizard_TestPage)nextPage).displayPage();
                  j2cWiz.artifactType = "JSP";
             }
             else
             if(deployAsWS.getSelection())
             { 
                 nextPage = (J2CWizard_BeanDeploymentAsWSPage)j2cWiz.getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsWSPage"); 
                 ((J2CWizard_BeanDeploymentAsWSPage)nextPage).displayPage();
                  j2cWiz.artifactType = "WS";
             }
                 
            return nextPage;
        } 

    /**
     * Shows or hides every deployment widget together and sets the Next and Finish state to match.
     */
    private void enableWidgets(boolean enable)
    {
        // In the managed-only scenario the RAR row is left hidden even when enabling.
        if ( ! ((J2CBaseWizard)getWizard()).managedScenarioOnly ) //the RAR options are only shown outside the managed-only scenario
        {
            configureRAR.setVisible(enable);
            lblCheck.setVisible(enable);
        }
        deployAsEJB.setVisible(enable);
        lblEJB.setVisible(enable);
        deployAsWS.setVisible(enable);
        lblWS.setVisible(enable);
        deployAsJSP.setVisible(enable);
        lblJSP.setVisible(enable);
        icon_.setVisible(enable);
        depMethod.setVisible(enable);
        // Disabled deployment turns Next off and allows Finish; enabled deployment does the
        // reverse.
        enableNextButton(enable);
        ((J2CBaseWizard) getWizard()).setCanFinish(!enable);
        
    }

    /**
     * Refreshes the three nature flags that displayPage and validatePage read.
     */
    private void setProjectNatures(IProject genProj)
    {
        this.isJavaProject = ResourceUtils.isTrueJavaProject(genProj);
        this.isWebProject = ResourceUtils.isWebProject(genProj);
        this.isEJBProject = ResourceUtils.isEJBProject( genProj );
    }
}
