package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.os.Bundle;

import com.evsanor.calgarysun.market2.R;

/**
 * How often a title's issues come out, as a subscription to the title delivers them; kept in
 * bundles by its id.
 */
public enum IssueSchedule {
    /**
     * The ids are what bundles store, so changing them misreads schedules already kept.
     */
    Daily(1, R.string.order_schedule_daily),
    Weekly(2, R.string.order_schedule_weekly),
    Monthly(3, R.string.order_schedule_monthly);

    public final int id;
    public final int nameId;

    IssueSchedule(int id, int nameId) {
        this.id = id;
        this.nameId = nameId;
    }

    /** The schedule's name as the screens show it. */
    public String toString(Context context) {
        return context.getString(nameId);
    }

    /** The schedule with that id, else null. */
    public static IssueSchedule fromId(int id) {
        for (IssueSchedule schedule : values()) {
            if (schedule.id == id) {
                return schedule;
            }
        }
        return null;
    }

    /** The schedule kept in args under key (its id), else null. */
    public static IssueSchedule fromBundle(Bundle args, String key) {
        // A missing key gives null here, where getInt alone would give 0.
        return args != null && args.containsKey(key) ? fromId(args.getInt(key)) : null;
    }
}
