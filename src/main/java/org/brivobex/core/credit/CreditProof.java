/*
 * Base credit proof accessors for the key, token, from, timestamp and sign values.
 */
package org.brivobex.core.credit;

/**
 * 类接口定义 - 征信数据具备
 */
public interface CreditProof {

    String getKey();

    String getToken();

    String getFrom();

    long getTimestamp();

    String getSign();
}
