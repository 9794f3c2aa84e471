/*
 * Names the analytics events sent when a drawer entry is tapped.
 */
package o;

/**
 * Analytics events of the navigation drawer.
 */
public final class DrawerEvents {

    private DrawerEvents() {
    }

    public enum DrawerAction {
        KIDS_MODE("Drawer - Kids Mode"),
        CAR_MODE("Drawer - Car Mode"),
        SHAZAM("Drawer - TrackMatch");

        /**
         * The string reported to analytics, which can differ from the constant's own name.
         */
        public final String eventName;

        DrawerAction(String eventName) {
            this.eventName = eventName;
        }
    }
}
