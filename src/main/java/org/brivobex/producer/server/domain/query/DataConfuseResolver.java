/*
 * Confuses a query value by hashing it together with a random salt. random() produces a
 * non-negative decimal string from SecureRandom, and confuse() returns the MD5 of the original
 * text followed by that string.
 */
package org.brivobex.producer.server.domain.query;

import java.security.SecureRandom;

import org.springframework.stereotype.Component;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.utils.DigestUtils;

/**
 * <p>
 * 查询数据混淆器
 * </p>
 * 
 */
public interface DataConfuseResolver {

	String confuse(String origin, String random);

	String random();

	@Component
	final class SimpleDataConfuseResolver implements DataConfuseResolver {

		private static final SecureRandom RANDOM = new SecureRandom();

		@Override
		public String confuse(String origin, String random) {
			try {
				// origin:原字符串，random:随机生成的字符串
				String s = origin + random;
				return DigestUtils.md5(s);
			} catch (Exception cause) {
				throw new ProducerServiceException(cause);
			}
		}

		@Override
		public String random() {
			// Masking with Long.MAX_VALUE clears the sign bit, so a draw of -5 becomes
			// 9223372036854775803 and every result lies between 0 and 2^63-1.
			return String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE);
		}

	}
}
