/*
 * Unchecked ad error carrying an integer code; only the three-argument constructor sets it, and
 * the other two keep DEFAULT_CODE of -1.
 */
package com.dalsaria.euthenia.display.exception;

public class AdException extends RuntimeException {

    public static final int DEFAULT_CODE = -1;

    private int code = DEFAULT_CODE;

    public AdException(int code, String message, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }

    public AdException(String message) {
        super(message);
    }

    public AdException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getCode() {
        return code;
    }
}
