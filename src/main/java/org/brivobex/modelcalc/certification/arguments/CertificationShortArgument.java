/*
 * Argument holding a Short value; the factory table registers it for short and Short.
 */
package org.brivobex.modelcalc.certification.arguments;

public class CertificationShortArgument extends CertificationArgument<Short> implements CertificationCalculationArgument<Short> {
	public CertificationShortArgument(String name, Short value) {
		super(name, value);
	}
}
