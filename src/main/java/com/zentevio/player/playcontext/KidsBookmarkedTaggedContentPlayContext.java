/*
 * Bundle-backed play context of type KIDS_BOOKMARKED_TAGGED_CONTENT. It sets only the type and a
 * null activity intent, leaving everything else to AbstractPlayContext.
 */
package com.zentevio.player.playcontext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class KidsBookmarkedTaggedContentPlayContext extends AbstractPlayContext {

    KidsBookmarkedTaggedContentPlayContext(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Type getType() {
        return Type.KIDS_BOOKMARKED_TAGGED_CONTENT;
    }

    @Override
    protected Intent innerGetIntentForPlayContextActivity(Context context) {
        return null;
    }
}
