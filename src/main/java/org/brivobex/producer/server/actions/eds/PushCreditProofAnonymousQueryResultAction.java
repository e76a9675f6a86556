package org.brivobex.producer.server.actions.eds;

import org.brivobex.core.api.ApiResult;
import org.brivobex.producer.server.actions.AsyncAction;
import org.brivobex.producer.server.actions.model.EdsCreditAnonymousPushDataContext;

/**
 * 推送信用凭证匿综查询结果
 */
public interface PushCreditProofAnonymousQueryResultAction extends EdsAction<EdsCreditAnonymousPushDataContext, ApiResult>, AsyncAction<EdsCreditAnonymousPushDataContext, ApiResult> {

}
