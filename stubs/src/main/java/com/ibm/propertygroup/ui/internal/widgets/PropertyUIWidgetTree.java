/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): the check-box tree of a tree property. */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ITreeProperty;
import com.ibm.propertygroup.api.PropertyChangeEvent;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A tree property shown as a check-box tree of its nodes, beside (or above) the form of the configuration
 * properties of the node selected in the tree. Checking a node selects it; the status is the worst one of the
 * node form and of the missing required configuration values of the selected nodes. The widget listens to the
 * nodes and to their active configuration properties, so changes made elsewhere show at once.
 */
public class PropertyUIWidgetTree extends PropertyUIWidget implements IPropertyUIChangeListener, IPropertyUIStatusChangedListener {

	public static final int PROPERTIES_AREA_SHOWING_POSITION_RIGHT = 0;
	public static final int PROPERTIES_AREA_SHOWING_POSITION_BOTTOM = 1;

	private final SashForm sash_;
	private final CheckboxTreeViewer viewer_;
	private final Composite propertiesArea_;
	private Image nodeImage_;
	private Image rootImage_;
	private PropertyUIComposite nodeForm_;
	private INodeProperty shownNode_;
	private final Set<INodeProperty> watched_ = new HashSet<>();
	private final Set<IPropertyGroup> watchedConfigurations_ = new HashSet<>();
	private final Map<INodeProperty, INodeProperty> parents_ = new HashMap<>();

