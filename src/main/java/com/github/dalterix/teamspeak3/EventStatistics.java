package com.github.dalterix.teamspeak3;

/** Counters for event dispatch diagnostics. */
public record EventStatistics(long droppedEvents, long unknownNotifications,
        long malformedNotifications, long listenerFailures, long rejectedTasks) {}
