/*
 * RxJava function that appends a batch of events to the list given at construction and emits that
 * same list. A null or empty batch leaves the list unchanged.
 */
package com.fenrerex.instantstats;

import com.fenrerex.instantstats.persistence.base.Event;
import com.fenrerex.instantstats.util.Logger;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import java.util.List;

final class EventMerger implements Function {

    final List events;

    EventMerger(List events) {
        this.events = events;
    }

    public Maybe<List<Event>> mergeEvents(List<Event> normalEvents) {
        Logger.info("merge events, normal events count: " + (normalEvents == null? 0 : normalEvents.size()));
        if (null != normalEvents && !normalEvents.isEmpty()) {
            events.addAll(normalEvents);
        }
        // Emits the held list itself, so later changes to it are seen by the subscriber.
        return Maybe.just(events);
    }

    @Override
    public Object apply(Object o) {
        return mergeEvents((List<Event>)o);
    }
}
