/*
 * Holds one storable data object; its tags are null unless an implementation overrides them.
 */
package org.brivobex.modelcalc;

public interface StorageDataWrap {

    default String[] getTags() {
        return null;
    }
    
    Object getData();
}
