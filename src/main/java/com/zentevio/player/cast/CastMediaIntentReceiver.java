package com.zentevio.player.cast;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.util.dependencies.DependenciesManager;

public class CastMediaIntentReceiver extends MediaIntentReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard Cast actions are handled by the superclass. Only the custom skip actions are
        // handled here.
        super.onReceive(context, intent);

        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        PlayerContentSequencer sequencer = DependenciesManager.get().getSequencer();

        // These action strings must match those that CastNotificationActionsProvider puts on the
        // notification. Any other action is ignored here.
        switch (action) {
            case CastNotificationActionsProvider.CUSTOM_ACTION_SKIP_NEXT:
                sequencer.next(true);
                return;
            case CastNotificationActionsProvider.CUSTOM_ACTION_SKIP_PREV:
                sequencer.previous(true);
                return;
        }
    }
}
