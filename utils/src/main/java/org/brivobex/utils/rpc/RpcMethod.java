package org.brivobex.utils.rpc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface method as callable over RPC. Both sides honour it: the client proxy only
 * sends annotated methods, and a registered service only exposes annotated methods. A method is
 * addressed by its name, its return type and its parameter types, so overloads are told apart.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RpcMethod {
}
