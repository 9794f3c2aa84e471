/*
 * Binds the playlist metadata layout to the fields of AbstractPlaylistMetadataActivity and
 * forwards edits and clicks to its methods, using ButterKnife. The constructor looks up every view
 * under the given root, writes it into the activity and attaches a text watcher to the name field
 * and click listeners to the cover, clear, shuffle and GIF-suggestion views. It keeps those
 * listener-bearing views so that unbind can later null the activity's fields and detach each
 * listener from the view it was added to. unbind may run only once per binding.
 */
package com.zentevio.playlist.builder.metadata;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.view.PlaylistGiphyImageView;
import com.zentevio.playlist.view.PlaylistVisibilitySwitch;
import com.zentevio.view.tag.TagLayout;

public class AbstractPlaylistMetadataActivity_ViewBinding implements Unbinder {
    /**
     * Activity being filled in; unbind sets it to null and uses that null to reject a second
     * unbind.
     */
    private AbstractPlaylistMetadataActivity target;
    /**
     * Views that received a listener are kept in these fields, together with the watcher, because
     * unbind nulls the activity's fields before it detaches the listeners.
     */
    private View playlistNameView;
    private TextWatcher playlistNameTextWatcher;
    private View editImageView;
    private View clearImageView;
    private View shuffleImageView;
    private View gifSuggestionsToggleView;

    /**
     * Each required lookup throws, naming the field, when the id is missing from source or the
     * view has the wrong type, so the layout and the activity's fields must stay in step.
     */
    public AbstractPlaylistMetadataActivity_ViewBinding(final AbstractPlaylistMetadataActivity target, View source) {
        this.target = target;

        View view;
        target.contentContainerScrollView = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainerScrollView'", ScrollView.class);
        // The name field is both a bound field and an event source, so it is looked up once, cast
        // for the field and kept uncast for unbind.
        view = Utils.findRequiredView(source, R.id.edit_playlist_name, "field 'playlistNameEt' and method 'afterPlaylistNameTextChanged'");
        target.playlistNameEt = Utils.castView(view, R.id.edit_playlist_name, "field 'playlistNameEt'", EditText.class);
        this.playlistNameView = view;
        // Only afterTextChanged forwards to the activity; the other two callbacks exist because
        // TextWatcher requires them. The instance is kept because removing a watcher needs the
        // same object that was added.
        this.playlistNameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterPlaylistNameTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(this.playlistNameTextWatcher);
        target.playlistCoverImageView = Utils.findRequiredViewAsType(source, R.id.playlist_cover_imageView, "field 'playlistCoverImageView'", PlaylistGiphyImageView.class);
        view = Utils.findRequiredView(source, R.id.edit_image_container, "field 'editImageButton' and method 'updatePlaylistCover'");
        target.editImageButton = Utils.castView(view, R.id.edit_image_container, "field 'editImageButton'", LinearLayout.class);
        this.editImageView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap calls updatePlaylistCover once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updatePlaylistCover();
            }
        });
        target.addOrChangeCoverLabel = Utils.findRequiredViewAsType(source, R.id.edit_cover_label, "field 'addOrChangeCoverLabel'", TextView.class);
        target.visibilityLabel = Utils.findRequiredViewAsType(source, R.id.visibility_label, "field 'visibilityLabel'", TextSwitcher.class);
        target.visibilitySwitch = Utils.findRequiredViewAsType(source, R.id.visibility_switch, "field 'visibilitySwitch'", PlaylistVisibilitySwitch.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.btn_save_playlist_details, "field 'saveButton'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.playlist_metadata_top_progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.clear_image_icon, "field 'clearImageIcon' and method 'clearImage'");
        target.clearImageIcon = Utils.castView(view, R.id.clear_image_icon, "field 'clearImageIcon'", ImageView.class);
        this.clearImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.shuffle_image_icon, "field 'shuffleImageIcon' and method 'shuffleImage'");
        target.shuffleImageIcon = Utils.castView(view, R.id.shuffle_image_icon, "field 'shuffleImageIcon'", ImageView.class);
        this.shuffleImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shuffleImage();
            }
        });
        target.tagsSection = Utils.findRequiredViewAsType(source, R.id.tags_section, "field 'tagsSection'", RelativeLayout.class);
        target.editTags = Utils.findRequiredViewAsType(source, R.id.edit_tags, "field 'editTags'", TextView.class);
        target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagsLayout'", TagLayout.class);
        target.tagCount = Utils.findRequiredViewAsType(source, R.id.tag_count, "field 'tagCount'", TextView.class);
        target.addTags = Utils.findRequiredViewAsType(source, R.id.add_tags_text_view, "field 'addTags'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_toggle_giphy_suggestions, "field 'gifSuggestionsToggle' and method 'onGifSuggestionToggleClick'");
        target.gifSuggestionsToggle = Utils.castView(view, R.id.tv_toggle_giphy_suggestions, "field 'gifSuggestionsToggle'", TextView.class);
        this.gifSuggestionsToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam checks that the clicked view is a TextView before passing it on; the
                // method and parameter names it receives only label the exception thrown on a
                // mismatch.
                target.onGifSuggestionToggleClick(Utils.<TextView>castParam(p0, "doClick", 0, "onGifSuggestionToggleClick", 0, TextView.class));
            }
        });
    }

    /**
     * target is read into a local and nulled first, so a second call finds null and throws instead
     * of clearing twice.
     */
    @Override
    public void unbind() {
        AbstractPlaylistMetadataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All bound fields are reset, including those without listeners, so the activity keeps no
        // view references once unbound.
        target.contentContainerScrollView = null;
        target.playlistNameEt = null;
        target.playlistCoverImageView = null;
        target.editImageButton = null;
        target.addOrChangeCoverLabel = null;
        target.visibilityLabel = null;
        target.visibilitySwitch = null;
        target.saveButton = null;
        target.progressBar = null;
        target.clearImageIcon = null;
        target.shuffleImageIcon = null;
        target.tagsSection = null;
        target.editTags = null;
        target.tagsLayout = null;
        target.tagCount = null;
        target.addTags = null;
        target.gifSuggestionsToggle = null;

        ((TextView) this.playlistNameView).removeTextChangedListener(this.playlistNameTextWatcher);
        // After the watcher is removed from the kept name view, both references are dropped so
        // this binding no longer holds the view or the callback that points at the activity.
        this.playlistNameTextWatcher = null;
        this.playlistNameView = null;
        this.editImageView.setOnClickListener(null);
        this.editImageView = null;
        this.clearImageView.setOnClickListener(null);
        this.clearImageView = null;
        this.shuffleImageView.setOnClickListener(null);
        this.shuffleImageView = null;
        this.gifSuggestionsToggleView.setOnClickListener(null);
        this.gifSuggestionsToggleView = null;
    }
}
