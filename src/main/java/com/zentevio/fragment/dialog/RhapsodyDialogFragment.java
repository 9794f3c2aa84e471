package com.zentevio.fragment.dialog;

import android.app.DialogFragment;

/**
 * The base of the app's dialogs, shown by the screens through the framework's fragment manager.
 */
public class RhapsodyDialogFragment extends DialogFragment {
}
