package org.brivobex.modelcalc.certification;

import org.brivobex.core.certification.CertificationParameter;
import org.brivobex.core.certification.CertificationRepository;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.modelcalc.DataContext;

/**
 * Data context for certification, giving the contract, producer, calculation fields, signing and
 * repository.
 */
public interface CertificationDataContext<T> extends DataContext<T> {
	/**
	 * 获取数据合约
	 *
	 * @return 数据合约
	 */
	DataContract getContract();

	/**
	 * 获取数据供需方
	 *
	 * @return 数据供需方
	 */
	DataProducer getProducer();

	/**
	 * 获取数据合约的计算参数
	 *
	 * @return 数据合约的计算参数
	 */
	CertificationParameter[] getCalculationParameters();

	/**
	 * 对数据签名
	 *
	 * @param data 数据
	 * @return 返回签名数据的字符串
	 */
	String signature(String data);

	/**
	 * 获取数据存证仓库
	 *
	 * @return 数据存证仓库
	 */
	CertificationRepository getRepository();
}
