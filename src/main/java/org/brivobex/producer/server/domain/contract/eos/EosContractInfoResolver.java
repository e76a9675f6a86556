/*
 * Loads a contract's basic info from the stats table whose code and scope are both the contract
 * id, and wraps the first non-null row in EosContractInfo. An empty table and a table of only null
 * rows both raise ContractContextUndefinedException carrying the contract id.
 */
package org.brivobex.producer.server.domain.contract.eos;

import java.util.List;
import java.util.Objects;

import org.brivobex.eos.domain.table.Row;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.contract.ContractContextUndefinedException;

/**
 * eos 合约 info（合约基本信息）解析器
 */
final class EosContractInfoResolver extends EosContractResolver<EosContractInfo> {
    private static final String tableName = "stats";

    final static EosContractInfoResolver defaultResolver = new EosContractInfoResolver();

    /**
     * @return 数据解析
     * @throws ContractContextUndefinedException 合约不存在
     */
    @Override
    EosContractInfo resolveData(EosDataContract contract, PropertyConfig properties) {
        String cid = contract.getContractId();
        List<Row> rs = getRows(cid, cid, tableName, contract.getClient());

        if (Objects.isNull(rs)) {
            throw new ContractContextUndefinedException(cid);
        }

        Row r = rs.stream()
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);

        if (Objects.isNull(r)) {
            throw new ContractContextUndefinedException(cid);
        }

        // Row is passed as the Map from which EosContractInfo reads its hidden and api entries.
        return new EosContractInfo(r);
    }
}
