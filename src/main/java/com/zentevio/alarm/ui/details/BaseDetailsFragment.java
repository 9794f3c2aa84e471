package com.zentevio.alarm.ui.details;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModelProviders;

import com.prirara.torraria.R;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.model.AlarmTrack;
import com.zentevio.common.ui.FragmentScreen;

/**
 * A step of the alarm editor, shown in AlarmDetailsActivity's container: its title, its action
 * (the app bar's text item) and the editor's alarm. Only the step the user sees sets the title and
 * the action; the others under it in the back stack wait until they are shown again (refresh).
 */
public abstract class BaseDetailsFragment<VM extends AlarmStepViewModel> extends FragmentScreen {
    protected VM viewModel;
    /** The editor's alarm, shared by the steps. */
    protected AlarmDetailsViewModel presenter;
    protected final Host host = new Host();

    protected abstract Class<VM> getViewModelClass();

    protected abstract int getTitleRes();

    protected abstract int getDoneButtonRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = ViewModelProviders.of(requireActivity()).get(AlarmDetailsViewModel.class);
        viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        viewModel.attach(presenter);
        presenter.getState().getAlarmData().observe(getViewLifecycleOwner(), this::onAlarmLoaded);
        requireActivity().setTitle(getTitleRes());
    }

    /** The observers follow the step's view lifecycle (pause, destroy). */
    protected void observeLifecycle(LifecycleObserver... observers) {
        for (LifecycleObserver observer : observers) {
            getViewLifecycleOwner().getLifecycle().addObserver(observer);
        }
    }

    /** The editor's alarm, each time it is loaded or changed. */
    protected void onAlarmLoaded(Alarm alarm) {
    }

    /** The step is shown again (the step above it closed). */
    protected void refresh() {
    }

    /** The action item: the alarm is kept and the editor closes. */
    protected void onActionClick() {
        presenter.save();
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            requireActivity().setTitle(getTitleRes());
            host.invalidateMenu();
            refresh();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_item_action);
        if (item != null && getUserVisibleHint()) {
            item.setTitle(getDoneButtonRes());
            item.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_action && getUserVisibleHint()) {
            onActionClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** What a step asks of the editor's screen. */
    protected class Host {
        /** The song step's choice goes to the alarm (its own song stays as it is), and the step closes. */
        public void onSongChosen(Activity activity, String trackId) {
            Alarm alarm = presenter.getState().getAlarm();
            AlarmTrack track = trackId != null && trackId.equals(alarm.trackId) ? alarm.track
                    : viewModel.getChosenTrack(trackId);
            presenter.setTrack(activity, track);
        }

        public void invalidateMenu() {
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }
}
