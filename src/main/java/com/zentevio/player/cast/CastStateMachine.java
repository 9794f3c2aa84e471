/*
 * Tracks metering of Cast playback from player state reports. Callers send TRIGGER values, or
 * their ordinals, into the machine built in the constructor, which moves among the three STATE
 * values. Action objects attached to those states create the MeterMonkey, start it, stop it with a
 * value read from stopWatch, and call further stopWatch methods. endSession sends the IDLE trigger
 * to close out metering when a session ends.
 */
package com.zentevio.player.cast;

import com.a.a.a.b.a_2;
import com.a.a.a.b.b_2;
import com.a.a.a.c_2;
import com.a.a.a.d_2;
import com.torraria.player.metering.MeterMonkey;
import com.torraria.player.metering.MeterMonkeyFactory;

public class CastStateMachine {

    /**
     * trigger(int) indexes values(), so the ordinals are an outside contract: 0 UNKNOWN, 1 IDLE, 2
     * PLAYING, 3 PAUSED, 4 BUFFERING. Reordering them changes what callers' integers mean.
     */
    public enum TRIGGER {
        UNKNOWN, IDLE, PLAYING, PAUSED, BUFFERING,
    }

    private enum STATE {
        NOT_METERING, METERING, PAUSED,
    }

    private final c_2<STATE, TRIGGER> stateMachine;

    /**
     * Null until createNewMeterMonkeyAction runs. startMetering and stopMetering skip it while it
     * is null.
     */
    private MeterMonkey monkey;
    private MeterMonkeyFactory monkeyCreator;
    private org.apache.commons.lang.d.b_2 stopWatch;

    private final a_2 createNewMeterMonkeyAction = new a_2() {
        @Override
        public void doIt() {
            monkey = monkeyCreator.createInstance();
        }
    };

    private final b_2<com.a.a.a.c.a_2<STATE, TRIGGER>> startMeteringAction = new b_2<com.a.a.a.c.a_2<STATE, TRIGGER>>() {
        @Override
        public void doIt(com.a.a.a.c.a_2<STATE, TRIGGER> transition) {
            // startMetering is called only when transition.a() returns NOT_METERING. For PAUSED,
            // only stopWatch.e() runs, so the existing monkey is not started again.
            if (transition.a() == STATE.NOT_METERING) {
                startMetering();
                stopWatch.a();
            } else if (transition.a() == STATE.PAUSED) {
                stopWatch.e();
            }
        }
    };

    private final b_2<com.a.a.a.c.a_2<STATE, TRIGGER>> stopMeteringAction = new b_2<com.a.a.a.c.a_2<STATE, TRIGGER>>() {
        @Override
        public void doIt(com.a.a.a.c.a_2<STATE, TRIGGER> transition) {
            stopWatch.b();
            stopMetering();
            stopWatch.c();
        }
    };

    private final a_2 pauseMeteringAction = new a_2() {
        @Override
        public void doIt() {
            stopWatch.d();
        }
    };

    public CastStateMachine(MeterMonkeyFactory monkeyCreator, org.apache.commons.lang.d.b_2 stopWatch) {
        this.monkeyCreator = monkeyCreator;
        this.stopWatch = stopWatch;
        d_2<STATE, TRIGGER> config = new d_2<>();

        config.c(STATE.NOT_METERING)
                .a(TRIGGER.UNKNOWN)
                .a(TRIGGER.IDLE)
                .a(TRIGGER.PAUSED)
                .a(TRIGGER.BUFFERING)
                .a(TRIGGER.PLAYING, STATE.METERING)
                .a(stopMeteringAction)
                .b(createNewMeterMonkeyAction);

        config.c(STATE.METERING)
                .a(TRIGGER.UNKNOWN)
                .a(TRIGGER.PLAYING)
                .a(TRIGGER.IDLE, STATE.NOT_METERING)
                .a(TRIGGER.PAUSED, STATE.PAUSED)
                .a(TRIGGER.BUFFERING, STATE.PAUSED)
                .a(startMeteringAction);

        config.c(STATE.PAUSED)
                .a(TRIGGER.UNKNOWN)
                .a(TRIGGER.PAUSED)
                .a(TRIGGER.BUFFERING)
                .a(TRIGGER.PLAYING, STATE.METERING)
                .a(TRIGGER.IDLE, STATE.NOT_METERING)
                .a(pauseMeteringAction);

        stateMachine = new c_2<>(STATE.NOT_METERING, config);
    }

    private void startMetering() {
        if (monkey != null) {
            monkey.start();
        }
    }

    private void stopMetering() {
        if (monkey != null) {
            // The cast to int drops the high bits of any value beyond the int range.
            monkey.stop((int) stopWatch.f());
        }
    }

    public void trigger(int trigger) {
        // Integers outside 0 to 4, such as -1 or 5, are ignored without error.
        if (trigger < 0 || trigger >= TRIGGER.values().length) {
            return;
        }
        trigger(TRIGGER.values()[trigger]);
    }

    void trigger(TRIGGER trigger) {
        stateMachine.a(trigger);
    }

    /**
     * Same as a caller sending IDLE, which lets a session end close out metering.
     */
    public void endSession() {
        trigger(TRIGGER.IDLE);
    }
}
