/*
 * Builds resolvers that turn a model calculation result into a JSON POST to a local multi-party
 * calculation service, then parse its reply. newInstance reads the service base URL and a logger
 * from Spring beans and hands them to a resolver. The resolver's resolve first maps each context
 * parameter to an argument taken from the model result. It then serializes those arguments with
 * the contract id, base URL and node URLs, posts them to the base URL plus "/multi", and wraps the
 * reply's data object as the calculation result. A missing field, blank service URL, empty node
 * list, non-zero reply code or missing data ends in an exception instead of a result.
 */
package org.brivobex.producer.server.domain.multi;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.brivobex.modelcalc.CalcResult;
import org.brivobex.multicalc.MultiCalculationContext;
import org.brivobex.multicalc.MultiCalculationInitializer;
import org.brivobex.multicalc.MultiCalculationResolver;
import org.brivobex.multicalc.MultiCalculationResult;
import org.brivobex.multicalc.core.MultiCalculationException;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.exceptions.DataFieldUndefinedException;
import org.brivobex.producer.server.domain.exceptions.MultiCalcNetworkEndpointNotFoundException;
import org.brivobex.producer.server.domain.exceptions.MultipartyCalculationResultDataNotFoundException;
import org.brivobex.producer.server.domain.exceptions.MultipartyCalculationServiceNotFoundException;
import org.brivobex.producer.server.domain.exceptions.PropertiesNotFoundException;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.UrlUtils;
import org.brivobex.utils.exception.TransferException;
import org.brivobex.utils.http.HttpClient;
import org.brivobex.utils.log.Logger;

/**
 * 默认 Multi-party calculator factory
 */
