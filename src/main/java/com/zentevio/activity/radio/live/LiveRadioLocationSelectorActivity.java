/*
 * Walks the user through picking a live radio location in up to three steps that share one
 * container: country, then state (only for the United States), then city. Each step fragment
 * reports back through a listener interface that this activity implements. The listener is set
 * when a fragment is created, set again on resume and on each back-stack change, and cleared on
 * pause. The final choice is saved with LiveRadioLocation.save and the activity finishes.
 */
package com.zentevio.activity.radio.live;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;

import com.zentevio.activity.BaseActivity;

import common.Analytics;
import app.CitySelectFragment;
import app.CountrySelectFragment;
import app.LiveRadioLocation;
import com.zentevio.reporting.event.screen.Screen;
import app.StateSelectFragment;

public class LiveRadioLocationSelectorActivity extends BaseActivity implements CountrySelectFragment.Listener, StateSelectFragment.Listener, CitySelectFragment.Listener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903423);
        // A retained or restored fragment may already fill the container; adding the country step
        // only when it is empty avoids stacking a second copy.
        if(this.getCurrentFragment() == null) {
            this.showSelectorFragment();
        }

        // A step shown again from the back stack may still hold an earlier activity instance.
        this.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                LiveRadioLocationSelectorActivity.this.attachListeners();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes detachListeners from onPause, so selections reach only a resumed activity.
        this.attachListeners();
        Analytics.trackScreen(Screen.RADIO_LIVE_LOCATION);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.detachListeners();
    }

    private void showSelectorFragment() {
        CountrySelectFragment fragment = CountrySelectFragment.newInstance();
        fragment.setListener(this);
        // Retained instances survive recreation, which is why their listener has to be pointed at
        // the new activity again.
        fragment.setRetainInstance(true);
        // The first step is added without addToBackStack, so pressing back from it leaves the
        // activity.
        this.getSupportFragmentManager().beginTransaction().add(2131690271, fragment).commit();
    }

    @Override
    public void onCountrySelected(String country) {
        if(isUnitedStates(country)) {
            this.showRegionFragment(country);
        } else {
            this.showCountryDetail(country);
        }

    }

    public static boolean isUnitedStates(String country) {
        String lower = country.toLowerCase();
        // Matching ignores case but not punctuation: "USA" and "United States" match, while "U.S."
        // does not.
        return lower.equals("united states") || lower.equals("united states of america") || lower.equals("us") || lower.equals("usa");
    }

    private void showRegionFragment(String country) {
        StateSelectFragment fragment = StateSelectFragment.newInstance(country);
        fragment.setListener(this);
        fragment.setRetainInstance(true);
        this.swapFragment(fragment);
    }

    @Override
    public void onRegionSelected(String country, String state) {
        this.showLocationDetail(country, state);
    }

    @Override
    public void onBackToCountry(String country) {
        // Pops the state step before pushing the city list for the whole country, so back from
        // that list returns to the country step.
        this.getSupportFragmentManager().popBackStack();
        this.showCountryDetail(country);
    }

    private void showCountryDetail(String country) {
        this.showLocationDetail(country, null);
    }

    private void showLocationDetail(String country, String state) {
        CitySelectFragment fragment;
        // An empty or null state makes the city list cover the whole country.
        if(TextUtils.isEmpty(state)) {
            fragment = CitySelectFragment.forCountry(country);
        } else {
            fragment = CitySelectFragment.forState(country, state);
        }

        fragment.setListener(this);
        fragment.setRetainInstance(true);
        this.swapFragment(fragment);
    }

    @Override
    public void onLocationSelected(String first, String second, String third) {
        LiveRadioLocation.save(this, first, second, third);
        this.finish();
    }

    private void swapFragment(Fragment fragment) {
        Fragment current = this.getSupportFragmentManager().findFragmentById(2131690271);
        // The swap is skipped when the current fragment is detached or has no activity, so a
        // selection from a stale fragment changes nothing.
        if(!current.isDetached() && current.getActivity() != null) {
            // Each replaced step goes onto the back stack, so back returns to the previous step.
            this.getSupportFragmentManager().beginTransaction().setTransition(4099).replace(2131690271, fragment).addToBackStack(null).commit();
        }

    }

    /**
     * Only the fragment currently in the container is updated; fragments on the back stack get
     * their listener when they return, through the back-stack listener.
     */
    private void attachListeners() {
        Fragment fragment = this.getCurrentFragment();
        if(fragment != null) {
            if(fragment instanceof CountrySelectFragment) {
                ((CountrySelectFragment)fragment).setListener(this);
            } else if(fragment instanceof StateSelectFragment) {
                ((StateSelectFragment)fragment).setListener(this);
            } else if(fragment instanceof CitySelectFragment) {
                ((CitySelectFragment)fragment).setListener(this);
            }

        }
    }

    /**
     * Clearing the listener keeps a paused activity from receiving selections until onResume sets
     * it again.
     */
    private void detachListeners() {
        Fragment fragment = this.getCurrentFragment();
        if(fragment != null) {
            if(fragment instanceof CountrySelectFragment) {
                ((CountrySelectFragment)fragment).setListener((CountrySelectFragment.Listener)null);
            } else if(fragment instanceof StateSelectFragment) {
                ((StateSelectFragment)fragment).setListener((StateSelectFragment.Listener)null);
            } else if(fragment instanceof CitySelectFragment) {
                ((CitySelectFragment)fragment).setListener((CitySelectFragment.Listener)null);
            }

        }
    }

    private Fragment getCurrentFragment() {
        return this.getSupportFragmentManager().findFragmentById(2131690271);
    }
}
