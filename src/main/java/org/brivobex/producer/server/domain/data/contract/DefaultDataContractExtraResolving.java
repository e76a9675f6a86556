/*
 * Spring component that wraps the core resolver for contract extras. It builds the resolver once
 * from a request token and the configured extra host, then delegates each resolve call to it.
 */
package org.brivobex.producer.server.domain.data.contract;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.core.contract.extra.DataContractExt;
import org.brivobex.core.contract.extra.DataContractExtResolving;
import org.brivobex.core.contract.extra.DefaultDataContractExtResolving;
import org.brivobex.core.token.RequestTokenBuilder;
import org.brivobex.producer.server.config.PropertyConfig;

@Component
final class DefaultDataContractExtraResolving implements DataContractExtResolving {

    private final DataContractExtResolving contractExtResolving;

    @Autowired
    public DefaultDataContractExtraResolving(RequestTokenBuilder tokenBuilder, PropertyConfig properties) {
        // The token is built once here and reused by every later resolve call.
        this.contractExtResolving = new DefaultDataContractExtResolving(
                tokenBuilder.build(),
                properties.getContractExtraHost()
        );
    }

    @Override
    public DataContractExt resolve(String contractId) {
        return this.contractExtResolving.resolve(contractId);
    }

}
