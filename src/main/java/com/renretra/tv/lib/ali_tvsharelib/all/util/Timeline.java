/*
 * Keeps named, process-wide timelines that record events as millisecond offsets from a start
 * point, plus string properties, and turns them into a log line or a Properties map. getInstance
 * hands out one instance per name from one of two registries chosen by the synchronizer flag; that
 * flag also decides whether every operation takes the per-instance lock. A timeline collects
 * nothing until start is called; stop discards all events and properties, and close stops it and
 * removes it from its registry so the next getInstance for that name builds a new one.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class Timeline
{
    /**
     * Registry for lock-guarded timelines; getInstance and release touch it only inside blocks
     * synchronized on the map itself.
     */
    private static final HashMap<String, Timeline> sSyncInstances = new HashMap<String, Timeline>();
    /**
     * Registry for unlocked timelines; its accesses are not synchronized.
     */
    private static final HashMap<String, Timeline> sInstances = new HashMap<String, Timeline>();

    private final String mName;
    private final boolean mSynchronized;
    /**
     * Relative clock for event timestamps; its started state doubles as the timeline's started
     * state.
     */
    private DateUtils2.NanoStopwatch timer = new DateUtils2.NanoStopwatch();

    /**
     * Insertion-ordered, so dump and exportTo see events in recording order.
     */
    private List<Event> events = new LinkedList<Event>();
    /**
     * Extra key/value data; included in dump but not written by exportTo.
     */
    private Properties properties = new Properties();
    private final Object lock = new Object();

    private String getTag()
    {
        return Logger.getPrefixedIdentityTag("TimelineLog", this);
    }

    public static Timeline getInstance(String name, boolean synchronizer)
    {
        Timeline timelineLog;
        if (synchronizer)
        {
            synchronized (sSyncInstances)
            {
                if (sSyncInstances.containsKey(name))
                {
                    timelineLog = sSyncInstances.get(name);
                } else
                {
                    timelineLog = new Timeline(name, true);
                    sSyncInstances.put(name, timelineLog);
                }
                // Because the two kinds live in separate maps, the stored instance's flag always
                // matches the requested one.
                Preconditions.check(timelineLog.mSynchronized);
            }
        } else
        {
            if (sInstances.containsKey(name))
            {
                timelineLog = sInstances.get(name);
            } else
            {
                timelineLog = new Timeline(name, false);
                sInstances.put(name, timelineLog);
            }

            Preconditions.check(!timelineLog.mSynchronized);
        }
        return timelineLog;
    }

    private static void release(String name, boolean synchronizer)
    {
        if (synchronizer)
        {
            synchronized (sSyncInstances)
            {
                sSyncInstances.remove(name);
            }
        } else
        {
            sInstances.remove(name);
        }
    }

    private Timeline(String name, boolean synchronizer)
    {
        Preconditions.check(StringUtils.isNotEmpty(name));

        mName = name;
        mSynchronized = synchronizer;
    }

    public void close()
    {
        stop();
        // Removal happens after stop, so the instance is already cleared, and a later getInstance
        // for this name creates a fresh timeline rather than returning this one.
        release(mName, mSynchronized);
    }

    public void start()
    {
        if (Logger.isLoggable(LogDefs.LogLevel.INFO))
        {
            Logger.i(getTag(), "hit, name: " + mName);
        }
        if (mSynchronized)
        {
            synchronized (lock)
            {
                // Restarting an already started timeline resets the stopwatch but keeps recorded
                // events and properties, so older timestamps stay relative to the earlier start.
                timer.start();
            }
        } else
        {
            timer.start();
        }
    }

    public void stop()
    {
        if (mSynchronized)
        {
            synchronized (lock)
            {
                // Only a started timeline is logged and cleared; stopping an idle one does
                // nothing.
                if (timer.isStarted())
                {
                    if (Logger.isLoggable(LogDefs.LogLevel.INFO))
                    {
                        Logger.i(getTag(), "hit, name: " + mName);
                    }

                    events.clear();
                    properties.clear();
                    timer.stop();
                }
            }
        } else
        {
            if (timer.isStarted())
            {
                if (Logger.isLoggable(LogDefs.LogLevel.INFO))
                {
                    Logger.i(getTag(), "hit, name: " + mName);
                }
                events.clear();
                properties.clear();
                timer.stop();
            }
        }

    }

    public boolean isStarted()
    {
        if (mSynchronized)
        {
            synchronized (lock)
            {
                return timer.isStarted();
            }
        } else
        {
            return timer.isStarted();
        }
    }

    public Timeline recordEvent(String eventName)
    {
        Preconditions.check(StringUtils.isNotEmpty(eventName));

        if (mSynchronized)
        {
            synchronized (lock)
            {
                // Events are dropped while the timeline is not started; the name precondition is
                // still checked first.
                if (timer.isStarted())
                {
                    if (Logger.isLoggable(LogDefs.LogLevel.INFO))
                    {
                        Logger.i(getTag(), "occur: " + eventName);
                    }
                    Event event = new Event();
                    event.threadName = Thread.currentThread().getName();
                    // Names are lower-cased, so hasEvent's case-insensitive match and exportTo's
                    // keys both work on the lower-case form.
                    event.eventName = eventName.toLowerCase();
                    // Milliseconds since start, e.g. an event 120 ms after start gets timestamp
                    // 120.
                    event.timestamp = timer.elapsedMillis();
                    events.add(event);
                }
            }
        } else
        {
            if (timer.isStarted())
            {
                if (Logger.isLoggable(LogDefs.LogLevel.INFO))
                {
                    Logger.i(getTag(), "occur: " + eventName);
                }
                Event event = new Event();
                event.threadName = Thread.currentThread().getName();
                event.eventName = eventName.toLowerCase();
                event.timestamp = timer.elapsedMillis();
                events.add(event);
            }
        }
        return this;
    }

    public boolean hasEvent(String eventName)
    {
        Preconditions.check(StringUtils.isNotEmpty(eventName));
        if (mSynchronized)
        {
            synchronized (lock)
            {
                // Does not check the started state; a timeline that is not started has no events,
                // because recording needs a started timer and stop clears the list.
                for (Event event : events)
                {
                    if (eventName.equalsIgnoreCase(event.eventName))
                    {
                        return true;
                    }
                }
                return false;
            }
        } else
        {
            for (Event event : events)
            {
                if (eventName.equalsIgnoreCase(event.eventName))
                {
                    return true;
                }
            }
            return false;
        }
    }

    public Timeline addProperty(String key, String value)
    {
        if (mSynchronized)
        {
            synchronized (lock)
            {
                if (timer.isStarted())
                {
                    // putIfNotEmpty decides which key/value pairs are stored; nothing is stored
                    // while not started.
                    PropertiesUtils.putIfNotEmpty(properties, key, value);
                }
            }
        } else
        {
            if (timer.isStarted())
            {
                PropertiesUtils.putIfNotEmpty(properties, key, value);
            }
        }
        return this;
    }

    /**
     * logLevel may be null; whether anything is logged then is decided by Logger.isLoggable.
     */
    public String dump(@Nullable LogDefs.LogLevel logLevel)
    {
        StringBuilder builder = new StringBuilder();
        List<String> logRecords = null;

        if (mSynchronized)
        {
            synchronized (lock)
            {
                if (timer.isStarted())
                {
                    logRecords = new LinkedList<String>();
                    for (Event evt : events)
                    {
                        logRecords.add(evt.toString());
                    }
                }
                // Produces e.g. "boot: [main]init-0; [main]ready-120" while started, or "boot:
                // NOT_START" when idle; the properties dump is appended right after the last event
                // with no separator.
                builder.append(mName);
                builder.append(": ");
                if (logRecords != null)
                {
                    builder.append(TextUtils.join("; ", logRecords));
                    if (!properties.isEmpty())
                    {
                        builder.append(PropertiesUtils.dump(properties));
                    }
                } else
                {
                    builder.append("NOT_START");
                }
            }
        } else
        {

            if (timer.isStarted())
            {
                logRecords = new LinkedList<String>();
                for (Event evt : events)
                {
                    logRecords.add(evt.toString());
                }
            }
            builder.append(mName);
            builder.append(": ");
            if (logRecords != null)
            {
                builder.append(TextUtils.join("; ", logRecords));
                if (!properties.isEmpty())
                {
                    builder.append(PropertiesUtils.dump(properties));
                }

            } else
            {
                builder.append("NOT_START");
            }
        }

        String log = builder.toString();

        // The string is built and returned whatever the level; only the logging depends on
        // logLevel being loggable.
        if (Logger.isLoggable(logLevel))
        {
            Logger.logIfLoggable(logLevel, getTag(), "output timeline log for " + log);
        }

        return log;
    }

    public Properties exportTo(Properties into)
    {
        Preconditions.check(into != null);

        if (mSynchronized)
        {
            synchronized (lock)
            {
                if (timer.isStarted())
                {
                    for (Event evt : events)
                    {
                        // Each event becomes key = event name, value = timestamp, overwriting any
                        // existing key in into; a repeated event name keeps only its last recorded
                        // occurrence.
                        evt.putInto(into);
                    }
                }
            }
        } else
        {
            if (timer.isStarted())
            {
                for (Event evt : events)
                {
                    evt.putInto(into);
                }
            }
        }
        return into;

    }

    public long getElapsedMillis()
    {
        if (mSynchronized)
        {
            synchronized (lock)
            {
                if (timer.isStarted())
                {
                    return timer.elapsedMillis();
                }
            }
        } else
        {
            if (timer.isStarted())
            {
                return timer.elapsedMillis();
            } else
            {
                return -1;
            }
        }
        // -1 is the sentinel for an idle timeline in both elapsed getters.
        return -1;
    }

    public long getElapsedSeconds()
    {
        if (mSynchronized)
        {
            synchronized (lock)
            {
                if (timer.isStarted())
                {
                    return timer.elapsedSeconds();
                }
            }
        } else
        {
            if (timer.isStarted())
            {
                // Seconds are truncated, e.g. 1999 ms elapsed gives 1.
                return timer.elapsedSeconds();
            }
        }
        return -1;
    }

    /**
     * One recorded occurrence; its fields are filled once by recordEvent.
     */
    private static class Event
    {
        String threadName;
        String eventName;
        long timestamp;

        @NonNull
        @Override
        public String toString()
        {
            // Formats as "[thread]name-timestamp", e.g. "[main]init-0".
            return "[" + threadName + "]" + eventName + "-" + timestamp;
        }

        void putInto(Properties into)
        {
            into.setProperty(eventName, String.valueOf(timestamp));
        }
    }
}