final class DefaultMultiCalculationInitializer
        implements MultiCalculationInitializer {

    /**
     * Reply envelope keys; the code is compared as text after String.valueOf, so only a value
     * whose string form is exactly "0" counts as success.
     */
    private static final String multiCalcResultCodeFieldName = "code";

    private static final String multiCalcResultMessageFieldName = "message";

    private static final String multiCalcResultDataFieldName = "data";

    private static final String multiCalcResultCodeOk = "0";

    /**
     * Charset used to turn the serialized request JSON into the POST body bytes.
     */
    private static final String defaultCharset = "utf-8";

    /**
     * Appended to the base URL as returned by UrlUtils.removeLastPathSymbol to form the POST
     * target.
     */
    private static final String multiCalcServiceRouter = "/multi";

    /**
     * Exposes the reply's data object directly, without copying; a field absent from the map
     * yields null from getDataValue.
     */
    private final static class ResultData implements CalcResult {

        ResultData(Map<String, Object> data) {
            this.data = data;
        }

        @Override
        public Object getDataValue(String fieldName) {
            return data.get(fieldName);
        }

        @Override
        public Map<String, Object> getData() {
            return this.data;
        }

        private final Map<String, Object> data;
    }

    public static final class MultiCalcInvocationResult
            implements MultiCalculationResult {

        MultiCalcInvocationResult(ResultData result) {
            this.result = result;
        }

        @Override
        public CalcResult getResult() {
            return this.result;
        }

        private final ResultData result;
    }

    /**
     * Request body shape serialized by JsonUtils: local carries the service base URL and endpoints
     * the node URLs, while transactionId is always passed as null by the shown caller.
     */
    private final static class Input {

        Input(String contractId,
              String transactionId,
              String local,
              String[] endpoints,
              Arg[] args) {
            this.contractId = contractId;
            this.transactionId = transactionId;
            this.local = local;
            this.endpoints = endpoints;
            this.args = args;
        }

        public String getContractId() {
            return contractId;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getLocal() {
            return local;
        }

        public String[] getEndpoints() {
            return endpoints;
        }

        public Arg[] getArgs() {
            return args;
        }

        private String contractId;
        private String transactionId;
        private String local;
        private String[] endpoints;
        private Arg[] args;
    }

    /**
     * One computed argument: name comes from the parameter's output field, formula from its
     * expression, value from the model result's input field.
     */
    private final static class Arg {

        Arg(String name, String formula, Object value) {
            this.name = name;
            this.formula = formula;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getFormula() {
            return formula;
        }

        public Object getValue() {
            return value;
        }

        private String name;
        private String formula;
        private Object value;
    }

    /**
     * Inner (non-static) class holding the raw configured service URL and the logger for one
     * resolution setup; the URL is checked per call, not at construction.
     */
    private final class DefaultMultiCalculationResolver
            implements MultiCalculationResolver {

        DefaultMultiCalculationResolver(String multiService, Logger logger) {
            this.logger = logger;
            this.localMultiCalcServiceApi = multiService;
        }

        /**
         * Arguments are resolved before any HTTP call, so a missing model field fails without
         * contacting the service; the raw reply is logged before parsing.
         */
        public MultiCalculationResult resolve(
                final CalcResult modelResult,
                final MultiCalculationContext context) {
            Arg[] args = this.resolveMultiCalcArguments(modelResult, context);
            String json = this.resolveMultiCalc(args, context);
            logger.info("[multi]    --> " + json);
            return this.resolveResult(json, context);
        }

        /**
         * Any failure here, including a non-zero code or unparsable JSON, is rethrown wrapped in
         * ProducerServiceException; one that already is one keeps its status.
         */
        private MultiCalculationResult resolveResult(
                final String resultContent,
                final MultiCalculationContext context) {
            try {
                @SuppressWarnings("unchecked")
                Map<String, Object> result = JsonUtils.toObject(resultContent, Map.class);
                String code = String.valueOf(result.get(multiCalcResultCodeFieldName));
                // Example: a reply {"code":1,"message":"x"} gives code "1", which is not "0", so a
                // TransferException carrying "1" and "x" is thrown and then wrapped by the catch
                // below.
                if (!multiCalcResultCodeOk.equals(code)) {
                    throw new TransferException(
                            code,
                            String.valueOf(result.get(multiCalcResultMessageFieldName))
                    );
                }
                // An absent or null data key makes detectData throw; because that call sits inside
                // this try, its exception also passes through the catches below.
                return this.detectData(result.get(multiCalcResultDataFieldName));
            } catch(ProducerServiceException cause) {
                throw cause;
            } catch(Exception cause) {
                throw new ProducerServiceException(cause);
            }
        }

        private MultiCalculationResult detectData(Object data) {
            if (Objects.isNull(data)) {
                throw new MultipartyCalculationResultDataNotFoundException(
                        multiCalcResultDataFieldName);
            }
            // The cast is unchecked: a data value that is not a JSON object fails here with a
            // ClassCastException, which resolveResult wraps in ProducerServiceException.
            return new MultiCalcInvocationResult(
                    new ResultData((Map<String, Object>)data));
        }

        private String resolveMultiCalc(
                final Arg[] args,
                final MultiCalculationContext context) {
            // This check runs outside the try, so a blank URL surfaces as
            // MultipartyCalculationServiceNotFoundException and is not wrapped in
            // MultiCalculationException.
            String local = this.resolveLocalMultiCalcService();
            try {
                // Body building happens inside this try, so serialization errors and the
                // empty-endpoint exception from resolveMultiCalcEndpoints are wrapped in
                // MultiCalculationException, like HTTP failures.
                return HttpClient.getConfig().post().getResponse(
                        local,
                        this.resolveMultiCalcData(args, context))
                        .getContent();
            }catch (Exception cause) {
                throw new MultiCalculationException(cause);
            }
        }

        private byte[] resolveMultiCalcData(final Arg[] args,
                                            final MultiCalculationContext context)
                throws Exception{
            // The local field is the base URL without the "/multi" route, unlike the POST target.
            Input input = new Input(
                    context.getContractId(),
                    null,
                    UrlUtils.removeLastPathSymbol(localMultiCalcServiceApi),
                    this.resolveMultiCalcEndpoints(context),
                    args
            );
            return JsonUtils.toString(input).getBytes(defaultCharset);
        }

        private String resolveLocalMultiCalcService() {
            // Null, empty and whitespace-only values all fail here before any URL is built.
            if (StringUtils.isNullOrEmpty(localMultiCalcServiceApi) ||
                    StringUtils.isNullOrWhitespace(localMultiCalcServiceApi)) {
                throw new MultipartyCalculationServiceNotFoundException(null);
            }
            return UrlUtils.removeLastPathSymbol(localMultiCalcServiceApi) +
                    multiCalcServiceRouter;
        }

        private String[] resolveMultiCalcEndpoints(final MultiCalculationContext context) {
            // Each node URL from the context is normalized the same way as the service URL,
            // keeping the context's order.
            String[] arr = Arrays.stream(context.getMultipartyCalculationNodeUrls())
                    .map(UrlUtils::removeLastPathSymbol)
                    .toArray(String[]::new);

            // An empty node list is rejected, and the exception names the contract id.
            if (0 == arr.length) {
                throw new MultiCalcNetworkEndpointNotFoundException(context.getContractId());
            }

            return arr;
        }

        private Arg[] resolveMultiCalcArguments(
                final CalcResult modelCalcResult,
                final MultiCalculationContext context) {
            // Arguments follow the order of the context parameters. Example: a parameter with
            // input field "age", output field "a" and expression "x" over a model result {age: 30}
            // becomes Arg("a", "x", 30).
            return Arrays.stream(context.getParameters())
                    .map(a -> {
                        try {
                            Object val = modelCalcResult.getDataValue(a.getInputField());
                            // A field that is absent or explicitly null is treated the same and
                            // stops the whole resolution.
                            if (Objects.isNull(val)) {
                                throw new DataFieldUndefinedException(a.getInputField());
                            }
                            return new Arg(a.getOutputField(), a.getExpr(), val);
                        }catch(ProducerServiceException e) {
                            throw e;
                        }catch(Exception e) {
                            throw new ProducerServiceException(e);
                        }
                    })
                    .toArray(Arg[]::new);
        }

        private final Logger logger;

        /**
         * May be null or blank; resolveLocalMultiCalcService rejects that only when a calculation
         * runs.
         */
        private final String localMultiCalcServiceApi;
    }

    /**
     * Package-private; instances are created by DefaultMultiCalculationLoader.
     */
    DefaultMultiCalculationInitializer() {
    }

    /**
     * Must equal the factory's getCalculationType value so this initializer is chosen for
     * contracts.
     */
    public String supportedType() {
        return DefaultMultiCalculationType.getValue();
    }

    /**
     * Beans are looked up on every call, so each resolver gets the current configuration and
     * logger.
     */
    public MultiCalculationResolver newInstance() {
        PropertyConfig props = SpringUtils.getBean(PropertyConfig.class);
        Logger logger = SpringUtils.getBean(Logger.class);
        String dns = ensureMultiServiceDns(props);
        return new DefaultMultiCalculationResolver(
                dns,
                logger);
    }

    /**
     * Only a missing PropertyConfig bean is rejected here; a null or blank service URL passes
     * through.
     */
    private String ensureMultiServiceDns(PropertyConfig properties) {
        if (Objects.isNull(properties)) {
            throw new PropertiesNotFoundException(null);
        }
        return properties.getMultiServiceApi();
    }
}
