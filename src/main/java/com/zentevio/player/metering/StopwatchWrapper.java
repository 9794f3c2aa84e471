/*
 * Tracks elapsed time with a Commons Lang StopWatch while keeping its own RUNNING, SUSPENDED or
 * STOPPED state. Callers can query that state, and suspend, resume and stop are ignored when the
 * state does not fit.
 */
package com.zentevio.player.metering;

import org.apache.commons.lang3.time.StopWatch;

public class StopwatchWrapper {

    private final StopWatch stopWatch = new StopWatch();
    private State state;

    public StopwatchWrapper() {
        state = State.STOPPED;
    }

    public State getState() {
        return state;
    }

    public long getTime() {
        return stopWatch.getTime();
    }

    public boolean isRunning() {
        return state == State.RUNNING;
    }

    public boolean isStopped() {
        return state == State.STOPPED;
    }

    public boolean isSuspended() {
        return state == State.SUSPENDED;
    }

    public void reset() {
        stopWatch.reset();
        state = State.STOPPED;
    }

    public void resume() {
        if (state == State.SUSPENDED) {
            stopWatch.resume();
            state = State.RUNNING;
        }
    }

    /**
     * Needs a new or reset watch. Commons StopWatch throws IllegalStateException if it is started
     * again without a reset, and the state here is then left unchanged.
     */
    public void start() {
        stopWatch.start();
        state = State.RUNNING;
    }

    public boolean stop() {
        // Works from RUNNING or SUSPENDED. A second call returns false.
        if (state != State.STOPPED) {
            stopWatch.stop();
            state = State.STOPPED;
            return true;
        } else {
            return false;
        }
    }

    public void suspend() {
        if (state == State.RUNNING) {
            stopWatch.suspend();
            state = State.SUSPENDED;
        }
    }

    public enum State {
        RUNNING,
        SUSPENDED,
        STOPPED
    }
}
