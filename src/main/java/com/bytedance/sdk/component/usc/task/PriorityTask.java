/*
 * Base for runnable tasks that sort by priority, which defaults to 5, with higher values first; it
 * can wrap a separate Runnable.
 */
package com.bytedance.sdk.component.usc.task;

public abstract class PriorityTask implements Comparable, Runnable {

    public String name;
    public int priority = 5;
    private Runnable runnable;

    long enqueueTime;
    long startTime;
    long endTime;

    public PriorityTask(String name) {
        this.name = name;
    }

    public PriorityTask(int priority, String name) {
        this.priority = priority;
        this.name = name;
    }

    public PriorityTask(String name, Runnable runnable) {
        this.name = name;
        this.runnable = runnable;
    }

    @Override
    public int compareTo(Object another) {
        PriorityTask other = (PriorityTask) another;
        // Reversed order: priority 8 against 5 gives -1, so an ascending sort puts the 8 task
        // first; equal priorities give 0.
        return priority < other.priority ? 1 : priority > other.priority ? -1 : 0;
    }

    public final Runnable getRunnable() {
        return runnable;
    }

}
