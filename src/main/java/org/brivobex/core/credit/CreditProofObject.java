/*
 * Holds the five common credit proof fields as a mutable bean. It is either built empty and filled
 * through setters, or copied from any other CreditProof; getters return the stored values
 * unchanged.
 */
package org.brivobex.core.credit;

/**
 * 对象 - 征信数据凭证，the common fields of every credit proof.
 */
public class CreditProofObject implements CreditProof {

    private String key;

    private String token;

    private String from;

    /**
     * Stays 0 when the no-arg constructor is used and no timestamp is set.
     */
    private long timestamp;

    private String sign;

    public CreditProofObject() {
    }

    /**
     * Copies the common fields; a null proof throws NullPointerException.
     */
    public CreditProofObject(CreditProof proof) {
        // Each getter of the source is read once, so the copy keeps the values of this moment and
        // later changes to the source proof do not show here.
        this.key = proof.getKey();
        this.token = proof.getToken();
        this.from = proof.getFrom();
        this.timestamp = proof.getTimestamp();
        this.sign = proof.getSign();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getSign() {
        return sign;
    }
}
