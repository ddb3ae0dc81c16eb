package com.ibm.j2c.ui.model;

/**
 * Describes a method by name with its input and output message info. Unlike BindingOperationInfo
 * it has no status, error info, label or input-as-output flag.
 */
public class JavaMethodInfo {

	/**
	 * The methods name.
	 */
	private String MethodName_;

	/**
	 * The methods input message info.
	 */
	private IOMessageInfo InputMessage_;

	/**
	 * The methods output message info.
	 */
	private IOMessageInfo OutputMessages_;

	/**
	 * @return Returns the methods name.
	 */
	public String getMethodName() {
		return MethodName_;
	}

	/**
	 * @param newValue Sets the methods name.
	 */
	public void setMethodName(String newValue) {
		// No check is made, so null or empty names are stored as given.
		MethodName_ = newValue;
	}

	/**
	 * @return Returns the input message info.
	 */
	public IOMessageInfo getInputMessage() {
		return InputMessage_;
	}

	/**
	 * @param newValue Sets the input message info.
	 */
	public void setInputMessage(IOMessageInfo newValue) {
		InputMessage_ = newValue;
	}

	/**
	 * @return Returns the output message info.
	 */
	public IOMessageInfo getOutputMessage() {
		return OutputMessages_;
	}

	/**
	 * @param newValue Sets the output message info.
	 */
	public void setOutputMessage(IOMessageInfo newValue) {
		OutputMessages_ = newValue;
	}

}
