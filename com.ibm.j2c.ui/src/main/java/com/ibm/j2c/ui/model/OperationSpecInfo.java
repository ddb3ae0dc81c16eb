package com.ibm.j2c.ui.model;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;

/**
 * Dumb objects for communicating the information we need to know about this
 * operations spec.
 */
public class OperationSpecInfo {

	/**
	 * The type of specification this is describing
	 * (0 for an interaction spec, 1 for a connection spec).
	 */
	private int SpecType_;

	/**
	 * The display name of the spec.
	 */
	private String SpecName_;

	private BindingOperationInfo Operation_;

	/**
	 * The spec name starts null, so getLabel gives the bare localized label until a name is set.
	 */
	public OperationSpecInfo(BindingOperationInfo operation, int type) {
		Operation_ = operation;
		SpecType_ = type;
	}

	/**
	 * @return Returns the specification type.
	 */
	public int getSpecType() {
		return SpecType_;
	}

	/**
	 * @param newValue Sets the specification type.
	 */
	public void setSpecType(int newValue) {
		SpecType_ = newValue;
	}

	/**
	 * @return Returns the spec display name.
	 */
	public String getSpecName() {
		return SpecName_;
	}

	/**
	 * @param newValue Sets the spec display name.
	 */
	public void setSpecName(String newValue) {
		SpecName_ = newValue;
	}
	
	/**
	 * @return Returns the operation object this spec info
	 * belongs to
	 */
	public BindingOperationInfo getOperation() {
		return Operation_;
	}
	
	/**
	 * @param newValue the operation object this spec info 
	 * belongs to
	 */
	public void setOperation(BindingOperationInfo newValue) {
		Operation_ = newValue;
	}
	
	public String getLabel(){
		String label = "";
		// Type 0 with name "X" gives the interaction label followed by ": (X)". Type 1 does the
		// same with the connection label. Any other type gives an empty string.
		switch(SpecType_){
			case 0:
				label = J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INTERACTIONSPEC");	
				if(SpecName_!=null && SpecName_.length()>0){
					return label + ": (" + SpecName_ + ")";
				}
				break;
			case 1:
				label = J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_CONNECTIONSPEC");	
				if(SpecName_!=null && SpecName_.length()>0){
					return label + ": (" + SpecName_ + ")";
				}
		}
		
		return label;
	}

}
