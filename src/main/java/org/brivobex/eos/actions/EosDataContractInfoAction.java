/*
 * Reads a contract's record from the "stats" table of "ud.contract" by contract code and wraps the
 * first returned row in EosDataContractInfo.
 */
package org.brivobex.eos.actions;

import java.util.List;
import java.util.Objects;

import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.exceptions.EosDataContractInfoNotFoundException;
import org.brivobex.eos.rpc.EosClient;

/**
 * 获取eos 合约信息
 */
public final class EosDataContractInfoAction extends EosAction {
    private static final String code = "ud.contract";
    private static final String table = "stats";


    public EosDataContractInfo invoke(String contractCode, EosClient client){
        List<Row> rows = getRows(contractCode, code, table, client);
        // Null rows mean the contract record was not found; otherwise only the first row is used.
        if(Objects.isNull(rows)) throw new EosDataContractInfoNotFoundException(contractCode);
        return new EosDataContractInfo(rows.get(0));
    }
}
