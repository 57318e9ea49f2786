// Stand-in for the unavailable Firebase JobDispatcher library; jobs are handed to the platform AlarmManager.
package com.firebase.jobdispatcher;

/** Constraints, lifetime, retry strategy and recurring are kept here but do not change the scheduling. */
public final class Job {
    Class<? extends JobService> service;
    String tag;
    int lifetime = Lifetime.FOREVER;
    JobTrigger trigger = Trigger.executionWindow(0, 0);
    RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
    boolean recurring, replaceCurrent;
    int[] constraints = new int[0];

    Job() {
    }

    /** Fills in one Job; build() hands that Job out, so use a new builder for each job. */
    public static final class Builder {
        private final Job job = new Job();

        public Builder setService(Class<? extends JobService> service) { job.service = service; return this; }
        public Builder setTag(String tag) { job.tag = tag; return this; }
        public Builder setLifetime(int lifetime) { job.lifetime = lifetime; return this; }
        public Builder setTrigger(JobTrigger trigger) { job.trigger = trigger; return this; }
        public Builder setRetryStrategy(RetryStrategy strategy) { job.retryStrategy = strategy; return this; }
        public Builder setRecurring(boolean recurring) { job.recurring = recurring; return this; }
        public Builder setReplaceCurrent(boolean replace) { job.replaceCurrent = replace; return this; }
        public Builder setConstraints(int... constraints) { job.constraints = constraints.clone(); return this; }

        public Job build() {
            if (job.service == null || job.tag == null || job.trigger == null) {
                throw new IllegalStateException("A job needs a service, a tag and a trigger");
            }
            return job;
        }
    }
}
