/*
 * Adds or removes a single MiniPlayerFragment in the activity's container and keeps the container
 * and the bottom navigation divider visible only while that fragment is present. show does nothing
 * while force-hidden or while the player state is IDLE, and otherwise creates the fragment only
 * once. hide removes it. forceHide sets a flag that keeps show blocked until forceShow clears it.
 */
package com.zentevio.player.ui.mini;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.torraria.player.player_v2.model.PlayerState;
import com.zentevio.R;
import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.util.view.ViewUtils;

public class MiniPlayerFragmentManager {

    @NonNull
    private final View miniPlayerContainer;
    private final View bottomNavView;
    private final View bottomNavDivider;
    @NonNull
    private final androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Non-null exactly while this manager has committed the fragment and not yet removed it; this
     * is what drives visibility.
     */
    private MiniPlayerFragment miniPlayerFragment;
    // Used to force disable the mini player in situations when we want to guarantee
    // that it's not visible
    private boolean shouldForceHide;

    public MiniPlayerFragmentManager(AppCompatActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
        miniPlayerContainer = activity.findViewById(R.id.mini_player_fragment_container);
        bottomNavView = activity.findViewById(R.id.nav_view);
        bottomNavDivider = activity.findViewById(R.id.nav_view_divider);
    }

    private boolean isPlayerIdle() {
        return DependenciesManager.get().getPlayer().getPlayerState() == PlayerState.IDLE;
    }

    private void updateBottomNavigationDividerVisibility() {
        // If either view is missing from the layout, the divider visibility is not changed here.
        if (bottomNavDivider != null && bottomNavView != null) {
            // The divider shows only when the bottom navigation is visible and a mini player is
            // present.
            boolean shouldShowDivider = bottomNavView.getVisibility() == View.VISIBLE
                    && miniPlayerFragment != null;
            ViewUtils.setVisible(bottomNavDivider, shouldShowDivider);
        }
        // The container is toggled even when the navigation views are absent.
        ViewUtils.setVisible(miniPlayerContainer, miniPlayerFragment != null);
    }

    public void forceHide() {
        shouldForceHide = true;
        hide();
    }

    public void forceShow() {
        shouldForceHide = false;
        show();
    }

    public void hide() {
        if (miniPlayerFragment != null) {
            fragmentManager
                    .beginTransaction()
                    .remove(miniPlayerFragment)
                    .commit();
            // Cleared so the next show builds a new fragment.
            miniPlayerFragment = null;
        }
        updateBottomNavigationDividerVisibility();
    }

    public void show() {
        // An early return changes no visibility, and an existing fragment stays when the player
        // goes idle.
        if (shouldForceHide || isPlayerIdle()) {
            return;
        }
        if (miniPlayerFragment == null) {
            miniPlayerFragment = new MiniPlayerFragment();
            // replace swaps out any fragment already in the container; the commit is carried out
            // asynchronously by the fragment manager.
            fragmentManager.beginTransaction()
                    .replace(miniPlayerContainer.getId(), miniPlayerFragment)
                    .commit();
        }
        updateBottomNavigationDividerVisibility();
    }
}
