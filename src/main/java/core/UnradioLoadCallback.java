package core;

import com.zentevio.content.ContentStation;
import com.zentevio.fragment.dialog.FirstRunUnradioDialogFragment;

/** The stations of the radio tier's first-run dialog. */
public class UnradioLoadCallback extends FirstRunLoadCallback<ContentStation> {

    public UnradioLoadCallback(FirstRunUnradioDialogFragment fragment) {
        super(fragment);
    }
}
