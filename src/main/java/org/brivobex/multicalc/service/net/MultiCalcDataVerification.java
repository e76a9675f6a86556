package org.brivobex.multicalc.service.net;

/**
 *	                    数据报文验证器
 * 
 * 
 *
 */
 interface MultiCalcDataVerification {

	/**
	 * 获取内容
	 * 
	 * @return
	 */
	 String getContent();

	 /**
	  * 验证有效状态
	  * 
	  * @return
	  */
	 boolean isValid();
}
