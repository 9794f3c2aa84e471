/*
 * Displays a bio or review in a fragment from six string extras: a content id, three headers, a
 * body and a footer. buildExtras maps those keys to the values given. onCreate reads the same keys
 * back from the intent and passes all six to the fragment in its layout. It also uses the first
 * header as the screen title.
 */
package com.zentevio.activity;

import android.os.Bundle;

import com.zentevio.fragment.BioReviewFragment;

import java.util.HashMap;
import java.util.Map;

public class BioReviewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setContentView(2130903383);
        // The extras bundle is read without a null check, so the launching intent must carry
        // extras.
        Bundle extras = getIntent().getExtras();
        ((BioReviewFragment) getFragmentManager().findFragmentById(2131690225)).setReview(
                extras.getString("com.prirara.activity.BioReviewActivity.CONTENT_ID"),
                extras.getString("com.prirara.activity.BioReviewActivity.EXTRA_HEADER_1"),
                extras.getString("com.prirara.activity.BioReviewActivity.EXTRA_HEADER_2"),
                extras.getString("com.prirara.activity.BioReviewActivity.EXTRA_HEADER_3"),
                extras.getString("com.prirara.activity.BioReviewActivity.EXTRA_BODY"),
                extras.getString("com.prirara.activity.BioReviewActivity.EXTRA_FOOTER"));
        setTitle(extras.getString("com.prirara.activity.BioReviewActivity.EXTRA_HEADER_1"));
    }

    public static Map<String, Object> buildExtras(String contentId, String header1, String header2, String header3,
            String body, String footer) {
        // The keys here must stay identical to those onCreate reads, or the fragment receives null
        // for the mismatched field.
        Map<String, Object> extras = new HashMap<>();
        extras.put("com.prirara.activity.BioReviewActivity.CONTENT_ID", contentId);
        extras.put("com.prirara.activity.BioReviewActivity.EXTRA_HEADER_1", header1);
        extras.put("com.prirara.activity.BioReviewActivity.EXTRA_HEADER_2", header2);
        extras.put("com.prirara.activity.BioReviewActivity.EXTRA_HEADER_3", header3);
        extras.put("com.prirara.activity.BioReviewActivity.EXTRA_BODY", body);
        extras.put("com.prirara.activity.BioReviewActivity.EXTRA_FOOTER", footer);
        return extras;
    }
}
