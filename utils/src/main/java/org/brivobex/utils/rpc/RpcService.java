package org.brivobex.utils.rpc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface as an RPC service contract. The service is addressed by the interface's
 * full class name (for example {@code org.brivobex.producer.server.mock.MockRpcService}); only
 * its methods annotated with {@link RpcMethod} can be called remotely.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RpcService {
}
