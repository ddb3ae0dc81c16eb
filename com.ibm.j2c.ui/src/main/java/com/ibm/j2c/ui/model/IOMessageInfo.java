/*
 * Mutable holder for the data describing one message, such as its name, file location and how it
 * is written, plus a list of sub-message entries. Each setter stores the given reference as is and
 * each getter returns it, with no validation.
 */
package com.ibm.j2c.ui.model;

import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.propertygroup.api.IPropertyGroup;

import java.util.ArrayList;

/**
 * Dumb object for information needed for messages
 */
public class IOMessageInfo {

    private String name_;
    
    private String filePath_;

    private IWorkspaceResourceWriter writer_;
    
    private IPropertyGroup WriteProperties_;
    
    /**
     * Untyped list, so its element type is not enforced. It stays null until setSubMessageInfo is
     * called, so callers of getSubMessageInfo must handle null.
     */
    private ArrayList subMessageInfo_;

    public String getName() {
        return name_;
    }
    public void setName(String newValue) {
        name_ = newValue;
    }
    public String getFilePath() {
    	return filePath_;
    }
    public void setFilePath(String newValue) { 
    	filePath_ = newValue;
    }
    public IWorkspaceResourceWriter getResourceWriter() {
    	return writer_;
    }
    public void setResourceWriter(IWorkspaceResourceWriter newValue) {
    	writer_ = newValue;
    }
    public IPropertyGroup getWriteProperties() {
    	return WriteProperties_;
    }
    public void setWriteProperties(IPropertyGroup newValue) {
    	WriteProperties_ = newValue;
    }
    public ArrayList getSubMessageInfo(){
    	return subMessageInfo_;
    }
    public void setSubMessageInfo(ArrayList newValue){
    	subMessageInfo_ = newValue;
    }
}
