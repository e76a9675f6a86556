package org.brivobex.producer.server.actions.proxy;

import org.brivobex.producer.server.actions.AsyncAction;

/**
 * 代理上报黑名单提供方匿综借贷证明
 */
public interface ProvAnonymousUploadAction extends UploadAction, AsyncAction {

}
