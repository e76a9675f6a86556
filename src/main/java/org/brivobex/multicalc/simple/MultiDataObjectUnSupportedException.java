/*
 * Unchecked exception for data with no registered wrapper; its message is the value and its class,
 * e.g. "1.5(class java.math.BigDecimal)".
 */
package org.brivobex.multicalc.simple;

   public class MultiDataObjectUnSupportedException extends RuntimeException{


           public MultiDataObjectUnSupportedException(Object dataValue){
               super(dataValue + "(" + dataValue.getClass() + ")");
           }

}
