/*
 * Supplies the hooks for a provreporthd contract call, with the same shape as the provreportac
 * variant: a single actor with active permission and a data map of order id, provider and summary.
 * Every hook is final, so the action name and the data layout cannot be overridden.
 */
package org.brivobex.producer.server.actions.eos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivobex.eos.domain.transaction.Action;
import org.brivobex.eos.domain.transaction.Authorizer;
import org.brivobex.eos.rpc.EosClient;

public class ProvReportHdContextActionImpl extends AbstractEosActionContextAction implements ProvReportHdContextAction {

    private final String ORDER_ID_KEY = "order_id";
    private final String PROVIDER_KEY = "provider";
    private final String SUMMARY_KEY = "summary";

    private String actor;
    private String contractId;
    private String orderIdValue;
    private String providerValue;
    private String summaryValue;

    /**
     * Takes the contract id, then the actor, as the sibling class does, though the fields are
     * assigned in another order; the anonymous upload passes its from account as both actor and
     * provider.
     */
    public ProvReportHdContextActionImpl(String contractId, String actor, String orderId, String provider, String summary) {
        this.actor = actor;
        this.contractId = contractId;
        this.orderIdValue = orderId;
        this.providerValue = provider;
        this.summaryValue = summary;
    }

    @Override
    protected final List<Authorizer> resolveAuthorizers() {
        List<Authorizer> authorizers = new ArrayList<>();
        Authorizer authorizer = new Authorizer();
        authorizer.setActor(actor);
        authorizer.setPermission("active");
        authorizers.add(authorizer);
        return authorizers;
    }

    @Override
    protected final Object resolveDataParameter(Action action, EosClient client) {
        Map<String, Object> params = new HashMap<>();
        params.put(ORDER_ID_KEY, this.orderIdValue);
        params.put(PROVIDER_KEY, this.providerValue);
        params.put(SUMMARY_KEY, this.summaryValue);
        return params;
    }

    @Override
    protected final String getCode() {
        return this.contractId;
    }

    @Override
    protected final String getActionName() {
        return "provreporthd";
    }
}
