/*
 * Sets up the data pipeline once the Spring context is refreshed. Three repository beans are
 * fetched to build a DataDispatcher, which goes to TaskDispatcherServer.newTask. Transaction and
 * contract streams are then built from that dispatcher and the context. A
 * BlockChainDataSynchronize that combines the dispatcher's repositories with both streams is also
 * handed to newTask, and the message uploader is initialized last.
 */
package org.brivobex.producer.server;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;
import org.brivobex.producer.server.domain.data.BlockChainDataRepository;
import org.brivobex.producer.server.domain.data.BlockChainDataSynchronize;
import org.brivobex.producer.server.domain.data.DataDispatcher;
import org.brivobex.producer.server.domain.data.contract.DataContractPersistableRepository;
import org.brivobex.producer.server.domain.data.contract.DataContractStream;
import org.brivobex.producer.server.domain.data.contract.DefaultDataContractStream;
import org.brivobex.producer.server.domain.data.message.MessageUploaderInitializer;
import org.brivobex.producer.server.domain.data.transaction.DefaultTransactionStream;
import org.brivobex.producer.server.domain.data.transaction.TransactionPersistenceRepository;
import org.brivobex.utils.async.TaskDispatcherServer;

@Component
final class ApplicationContextRefreshedListener implements ApplicationListener<ContextRefreshedEvent> {
    /**
     * Runs on every refresh event this listener receives, so each refresh builds and submits a new
     * dispatcher and a new synchronizer.
     */
    @Override
    public void onApplicationEvent(final ContextRefreshedEvent event) {
        ApplicationContext c = event.getApplicationContext();

        // This must come first, because both streams and the synchronizer are built from this
        // dispatcher.
        final DataDispatcher dp = resolveDispatcher(c);
        final DefaultTransactionStream ts = DefaultTransactionStream.newInstance(dp, c);
        final DataContractStream cs = DefaultDataContractStream.newInstance(dp, c);

        // The repositories are read back from the dispatcher rather than fetched from the context
        // again.
        final BlockChainDataSynchronize synchronizer = new BlockChainDataSynchronize(
                dp.getBlockChainDataRepository(), dp.getContractRepository(),
                cs, dp.getTransactionRepository(), ts);

        TaskDispatcherServer.newTask(synchronizer);

        // 初始化消息上传器
        MessageUploaderInitializer.init();
    }

    private DataDispatcher resolveDispatcher(final ApplicationContext context) {
        final DataContractPersistableRepository cr =
                context.getBean(DataContractPersistableRepository.class);
        final TransactionPersistenceRepository tr =
                context.getBean(TransactionPersistenceRepository.class);
        final BlockChainDataRepository br = context.getBean(BlockChainDataRepository.class);

        DataDispatcher dp = new DataDispatcher(cr, tr, br);
        // The dispatcher is submitted here, before the caller submits the synchronizer.
        TaskDispatcherServer.newTask(dp);

        return dp;
    }
}
