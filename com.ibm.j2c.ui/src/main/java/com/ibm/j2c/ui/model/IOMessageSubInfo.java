/*
 * Names one message sub type and holds an optional recognition pattern string, both settable after
 * construction.
 */
package com.ibm.j2c.ui.model;

/**
 * Dumb object for information needed to represent a
 * message sub type.
 */
public class IOMessageSubInfo {

    private String name_;

    private String recognition_pattern_;

    /**
     * Copies the name once, so later changes to newInfo's name don't carry over. A null newInfo
     * throws NullPointerException.
     */
    public IOMessageSubInfo(IOMessageInfo newInfo) {
        name_ = newInfo.getName();
    }

    public IOMessageSubInfo(String newType) {
        name_ = newType;
    }

    public String getName() {
        return name_;
    }
    public void setName(String newValue) {
        name_ = newValue;
    }
    public String getRecognitionPattern() {
    	return recognition_pattern_;
    }
    public void setRecognitionPattern(String newValue) { 
    	recognition_pattern_ = newValue;
    }
}
