package org.brivobex.multicalc;

/**
 * 多方计算异常类
 */
@SuppressWarnings({"unused"})
public class MultiCalcException extends RuntimeException {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3150843516382734548L;

    /**
     * 未知错误 Code
     */
    private static final int unknownErrorCode = -1;

    /**
     * 当前模块 Code
     */
    private static final int currentModuleCode = 0;

    /**
     * 错误Code
     */
    private final int code;


    /**
     * 构造函数
     *
     * @param code 错误Code
     * @param message 错误信息
     */
    public MultiCalcException(int code, String message) {
        super(message);
        this.code = code;
    }


    /**
     * 构造函数
     *
     * @param message 错误信息
     */
    public MultiCalcException(String message) {
        super(message);
        // Calls the overridable errorCode() from the constructor, so a subclass override runs
        // before the subclass's own fields are set and must not depend on them.
        this.code = errorCode();
    }


    /**
     * 构造函数
     *
     * @param cause 错误
     */
    public MultiCalcException(Throwable cause) {
        super(cause);
        // A wrapped cause always gets the unknown code -1, whatever errorCode() returns.
        this.code = unknownErrorCode;
    }

    /**
     * 获取异常所属模块
     *
     * @return 模块Code
     */
    public int getModuleCode(){
        // Always 0 for this module; subclasses share it unless they override this method.
        return currentModuleCode;
    }


    /**
     * 异常Code，默认Code
     *
     * @return 错误Code
     */
    protected int errorCode(){
        // Default code -1; subclasses override this to give message-only exceptions their own
        // code.
        return unknownErrorCode;
    }

    /**
     * 获取异常Code
     *
     * @return 异常Code
     */
    public int getCode() {
        return code;
    }

}
