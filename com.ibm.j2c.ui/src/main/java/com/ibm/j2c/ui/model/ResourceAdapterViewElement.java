package com.ibm.j2c.ui.model;

import java.util.ArrayList;
import java.util.List;

public class ResourceAdapterViewElement {

	private String Name_;
	private List Contents_;
	
	/**
	 * Creates a new Resource adapter view element.
	 * @param name The name of this element.
	 */
	public ResourceAdapterViewElement(String name) {
		// Defaults to an empty ArrayList, so getContents is non-null unless setContents(null) is
		// called.
		this(name, new ArrayList());
	}
	
	
	/**
	 * @param Name The name of this element.
	 * @param contents The contents list of this element.
	 */
	public ResourceAdapterViewElement(String Name, List contents) {
		Name_ = Name;
		// Stores the given list itself, so the caller's later changes to it show through
		// getContents.
		Contents_ = contents;
	}
	/**
	 * @return Returns the Name.
	 */
	public String getName() {
		return Name_;
	}

	/**
	 * @param newName Sets the Name.
	 */
	public void setName(String newName) {
		Name_ = newName;
	}
	/**
	 * @return Returns the Contents list.
	 */
	public List getContents() {
		return Contents_;
	}
	/**
	 * @param newValue Sets the Contents.
	 */
	public void setContents(List newValue) {
		Contents_ = newValue;
	}

}
