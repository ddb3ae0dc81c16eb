/*
 * Describes a method by its name, one output data definition and an ordered list of input data
 * definitions that callers append to.
 */
package com.ibm.j2c.ui.model;

import com.ibm.adapter.j2ca.api.DataDefinition;

import java.util.Vector;

public class J2CMethod {
   
	private String name;
	private DataDefinition outputType;
	private Vector inputTypes;
	
	/**
	 * Starts with an empty Vector so addToInputTypes works before any setInputTypes call.
	 */
	public J2CMethod() {
		inputTypes = new Vector();
	}


	public Vector getInputTypes() {
		return inputTypes;
	}

	public String getName() {
		return name;
	}


	public DataDefinition getOutputType() {
		return outputType;
	}


	public void setInputTypes(Vector vector) {
		inputTypes = vector;
	}

	public void setName(String string) {
		name = string;
	}

	public void setOutputType(DataDefinition dataDefinition) {
		outputType = dataDefinition;
	}
	
	public void addToInputTypes(DataDefinition dD){
		inputTypes.add(dD);
	}

}
