/*
 * Final argument holding a String value; the factory table registers it only for String.
 */
package org.brivobex.modelcalc.certification.arguments;

public final class CertificationStringArgument extends CertificationArgument<String> implements CertificationCalculationArgument<String> {
	public CertificationStringArgument(String name, String value) {
		super(name, value);
	}
}
