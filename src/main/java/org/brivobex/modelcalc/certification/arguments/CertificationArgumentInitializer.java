/*
 * Builds a typed argument from a name and a value; used as the entries of the factory table.
 */
package org.brivobex.modelcalc.certification.arguments;

@FunctionalInterface
public interface CertificationArgumentInitializer<T> {
	CertificationArgument<T> newInstance(String name, T value);
}
