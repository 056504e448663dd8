/*
 * Chooses the batch after the priority-1 query in InstantStats.upload, by how many high-priority
 * events were found compared with getMaxUploadNun(). For example, with a maximum of 50: no
 * high-priority events falls back to normal events gated by UploadPredicate, 20 are topped up with
 * up to 30 normal events, and 50 are sent as they are.
 */
package com.fenrerex.instantstats;

import com.fenrerex.instantstats.persistence.base.Event;
import com.fenrerex.instantstats.util.Logger;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import java.util.List;

final class UploadFunction implements Function<List<Event>, Maybe<List<Event>>> {
    public Maybe<List<Event>> selectEventsToUpload(List<Event> events) {
        if (events == null || events.isEmpty()) {
            Logger.info("since there is no high-level event, "
                    + "try to upload normal events when num-level matched or time-level matched.");
            return InstantStats.queryEventsForUpload();
        } else if (events.size() < InstantStats.getConfigure().getMaxUploadNun()) {
            Logger.info("exist high-level events which is less than "
                    + InstantStats.getConfigure().getMaxUploadNun());
            return InstantStats.trimEvents(events);
        } else {
            Logger.info("exist high-level events which is more than "
                    + InstantStats.getConfigure().getMaxUploadNun());
            return Maybe.just(events);
        }
    }

    @Override
    public Maybe<List<Event>> apply(List<Event> events) throws Exception {
        return selectEventsToUpload(events);
    }
}
