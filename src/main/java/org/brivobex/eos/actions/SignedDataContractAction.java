/*
 * Lists the contract codes an account has signed. It reads the involvedctrs table of ud.contract
 * for that account, takes each row's scope field, and drops null or empty values. A null row list
 * yields the shared empty string array.
 */
package org.brivobex.eos.actions;

import java.util.List;
import java.util.Objects;

import org.brivobex.core.BizConstant;
import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.utils.StringUtils;

/**
 * 查询用户已签署的合约
 */
public final class SignedDataContractAction extends EosAction {

    private static final String code = "ud.contract";
    private static final String table = "involvedctrs";
    private static final String fieldName = "scope";

    public String[] invoke(String account, EosClient client) {
        List<Row> rows = getRows(account, code, table, client);
        if (Objects.isNull(rows)) {
            return BizConstant.emptyStringArray;
        }

        return rows.stream().map(r -> (String) r.get(fieldName)).filter(StringUtils::isNotNullOrEmpty).toArray(String[]::new);
    }

    /**
     * Returns the last row's scope as the lower bound, or null for an empty list. A row without a
     * scope yields the text "null" through String.valueOf.
     */
    @Override
    protected String resolveLowerBound(List<Row> rows) {
        if (rows.isEmpty()) {
            return null;
        } else {
            return String.valueOf(rows.get(rows.size() - 1).get(fieldName));
        }
    }

}
