package com.ibm.j2c.ui.model;

/**
 * A command bean of one J2C bean method: the method, the command class
 * and its input and output types (one <code>@j2c.command</code> tag).
 */
public class CommandBeanInfo {

	/**
	 * The J2C bean method name.
	 */
	private String MethodName_;

	/**
	 * The command bean class name.
	 */
	private String ClassName_;

	/**
	 * The input type name.
	 */
	private String InputTypeName_;

	/**
	 * The output type name.
	 */
	private String OutputTypeName_;

	/**
	 * @return Returns the method name.
	 */
	public String getMethodName() {
		return MethodName_;
	}

	/**
	 * @param newValue Sets the method name.
	 */
	public void setMethodName(String newValue) {
		MethodName_ = newValue;
	}

	/**
	 * @return Returns the command bean class name.
	 */
	public String getClassName() {
		return ClassName_;
	}

	/**
	 * @param newValue Sets the command bean class name.
	 */
	public void setClassName(String newValue) {
		ClassName_ = newValue;
	}

	/**
	 * @return Returns the input type name.
	 */
	public String getInputTypeName() {
		return InputTypeName_;
	}

	/**
	 * @param newValue Sets the input type name.
	 */
	public void setInputTypeName(String newValue) {
		InputTypeName_ = newValue;
	}

	/**
	 * @return Returns the output type name.
	 */
	public String getOutputTypeName() {
		return OutputTypeName_;
	}

	/**
	 * @param newValue Sets the output type name.
	 */
	public void setOutputTypeName(String newValue) {
		OutputTypeName_ = newValue;
	}
}
