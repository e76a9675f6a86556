/*
 * Implements MockRpcService as a Spring component that adds two ints. Through getServiceInterface
 * it names that interface as the contract it serves.
 */
package org.brivobex.producer.server.mock;

import org.springframework.stereotype.Component;
import org.brivobex.producer.server.domain.rpc.RpcServiceInterface;

@Component
final class DefaultMockRpcService implements MockRpcService, RpcServiceInterface {
    
    @Override
    public Class<MockRpcService> getServiceInterface() {
        return MockRpcService.class;
    }
    
    @Override
    public int sum(final int a, final int b) {
        // Int addition wraps on overflow, so Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
        return a + b;
    }
    
}
