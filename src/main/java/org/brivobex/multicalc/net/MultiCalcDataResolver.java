/*
 * Keeps one resolver per data protocol in a static table keyed by protocol name and routes
 * incoming text to them. resolveData offers the text to each resolver until one returns a reply.
 * The subclass first verifies the text, then turns it into a context, and the context goes through
 * at most one accept feature registered for its network. Features are stored per resolver instance
 * in a map from network id to feature id; getResolver returns the same instances the table uses.
 */
package org.brivobex.multicalc.net;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class MultiCalcDataResolver {

    private static final Map<String, MultiCalcDataResolver> resolvers;

    static {

        final MultiCalcDataResolver[] arr = {new MultiCalcDataSwapResolver(), new MultiCalcDataBroadcastResolver()};
        // Collectors.toMap throws IllegalStateException on a duplicate key, so two resolvers
        // reporting the same protocol name would fail class initialisation.
        resolvers = Arrays.stream(arr).collect(Collectors.toMap(MultiCalcDataResolver::getProtocolName, r -> r));

    }


    private final Map<String, Map<String, Function<MultiCalcDataContext, Object>>> acceptFeatures;


    MultiCalcDataResolver() {
        this.acceptFeatures = new ConcurrentHashMap<>();
    }


    public static MultiCalcDataReply resolveData(String dataContent) {
        // The stream is lazy and findFirst stops at the first non-null reply; resolvers are tried
        // in the map's iteration order, not the array's order.
        final Optional<MultiCalcDataReply> opt = resolvers.values().stream().map(r -> r.tryResolveData(dataContent)).filter(Objects::nonNull).findFirst();
        if (opt.isPresent()) {
            return opt.get();
        }
        throw new MultiCalcDataUnSupportedException(dataContent);
    }

    static MultiCalcDataResolver getResolver(MultiCalcDataProtocol protocol) {
        Objects.requireNonNull(protocol, "data protocol is required .");
        // Matched by exact protocol name, the same key the table was built with.
        final Optional<MultiCalcDataResolver> opt
                = resolvers.values().stream().filter(r -> protocol.getName().equals(r.getProtocolName())).findFirst();
        if (opt.isPresent()) {
            return opt.get();
        }
        throw new MultiCalcDataProtocolUnSupportedException(protocol);
    }

    private MultiCalcDataReply tryResolveData(String dataContent) {
        var v = getDataVerification(dataContent);
        if (v.isValid()) {
            var ctx = resolveContext(v);
            if (Objects.nonNull(ctx)) {
                return resolveDataContext(ctx);
            }
        }
        // Null on invalid text or on a context the subclass refuses, so the caller can try the
        // next resolver.
        return null;
    }

    // the first registered feature's result wins; without features the raw data is returned
    MultiCalcDataReply resolveDataContext(MultiCalcDataContext context) {
        var arr = getAcceptFeatures(context);
        // A feature's return value replaces the context data in the reply, even when it is null.
        var d = 0 == arr.length ? context.getData() : arr[0].apply(context);
        return new AcceptedFeatureReply(context, d);
    }

    private Function<MultiCalcDataContext, Object>[] getAcceptFeatures(MultiCalcDataContext context) {
        var fs = this.acceptFeatures.get(context.getNetwork());
        if (Objects.isNull(fs)) {
            return new Function[0];
        }
        // Features come in the inner map's iteration order.
        return fs.values().stream().filter(Objects::nonNull).toArray(Function[]::new);
    }


    abstract MultiCalcDataVerification getDataVerification(String dataContent);

    abstract MultiCalcDataContext resolveContext(MultiCalcDataVerification verificationContext);


    final void registerAcceptFeature(String netId, String featureId,
                                     Function<MultiCalcDataContext, Object> feature) {
        // Done inside compute, so a concurrent first registration or last unregistration on the
        // network loses no inner map. A repeated feature id replaces the earlier handler.
        this.acceptFeatures.compute(netId, (k, fs) -> {
            // ConcurrentHashMap refuses null keys and values, so a null network id, feature id or
            // feature throws NullPointerException.
            fs = Objects.isNull(fs) ? new ConcurrentHashMap<>() : fs;
            fs.put(featureId, feature);
            return fs;
        });
    }

    final void unregisterAcceptFeature(String netId, String featureId) {
        this.acceptFeatures.computeIfPresent(netId, (k, fs) -> {
            fs.remove(featureId);
            // Returning null removes the network entry once its last feature is gone; an unknown
            // network is left untouched.
            return 0 == fs.size() ? null : fs;
        });
    }


    public abstract String wrapData(Object data, MultiCalcNetworkEndpoint endpoint);

    public abstract MultiCalcDataProtocol supportProtocol();

    private String getProtocolName() {
        return supportProtocol().getName();
    }


    private final class AcceptedFeatureReply implements MultiCalcDataReply {

        private final MultiCalcDataContext context;

        private final Object data;


        AcceptedFeatureReply(MultiCalcDataContext context, Object data) {
            this.context = context;
            this.data = data;
        }


        @Override
        public MultiCalcDataToken getToken() {
            return this.context.getTokenObj();
        }

        @Override
        public Object getData() {
            return this.data;
        }

        /**
         * The data was computed when the reply was built, so the timeout is not used and both
         * getters return the same value.
         */
        @Override
        public Object getData(int timeoutMilliSeconds) {
            return this.data;
        }

    }

}
