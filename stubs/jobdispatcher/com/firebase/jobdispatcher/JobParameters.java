// Stand-in for the unavailable Firebase JobDispatcher library; jobs are handed to the platform AlarmManager.
package com.firebase.jobdispatcher;

public final class JobParameters {
    private final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
