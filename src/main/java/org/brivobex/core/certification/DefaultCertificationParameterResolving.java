/*
 * Derives certification parameters for a data contract from its extension data. The resolver looks
 * up the contract's extension, takes its API context and wraps each business parameter as a
 * CertificationParameter. If any link in that chain is missing, the result is null rather than an
 * empty array.
 */
package org.brivobex.core.certification;

import java.util.Arrays;
import java.util.Objects;

import org.brivobex.core.contract.extra.DataContractApiContext;
import org.brivobex.core.contract.extra.DataContractApiParameter;
import org.brivobex.core.contract.extra.DataContractExt;
import org.brivobex.core.contract.extra.DataContractExtResolving;

/**
 * 默认认证参数解析；
 *
 */
public class DefaultCertificationParameterResolving implements CertificationParameterResolving {

    /**
     * Adapter that exposes a contract API parameter's name and type through the certification
     * parameter interface.
     */
    private final class Parameter implements CertificationParameter {

        private final DataContractApiParameter parameter;

        Parameter(DataContractApiParameter parameter) {
            this.parameter = parameter;
        }

        @Override
        public String getName() {
            return this.parameter.getName();
        }

        @Override
        public String getValueType() {
            return this.parameter.getType();
        }
    }

    private final DataContractExtResolving contractExtResolving;

    public DefaultCertificationParameterResolving(DataContractExtResolving contractExtResolving) {
        this.contractExtResolving = contractExtResolving;
    }

    @Override
    public CertificationParameter[] resolve(String contractId) {
        DataContractExt ext = contractExtResolving.resolve(contractId);
        if (Objects.isNull(ext)) {
            return null;
        }
        DataContractApiContext api = ext.getApiContext();
        if (Objects.isNull(api)) {
            return null;
        }
        DataContractApiParameter[] parameters = api.getBizParameters();
        if (Objects.isNull(parameters)) {
            return null;
        }
        // Null entries are dropped, so the result can be shorter than the source array; for
        // example, three parameters with one null give two.
        return Arrays.stream(parameters)
                .filter(Objects::nonNull)
                .map(item -> new Parameter(item))
                .toArray(Parameter[]::new);
    }
}