	public PropertyUIWidgetTree(Composite parent, ITreeProperty property, PropertyUIComposite owner) {
		super(parent, property, owner);
		sash_ = new SashForm(parent, SWT.HORIZONTAL);
		sash_.setFont(parent.getFont());
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 3;
		data.heightHint = 320;
		data.widthHint = 480;
		sash_.setLayoutData(data);
		viewer_ = new CheckboxTreeViewer(sash_, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer_.getTree().setToolTipText(property.getDescription());
		viewer_.setContentProvider(new NodeContentProvider());
		viewer_.setLabelProvider(new NodeLabelProvider());
		viewer_.addCheckStateListener(event -> {
			INodeProperty node = (INodeProperty) event.getElement();
			node.setSelected(event.getChecked());
			viewer_.setChecked(node, node.isSelected());
			validate();
			fireChanged(this);
		});
		viewer_.addSelectionChangedListener(event -> {
			Object first = ((IStructuredSelection) event.getSelection()).getFirstElement();
			showNode((INodeProperty) first);
		});
		propertiesArea_ = new Composite(sash_, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		propertiesArea_.setLayout(layout);
		sash_.setWeights(new int[] { 50, 50 });
		refresh();
	}

	public TreeViewer getTreeViewer() {
		return viewer_;
	}

	public void setTreeNodeImage(Image image) {
		nodeImage_ = image;
		viewer_.refresh(true);
	}

	public void setTreeRootImage(Image image) {
		rootImage_ = image;
		viewer_.refresh(true);
	}

	/** PROPERTIES_AREA_SHOWING_POSITION_RIGHT or PROPERTIES_AREA_SHOWING_POSITION_BOTTOM. */
	public void setPropertiesShowingPosition(int position) {
		sash_.setOrientation(position == PROPERTIES_AREA_SHOWING_POSITION_BOTTOM ? SWT.VERTICAL : SWT.HORIZONTAL);
	}

	/** The relative sizes of the tree and of the properties area. */
	public void setSashFormWeights(int[] weights) {
		sash_.setWeights(weights);
	}

	/** The display names of the selected nodes, separated by ", ". */
	public String getWidgetValue() {
		StringBuilder names = new StringBuilder();
		for (INodeProperty node : nodes())
			if (node.isSelected())
				names.append(names.length() == 0 ? "" : ", ").append(node.getDisplayName()); //$NON-NLS-1$ //$NON-NLS-2$
		return names.toString();
	}

	/** Selects exactly the nodes whose display names are listed (separated by commas). */
	public void setWidgetValue(String value) {
		edited(value);
	}

	public Control getDefaultFocusControl() {
		return viewer_.getTree();
	}

	protected Control[] getControls() {
		return new Control[] { sash_ };
	}

	protected void showValue() {
		unwatch();
		INodeProperty root = ((ITreeProperty) property_).getRoot();
		watch(root, null);
		viewer_.setInput(property_);
		for (INodeProperty node : nodes())
			viewer_.setChecked(node, node.isSelected());
		if (root != null)
			viewer_.setSelection(new StructuredSelection(root));
		else
			showNode(null);
	}

	protected void apply(String text) {
		Set<String> names = new HashSet<>();
		for (String name : (text == null ? "" : text).split(",")) //$NON-NLS-1$ //$NON-NLS-2$
			if (name.trim().length() > 0)
				names.add(name.trim());
		for (INodeProperty node : nodes()) {
			node.setSelected(names.contains(node.getDisplayName()));
			viewer_.setChecked(node, node.isSelected());
		}
	}

	protected void refresh() {
		boolean wasUpdating = updating_;
		updating_ = true;
		try {
			showValue();
		} finally {
			updating_ = wasUpdating;
		}
		validate();
		updateEnablement();
	}

	protected void edited(String text) {
		if (updating_)
			return;
		updating_ = true;
		try {
			apply(text);
		} finally {
			updating_ = false;
		}
		validate();
		fireChanged(this);
	}

	protected void setProperty(IPropertyDescriptor property) {
		unwatch();
		super.setProperty(property);
	}

	public void dispose() {
		unwatch();
		super.dispose();
	}

	/** A node or the tree changed: the tree shows it, and the form's listeners are told. */
	public void propertyChange(PropertyChangeEvent event) {
		if (isDisposed()) {
			unwatch();
			property_.removePropertyChangeListener(this);
			return;
		}
		Object source = event.getSource();
		if (source == property_) {
			super.propertyChange(event);
			return;
		}
		if (!(source instanceof INodeProperty)) {
			// a configuration property of a node changed
			validate();
			if (!updating_)
				fireChanged(this);
			return;
		}
		INodeProperty node = (INodeProperty) source;
		switch (event.getPropertyChangeType()) {
		case PropertyChangeEvent.TREE_NODE_SELECTED:
		case PropertyChangeEvent.TREE_NODE_DESELECTED:
			viewer_.setChecked(node, node.isSelected());
			break;
		case PropertyChangeEvent.TREE_STRUCTURE_CHANGE:
			watch(node, parents_.get(node));
			viewer_.refresh(node, true);
			for (INodeProperty each : nodes())
				viewer_.setChecked(each, each.isSelected());
			if (node == shownNode_)
				showNode(node);
			break;
		default:
			viewer_.update(node, null);
			break;
		}
		validate();
		if (!updating_)
			fireChanged(this);
	}

	/** A field of the node form changed. */
	public void propertyUIChange(PropertyUIChangeEvent event) {
		validate();
		fireChanged((PropertyUIWidget) event.getSource());
	}

	public void propertyUIStatusChanged(PropertyUIStatusChangedEvent event) {
		fireStatus((PropertyUIWidget) event.getSource(), event.getStatus());
	}

	private void showNode(INodeProperty node) {
		if (nodeForm_ != null && !nodeForm_.getComposite().isDisposed()) {
			for (Object widget : nodeForm_.getUIWidgets())
				((PropertyUIWidget) widget).dispose();
			nodeForm_.getComposite().dispose();
		}
		nodeForm_ = null;
		shownNode_ = node;
		IPropertyGroup configuration = node == null ? null : node.getActiveConfigurationProperties();
		if (configuration != null) {
			nodeForm_ = PropertyUIFactory.instance().generatePropertyUI(propertiesArea_, configuration);
			nodeForm_.addPropertyUIChangeListener(this);
		}
		propertiesArea_.layout(true, true);
		validate();
	}

	/** The worst status of the node form and of the selected nodes' required configuration values. */
	private void validate() {
		int severity = IStatus.OK;
		String message = null;
		if (nodeForm_ != null) {
			for (Object each : nodeForm_.getUIWidgets()) {
				PropertyUIWidget widget = (PropertyUIWidget) each;
				if (widget.getStatus() > severity) {
					severity = widget.getStatus();
					message = widget.getErrorMessage();
				}
			}
		}
		if (severity < IStatus.ERROR) {
			for (INodeProperty node : nodes()) {
				if (!node.isSelected() || node.getActiveConfigurationProperties() == null)
					continue;
				String missing = missingRequired(node.getActiveConfigurationProperties());
				if (missing != null) {
					severity = IStatus.ERROR;
					message = node.getDisplayName() + ": a value is required for '" + missing + "'."; //$NON-NLS-1$ //$NON-NLS-2$
					break;
				}
			}
		}
		setStatus(severity, message);
	}

	private static String missingRequired(IPropertyGroup group) {
		IPropertyDescriptor[] properties = group.getProperties();
		for (int i = 0; i < properties.length; i++) {
			if (properties[i] instanceof IPropertyGroup) {
				String missing = missingRequired((IPropertyGroup) properties[i]);
				if (missing != null)
					return missing;
			} else if (properties[i].isRequired() && properties[i].isEnabled() && PropertyUtil.getValueAsString(properties[i]) == null)
				return properties[i].getDisplayName();
		}
		return null;
	}

	/** All nodes of the tree, root first. */
	private List<INodeProperty> nodes() {
		List<INodeProperty> nodes = new ArrayList<>();
		collect(((ITreeProperty) property_).getRoot(), nodes);
		return nodes;
	}

	private static void collect(INodeProperty node, List<INodeProperty> nodes) {
		if (node == null || nodes.contains(node))
			return;
		nodes.add(node);
		INodeProperty[] children = node.getChildren();
		for (int i = 0; children != null && i < children.length; i++)
			collect(children[i], nodes);
	}

	private void watch(INodeProperty node, INodeProperty parent) {
		if (node == null)
			return;
		parents_.put(node, parent);
		if (watched_.add(node))
			node.addPropertyChangeListener(this);
		IPropertyGroup configuration = node.getActiveConfigurationProperties();
		if (configuration != null && watchedConfigurations_.add(configuration))
			configuration.addPropertyChangeListener(this);
		INodeProperty[] children = node.getChildren();
		for (int i = 0; children != null && i < children.length; i++)
			watch(children[i], node);
	}

	private void unwatch() {
		for (INodeProperty node : watched_)
			node.removePropertyChangeListener(this);
		watched_.clear();
		for (IPropertyGroup configuration : watchedConfigurations_)
			configuration.removePropertyChangeListener(this);
		watchedConfigurations_.clear();
		parents_.clear();
	}

	private class NodeContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object input) {
			INodeProperty root = ((ITreeProperty) input).getRoot();
			return root == null ? new Object[0] : new Object[] { root };
		}

		public Object[] getChildren(Object element) {
			INodeProperty[] children = ((INodeProperty) element).getChildren();
			return children == null ? new Object[0] : Arrays.copyOf(children, children.length, Object[].class);
		}

		public Object getParent(Object element) {
			return parents_.get(element);
		}

		public boolean hasChildren(Object element) {
			INodeProperty[] children = ((INodeProperty) element).getChildren();
			return children != null && children.length > 0;
		}

	}

	private class NodeLabelProvider extends LabelProvider {

		public String getText(Object element) {
			return ((INodeProperty) element).getDisplayName();
		}

		public Image getImage(Object element) {
			return element == ((ITreeProperty) property_).getRoot() ? rootImage_ : nodeImage_;
		}
	}
}
