package org.brivobex.producer.server;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.contract.DataProducerObject;
import org.brivobex.core.contract.MultipartyFormula;
import org.brivobex.core.contract.TradeModel;
import org.brivobex.core.transaction.TransactionObject;
import org.brivobex.eos.EosTransactionPublisher;
import org.brivobex.producer.server.domain.data.contract.DataContractPersistableRepository;
import org.brivobex.producer.server.domain.data.contract.DefaultDataContractStream;
import org.brivobex.producer.server.domain.data.transaction.PersistableTransaction;
import org.brivobex.producer.server.domain.data.transaction.TransactionMode;
import org.brivobex.producer.server.domain.data.transaction.TransactionPersistenceRepository;
import org.brivobex.producer.server.domain.data.transaction.TransactionStatus;
import org.brivobex.producer.server.domain.persistable.PersistableRepository;
import org.brivobex.stubs.StandIns;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The start-up pipeline on the chain stand-in's seed: the synchronizer stores producer1111's
 * contracts and orders in EDS and caches them in Redis, and an order a query uses up goes through
 * the committer's done path to EDS, the chain and the message service.
 */
class StartupPipelineTest extends ServerTestSupport {

    /**
     * Beans of the shared application context, so reads see what the server's own background tasks
     * have written.
     */
    @Autowired
    private DataContractPersistableRepository contracts;

    @Autowired
    private TransactionPersistenceRepository transactions;

    /**
     * Read with a key and a second argument of 1; the result carries a state and a modification
     * count, checked on the used-up order.
     */
    @Autowired
    private PersistableRepository values;

    @Test
    void theSyncStoresTheContractsAndTheStreamReadsThemBack() throws Exception {
        // containsAll rather than equality, so contracts beyond these six do not hold up the wait.
        await(() -> Arrays.stream(contracts.fetch()).map(DataContract::getCode).collect(Collectors.toList()),
                codes -> codes.containsAll(List.of("ctr.cert", "ctr.cpanon", "ctr.cpexact", "ctr.hidden", "ctr.multi",
                        "ctr.simple")));
        // The predicate accepts anything: await already treats a null or a throwing read as not
        // yet, so this only waits until the order exists.
        PersistableTransaction order = await(() -> transactions.fetch("ctr.simple_10001_1"), t -> true);
        DataContract cached = await(() -> DefaultDataContractStream.defaultStream().get("ctr.simple"), c -> true);

        // The stored contract with id 1001 must carry the code ctr.simple, the same contract the
        // stream hands out by code.
        assertThat(contracts.fetch("1001").getCode()).isEqualTo("ctr.simple");
        assertThat(cached.getId()).isEqualTo("1001");
        assertThat(cached.getName()).isEqualTo("Loan totals");
        // Only one producer, on 8080, the port the base class starts this server on.
        assertThat(cached.getProducers()).extracting(DataProducer::getServiceUri)
                .containsExactly("http://127.0.0.1:8080");
        assertThat(order.getCount()).isEqualTo(100);

        // cached and stored as read from the chain: trade models, party count and the formula's expression
        DataContract multi = await(() -> DefaultDataContractStream.defaultStream().get("ctr.multi"), c -> true);
        // The cached copy and the copy stored under id 1002 get the same checks, so the cache and
        // storage must agree field for field.
        for (DataContract c : List.of(multi, contracts.fetch("1002"))) {
            assertThat(c.getTradeModels()).extracting(TradeModel::getQuantity).containsExactly(100);
            assertThat(c.getMultipartyModel().getMinParties()).isEqualTo(2);
            assertThat(c.getMultipartyModel().getFormulas()).extracting(MultipartyFormula::getExpr)
                    .containsExactly("sum(sum)");
        }
    }

    @Test
    void aStoredOrderByTimeIsDoneOnceItsDaysHavePassed() {
        // Enable time in seconds, two days of 86400 s before now; with a count of 1 under the time
        // mode, that span has already run out.
        long enabled = System.currentTimeMillis() / 1000 - 2 * 86400;
        // isDone answers false, so a done flag read back can only come from what store works out
        // itself.
        PersistableTransaction order = new PersistableTransaction() {
            public String getCreator() { return StandIns.CONSUMER; }
            public String getTransactionId() { return "10901"; }
            public String getScope() { return "ctr.simple"; }
            public byte getTradeMode() { return TransactionMode.forTime; }
            public int getCount() { return 1; }
            public int getUsed() { return 0; }
            public boolean isDone() { return false; }
            public long getEnableTime() { return enabled; }
        };
        transactions.store(order);

        // The order is read back under this key, not the _1 key of the seeded order.
        assertThat(transactions.fetch("ctr.simple_10901_0").isDone()).isTrue();
    }

    @Test
    void anOrderUsedUpByAQueryIsDoneInEdsOnTheChainAndAtTheMessageService() throws Exception {
        TransactionObject order = new TransactionObject();
        order.setId("10801");
        order.setScope("ctr.simple");
        // Count mode with quantity 1, so the single query below uses the order up.
        order.setTransactionType((byte) 1);
        order.setTradeType(TransactionMode.forCount);
        order.setQuantity(1);
        DataProducerObject producer = new DataProducerObject();
        producer.setAccount(StandIns.PRODUCER);
        order.setProducers(new DataProducerObject[]{producer});
        new EosTransactionPublisher(StandIns.CONSUMER, StandIns.CONSUMER_WIF, standIns.url()).publish(order,
                (DataContract) null);

        // the first answers refuse while the dispatcher loads the new order from the chain
        Map<String, Object> body = Map.of("contractId", "ctr.simple", "transactionId", "10801", "mode", 1,
                "parameters", Map.of("idno", "110101199003071234"));
        // Repeats until code "0", since answers before the order is loaded are refusals.
        await(() -> post("/query", body), r -> "0".equals(r.get("code")));

        // marked done when acquired, then committed with its one use
        await(() -> values.fetch("ctr.simple_10801_1", 1),
                po -> TransactionStatus.stateDone == po.getState() && po.getModifies() == 1);
        // order_id goes through String.valueOf, so a number or a string in the action data both
        // match "10801".
        await(standIns::chainActions, actions -> actions.stream().anyMatch(a -> "commitorder".equals(a.get("name"))
                && "10801".equals(String.valueOf(((Map<?, ?>) a.get("data")).get("order_id")))));
        // actionType must equal an Integer 4; a 4 decoded as any other number type would not
        // match.
        await(standIns::messages, messages -> messages.stream().map(m -> (Map<?, ?>) ((Map<?, ?>) m).get("data"))
                .anyMatch(d -> "10801".equals(d.get("transactionId")) && Integer.valueOf(4).equals(d.get("actionType"))));
    }
}
