/*
 * Offers a choice of Java, web or EJB project creation through three radio buttons, each of which
 * hands a wizard id to selectWizard. selectWizard builds one J2CWizardNode per id on first use,
 * caches it in nodes, and makes it the page's selected node. The project name held by the page is
 * passed to each node when it is created. When the page is hidden, that name is also pushed into
 * the first page of a chosen Java project wizard.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import java.util.HashMap;

import org.eclipse.jdt.internal.ui.wizards.JavaProjectWizard;
import org.eclipse.jdt.ui.wizards.NewJavaProjectWizardPageOne;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class NewSourceProjectWizard_ProjectTypePage extends J2CWizardSelectionPage {

	Button javaProjectButton_;
	Button webProjectButton_;
	Button ejbProjectButton_;

	/**
	 * Each id joins a plugin id and a wizard class name with a slash, and is also the key under
	 * which its node is cached in nodes.
	 */
	private final String JAVA_WIZARD = "org.eclipse.jdt.ui/org.eclipse.jdt.internal.ui.wizards.JavaProjectWizard";
	private final String WEB_WIZARD = "com.ibm.j2c.stubs/com.ibm.wtp.web.ui.wizard.WEBProjectWizard";
	private final String EJB_WIZARD = "com.ibm.j2c.stubs/com.ibm.wtp.ejb.ui.wizard.EJBProjectWizard";
	/**
	 * Maps wizard id to node, so selecting a button again reuses the same node instead of building
	 * a new one.
	 */
	private HashMap nodes;
	private String projectName;

	public NewSourceProjectWizard_ProjectTypePage(String pageName) {
		super(pageName);
		setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_NEW_SPROJECT"));
		setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_NEW_SPROJECT_DESC"));

		nodes = new HashMap();
	}

		public Composite createContents(IPropertyUIWidgetFactory factory,
				Composite parent) {

			Composite composite = factory.createComposite(parent,
					SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			layout.verticalSpacing = 6;
			composite.setLayout(layout);
			composite.setLayoutData(new GridData(GridData.FILL_BOTH));

			javaProjectButton_ = factory.createButton(composite,
					SWT.RADIO);
			javaProjectButton_.setText(J2CUIPlugin
					.getMessage("J2C_UI_WIZARDS_LABEL_JAVA_PROJ"));
			javaProjectButton_.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					selectWizard(JAVA_WIZARD);
				}
			});


			webProjectButton_ = factory.createButton(composite,
					SWT.RADIO);
			webProjectButton_.setText(J2CUIPlugin
					.getMessage("J2C_UI_WIZARDS_LABEL_WEB_PROJ"));
			webProjectButton_.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					selectWizard(WEB_WIZARD);
				}
			});
			
			ejbProjectButton_ = factory.createButton(composite,
					SWT.RADIO);
			ejbProjectButton_.setText("EJB project");
			ejbProjectButton_.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					selectWizard(EJB_WIZARD);
				}
			});

			// The page name is the context shared by the help set on the page and on each button
			// below.
			String pageName = getName();
			

			J2CInfoPopHelper.instance().setInfoHelp(parent, pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);

			J2CInfoPopHelper.instance().setInfoHelp(javaProjectButton_,
					pageName, "JAVAProject",
					J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);

			J2CInfoPopHelper.instance().setInfoHelp(ejbProjectButton_,
					pageName, "EJBProject",
					J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);

			J2CInfoPopHelper.instance().setInfoHelp(webProjectButton_,
					pageName, "WEBProject",
					J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);

			return composite;
		}

		/**
		 * A node is built only on the first selection of an id and gets projectName as it stands
		 * then; a later setProjectName does not reach an already cached node through this method.
		 */
		final void selectWizard(String wizardID) {
			
			IWizardNode node =
				(IWizardNode) nodes.get(wizardID);
			if (node == null) {
				node = new J2CWizardNode(wizardID,projectName);
				nodes.put(wizardID, node);
			}
			setSelectedNode(node);
		}
		
		/**
		 * Call before a button is selected if the created node should receive the name.
		 */
		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}
		
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			// On leaving the page, the current name is copied into the Java wizard even if its
			// node was cached before the name was set.
			if (visible == false) {

				IWizardNode selectedNode = getSelectedNode();
				
				// No radio button chosen yet, so there is no wizard to update.
				if (selectedNode == null) return;
				
				IWizard wizard = selectedNode.getWizard();
				
				if (wizard instanceof JavaProjectWizard) {
					IWizardPage[] startingPages = wizard.getPages();		// only the first page gets the project name
					
					// A null name is not pushed, an empty page array is skipped, and the cast runs
					// only when the first page has the expected type.
					if (projectName != null && startingPages.length > 0 && startingPages[0] instanceof NewJavaProjectWizardPageOne) {
						((NewJavaProjectWizardPageOne)startingPages[0]).setProjectName(projectName);
					}
				}
			}
		}
	}
