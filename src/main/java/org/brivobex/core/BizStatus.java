package org.brivobex.core;

/**
 * 业务状态基类；
 * <p>
 * Each module declares its own codes in a holder (a {@code BizStatusCode} or {@code BizStatus}
 * class) through a private subclass; only the shared success and unknown states live here.
 * </p>
 */
public class BizStatus {

    /**
     * 处理成功；code 0, compared as the text "0" by api results.
     */
    public static final BizStatus ok = new BizStatus(0, "Ok");

    /**
     * 未知错误；used by exceptions built without a status.
     */
    public static final BizStatus unknown = new BizStatus(-1, "未知错误!");

    private final int code;
    private final String msg;

    /**
     * Protected so that only subclasses in module holders declare codes. The code and message
     * cannot change after construction.
     */
    protected BizStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 获取状态码；
     *
     * @return 状态码；
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取状态描述；
     *
     * @return 状态描述；
     */
    public String getMsg() {
        return msg;
    }
}
