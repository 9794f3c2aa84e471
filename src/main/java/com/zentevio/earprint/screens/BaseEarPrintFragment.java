package com.zentevio.earprint.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.earprint.EarPrintManager;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * One step of the EarPrint creation flow, shown in CreateEarPrintActivity's container: its layout,
 * title and background, the screen it reports, and the screen it was reached from. While it is
 * resumed it hears the app's event bus.
 */
public abstract class BaseEarPrintFragment extends Fragment {

    protected final EarPrintManager earPrintManager = getDependencies().getEarPrintManager();
    private String sourceName;
    private Unbinder unbinder;

    protected abstract int getLayoutResId();

    public abstract int getTitleResId();

    public abstract EventName getAnalyticsScreen();

    public int getBackgroundResId() {
        return R.color.black;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /** The flow's close button was pressed while this step showed. */
    public void onCloseClicked() {
        onScreenExit();
    }

    /** The user leaves the flow from this step. */
    public void onScreenExit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDependencies().getEventBus().register(this);
        AmplitudeTracker.logEvent(new ScreenViewEvent(getAnalyticsScreen(), sourceName));
    }

    @Override
    public void onPause() {
        getDependencies().getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected AppDependencies getDependencies() {
        return DependenciesManager.get();
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
