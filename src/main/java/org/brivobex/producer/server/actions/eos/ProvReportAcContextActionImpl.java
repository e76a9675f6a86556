/*
 * Supplies the hooks for a provreportac contract call. The contract account comes from the
 * constructor, the single authorizer is the actor with active permission, and the data is a map of
 * order id, provider and summary strings. The base class invoke turns these into signed
 * transaction JSON.
 */
package org.brivobex.producer.server.actions.eos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivobex.eos.domain.transaction.Action;
import org.brivobex.eos.domain.transaction.Authorizer;
import org.brivobex.eos.rpc.EosClient;

public class ProvReportAcContextActionImpl extends AbstractEosActionContextAction implements ProvReportAcContextAction {

    /**
     * Keys of the data map that the base class hands to invokeContract together with the action.
     */
    private final String ORDER_ID_KEY = "order_id";
    private final String PROVIDER_KEY = "provider";
    private final String SUMMARY_KEY = "summary";


    private String actor;
    private String contractId;
    private String orderIdValue;
    private String providerValue;
    private String summaryValue;

    /**
     * The argument order takes the contract id first, then the actor; the simple upload action
     * passes its from account as both actor and provider and its transaction id as the order id.
     */
    public ProvReportAcContextActionImpl(String contractId, String actor, String orderId, String provider, String summary) {
        this.contractId = contractId;
        this.actor = actor;
        this.orderIdValue = orderId;
        this.providerValue = provider;
        this.summaryValue = summary;
    }

    @Override
    protected List<Authorizer> resolveAuthorizers() {
        Authorizer authorizer = new Authorizer();
        authorizer.setActor(actor);
        authorizer.setPermission("active");
        List<Authorizer> list = new ArrayList<>();
        list.add(authorizer);
        return list;
    }

    @Override
    protected Object resolveDataParameter(Action action, EosClient client) {
        Map<String, Object> map = new HashMap<>();
        map.put(this.ORDER_ID_KEY, orderIdValue);
        map.put(this.PROVIDER_KEY, providerValue);
        map.put(this.SUMMARY_KEY, summaryValue);
        return map;
    }

    @Override
    protected String getCode() {
        return this.contractId;
    }

    @Override
    protected String getActionName() {
        return "provreportac";
    }
}
