/*
 * Lets the user edit a profile's screen name, real name, visibility and picture, then submits the
 * changes. A picked image is shown as a circular drawable and written as PNG to a temporary file
 * whose Uri is kept in imageUri. That Uri is stored in the saved-instance bundle, and the file is
 * decoded again in the background when the activity is recreated. On save, the metadata is sent
 * first; if an image is pending it is then decoded from the file and uploaded through
 * UploadCallback, and finally the profile is reloaded and returned to the caller as the activity
 * result. Back navigation compares the form with the original profile and asks before discarding
 * changes.
 */
package com.zentevio.profile.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.torraria.service.network.types.error.NapiError;
import com.torraria.service.network.types.user.ProfileMetadata;
import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.login.LoginActions;
import com.zentevio.napi.ProfileService;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.player.Toaster;
import com.zentevio.profile.Profile;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.ImagePickerHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zentevio.util.Logger;
import com.zentevio.reporting.amplitude.model.events.ScreenToggleEvent;
import analytics.AnalyticsEvent;
import uiutils.DialogWindowUtils;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only when deleting the temporary image file fails.
     */
    private static final String logTag = Logger.createTag();

    /**
     * Read from the launching intent; when true, the picture chooser opens as soon as the views
     * are ready.
     */
    boolean shouldOpenPictureDialog;

    /**
     * The profile as received, never modified here: it is the baseline for hasUnsavedChanges and
     * the source copied by readProfileFromForm. onCreate finishes the activity if it or its
     * metadata is null, so later methods assume both are set.
     */
    Profile profile;
    EditText screenNameInput;
    EditText realNameInput;
    ProfileImageView profileImageView;
    SwitchCompat visibilitySwitch;
    /**
     * Shown at the start of onSaveClicked and dismissed either by onProfileSaveSuccess or by
     * showSaveError.
     */
    Dialog progressDialog;
    /**
     * Package-private so UploadCallback can upload the image through the same service.
     */
    ProfileService profileService;

    /**
     * Stays null until onPrepareOptionsMenu runs, so text changes before then do not touch the
     * menu.
     */
    private MenuItem saveMenuItem = null;
    private final Toaster toaster = new Toaster();

    /**
     * Temporary PNG holding the picked image. A non-null value means an image is waiting to be
     * uploaded; the file is deleted in onDestroy once the activity is finishing.
     */
    private Uri imageUri;

    /**
     * Loads a bitmap in background thread and passes the result to a callback
     */
    private static class BitmapLoadTask extends AsyncTask<Uri, Void, Bitmap> {

        /**
         * Invoked from onPostExecute, on the main thread, so it may update views.
         */
        private final BitmapCallback callback;

        public BitmapLoadTask(BitmapCallback callback) {
            this.callback = callback;
        }

        /**
         * Only the first Uri is used; a null or empty array yields null.
         */
        private Uri firstUri(Uri[] uris) {
            if (uris == null || uris.length == 0) {
                return null;
            }
            return uris[0];
        }

        @Override
        protected Bitmap doInBackground(Uri... uris) {
            return decodeBitmap(uris);
        }

        /**
         * Returns null when there is no Uri (which is also reported to the session store), when
         * the file is missing, or when BitmapFactory cannot decode the bytes. The Uri path is read
         * as a local file path, which fits the file Uris made by createTempImageUri.
         */
        protected Bitmap decodeBitmap(Uri[] uris) {
            Uri uri = firstUri(uris);
            if (uri == null) {
                RhapsodyApplication.getSessionStore().reportException(
                        new Throwable("Invalid Uri while restoring bitmap"));
                return null;
            }
            File file = new File(uri.getPath());
            try {
                FileInputStream fInputStream = new FileInputStream(file);
                return BitmapFactory.decodeStream(fInputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            deliverResult(result);
        }

        protected void deliverResult(Bitmap result) {
            callback.onBitmapReady(result);
        }
    }

    /**
     * Saves a bitmap in background thread
     */
    private static class BitmapSaveTask extends AsyncTask<Uri, Void, Void> {

        /**
         * The image to write; it is set once by the constructor.
         */
        private Bitmap bitmap;

        public BitmapSaveTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected Void doInBackground(Uri... uris) {
            return saveBitmapToFile(uris);
        }

        /**
         * Writes the bitmap as PNG to the path of the first Uri; PNG is lossless, so the quality
         * value of 100 has no effect. A missing file is only logged, and the task returns null
         * either way.
         */
        protected Void saveBitmapToFile(Uri[] uris) {
            File file = new File(uris[0].getPath());
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Callback called when we have decoded a bitmap
     */
    interface BitmapCallback {

        /**
         * Receives null when the file could not be read or decoded.
         */
        public void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Receives the results of permission requests and picker activities, which the activity
     * forwards to it in onRequestPermissionsResult and onActivityResult.
     */
    ImagePickerHelper imagePicker = new ImagePickerHelper(this, null,
            new ImagePickerHelper.ImagePickerListener() {

                @Override
                public void onImageReady(Bitmap photo) {
                    // Every time the user finishes picking an image we show it and save it
                    // to a file. The image is uploaded when "Save" is clicked.
                    setRoundedImage(photo);

                    // Reuses the current file when there is one, so picking again overwrites the
                    // same file instead of creating another.
                    imageUri = getOrCreateImageUri();
                    new BitmapSaveTask(photo).execute(imageUri);
                }

                @Override
                public void onCancelled() {
                    //NOOP
                }
            }
    );

    /**
     * The extra keys must match the ones read in readIntentExtras.
     */
    public static Intent createIntent(Context context, Profile profile, boolean shouldOpenDialog) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("profile", profile);
        intent.putExtra("shouldOpenChoosePictureDialog", shouldOpenDialog);
        return intent;
    }

    /**
     * Creates a new temporary file in the external cache directory.
     *
     * @return A pointer to a new file, or null if it could not be created.
     */
    public Uri createTempImageUri() {
        // If the external cache directory is unavailable, cacheDir is null and File.createTempFile
        // falls back to the default temporary directory. The file gets a name such as img_<random
        // digits>.png.
        File cacheDir = getExternalCacheDir();
        File tempFile = null;
        try {
            tempFile = File.createTempFile("img_", ".png", cacheDir);
            return Uri.fromFile(tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null Uri does nothing. The boolean result of delete is ignored; only a SecurityException
     * is logged.
     */
    private void deleteTempFile(Uri fileUri) {
        if (fileUri != null) {
            String filename = fileUri.getPath();
            try {
                File file = new File(filename);
                file.delete();
            } catch (SecurityException ex) {
                Logger.log(logTag, String.format("Unable to delete temporary file %s", filename), ex);
            }
        }
    }

    private Uri getOrCreateImageUri() {
        // Call this method every time you want to get a pointer to a file on which to save
        // the profile image.

        // Always return the current uri. If there is none, create a new file and return its uri.
        return imageUri != null ? imageUri : createTempImageUri();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets the first chance at every result, and only results it does not claim
        // reach the base class.
        boolean handled = imagePicker.handleActivityResult(
                requestCode, resultCode, data
        );
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            showDiscardChangesDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the real name field only reports analytics. Focus on the screen name field is
        // reported separately by the listener set in initViews.
        switch (view.getId()) {
            case R.id.profile_image:
                eventReportingManager.reportEvent(
                        ScreenTap.UPLOAD_IMAGE.event
                );
                imagePicker.showChoosePictureDialog();

                break;
            case R.id.real_name:
                eventReportingManager.reportEvent(
                        ScreenTap.REAL_NAME.event
                );
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the profile check, so it exists even on the path that finishes early.
        progressDialog = DialogWindowUtils.createProgressDialog(
                this,
                R.string.general_uploading
        );
        profileService = ServiceRegistry.getProfileService();
        readIntentExtras(getIntent());

        // Without a profile or its metadata there is nothing to edit: show a toast and close.
        // Returning skips view setup entirely.
        if (profile == null || profile.profileMetadata == null) {
            toaster.show(R.string.edit_profile_error_no_profile);
            finish();
            return;
        }
        initViews();
        populateFields(profile);

        // Must follow initViews, because both branches of restoreImage use profileImageView.
        restoreImage(savedInstanceState);

        if (shouldOpenPictureDialog) {
            imagePicker.showChoosePictureDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // On a configuration change the file is kept, because its Uri goes into the saved state
        // and is loaded again in restoreImage.
        if (isFinishing()) {
            deleteTempFile(imageUri);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.option_save) {
            onSaveClicked();
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cached so that ScreenNameWatcher can enable or disable Save while the user types.
        saveMenuItem = menu.findItem(R.id.option_save);
        updateSaveMenuState();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.handlePermissionsResult(
                requestCode,
                permissions, grantResults
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventReportingManager.reportScreenView(Screen.EDIT_PROFILE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A null imageUri is stored as well; restoreImage treats a null value like an absent key.
        if (!isFinishing()) {
            // Save the Uri, if any
            outState.putParcelable("da_profile_bitmap", imageUri);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }

    private void populateFields(Profile profile) {
        if (profile.profileMetadata == null) {
            return;
        }
        screenNameInput.setText(profile.profileMetadata.screenName);
        realNameInput.setText(profile.profileMetadata.realName);
        // The switch shows "hidden", so it is checked when the profile is not visible. The
        // listener is attached after the initial setChecked, so filling in the form fires no event
        // and opens no dialog.
        visibilitySwitch.setChecked(!profile.profileMetadata.isVisible());
        visibilitySwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        eventReportingManager.reportEvent(new ScreenToggleEvent(
                                Screen.EDIT_PROFILE,
                                isChecked));
                        // Only turning the switch on asks for confirmation; turning it off just
                        // reports the toggle.
                        if (isChecked) {
                            showHidePublicProfileDialog();
                        }
                    }
                }
        );
    }

    private boolean hasPendingImage() {
        return this.imageUri != null;
    }

    /**
     * Compares trimmed form values with the original in order: screen name, real name, visibility,
     * then any pending image. For example, an original screen name "bob" and a field holding "bob
     * " are equal after trimming and do not count as a change.
     */
    private boolean hasUnsavedChanges() {
        Profile modifiedProfile = readProfileFromForm();
        final boolean screenNameChanged = !Objects.equals(
                modifiedProfile.profileMetadata.screenName,
                profile.profileMetadata.screenName);
        if (screenNameChanged) {
            return true;
        }

        final boolean realNameChanged = !Objects.equals(
                modifiedProfile.profileMetadata.realName,
                profile.profileMetadata.realName);
        if (realNameChanged) {
            return true;
        }

        final boolean visibilitySwitchChanged = !Objects.equals(
                modifiedProfile.profileMetadata.visibility,
                profile.profileMetadata.visibility);
        if (visibilitySwitchChanged) {
            return true;
        }

        final boolean imageFileChanged = hasPendingImage();
        if (imageFileChanged) {
            return true;
        }

        return false;
    }

    private boolean isScreenNameValid() {
        if (screenNameInput.getText() == null) {
            return false;
        }
        // The whole trimmed text must be one or more ASCII letters, digits, underscores or
        // hyphens. For example, "john_doe-1" passes, while "john doe" (space) and "" (empty) fail.
        Pattern p = Pattern.compile("[a-zA-Z0-9_-]+");
        Matcher m = p.matcher(screenNameInput.getText().toString().trim());
        return m.matches();
    }

    private void updateSaveMenuState() {
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(isScreenNameValid());
        }
    }

    private Profile readProfileFromForm() {
        // Works on a copy so that the original metadata stays intact for later comparisons. The
        // switch is inverted because checked means hidden.
        ProfileMetadata modifiedMetadata = profile.profileMetadata.copy();
        modifiedMetadata.setVisible(!visibilitySwitch.isChecked());
        modifiedMetadata.screenName = screenNameInput.getText().toString().trim();
        modifiedMetadata.realName = realNameInput.getText().toString().trim();
        return new Profile(modifiedMetadata);
    }

    /**
     * The save chain is: metadata update, then onMetadataSaved, then an optional image upload,
     * then saveProfile, which reloads the profile and finishes. Any failed step ends in
     * showSaveError, which dismisses the progress dialog.
     */
    private void onSaveClicked() {
        progressDialog.show();
        if (profile.profileMetadata == null) {
            showSaveError();
            return;
        }
        Profile modifiedProfile = readProfileFromForm();
        addDisposable(profileService.updateProfileMetadata(
                modifiedProfile.profileMetadata)
                .subscribe(() -> EditProfileActivity.this.onMetadataSaved(
                        modifiedProfile),
                        EditProfileActivity.this::onMetadataError
                ));
    }

    private void onMetadataError(Throwable t) {
        // A 409 status from the server is shown on the screen name field as "not available". Every
        // error then dismisses the dialog and shows the generic toast.
        NapiError napiError = (NapiError) NapiError.getTranslator()
                .getError(t);
        if (napiError.getStatus() == 409) { // conflict
            screenNameInput.setError(getString(R.string.edit_profile_screen_name_not_available));
        }
        showSaveError();
    }

    private void onMetadataSaved(Profile modifiedProfile) {
        // Hands the updated metadata to LoginActions before any image is uploaded, so the new
        // names are passed on even if the image step later fails.
        LoginActions.updateProfile(modifiedProfile);
        if (hasPendingImage()) {
            uploadImageThenSave();
        } else {
            saveProfile();
        }
    }

    private void onProfileSaveError(Throwable t) {
        showSaveError();
    }

    private void onProfileSaveSuccess(Profile newProfile) {
        progressDialog.dismiss();
        toaster.show(R.string.edit_profile_save_successful);

        // The caller receives the profile reloaded from the service, under the same "profile" key
        // used by createIntent.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("profile", newProfile);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        profile = intent.getParcelableExtra("profile");
        shouldOpenPictureDialog = intent.getBooleanExtra(
                "shouldOpenChoosePictureDialog", false
        );
        // Clears the flag on this Intent object, so reading it again does not reopen the picture
        // chooser.
        intent.putExtra("shouldOpenChoosePictureDialog", false);
    }

    /**
     * The common failure exit, also used by UploadCallback.
     */
    void showSaveError() {
        progressDialog.dismiss();
        toaster.show(R.string.edit_profile_load_error);
    }

    /**
     * Fetches the profile from the service instead of building it from the form; the fetched
     * object is what gets returned to the caller.
     */
    void saveProfile() {
        addDisposable(
                ServiceRegistry.getProfileService()
                        .loadProfile()
                        .subscribe(
                                profile -> onProfileSaveSuccess(
                                        profile
                                ),
                                throwable -> onProfileSaveError(
                                        throwable
                                )
                        )
        );
    }

    private void setRoundedImage(Bitmap bmp) {
        RoundedBitmapDrawable roundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), bmp);
        roundedBitmapDrawable.setCircular(true);
        // The current avatar is cleared first, so that only the circular background drawable
        // shows.
        profileImageView.clearImage();
        profileImageView.setBackgroundDrawable(roundedBitmapDrawable);
    }

    private void restoreImage(Bundle savedInstanceState) {

        // The key may be present with a null value, because onSaveInstanceState stores imageUri
        // even when it is null.
        if (savedInstanceState != null && savedInstanceState.containsKey("da_profile_bitmap")
                && savedInstanceState.getParcelable("da_profile_bitmap") != null) {
            // The user has picked an image and the activity was recreated.
            // So we read the Uri from the Bundle, reload the image from the file and put it back
            // in the view.
            imageUri = savedInstanceState.getParcelable("da_profile_bitmap");

            BitmapLoadTask task = new BitmapLoadTask(
                    new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bmp) {
                            if (bmp != null) {
                                // The decode finishes asynchronously, so the view is checked
                                // before the image is set on it.
                                if (profileImageView != null) {
                                    setRoundedImage(bmp);
                                }
                            }
                        }
                    }
            );
            task.execute(imageUri);
        } else {
            // With no pending image, the avatar currently stored in the profile metadata is shown.
            profileImageView.loadAvatar(profile.profileMetadata);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_edit_profile);
        screenNameInput = findViewById(R.id.screen_name);
        // Every edit re-runs validation, which toggles the Save item and the field error.
        screenNameInput.addTextChangedListener(new ScreenNameWatcher());
        screenNameInput.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean focus) {
                        if (focus) {
                            eventReportingManager.reportEvent(
                                    ScreenTap.SCREEN_NAME.event
                            );
                        }
                    }
                }
        );

        realNameInput = findViewById(R.id.real_name);
        realNameInput.setOnClickListener(this);

        profileImageView = findViewById(R.id.profile_image);
        profileImageView.setOnClickListener(this);

        visibilitySwitch = findViewById(R.id.visibility_switch);
    }

    private void showDiscardChangesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.edit_profile_discard_changes_header));
        builder.setMessage(getString(R.string.edit_profile_discard_changes_message));
        builder.setNegativeButton(R.string.general_cancel, null);
        builder.setPositiveButton(
                R.string.general_discard,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls the base class directly, skipping this class's override, so the
                        // unsaved-changes check does not reopen this dialog.
                        EditProfileActivity.super.onBackPressed();
                    }
                }
        );
        builder.setOnCancelListener(null);
        builder.show();
    }

    /**
     * Only the positive button keeps the switch on. The negative button and cancelling the dialog
     * set it back to unchecked, which fires the listener again with false: that reports a toggle
     * event but opens no dialog.
     */
    private void showHidePublicProfileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.hide_profile_alert_title));
        builder.setMessage(getString(R.string.hide_profile_alert_description));
        builder.setNegativeButton(
                R.string.acr_antiProfane_button_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        visibilitySwitch.setChecked(false);
                    }
                }
        );
        builder.setPositiveButton(R.string.acr_antiProfane_button_ok, null);
        builder.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        visibilitySwitch.setChecked(false);
                    }
                }
        );
        builder.show();
    }

    /**
     * Decodes the pending file off the main thread; UploadCallback then uploads the bitmap and
     * continues the save chain.
     */
    private void uploadImageThenSave() {
        UploadCallback callback = new UploadCallback(this);
        BitmapLoadTask uploadTask = new BitmapLoadTask(callback);
        uploadTask.execute(imageUri);
    }

    /**
     * Keeps the Save item and the field's error message in step with the current screen name on
     * every edit.
     */
    private class ScreenNameWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveMenuState();
            if (isScreenNameValid()) {
                screenNameInput.setError(null);
            } else {
                String errorMessage = getString(R.string.edit_profile_alphanumeric);
                screenNameInput.setError(errorMessage);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Each constant builds its AnalyticsEvent for the edit-profile screen once, when the enum is
     * first loaded.
     */
    private enum ScreenTap {
        UPLOAD_IMAGE("uploadImage"),
        SCREEN_NAME("editScreenName"),
        REAL_NAME("editRealName"),
        ;

        public final AnalyticsEvent event;

        ScreenTap(String eventName) {
            this.event = new AnalyticsEvent(
                    Screen.EDIT_PROFILE,
                    eventName
            );
        }
    }
}
