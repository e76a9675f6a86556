/*
 * Thrown when a contract requires more multi-calculation servers than it lists; the message ends
 * with the number of usable servers found.
 */
package org.brivobex.producer.server.domain.service;

public class MultiCalculationServerNotEnoughException extends RuntimeException {

    private static final long serialVersionUID = -4806620316738765062L ;

    public MultiCalculationServerNotEnoughException(int size) {
        super("多方计算服务不足！" + size) ;
    }

}
