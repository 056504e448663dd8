/*
 * Declares the stats table operations: inserts that return new row ids, deletes that return the
 * number removed, a full clear, and reads by priority and limit. Some reads return a list
 * directly; others return an RxJava Single that runs only when subscribed.
 */
package com.fenrerex.instantstats.persistence.base;

import io.reactivex.Single;

import java.util.List;

/**
 * Database access object to access the Event table
 */
public interface EventDao {

  long[] insert(Event... events);

  int delete(Event... task);

  int delete(List<Event> list);

  Single<List<Event>> getEventsByPriorityWithLimit(int priority, int limit);

  /**
   * Newest timestamps first; the oldest variant below sorts the other way.
   */
  Single<List<Event>> getLatestEventsByPriorityWithLimit(int priority, int limit);

  long[] insert(List<Event> events);

  Single<List<Event>> getOldestEventsByPriorityWithLimit(int priority, int limit);

  List<Event> getEventsWithLimit(int limit);

  List<Event> getEventsByPriority(int priority);

  Single<List<Event>> getSortedEventsByPriority(int priority);

  Single<List<Event>> observeEventsByPriority(int priority);

  List<Event> getAllEvents();

  void clearEvents();

  Single<List<Event>> getAllEventsOldestFirst();

  Single<List<Event>> observeAllEvents();

}
