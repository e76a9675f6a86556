/*
 * Builds and holds a process-wide transaction stream whose commitment layer writes to the
 * dispatcher's persistence repository and to a chain. newInstance pulls the counter and cache
 * beans from the Spring context and creates the batching committer. It stores the result in a
 * static field that defaultStream reads.
 */
package org.brivobex.producer.server.domain.data.transaction;

import org.springframework.context.ApplicationContext;
import org.brivobex.eos.EosTransactionCommitment;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.data.DataDispatcher;
import org.brivobex.utils.async.TaskDispatcherServer;
import org.brivobex.utils.log.Logger;

/**
 * 默认使用的事务流（基于区块链提交）
 */
public final class DefaultTransactionStream extends TransactionMemoryStream {

    /**
     * Null until newInstance runs; each later call replaces it.
     */
    private static DefaultTransactionStream stream;

    private DefaultTransactionStream(TransactionCacheRepository cacheRepository, TransactionAcquire transactionAcquire, TransactionCommitment transactionCommitment, DataDispatcher transactionDispatcher) {
        super(cacheRepository, transactionAcquire, transactionCommitment, transactionDispatcher);
    }

    public static DefaultTransactionStream defaultStream() {
        return stream;
    }

    /**
     * 创建默认的事务流实例（基于区块链构建）
     *
     * @param dispatcher         分发器
     * @param applicationContext 全局Bean
     * @return 流实例
     */
    public static DefaultTransactionStream newInstance(DataDispatcher dispatcher, ApplicationContext applicationContext) {
        TransactionAcquire acquire = applicationContext.getBean(TransactionAcquire.class);
        TransactionCacheRepository cacheRepository = applicationContext.getBean(TransactionCacheRepository.class);

        // The committer writes to the dispatcher's transaction repository, so that repository
        // receives the aggregated usage and state updates.
        TransactionCommitment commitment = resolveCommitment(dispatcher.getTransactionRepository(), applicationContext);

        stream = new DefaultTransactionStream(cacheRepository, acquire, commitment, dispatcher);

        return stream;
    }

    /**
     * Reads the account, key and contract API from PropertyConfig to create the chain client. It
     * wraps that client in a DefaultTransactionCommitment with the default batch size, then
     * registers the committer with TaskDispatcherServer before returning it.
     */
    private static TransactionCommitment resolveCommitment(TransactionPersistenceRepository repository, ApplicationContext applicationContext) {
        PropertyConfig properties = applicationContext.getBean(PropertyConfig.class);
        //启动一个提交线程，用作延迟统计更新数据库
        org.brivobex.core.transaction.TransactionCommitment commitment = new EosTransactionCommitment(properties.getAccount(), properties.getPrivateKey(), properties.getContractApi());
        Logger log = applicationContext.getBean(Logger.class);
        DefaultTransactionCommitment committer = new DefaultTransactionCommitment(log, commitment, repository);
        TaskDispatcherServer.newTask(committer);

        return committer;
    }
}
