/*
 * Reads a contract's billing configuration rows from the "billingcfgs" table of "ud.contract".
 * Each row becomes a SpecificationContent holding its id, query type and trade models. Results are
 * built fresh on each getContents call.
 */
package org.brivobex.eos.actions;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.brivobex.core.contract.SpecificationContent;
import org.brivobex.core.contract.TradeModel;
import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.rpc.EosClient;

public class EosSpecificationContentAction extends EosAction {

    private static final String ACTION_CODE = "ud.contract";
    private static final String ACTION_TABLE = "billingcfgs";
    private static final String FIELD_ID = "id";
    private static final String FIELD_QUERY_TYPE = "query_type";
    private static final String FIELD_TRADE_MODE = "billing_modes";


    private final EosClient client;
    /**
     * Per-instance empty result, returned when the table query yields null.
     */
    private final Content[] emptyContents;


    private final class Content implements SpecificationContent{
        private final long id;
        private final byte queryType;
        private final TradeModel[] models;

        /**
         * id and query_type must be present and numeric. query_type is narrowed to byte, so 300
         * becomes 44.
         */
        Content(Map map){
            id = ((Number)map.get(FIELD_ID)).longValue();
            queryType = ((Number)map.get(FIELD_QUERY_TYPE)).byteValue();
            models = resolveTradeModes(map);
        }

        /**
         * billing_modes, when present, must be a Collection. An absent value gives an empty array,
         * and non-map elements are skipped.
         */
        private TradeModel[] resolveTradeModes(Map map){
            Object d = map.get(FIELD_TRADE_MODE);
            if(Objects.isNull(d)) return new TradeModel[0];
            Stream<Object> s = ((Collection)d).stream();
            if(Objects.isNull(s)) return new TradeModel[0];
            return s.filter(e -> e instanceof Map)
                    .map(e -> (Map)e)
                    .map(EosTradeModel::new)
                    .toArray(TradeModel[]::new);
        }

        @Override
        public long getId() { return id; }

        @Override
        public byte getQueryType() { return queryType;  }

        @Override
        public TradeModel[] getTradeModels() { return models; }
    }

    public EosSpecificationContentAction(EosClient client) {
        this.client = client;
        this.emptyContents = new Content[0];
    }

    public SpecificationContent[] getContents(final String contractId) {

        List<Row> rows = getRows(contractId, ACTION_CODE, ACTION_TABLE, client);
        if(Objects.isNull(rows)) return emptyContents;
        // Each row is passed directly to Content as its map.
        return rows.stream().map(Content::new).toArray(Content[]::new);
    }
}
