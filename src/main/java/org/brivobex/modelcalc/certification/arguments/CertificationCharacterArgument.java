/*
 * Argument holding a Character value; the factory table registers it for char and Character.
 */
package org.brivobex.modelcalc.certification.arguments;

public class CertificationCharacterArgument extends CertificationArgument<Character> implements CertificationCalculationArgument<Character> {
	public CertificationCharacterArgument(String name, Character value) {
		super(name, value);
	}
}
