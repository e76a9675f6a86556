/*
 * Argument holding a Double value; the factory table registers it for double and Double.
 */
package org.brivobex.modelcalc.certification.arguments;

public class CertificationDoubleArgument extends CertificationArgument<Double> implements CertificationCalculationArgument<Double> {
	public CertificationDoubleArgument(String name, Double value) {
		super(name, value);
	}
}
