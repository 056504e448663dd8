/*
 * The success handler of the upload chain. It logs the batch size, counting null as 0, and hands
 * the batch to InstantStats.uploadEvents, which also treats null or empty as nothing to upload.
 */
package com.fenrerex.instantstats;

import com.fenrerex.instantstats.persistence.base.Event;
import com.fenrerex.instantstats.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

final class UploadEventsConsumer implements Consumer<List<Event>> {
    @Override
    public void accept(List<Event> events) {
        Logger.info("num of events to be upload: " + (events == null ? 0 : events.size()));
        InstantStats.uploadEvents(events);
    }
}
