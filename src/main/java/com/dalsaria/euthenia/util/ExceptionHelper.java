package com.dalsaria.euthenia.util;

import java.io.IOException;

public final class ExceptionHelper {

    private ExceptionHelper() {
    }

    /**
     * A network failure (I/O, timeout) is worth retrying; anything else is not.
     */
    public static boolean isFatal(Throwable throwable) {
        return throwable instanceof IOException || TimeoutExceptions.isTimeoutException(throwable);
    }
}
