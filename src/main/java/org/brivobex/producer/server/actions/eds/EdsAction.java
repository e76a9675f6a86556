package org.brivobex.producer.server.actions.eds;

/**
 * 定义 Eds 调用接口
 */
public interface EdsAction<Input, Output> {
    /**
     * Synchronous call; EDS actions can also implement AsyncAction to offer both forms.
     */
    Output invoke(final Input input);
}
