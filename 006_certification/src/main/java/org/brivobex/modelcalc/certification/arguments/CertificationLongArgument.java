package org.brivobex.modelcalc.certification.arguments;

/**
 * Registered for long and Long, but stores its value as a String.
 */
public class CertificationLongArgument extends CertificationArgument<String> implements CertificationCalculationArgument<String> {
	public CertificationLongArgument(String name, String value) {
		super(name, value);
	}
}
