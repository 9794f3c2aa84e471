package common;

/**
 * The station that plays: its seed (the station id) and the title the station goes by.
 */
public class RadioSource {

    private final String seed;
    private final String seedType;

    public RadioSource(String seed, String seedType) {
        this.seed = seed;
        this.seedType = seedType;
    }

    public String getSeed() {
        return seed;
    }

    public String getSeedType() {
        return seedType;
    }
}
