/*
 * Holds a transaction record that is either filled field by field through setters or copied from
 * any Transaction through the copy constructor, and returns those values through the Transaction
 * getters.
 */
package org.brivobex.core.transaction;

import java.util.Arrays;
import java.util.Objects;

import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.contract.DataProducerObject;

public class TransactionObject implements Transaction {
    private String id;
    private String scope;
    private String creator;
    private byte transactionType;
    private byte tradeType;
    private int quantity;
    private DataProducerObject[] producers;
    private long publishTime;

    /**
     * Leaves every field at its Java default: null strings and producers, and zero types, quantity
     * and publish time.
     */
    public TransactionObject() {
    }

    /**
     * Calls each getter of obj once, so a null obj throws NullPointerException; producers are
     * rewrapped as DataProducerObject with null entries dropped, e.g. [p1, null, p2] becomes a
     * two-element array.
     */
    public TransactionObject(Transaction obj) {
        this.id = obj.getId();
        this.scope = obj.getScope();
        this.creator = obj.getCreator();
        this.transactionType = obj.getTransactionType();
        this.tradeType = obj.getTradeType();
        this.quantity = obj.getQuantity();
        this.producers = this.ensureProducers(obj.getProducers());
        this.publishTime = obj.getPublishTime();
    }


    // Copies the non-null producers; a null array becomes an empty one.
    private DataProducerObject[] ensureProducers(DataProducer[] producers) {
        if (Objects.isNull(producers)) {
            return new DataProducerObject[0];
        }
        // The generator receives the number of elements left after filtering, so the result has no
        // empty slots.
        return Arrays.stream(producers)
                .filter(Objects::nonNull)
                .map(p -> new DataProducerObject(p))
                .toArray(n -> new DataProducerObject[n]);
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTransactionType(byte transactionType) {
        this.transactionType = transactionType;
    }

    public void setTradeType(byte tradeType) {
        this.tradeType = tradeType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Stores the given array as it is, without dropping nulls or turning null into an empty array
     * as the copy constructor does.
     */
    public void setProducers(DataProducerObject[] producers) {
        this.producers = producers;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getScope() {
        return this.scope;
    }

    @Override
    public String getCreator() {
        return this.creator;
    }

    @Override
    public byte getTransactionType() {
        return this.transactionType;
    }

    @Override
    public byte getTradeType() {
        return this.tradeType;
    }

    @Override
    public int getQuantity() {
        return this.quantity;
    }

    /**
     * Returns the stored array itself, so changes made to its elements through it are seen by this
     * object.
     */
    @Override
    public DataProducer[] getProducers() {
        return this.producers;
    }

    @Override
    public long getPublishTime() {
        return this.publishTime;
    }
}
