/*
 * Helpers over property groups. One picks out the custom properties of a group that hold a Java
 * project, package, class or file. The other copies the values of a source property descriptor
 * into a target, with the target's kind choosing how.
 */
package com.ibm.j2c.ui.utilities;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.IMultiValuedProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.common.properties.CustomPropertyHelper;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;

public class J2CUIPropertyUtil extends PropertyUtil {
    
    // type: 1 = Java project, 2 = Java package, 3 = Java class, 4 = file
    public static ArrayList getProperties(IPropertyGroup propertyGroup, int type){
        ArrayList retProperties = new ArrayList(3);
        // A null group gives an empty list rather than an exception.
        if(propertyGroup==null)return retProperties;
        IPropertyDescriptor[] properties = propertyGroup.getProperties();
        for(int i = 0;i<properties.length;i++){
            // Only custom properties are tested and others are skipped; a type outside 1 to 4
            // matches nothing, so the list stays empty.
            if(PropertyHelper.isCustomProperty(properties[i])){
                ICustomProperty cprop = (ICustomProperty)properties[i];
                if(type==1 && CustomPropertyHelper.isJavaProjectProperty(cprop)){
                    retProperties.add(cprop);
                }else if(type==2 && CustomPropertyHelper.isJavaPackageNameProperty(cprop)){
                    retProperties.add(cprop);                    
                }else if(type==3 && CustomPropertyHelper.isJavaClassNameProperty(cprop)){
                    retProperties.add(cprop);                    
                }else if(type==4 && CustomPropertyHelper.isFileProperty(cprop)){
                    retProperties.add(cprop);                    
                }
            }
        }
        return retProperties;
    }    
    
    
    /**
     * The target's kind picks the branch and the source is cast to that same kind, so a source of
     * another kind throws ClassCastException. A target that is neither single- nor multi-valued is
     * left unchanged.
     */
    public static void assignValue(IPropertyDescriptor spd,IPropertyDescriptor tpd) throws CoreException{
        if(PropertyHelper.isSingleValuedProperty(tpd)){
            ((ISingleValuedProperty)tpd).setValue(((ISingleValuedProperty)spd).getValue());
        }else if(PropertyHelper.isMultiValuedProperty(tpd)){
            Object[] values = ((IMultiValuedProperty)spd).getValues();
            IMultiValuedProperty target = ((IMultiValuedProperty)tpd);
            // Values are added on top of any the target already holds, so copying a source with
            // values a and b into a target with c leaves c, a, b.
            for(int i =0;i<values.length;i++){
                target.addValue(values[i]);
            }
        }
    }

}
