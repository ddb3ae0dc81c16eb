package com.ibm.j2c.ui.model;

import com.ibm.adapter.j2ca.api.OutboundMethodDefinition;

/**
 * Holds one outbound operation with its input and output message info, a numeric status and error
 * details. It is a plain mutable holder and no setter checks its argument.
 */
public class BindingOperationInfo {

	/**
	 * The Operation this is describing.
	 */
	private OutboundMethodDefinition Operation_;

	/**
	 * This operations input message info.
	 */
	private IOMessageInfo InputMessage_;

	/**
	 * This operations output message info.
	 */
	private IOMessageInfo OutputMessages_;

	/**
	 * Controls whether the input message info should be used
	 * as the output message info.
	 */
	private boolean InputAsOutput_ = false;

	/**
	 * The status of the operation. This represents if there is
	 * an error and in what area.
	 */
	private int Status_ = 0;

	/**
	 * Any error information needed to describe the status.
	 */
	private OperationErrorInfo ErrorInfo_;

	/**
	 * @return Returns the operation this is describing.
	 */
	public OutboundMethodDefinition getOperation() {
		return Operation_;
	}

	/**
	 * @param newValue Sets the operation this is describing.
	 */
	public void setOperation(OutboundMethodDefinition newValue) {
		Operation_ = newValue;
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

	/**
	 * @return Returns whether the input message info should be used
	 * for the output message info.
	 */
	public boolean useInputForOutput() {
		// The flag is only stored. It never changes the output message field, and
		// getOperationLabel ignores it.
		return InputAsOutput_;
	}

	/**
	 * @param newValue Sets whether the input message info should be used
	 * for the output message info.
	 */
	public void useInputForOutput(boolean newValue) {
		InputAsOutput_ = newValue;
	}

	/**
	 * @return Returns the operation's label.
	 */
	public String getOperationLabel() {

		// With no operation the label is empty, even if message info is set.
		if (Operation_ == null)
			return "";

		// StringBuffer throws NullPointerException on a null string, so the operation must have a
		// method name.
		StringBuffer ret = new StringBuffer(Operation_.getMethodName());
		// With method "get" and messages "In" and "Out" this gives "get (In : Out)". Input only
		// gives "get (In)" and output only gives "get ( : Out)". With neither message it gives
		// just "get".
		if (InputMessage_ != null && OutputMessages_ != null) {
			ret.append(" (");
			ret.append(InputMessage_.getName());
			ret.append(" : ");
			ret.append(OutputMessages_.getName());
			ret.append(")");
		}
		else if (InputMessage_ != null) {
			ret.append(" (");
			ret.append(InputMessage_.getName());
			ret.append(")");
		}
		else if (OutputMessages_ != null) {
			ret.append(" (");
			ret.append(" : ");
			ret.append(OutputMessages_.getName());
			ret.append(")");
		}

		return ret.toString();
	}

	/**
	 * @return Returns the operation status.
	 */
	public int getStatus() {
		return Status_;
	}

	/**
	 * @param newValue Sets the operation status.
	 */
	public void setStatus(int newValue) {
		// Any int is accepted. The default 0 is what a new instance reports.
		Status_ = newValue;
	}

	/**
	 * @return Returns populated error information.
	 */
	public OperationErrorInfo getErrorInfo() {
		return ErrorInfo_;
	}

	/**
	 * @param newValue Sets the error information.
	 */
	public void setErrorInfo(OperationErrorInfo newValue) {
		ErrorInfo_ = newValue;
	}

}
