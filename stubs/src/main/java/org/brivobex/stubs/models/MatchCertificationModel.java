// Stand-in for a contract's certification model jar: a 006 CertificationCalculationService that certifies the query's parameters when an EDS row matches them all.
package org.brivobex.stubs.models;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.brivobex.core.certification.Certification;
import org.brivobex.core.certification.CertificationKeyBuilder;
import org.brivobex.core.certification.CertificationParameterValue;
import org.brivobex.core.certification.CertificationRepository;
import org.brivobex.modelcalc.certification.CertificationCalculationService;
import org.brivobex.modelcalc.certification.CertificationDataContext;
import org.brivobex.modelcalc.certification.arguments.CertificationArgument;

/**
 * The contract's certification parameters (from the contract extra API) are the arguments; when
 * some row of the contract's data sets has every argument's value in the column of that name, a
 * certification is made: key = the 001 default key of the values, a new token and factor, signed
 * by the producer, and stored in the certification repository. A still active certification with
 * the same key is cleaned first, so the latest one is the only active one.
 */
public class MatchCertificationModel extends CertificationCalculationService {

	public static final class Cert implements Certification {
		private final String key;
		private final String token;
		private final String scope;
		private final String account;
		private final long factor;
		private final long timestamp;
		private final String[] parameters;
		private final String sign;

		Cert(String key, String token, String scope, String account, long factor, long timestamp,
			 String[] parameters, String sign) {
			this.key = key;
			this.token = token;
			this.scope = scope;
			this.account = account;
			this.factor = factor;
			this.timestamp = timestamp;
			this.parameters = parameters;
			this.sign = sign;
		}

		@Override public String getKey() { return key; }
		@Override public String getToken() { return token; }
		@Override public String getScope() { return scope; }
		@Override public String getAccount() { return account; }
		@Override public long getFactor() { return factor; }
		@Override public long getTimestamp() { return timestamp; }
		@Override public String[] getParameters() { return parameters; }
		@Override public String getSign() { return sign; }
	}

	private static final class Value implements CertificationParameterValue<Object> {
		private final String name;
		private final Object value;

		Value(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		@Override public String getName() { return name; }
		@Override public Object getValue() { return value; }
	}

	private static final SecureRandom random = new SecureRandom();

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected Certification calc(CertificationArgument[] args, CertificationDataContext context) {
		List<Map> rows = ((CertificationDataContext<?>) context).stream(Map.class)
				.flatMap(w -> w.getData())
				.collect(Collectors.toList());
		boolean match = rows.stream().anyMatch(r -> Arrays.stream(args).allMatch(a -> r.get(a.getName()) != null
				&& String.valueOf(r.get(a.getName())).equals(String.valueOf(a.getValue()))));
		String[] names = Arrays.stream(args).map(CertificationArgument::getName).toArray(String[]::new);
		if (!match) {
			throw new IllegalStateException("no record matches " + String.join(", ", names));
		}

		String key = CertificationKeyBuilder.defaultBuilder()
				.build(Arrays.stream(args).map(a -> new Value(a.getName(), a.getValue())).toArray(Value[]::new))
				.getValue();
		CertificationRepository repository = context.getRepository();
		Certification old = repository.lastKey(key);
		if (old != null) {
			repository.remove(old.getToken());
		}

		long factor = random.nextLong() & Long.MAX_VALUE;
		long timestamp = System.currentTimeMillis();
		String token = sha256(key + factor + timestamp).substring(0, 32);
		String sign = context.signature(key + token + factor + timestamp);
		Cert cert = new Cert(key, token, context.getContract().getCode(), context.getProducer().getAccount(),
				factor, timestamp, names, sign);
		repository.put(cert);
		return cert;
	}

	private static String sha256(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception cause) {
			throw new IllegalStateException(cause);
		}
	}
}
