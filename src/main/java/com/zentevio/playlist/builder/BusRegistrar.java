package com.zentevio.playlist.builder;

import com.squareup.otto.Bus;

/**
 * Keeps one screen's registration on the app's event bus: register once, and unregister only what
 * was registered (a second unregister does nothing).
 */
public class BusRegistrar {
    private Object registered;

    public void register(Bus bus, Object target) {
        if (registered == null) {
            bus.register(target);
            registered = target;
        }
    }

    public void unregister(Bus bus) {
        if (registered != null) {
            bus.unregister(registered);
            registered = null;
        }
    }
}
