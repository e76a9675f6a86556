/*
 * Builds the data producers of an EOS contract in two steps: it reads the providers table whose
 * code and scope are both the contract id, then, for each provider name, reads the stats table of
 * the acntstats code with that name as scope. The first non-null stats row of each provider
 * becomes a ProducerImpl, which also looks up the account's public key through
 * EosAccountPublicKeyResolver. Providers with a null row, no name or no stats row are skipped
 * without error; only an empty providers table raises one.
 */
package org.brivobex.producer.server.domain.contract.eos;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.contract.ContractDataProducerNotFoundException;
import org.brivobex.producer.server.domain.contract.DataProducer;

/**
 * eos 数据提供者（签约数据节点）合约解析器
 */
final class DataProducerEosContractResolver extends EosContractResolver<DataProducer[]> {
    private static final String tableProviders = "providers";
    private static final String tableContract = "stats";
    private static final String contractProviderCode = "acntstats";
    private static final String fieldAccountName = "name";
    private static final String fieldServiceUri = "service_url";
    private static final String fieldStatus = "certification_status";

    /**
     * A certification_status of 2 is the only value isAuth accepts; -1 marks a status that is
     * missing or not numeric.
     */
    private static final byte okAccountStatus = 2;
    private static final byte undefinedAccountStatus = -1;

    /**
     * Shared instance used by EosDataContract; the resolver keeps no per-call state, so one
     * instance serves every contract.
     */
    final static DataProducerEosContractResolver defaultResolver = new DataProducerEosContractResolver();

    @Override
    DataProducer[] resolveData(EosDataContract contract, PropertyConfig properties) {
        String cid = contract.getContractId();

        EosClient c = contract.getClient();
        // getRows gives null instead of an empty list when the table has no rows, so this check
        // also covers the empty case.
        List<Row> rs = getRows(cid, cid, tableProviders, c);

        if (Objects.isNull(rs)) {
            throw new ContractDataProducerNotFoundException(cid);
        }

        List<DataProducer> arr = new ArrayList<>();

        for (Row r : rs) {
            if (Objects.isNull(r)) continue;

            Object o = r.get(fieldAccountName);

            if (Objects.isNull(o)) continue;

            // The provider's name becomes the scope of a second query against acntstats' stats
            // table; if that query finds nothing, the provider is left out.
            List<Row> lr = getRows(String.valueOf(o), contractProviderCode, tableContract, c);

            if (Objects.isNull(lr)) continue;

            // Only the first non-null stats row is used; any later rows for the same provider are
            // ignored.
            Row rw = lr.stream().filter(Objects::nonNull).findFirst().orElse(null);

            if (Objects.isNull(rw)) continue;

            // The stats row, not the providers row, feeds the producer, so its name, service URL
            // and status all come from stats.
            arr.add(new ProducerImpl(rw, contract));
        }

        // The result is an empty array when every provider was skipped; no exception is thrown in
        // that case.
        return arr.toArray(new DataProducer[0]);
    }

    private final class ProducerImpl implements DataProducer {
        private final String name;
        private final String service;
        private final byte status;
        private final String publicKey;

        /**
         * The public key lookup needs the name read from the stats row, so it must run last; a
         * null name yields a null key without a chain call.
         */
        ProducerImpl(Map map, EosDataContract contract) {
            this.name = ensureAccount(map);
            this.service = ensureService(map);
            this.status = ensureStatus(map);
            this.publicKey = ensurePublicKey(name, contract);
        }

        private String ensureAccount(Map map) {
            Object o = map.get(fieldAccountName);
            if (Objects.isNull(o)) return null;

            return String.valueOf(o);
        }

        private String ensureService(Map map) {
            Object o = map.get(fieldServiceUri);
            if (Objects.isNull(o)) return null;

            return String.valueOf(o);
        }

        /**
         * Any Number is narrowed with byteValue, so 2, 2L and 2.0 all give 2, while a string such
         * as "2" falls through to -1.
         */
        private byte ensureStatus(Map map) {
            Object o = map.get(fieldStatus);
            if (Objects.isNull(o)) {
                return undefinedAccountStatus;
            }

            if (o instanceof Number) {
                return ((Number) o).byteValue();
            } else {
                return undefinedAccountStatus;
            }
        }

        private String ensurePublicKey(String accountName, EosDataContract contract) {
            return EosAccountPublicKeyResolver.defaultResolver.resolvePublicKey(accountName, contract);
        }

        @Override
        public String getAccountName() {
            return name;
        }

        @Override
        public String getServiceUri() {
            return service;
        }

        @Override
        public boolean isAuth() {
            // Only an exact status of 2 counts as authenticated, so a missing status (-1) never
            // does.
            return okAccountStatus == status;
        }

        @Override
        public String getPublicKey() {
            return this.publicKey;
        }
    }
}
