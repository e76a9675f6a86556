package org.brivobex.modelcalc.certification.arguments;

/**
 * Argument holding a Long value; registered for long and Long.
 */
public class CertificationLongArgument extends CertificationArgument<Long> implements CertificationCalculationArgument<Long> {
	public CertificationLongArgument(String name, Long value) {
		super(name, value);
	}
}
