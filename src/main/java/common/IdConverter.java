package common;

import android.text.TextUtils;
import android.util.Patterns;

/** Checks of the ids that a member types (the e-mail that names the account). */
public final class IdConverter {

    private IdConverter() {
    }

    /** An e-mail address as the account's id: not empty, of an address's form. */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
