/*
 * Roots a tree of command-bean nodes and shares one package setting among them. When a
 * single-valued property named like the group's package property changes value, the new value is
 * copied into the package property of each top-level child's active configuration group. All other
 * events are ignored.
 */
package com.ibm.j2c.ui.properties;

import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.PropertyChangeEvent;
import com.ibm.propertygroup.spi.BaseTreeProperty;

import org.eclipse.core.runtime.CoreException;

public class J2CCommandBeanTreeProperty extends BaseTreeProperty {

	public final static String TREE_PROP_NAME = "J2CCB_TP";
	/**
	 * The display name reuses the property name literal, and the description is empty.
	 */
	public final static String TREE_PROP_DISPLAY_NAME = "J2CCB_TP";
	public final static String TREE_PROP_DESCRIPTION = "";

	/**
	 * Constructor. Delegates construction to the supertype using the local constants.
	 */
	public J2CCommandBeanTreeProperty(INodeProperty rootProperty)
															 throws CoreException {
		this(TREE_PROP_NAME,TREE_PROP_DISPLAY_NAME,TREE_PROP_DESCRIPTION,
				 rootProperty);
	}
		/**
		 * Constructor. Delegates construction to the supertype using the supplied parameters.
		 */
public J2CCommandBeanTreeProperty(String pName,String dName,String desc,
																	INodeProperty rootProperty) throws CoreException {
		super(pName,dName,desc,rootProperty);
	}


	/**
	 * Propagates a changed package value to the configuration properties of every child node.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyChangeType() == PropertyChangeEvent.PROPERTY_VALUE_CHANGE &&
				evt.getSource() instanceof ISingleValuedProperty) {
				
			ISingleValuedProperty pkg = (ISingleValuedProperty)evt.getSource();  
			if(pkg.getName().equals(J2CCommandBeanInfoPropertyGroup.PACKAGE_PROPERTY_NAME)){
				// Every root child is cast to J2CCommandBeanTreeNodeProperty, so the root may hold
				// only such nodes. Grandchildren are not visited.
				INodeProperty[] nodeProps = getRoot().getChildren();
				for(int i=0; i<nodeProps.length; i++){
					IPropertyGroup configProps = ((J2CCommandBeanTreeNodeProperty)nodeProps[i]).
												getActiveConfigurationProperties();					
					if(configProps instanceof J2CCommandBeanInfoPropertyGroup){
						try {
							ISingleValuedProperty pp = ((J2CCommandBeanInfoPropertyGroup)configProps).getPackageProperty();
							// A CoreException from one child is dropped and the loop moves on to
							// the next, so children can end up with different package values.
							pp.setValue(pkg.getValue());
						} catch (CoreException e) {
							//ignore
						}
					}
				}
				return;
			}

		}
	}

}
