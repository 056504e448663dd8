/*
 * The error handler of the upload chain in InstantStats.upload. A SQLiteException is also reported
 * to the configured ExceptionObserver, and every error is printed and logged.
 */
package com.fenrerex.instantstats;

import android.database.sqlite.SQLiteException;

import com.fenrerex.instantstats.util.Logger;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        if (throwable instanceof SQLiteException) {
            // handleDbException only notifies the observer when an observer is configured and the
            // context is set.
            InstantStats.handleDbException((SQLiteException) throwable);
        }
        throwable.printStackTrace();
        Logger.info("query error occur: " + throwable.getMessage());
    }
}
