/*
 * Integer codes passed as the type argument of repository calls.
 */
package org.brivobex.producer.server.domain.persistable;

/**
 * 持久化对象类型信息
 */
public final class PersistableObjectType {
    public static final int typeTransaction = 1;
    public static final int typeDataContract = 2;

    private PersistableObjectType() {}
}
