/*
 * Wraps a calculation's output object and adds lookup of its public fields by name through
 * reflection.
 */
package org.brivobex.modelcalc;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Objects;

public interface CalcResult {

    Object getData();
    
    // Reads a public field of the data object by name; null if data or field is missing
    default Object getDataValue(String fieldName) {
        
        Object obj = getData();
        
        if (Objects.isNull(obj)) {
            return null;
        }
        
        // getFields covers inherited public fields too, and the first name match wins; an unknown
        // name gives null rather than an exception.
        Field f = Arrays.stream(obj.getClass().getFields())
            .filter(e -> e.getName().equals(fieldName))
            .findFirst()
            .orElse(null);
        
        if (Objects.isNull(f)) {
            return null;
        }
        
        if (!f.isAccessible()) {
            f.setAccessible(true);
        }
        
        // Reflection failures are rethrown unchecked, with the original exception kept as the
        // cause.
        try {
            
            return f.get(obj);
        }
        catch (Exception cause) {
            
            throw new RuntimeException(cause);
        }        
    }
}
