package org.brivobex.eos.actions;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.brivobex.eos.EosClientInitializer;
import org.brivobex.eos.EosInnerException;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.stubs.StandIns;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Table reads of the chain actions against the chain stand-in's seed.
 */
class EosActionTest {
    private static StandIns chain;
    private static EosClient client;

    @BeforeAll
    static void start() {
        chain = StandIns.start(0);
        client = EosClientInitializer.newInstance(chain.url());
    }

    @AfterAll
    static void stop() {
        chain.stop();
    }

    @Test
    void readsTheContractsAnAccountTakesPartIn() {
        assertThat(new SignedDataContractAction().invoke(StandIns.PRODUCER, client))
                .contains("ctr.simple", "ctr.multi", "ctr.hidden", "ctr.cert", "ctr.cpanon", "ctr.cpexact");
        assertThat(new SignedDataContractAction().invoke(StandIns.PRODUCER2, client)).containsExactly("ctr.multi");
        assertThat(new SignedDataContractAction().invoke("nobody111111", client)).isEmpty();
    }

    @Test
    void aMissingTableIsNoRowsOnlyWhenReadSoftly() {
        EosAction action = new EosAction();
        assertThat(action.getRowsSoftly("ctr.simple", "ctr.simple", "nosuchtable", client)).isNull();
        assertThatThrownBy(() -> action.getRows("ctr.simple", "ud.contract", "nosuchtable", client))
                .isInstanceOf(EosInnerException.class);
    }
}
