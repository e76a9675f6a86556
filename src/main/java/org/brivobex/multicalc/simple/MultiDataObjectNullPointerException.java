/*
 * A NullPointerException with a fixed message, thrown by createObject for null data.
 */
package org.brivobex.multicalc.simple;

   public class MultiDataObjectNullPointerException extends NullPointerException{

           public MultiDataObjectNullPointerException(){
               super("multi data object is required .");
           }
}
