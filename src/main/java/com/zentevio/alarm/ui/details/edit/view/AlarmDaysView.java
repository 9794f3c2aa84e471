/*
 * Shows a row of tappable day circles, one TextView child per day, spread evenly across a flexbox.
 * The constructor binds the circle size first and then builds the children in the order of the
 * sorted day list, so child i stands for days.get(i) as long as no other child is added.
 * getSelectedDays and setSelectedDays both depend on that index match. A tap flips a child's
 * selected state and sends the full new selection to the listener. setSelectedDays changes the
 * state without calling the listener.
 */
package com.zentevio.alarm.ui.details.edit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.prirara.torraria.R;
import com.zentevio.util.DayUtils.Day;
import com.zentevio.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmDaysView extends FlexboxLayout {

    /**
     * Holds every Day value in Day.sorted order. The field initializer runs before the constructor
     * body, so the list is ready when addDayViews walks it.
     */
    private final List<Day> days = getAllDays();

    @BindDimen(R.dimen.alarm_day_circle_diameter)
    int dayCircleDiameter;

    private DaysChangedListener listener = DaysChangedListener.NONE;

    public AlarmDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Binding has to come before addDayViews, because createDayView sizes each circle from
        // dayCircleDiameter, which stays 0 until bound.
        ButterKnife.bind(this);
        setBackgroundResource(R.color.white);
        setJustifyContent(JustifyContent.SPACE_BETWEEN);
        addDayViews();
    }

    public void setListener(DaysChangedListener listener) {
        this.listener = listener;
    }

    public List<Day> getSelectedDays() {
        final List<Day> selectedDays = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selectedDays.add(days.get(i));
            }
        }
        return selectedDays;
    }

    public void setSelectedDays(final List<Day> selectedDays) {
        // When ListUtils.isEmpty is true, the method returns early and keeps the current
        // selection, so it cannot clear the row.
        if (ListUtils.isEmpty(selectedDays)) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            final boolean selected = selectedDays.contains(days.get(i));
            getChildAt(i).setSelected(selected);
        }
    }

    private void addDayViews() {
        for (Day day : days) {
            addView(createDayView(day));
        }
    }

    private TextView createDayView(final Day day) {
        final TextView dayView = new TextView(getContext());
        dayView.setLayoutParams(new ViewGroup.LayoutParams(dayCircleDiameter, dayCircleDiameter));
        dayView.setText(day.getShortName().toUpperCase());
        dayView.setBackgroundResource(R.drawable.bg_alarm_day);
        dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.alarm_day_text));
        dayView.setGravity(Gravity.CENTER);
        // getDimension returns pixels, so the size is applied in px units rather than being scaled
        // again as sp.
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.text_size_button));
        dayView.setTypeface(Typeface.DEFAULT_BOLD);
        dayView.setOnClickListener(this::onDayClicked);
        return dayView;
    }

    private void onDayClicked(final View dayView) {
        dayView.setSelected(!dayView.isSelected());
        // Reports the whole selection, rebuilt from the child states in display order. For
        // example, with children 1 and 3 selected, the list is [days.get(1), days.get(3)].
        listener.onSelectedDaysChanged(getSelectedDays());
    }

    private List<Day> getAllDays() {
        return Day.sorted(Arrays.asList(Day.values()));
    }

    public interface DaysChangedListener {
        /**
         * Default listener, so taps before setListener need no null check.
         */
        DaysChangedListener NONE = DaysChangedListener::ignore;

        static void ignore(final List<Day> selectedDays) {
            // do nothing
        }

        void onSelectedDaysChanged(List<Day> selectedDays);
    }
}
