package org.brivobex.core.alert;

/**
 * 预警提醒者；
 *
 */
@FunctionalInterface
public interface Alertor<T> {

    /**
     * 执行预警处理；
     *
     * @param alertInfo 预警信息；
     */
    void alert(T alertInfo);
}
