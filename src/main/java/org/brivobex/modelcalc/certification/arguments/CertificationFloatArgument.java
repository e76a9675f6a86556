/*
 * Argument holding a Float value; the factory table registers it for float and Float.
 */
package org.brivobex.modelcalc.certification.arguments;

public class CertificationFloatArgument extends CertificationArgument<Float> implements CertificationCalculationArgument<Float> {
	public CertificationFloatArgument(String name, Float value) {
		super(name, value);
	}
}
