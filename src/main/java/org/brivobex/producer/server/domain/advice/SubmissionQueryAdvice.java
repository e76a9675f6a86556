/*
 * Wraps a query in a transaction that is committed either before the query runs or only after it
 * succeeds. invoke asks resolveSubmissionMode for a mode and hands the context to one of two
 * strategy objects. Both acquire a transaction from the default stream using the id from
 * ensureTransactionId, the contract code and resolveMode, then commit or release it around
 * context.invoke. Subclasses supply those two abstract methods and may override the mode.
 */
package org.brivobex.producer.server.domain.advice;

import java.util.Objects;

import org.brivobex.core.contract.DataContract;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.data.transaction.DefaultTransactionStream;
import org.brivobex.producer.server.domain.data.transaction.Transaction;
import org.brivobex.producer.server.domain.data.transaction.TransactionStream;
import org.brivobex.producer.server.domain.exceptions.TransactionNotFoundException;

public abstract class SubmissionQueryAdvice<Input> implements QueryAdvice<Input> {

    /**
     * 查询前提交事务。
     */
    public final static byte submitBeforeQuerying = 0x00;
    /**
     * 查询成功后提交事务，失败则释放。
     */
    public final static byte submitAfterQuerying = 0x01;

    private final SubmissionPreQuerying preQuerying;

    private final SubmissionPostQuerying postQuerying;

    protected SubmissionQueryAdvice() {
        this.preQuerying = new SubmissionPreQuerying();
        this.postQuerying = new SubmissionPostQuerying();
    }

    @Override
    public final void invoke(QueryAdviceContext<Input> context) {
        // By default the mode is submitBeforeQuerying, so the pre-query strategy runs unless a
        // subclass overrides resolveSubmissionMode.
        byte mod = resolveSubmissionMode(context);
        SubmissionQuerying q = resolveQuerying(mod);
        q.invoke(context);
    }

    private SubmissionQuerying resolveQuerying(byte mode) {
        // Any mode other than submitAfterQuerying, e.g. 0x05, falls back to the pre-query
        // strategy.
        if (submitAfterQuerying == mode) {
            return this.postQuerying;
        }
        return this.preQuerying;
    }

    protected byte resolveSubmissionMode(QueryAdviceContext<Input> context) {
        return submitBeforeQuerying;
    }

    /**
     * This class is inner and non-static, so it can call the enclosing advice's abstract methods
     * and its commit and release helpers.
     */
    private abstract class SubmissionQuerying implements QueryAdvice<Input> {
        @Override
        public final void invoke(QueryAdviceContext<Input> context) {
            Transaction t = resolveTransaction(context.getInput(), context.getContract(), context.getProperties());
            invoke(t, context);
        }

        private Transaction resolveTransaction(Input input, DataContract contract, PropertyConfig properties) {
            TransactionStream s = resolveTransactionRepository(properties);
            String tid = ensureTransactionId(input, contract, properties);
            String cid = contract.getCode();
            // A null result means no transaction could be acquired for this id and contract.
            // TransactionNotFoundException then stops the call before the query runs or anything
            // is committed.
            Transaction t = s.acquire(tid, cid, resolveMode(input, contract, properties));
            if (Objects.isNull(t)) {
                throw new TransactionNotFoundException(tid, cid);
            }
            return t;
        }

        protected abstract void invoke(Transaction transaction, QueryAdviceContext<Input> context);
    }

    private class SubmissionPreQuerying extends SubmissionQuerying {
        @Override
        protected void invoke(Transaction transaction, QueryAdviceContext<Input> context) {
            // The commit happens first and the boolean returned by context.invoke is ignored, so a
            // query that fails or throws leaves the transaction committed.
            submit(transaction, context.getProperties());
            context.invoke();
        }
    }

    private class SubmissionPostQuerying extends SubmissionQuerying {
        @Override
        protected void invoke(Transaction transaction, QueryAdviceContext<Input> context) {
            // If the query throws, the acquired transaction is released as after a failed query.
            boolean succeeded = false;
            try {
                succeeded = context.invoke();
            } finally {
                if(succeeded) {
                    submit(transaction, context.getProperties());
                } else {
                    unlock(transaction, context.getProperties());
                }
            }
        }
    }

    private void unlock(Transaction transaction, PropertyConfig properties) {
        TransactionStream ts = resolveTransactionRepository(properties);
        ts.release(transaction);
    }

    private void submit(Transaction transaction, PropertyConfig properties) {
        TransactionStream ts = resolveTransactionRepository(properties);
        ts.commit(transaction);
    }

    protected abstract byte resolveMode(Input input, DataContract contract, PropertyConfig properties);

    protected abstract String ensureTransactionId(Input input, DataContract contract, PropertyConfig properties);

    /**
     * Always returns DefaultTransactionStream.defaultStream() and does not consult the properties
     * argument, so acquire, commit and release all go to that stream.
     */
    private TransactionStream resolveTransactionRepository(PropertyConfig properties) {
        return DefaultTransactionStream.defaultStream();
    }
}
