package common;

/** Makes the radio tier home's recent stations (RecentStations). */
public final class StationsFactory {

    private StationsFactory() {
    }

    public static RecentStations create(int minimum, int maximum) {
        return new RecentStations(minimum, maximum);
    }
}
