// Stand-in for the card.io scanner screen (camera card scanning, a device with native code, not rebuilt).
// It scans nothing: it reports the scan as cancelled to CardIOEncryptedCommunication and closes.
package io.card.payment;

import android.app.Activity;
import android.os.Bundle;

public class CardIOActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CardIOEncryptedCommunication.setCancelled();
        setResult(RESULT_CANCELED);
        finish();
    }
}
