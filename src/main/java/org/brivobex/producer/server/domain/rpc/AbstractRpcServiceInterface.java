/*
 * Finds the service interface by walking up from the runtime class to the nearest parameterized
 * superclass and returning its first type argument. Returns null if no class below Object is
 * parameterized.
 */
package org.brivobex.producer.server.domain.rpc;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class AbstractRpcServiceInterface implements RpcServiceInterface {
	@Override
	public Class<?> getServiceInterface(){
		Class clazz = getClass();

		Type type;
		while(!(clazz.equals(Object.class))){
			type =clazz.getGenericSuperclass();
			if(type instanceof ParameterizedType){
				return (Class<?>)(((ParameterizedType) type).getActualTypeArguments()[0]);
			}
			clazz = clazz.getSuperclass();
		}

		return null;
	}
}
