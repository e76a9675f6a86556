/*
 * Argument holding a Byte value, registered for byte and Byte in the factory table.
 */
package org.brivobex.modelcalc.certification.arguments;

public class CertificationByteArgument extends CertificationArgument<Byte> implements CertificationCalculationArgument<Byte> {
	public CertificationByteArgument(String name, Byte value) {
		super(name, value);
	}
}
