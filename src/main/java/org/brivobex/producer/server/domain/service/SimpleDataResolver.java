/*
 * Runs a plain calculation. The input's parameter map is serialised to JSON and passed to the
 * calculation options. The data part of the result is then serialised back into a JSON string. The
 * repository is whatever the base class selects, wrapped in a RedisDataContractRepository.
 */
package org.brivobex.producer.server.domain.service;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivobex.modelcalc.CalcSchemaOptions;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.DataContractRepository;
import org.brivobex.producer.server.domain.contract.Transaction;
import org.brivobex.producer.server.domain.contract.redis.RedisDataContractRepository;
import org.brivobex.producer.server.model.SimpleInput;
import org.brivobex.utils.JsonUtils;

public class SimpleDataResolver extends AbstractDataResolver<SimpleInput, String> {

    /**
     * Used when the input has no parameters, so the calculation receives an empty JSON object
     * instead of failing on null.
     */
    private static final Map<String, Object> emptyMap = new HashMap<>(0) ;

    /**
     * Runs during the superclass constructor and wraps whatever the base selection returns, the
     * EOS fallback included.
     */
    @Override
    protected DataContractRepository ensureRepository(PropertyConfig properties) {
        DataContractRepository repository = super.ensureRepository(properties) ;
        return new RedisDataContractRepository(repository) ;
    }

    @Override
    protected String doCalc(Transaction transaction, DataContract contract, CalcSchemaOptions options, SimpleInput input) {
        // Serialisation and calculation failures alike surface as ProducerServiceException.
        try {
            Map<String, Object> parameters = this.ensureParameters(input) ;
            String              json       = JsonUtils.toString(parameters) ;
            Object              data       = options.calc(json).getData() ;
            return JsonUtils.toString(data) ;
        }
        catch (Exception cause) {
            throw new ProducerServiceException(cause) ;
        }
    }

    /**
     * The input itself must be non-null here; only a null parameter map is replaced.
     */
    private Map<String, Object> ensureParameters(SimpleInput input) {
        Map<String, Object> parameters = input.getParameters() ;
        if(Objects.isNull(parameters)) {
            return emptyMap ;
        }
        return  parameters ;
    }

}
