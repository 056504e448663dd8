/*
 * Plain row object for the stats table. The boxed Long and Integer fields let NULL columns come
 * back as null rather than zero.
 */
package com.fenrerex.instantstats.persistence.base;

/**
 * Row of the stats table.
 */
public class Event {
    /**
     * The two values stored in priority and used as the filter in EventDao's priority queries.
     */
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_HIGH = 1;

    public Long id;

    public String category;

    public String event;

    public String extra;

    public Long timestamp;

    public Integer priority;

    public Event() {
    }

    /**
     * Stamps timestamp with the current wall-clock time in milliseconds; id stays null.
     */
    public Event(String category, String event, String extra, int priority) {
        this.category = category;
        this.event = event;
        this.extra = extra;
        this.priority = priority;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return new StringBuffer().append("id: ").append(id)
                .append(", category: ").append(category)
                .append(", event: ").append(event)
                .append(", extra: ").append(extra)
                .append(", ts: ").append(timestamp)
                .append(", prior: ").append(priority)
                .toString();
    }

    public @interface Tag {

    }
}
