package org.brivobex.producer.server.actions.proxy;

/**
 * 代理上报黑名单提供方精确借贷证明
 */
public interface ProvSimpleQueryUploadAction extends UploadAction {


}
