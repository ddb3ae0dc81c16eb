/*
 * Builds the property group that edits a command bean's package and, unless the package-only flag
 * is set, its class, input and output names. When a Java project is given, the package property is
 * tied to it; otherwise a string property that checks package-name syntax is used. The setters
 * swallow CoreException, so a caller gets no signal when a value is refused; for input and output
 * names a warning status still stores the value before the exception. The class, input and output
 * accessors require construction with the package-only flag false, because those fields stay null
 * otherwise.
 */
package com.ibm.j2c.ui.properties;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.common.properties.JavaClassNameProperty;
import com.ibm.propertygroup.common.properties.JavaPackageProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;

/**
 * Input property group for the Command Bean Info Node.  Contains the properties necessary to
 * edit a property group for setting the information about the Command Bean being 
 * created or read.
 */
public class J2CCommandBeanInfoPropertyGroup extends BasePropertyGroup {

	// instance data members
	protected JavaClassNameProperty classProperty_;
	protected J2CCommandBeanIOTypeProperty inputProperty_;
	protected J2CCommandBeanIOTypeProperty outputProperty_;
	protected ISingleValuedProperty packageProperty_;
	/**
	 * Read by initialize to choose which package property type to build.
	 */
	private IJavaProject javaProject_;
	private boolean onlyPackageProperty_;
	public static String CLASS_PROPERTY_NAME = "J2CCBI_CLASSNAME";
	public static String INPUT_PROPERTY_NAME = "J2CCBI_INPUTNAME";
	public static String OUTPUT_PROPERTY_NAME = "J2CCBI_OUTPUTNAME";
	public static String PACKAGE_PROPERTY_NAME = "J2CCBI_PACKAGENAME";

	public J2CCommandBeanInfoPropertyGroup(boolean onlyPackageProperty, IJavaProject javaProject) throws CoreException {
		this("J2CCBINFO_PG", "J2CCBINFO_PG", "", onlyPackageProperty, javaProject);
	}

	/**
	 * Exceptions: 
	 * <ul CoreException></ul>
	 */
	public J2CCommandBeanInfoPropertyGroup(String groupName, String displayName, String groupDescription, boolean onlyPackageProperty, IJavaProject javaProject) throws CoreException {
		super (groupName, displayName, groupDescription);
		this.onlyPackageProperty_ = onlyPackageProperty;
		this.javaProject_ = javaProject;
		// initialize reads both flag and project, so they are assigned before it runs.
		this.initialize();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
	    // The copy's fields are pointed at the properties the copy holds under the group's
	    // property names, so its getters and setters act on its own properties.
	    J2CCommandBeanInfoPropertyGroup copy = (J2CCommandBeanInfoPropertyGroup)super.clone();
		// Cannot clone the ISingleValuedProperty, J2CCommandBeanIOTypeProperty, or
		// JavaClassNameProperty so just get the reference.
		ISingleValuedProperty pkgProp = (ISingleValuedProperty)copy.getProperty(PACKAGE_PROPERTY_NAME);
		J2CCommandBeanIOTypeProperty inputProp = 
			(J2CCommandBeanIOTypeProperty)copy.getProperty(INPUT_PROPERTY_NAME);
		J2CCommandBeanIOTypeProperty outputProp = 
			(J2CCommandBeanIOTypeProperty)copy.getProperty(OUTPUT_PROPERTY_NAME);
		JavaClassNameProperty classProp = 
			(JavaClassNameProperty)copy.getProperty(CLASS_PROPERTY_NAME);
		copy.packageProperty_ = pkgProp; 
		copy.classProperty_ = classProp;
		copy.inputProperty_ = inputProp;
		copy.outputProperty_ = outputProp;
		return copy;
	}
	
