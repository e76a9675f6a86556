/*
 * Wraps code, message and payload; success means code "200" or "0".
 */
package org.brivobex.modelcalc.core.eds;

public interface EdsResult<D> {

	String getCode();

	String getMessage();

	D getData();

	default boolean isOk(){
		final String code = getCode();
		return "200".equals(code) || "0".equals(code);
	}
}
