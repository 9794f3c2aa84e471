package o;

/** Where an upsell was shown: its own screen, or the player's upsell bar. */
public enum Placement {
    FULL_SCREEN,
    PLAYER
}
