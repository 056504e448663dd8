// Stand-in for Xiaomi TV's pay client: its error.
package com.xiaomi.mitv.exception;

public class MitvCommonException extends Exception {
    public MitvCommonException(String message) {
        super(message);
    }
}
