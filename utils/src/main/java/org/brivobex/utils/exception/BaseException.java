package org.brivobex.utils.exception;

/**
 * Unchecked root of the program's exceptions; it carries a code as text next to the message.
 */
public class BaseException extends RuntimeException {

    private final String code;

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public BaseException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * The number is stored as its decimal text: 404 becomes "404", so getCode reads the same for
     * both constructor forms.
     */
    public BaseException(int code, String message) {
        this(String.valueOf(code), message);
    }

    public BaseException(int code, String message, Throwable cause) {
        this(String.valueOf(code), message, cause);
    }

    public String getCode() {
        return code;
    }
}
