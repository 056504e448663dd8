/*
 * Decides whether normal-priority events are due for upload. It passes when the batch has reached
 * the maximum upload count or when the maximum upload interval has passed since lastUploadTime.
 * For example, with a maximum of 50, 30 events and a last upload 10 minutes ago, a 5-minute
 * interval still passes on time. A null list can only pass on time.
 */
package com.fenrerex.instantstats;

import com.fenrerex.instantstats.persistence.base.Event;
import com.fenrerex.instantstats.util.Logger;

import io.reactivex.functions.Predicate;

import java.util.List;

final class UploadPredicate implements Predicate<List<Event>> {

    public boolean matchesUploadCondition(List<Event> events) {
        boolean isLevelMatched = false;
        boolean isTimeMatched = false;

        // 数量级的阈值判定
        if (events != null && events.size() >= InstantStats.getConfigure().getMaxUploadNun()) {
            isLevelMatched = true;
        }

        // 时间级的阈值判定
        if (System.currentTimeMillis() - InstantStats.lastUploadTime
                >= InstantStats.getConfigure().getMaxUploadInterval() ) {
            isTimeMatched = true;
        }
        Logger.info("match result: " + (isLevelMatched || isTimeMatched)
                + ", num-level: " + isLevelMatched
                + ", time-level: " + isTimeMatched);
        return isLevelMatched || isTimeMatched;


    }

    @Override
    public boolean test(List<Event> events) throws Exception {
        return matchesUploadCondition(events);
    }
}
