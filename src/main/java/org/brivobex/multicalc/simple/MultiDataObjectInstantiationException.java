/*
 * Unchecked exception whose message is the data value followed by its class in parentheses.
 */
package org.brivobex.multicalc.simple;

   public class MultiDataObjectInstantiationException extends RuntimeException{


           public MultiDataObjectInstantiationException(Object obj){
               super(obj + "(" + obj.getClass() + ")");
           }
}
