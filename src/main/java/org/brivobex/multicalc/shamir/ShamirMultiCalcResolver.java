/*
 * Declares an empty public class with no fields, methods or explicit superclass.
 */
package org.brivobex.multicalc.shamir;

public class ShamirMultiCalcResolver {
}