	private void initialize() throws CoreException {
				// Given a project, a JavaPackageProperty tied to it is used; without one,
				// J2CCommandBeanPackageProperty checks only the name's syntax.
				if (javaProject_ != null) { 
					// Create the JavaPackageProperty
					packageProperty_ = new JavaPackageProperty(
						PACKAGE_PROPERTY_NAME,
						J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_PACKAGE_NAME"),
						J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_PACKAGE_NAME_DESC"),
						null);
			
					((JavaPackageProperty)packageProperty_).setJavaProject(javaProject_);
				}
				else
				{
					// Create the J2CCommandBeanPackageProperty
 					packageProperty_ = new J2CCommandBeanPackageProperty(
 						PACKAGE_PROPERTY_NAME,
 						J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_PACKAGE_NAME"),
 						J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_PACKAGE_NAME_DESC"), 
 						null);
				}
			
				// The package property was built with no parent, so it is added explicitly in both
				// branches; the class, input and output properties get this group through their
				// constructors.
				if (!onlyPackageProperty_)
				{
					classProperty_ = new JavaClassNameProperty(
						CLASS_PROPERTY_NAME,
						J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_COLUMNNAME_CLASS_NAME"), 
						J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_CLASS_NAME_DESC"),
						this);
		
					addProperty(packageProperty_);
			
					inputProperty_ = new J2CCommandBeanIOTypeProperty(
						INPUT_PROPERTY_NAME, 
						J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_COLUMNNAME_INPUT_NAME"),
						J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_INPUT_NAME_DESC"),
						this);
			
					outputProperty_ = new J2CCommandBeanIOTypeProperty(
						OUTPUT_PROPERTY_NAME,
						J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_COLUMNNAME_OUTPUT_NAME"),
						J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_OUTPUT_NAME_DESC"),
						this);							
	
					// Set Java class name required
					classProperty_.setRequired(true);
				
				}
				else
				{
					// Add the package property if we only need that one.
					addProperty(packageProperty_);
				}
			
	}
	
	/**
	 * The default is marked derived and also applied as the current value; an invalid name is
	 * dropped without notice.
	 */
	public void setDefaultClassName(String defaultClassName) {
		classProperty_.setDefaultValue(defaultClassName);
		classProperty_.setDefaultValueDerived(true);
		try {
			classProperty_.setValue(defaultClassName);
		}
		catch (CoreException e) { }
	}
	
	public void setClassName(String name)
	{
		try
		{
			classProperty_.setValue(name);
		}
		catch (CoreException e)
		{
		}
	}
	
	public void setInputName(String name)
	{
		try
		{
			inputProperty_.setValue(name);
		}
		catch (CoreException e)
		{
		}
	}
	
	public void setOutputName(String name)
	{
		try
		{
			outputProperty_.setValue(name);
		}
		catch (CoreException e)
		{
		}
	}
	
	public void setPackageName(String name)
	{
		// Null or empty names are ignored, so this method cannot clear the package.
		if ((name == null)||(name.length() < 1))
			return ;
		
		try
		{
			packageProperty_.setValueAsString(name);
		}
		catch (CoreException e)
		{
		}		
	}
	
	public ISingleValuedProperty getPackageProperty()
	{
		return packageProperty_;
	}
	
	public J2CCommandBeanIOTypeProperty getInputProperty()
	{
		return inputProperty_;
	}
	
	public J2CCommandBeanIOTypeProperty getOutputProperty()
	{
		return outputProperty_;
	}
	
	public JavaClassNameProperty getClassProperty()
	{
		return classProperty_;
	}
	
	public String getClassName(boolean fullPath)
	{
		String className = classProperty_.getValueAsString();
		// An empty or missing class name gives null whatever fullPath is.
		if ((className == null)||(className.length() < 1))
			return null;		
		else if (fullPath == false)
			return className;
		
		// Example: class OrderBean in package com.example gives com.example.OrderBean; with an
		// empty package the result is just OrderBean.
		StringBuffer accessor = new StringBuffer(className);
		String pckName = getPackageName();
		if ((pckName != null)&&(pckName.length() > 0))
		{
			accessor.insert(0,'.');
			accessor.insert(0,pckName);
		}

		return accessor.toString();
	}
	
	public String getPackageName()
	{
		return packageProperty_.getValueAsString();
	}
	
	public String getInputName()
	{
		return inputProperty_.getValueAsString();
	}
	
	public String getOutputName()
	{
		return outputProperty_.getValueAsString();
	}
	
	/**
	 * Stores the project only; the package property built in initialize keeps its earlier project
	 * or type.
	 */
	public void setJavaProject(IJavaProject newProject)
	{
		this.javaProject_ = newProject;
	}
	
	public IJavaProject getJavaProject()
	{
		return this.javaProject_;
	}	
}
