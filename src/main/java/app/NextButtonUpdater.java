package app;

/** Brings an onboarding step's next button up to date with the selection. */
public class NextButtonUpdater implements Runnable {

    private final FavoritePickerActivity<?> activity;

    public NextButtonUpdater(FavoritePickerActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateNextButton();
    }
}
