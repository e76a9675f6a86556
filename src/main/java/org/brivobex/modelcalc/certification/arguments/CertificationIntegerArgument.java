/*
 * Final argument holding an Integer value, registered for int and Integer in the factory table.
 */
package org.brivobex.modelcalc.certification.arguments;

public final class CertificationIntegerArgument extends CertificationArgument<Integer> implements CertificationCalculationArgument<Integer> {
	public CertificationIntegerArgument(String name, Integer value) {
		super(name, value);
	}
}
