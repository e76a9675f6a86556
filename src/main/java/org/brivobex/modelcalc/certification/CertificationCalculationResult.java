/*
 * Calculation result carrying a Certification. The generic getData default delegates to
 * getCertificationData, so implementers supply only that.
 */
package org.brivobex.modelcalc.certification;

import org.brivobex.core.certification.Certification;
import org.brivobex.modelcalc.CalcResult;

public interface CertificationCalculationResult extends CalcResult {
	/**
	 * 返回计算结果 {@link org.brivobex.core.certification.Certification}
	 *
	 * @return 计算结果
	 */
	Certification getCertificationData();

	/**
	 * 返回计算结果
	 *
	 * @return 计算结果
	 */
	default Object getData() {
		return this.getCertificationData();
	}
}
