/*
 * Storage location picker built on a radio group. After inflating and binding, the constructor
 * adds an internal section and then an external section, each a header text followed by one radio
 * button per location from the storage checker. Each button carries its location's path as a tag
 * and starts checked when that path equals the saved storage setting. getSelectedStorageLocation
 * reads the tag of the checked button back.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.storage.location.ExternalStorageChecker;
import com.zentevio.storage.location.StorageLocation;
import com.zentevio.util.AppSettings;

import java.util.Set;

public class KitkatStorageLocationPickerView extends FrameLayout {

    @BindView(R.id.storage_locations) RadioGroup storageLocationsRadioGroup;

    /**
     * Field initializers run before the constructor body, so the checker is ready when the two
     * sections are added.
     */
    final ExternalStorageChecker storageLocationProvider = new ExternalStorageChecker();

    public KitkatStorageLocationPickerView(Context context) {
        this(context, null);
    }

    public KitkatStorageLocationPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KitkatStorageLocationPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kitkat_storage_location_picker, this);
        ButterKnife.bind(this);

        addInternalOptions();
        addExternalOptions();
    }

    public String getSelectedStorageLocation() {
        // With nothing checked, getCheckedRadioButtonId returns -1 and findViewById yields null,
        // so the method falls through to the empty string.
        final RadioButton button = findViewById(storageLocationsRadioGroup.getCheckedRadioButtonId());

        if (button != null && button.getTag() != null) {
            return button.getTag().toString();
        }
        return "";
    }

    private void addInternalOptions() {
        new StorageOptionsBuilder() {
            @Override
            protected int getTitleResId() {
                return R.string.storage_location_chooser_internal;
            }

            @Override
            protected Set<StorageLocation> getOptions() {
                return storageLocationProvider.getInternalLocations(getContext());
            }
        }.populate(storageLocationsRadioGroup);
    }

    private void addExternalOptions() {
        new StorageOptionsBuilder() {
            @Override
            protected int getTitleResId() {
                return R.string.storage_location_chooser_external;
            }

            @Override
            protected Set<StorageLocation> getOptions() {
                return storageLocationProvider.getExternalLocations(getContext());
            }
        }.populate(storageLocationsRadioGroup);
    }

    /**
     * Template for one section: subclasses supply the header title and the set of locations, and
     * populate adds the header first and then one button per location. It is an inner class so it
     * can use the outer view's getContext.
     */
    abstract class StorageOptionsBuilder {

        protected abstract int getTitleResId();
        protected abstract Set<StorageLocation> getOptions();

        private void populate(RadioGroup group) {
            group.addView(createHeaderView(getTitleResId()));
            for (StorageLocation option : getOptions()) {
                final RadioButton button = createOptionButton(option);
                group.addView(button);
                // Checking only after addView lets the RadioGroup's own listener uncheck any
                // earlier checked button, so at most one option stays selected across both
                // sections.
                setCheckedState(button, option);
            }
        }

        private void setCheckedState(RadioButton button, StorageLocation option) {
            // The saved setting is read again for each button, and equals is called on the
            // option's path, so a null saved path just leaves the button unchecked.
            final String selectedPath = AppSettings.getStorageLocation();
            button.setChecked(option.path.equals(selectedPath));
        }

        private RadioButton createOptionButton(StorageLocation option) {
            final RadioButton radioButton = new RadioButton(getContext());
            // The whole location object is passed as the format argument, so the label shows its
            // string form inside the free-space text.
            radioButton.setText(getContext().getString(R.string.storage_location_chooser_free_space, option));
            // getSelectedStorageLocation returns this tag through toString, so the selection is
            // reported as the path and not as the label text.
            radioButton.setTag(option.path);
            return radioButton;
        }

        private View createHeaderView(int titleResId) {
            final TextView txtHeader = new TextView(getContext());
            txtHeader.setText(titleResId);
            return txtHeader;
        }
    }
}
