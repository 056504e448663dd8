/*
 * Inserts one Event into the Room database on an executor thread that InstantStats.executeTask
 * supplies. The number of rows inserted is logged.
 */
package com.fenrerex.instantstats;

import com.fenrerex.instantstats.persistence.base.Event;
import com.fenrerex.instantstats.util.Logger;

final class InsertEventRunnable implements Runnable {

    final Event event;

    InsertEventRunnable(Event event) {
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // The DAO insert returns an array with one entry per inserted row, so its length is
            // the row count.
            int num = StatsDatabase.getInstance().getEventDao().insert(event).length;
            Logger.debug("insert event num: " + num);
        } catch (Exception e) {
            Logger.warn("recordEvent insertEvent():" + e.getMessage());
            e.printStackTrace();
        }
    }
}
