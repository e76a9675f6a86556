package org.brivobex.modelcalc.certification.arguments;

/**
 * A named value handed to a certification calculation.
 */
public interface CertificationCalculationArgument<T> {
	/**
	 * 字段名称
	 *
	 * @return 字段名称
	 */
	String getName();

	/**
	 * 字段值
	 *
	 * @return 字段值
	 */
	T getValue();
}
