package common;

/**
 * The modes a player screen plays in: the standard player, car mode and kids mode.
 */
public enum PlayerMode {
    STANDARD,
    CAR,
    KIDS;

    public static PlayerMode[] defaultModes() {
        return new PlayerMode[]{STANDARD};
    }
}
