package com.ibm.j2c.ui.model;

public class RAConnectionElement {
	
	private ResourceAdapterElement RA_;
	
	private String LName_ = null;
	private String Name_;
	private String ClassName_;
	private String JNDIName_;
	
	
	/**
	 * The label field stays null, so getLabel follows later setName calls.
	 */
	public RAConnectionElement(ResourceAdapterElement ra, String name, String className, String jndiName){
		RA_ = ra;
		Name_ = name;
		JNDIName_ = jndiName;
		ClassName_ = className;
	}
	
	/**
	 * Sets both the label and the name. Class name and JNDI name stay null.
	 */
	public RAConnectionElement(ResourceAdapterElement ra, String label){
		RA_ = ra;
		LName_ = label;
		Name_ = label;
	}
	
	/**
	 * @return Returns the resource adapter.
	 */
	public ResourceAdapterElement getRA() {
		return RA_;
	}	
	/**
	 * @param newValue Sets the resource adapter.
	 */
	public void setRA(ResourceAdapterElement newValue) {
		RA_ = newValue;
	}
	
	
	
	/**
	 * @return Returns the Name.
	 */
	public String getName() {
		return Name_;
	}	
	/**
	 * @param newValue Sets the Name.
	 */
	public void setName(String newValue) {
		Name_ = newValue;
	}
	/**
	 * @return Returns the JNDIName.
	 */
	public String getJNDIName() {
		return JNDIName_;
	}
	/**
	 * @param newValue Sets the JNDIName.
	 */
	public void setJNDIName(String newValue) {
		JNDIName_ = newValue;
	}
	/**
	 * @return Returns the ClassName.
	 */
	public String getClassName() {
		return ClassName_;
	}
	/**
	 * @param newValue Sets the ClassName.
	 */
	public void setClassName(String newValue) {
		ClassName_ = newValue;
	}
	/**
	 * @return Represents this Connections label.
	 */
	public String getLabel() {
		// When a label was given it wins, even after setName changes the name.
		if (LName_ != null)
			return LName_;
		return Name_;
	}
}
