package core;

import com.zentevio.content.Artist;
import com.zentevio.fragment.dialog.FirstRunPremierDialogFragment;

/** The artists of the first-run dialog of a member who streams. */
public class PremierLoadCallback extends FirstRunLoadCallback<Artist> {

    public PremierLoadCallback(FirstRunPremierDialogFragment fragment) {
        super(fragment);
    }
}
