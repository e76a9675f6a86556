/*
 * Exposes the RpcParser beans that Spring injects through the RpcParserFactory contract. The
 * constructor registers the parsers in a private DefaultRpcParserFactory subclass, and getParser
 * delegates every lookup to that instance.
 */
package org.brivobex.producer.server.domain.rpc;

import java.util.Arrays;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.utils.rpc.parser.DefaultRpcParserFactory;
import org.brivobex.utils.rpc.parser.RpcParser;
import org.brivobex.utils.rpc.parser.RpcParserFactory;

@Component
final class DefaultProducerRpcParserFactory implements RpcParserFactory {
	private final RpcParserFactory factory;

	@Autowired
	public DefaultProducerRpcParserFactory(RpcParser[] parsers) {
		factory = new ParserFactory(parsers);
	}

	@Override
	public RpcParser getParser(Class<?> parserClass) {
		return factory.getParser(parserClass);
	}

	private final class ParserFactory extends DefaultRpcParserFactory {
		ParserFactory(RpcParser[] parsers) {
			onInit(parsers);
		}

		/**
		 * A null array leaves the factory with no parsers, and null elements are skipped, so
		 * putParser only ever receives real parsers.
		 */
		private void onInit(RpcParser[] parsers) {
			if (Objects.isNull(parsers)) {
				return;
			}

			Arrays.stream(parsers)
					.filter(Objects::nonNull)
					.forEach(p -> super.putParser(p));
		}
	}
}
