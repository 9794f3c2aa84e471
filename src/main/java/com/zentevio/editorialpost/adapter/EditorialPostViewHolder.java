/*
 * Shows one editorial post in a list row: its title, description and image, plus a play icon and
 * an image click that exist only when the post's asset type is not UNKNOWN. bindPost stores the
 * post in a field before delegating to the superclass, and bindContent and the click listener read
 * that field, so a post must be bound before either runs. Clicking a video asset opens its details
 * page, and only when it has a content id. Any other playable asset is enqueued through the action
 * dispatcher and is also started directly on the shared player.
 */
package com.zentevio.editorialpost.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import functional.VoidResult;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.EditorialPost;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.util.dependencies.DependenciesManager;

import ki.ViewHolderListener;

import com.zentevio.util.view.ViewUtils;

import rm.ContentActions;

import vi.ActionDispatcher;
import vi.ContentUrls;
import vi.PlaylistPlayer;

class EditorialPostViewHolder extends ContentViewHolder<EditorialPost> {

	@BindView(R.id.image)
	RhapsodyImageView imageView;

	@BindView(butterknife.R.id.title)
	TextView title;

	@BindView(R.id.summary)
	TextView summary;

	@BindView(R.id.play_icon)
	ImageView playIcon;

	private final String contentId;
	private final boolean showPosition;
	private EditorialPost post;

	EditorialPostViewHolder(View view, ViewHolderListener actionListener,
			String contentId, boolean showPosition) {
		super(view, actionListener);
		this.contentId = contentId;
		this.showPosition = showPosition;
	}

	@Override
	protected void bindContent(View view) {
		title.setText(post.getName());
		summary.setText(post.getDescription());
		// Fit the summary's line count to the height it gets after layout
		summary.getViewTreeObserver()
			   .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				   @Override
				   public void onGlobalLayout() {
					   // The listener removes itself on its first call, so the line count is set
					   // once per bind and not on every later layout pass.
					   summary.getViewTreeObserver()
							  .removeOnGlobalLayoutListener(this);
					   // Integer division drops a partial last line, so the summary is never cut
					   // mid-line; a 100px height with 24px lines gives 4 lines.
					   int maxLines = summary.getHeight() / summary.getLineHeight();
					   summary.setMaxLines(maxLines);
				   }
			   });

		imageView.loadImage(post);
		updatePlayIcon();
		updateImageClick();
	}

	private void updatePlayIcon() {
		ViewUtils.setVisible(playIcon, isPlayable());
		// The icon only changes for playable posts; for others it is hidden and the old drawable
		// is left in place.
		if (isPlayable()) {
			playIcon.setImageResource(post.isVideoAsset()
					? R.drawable.ic_play_video
					: R.drawable.ic_play_small_circled);
		}
	}

	private boolean isPlayable() {
		return post.getAssetType() != EditorialPost.AssetType.UNKNOWN;
	}

	@Override
	public void bindPost(EditorialPost post) {
		this.post = post;
		// Stored first because bindContent and the click handlers read this field rather than
		// taking the post as a parameter.
		super.bindPost(post);
	}

	private VoidResult enqueuePost(PlaylistPlayer player) {
		player.enqueue(post);
		return VoidResult.INSTANCE;
	}

	private void playPost() {
		// A null contentId skips the dispatch entirely. When showPosition is set, the id carries a
		// one-based row number, so adapter position 0 is sent as 1.
		if (contentId != null) {
			ActionDispatcher.dispatch(showPosition
							 ? ContentUrls.withPosition(contentId, getBindingAdapterPosition() + 1)
							 : contentId,
					 player -> enqueuePost((PlaylistPlayer) player));
		}
	}

	private void updateImageClick() {
		if (isPlayable()) {
			imageView.setOnClickListener(new PlayClickListener());
		} else {
			// Setting a click listener, even a null one, makes a view clickable. Clickability is
			// therefore turned off explicitly, which matters when a recycled holder last showed a
			// playable post.
			imageView.setOnClickListener(null);
			imageView.setClickable(false);
		}
	}

	private class PlayClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (post.isVideoAsset()) {
				// A video post without a content id ignores the click.
				if (TextUtils.isEmpty(
						post.getContentId())) {
					return;
				}
				ContentActions.openDetails(view.getContext(),
						post);
			} else {
				// Non-video assets are enqueued through playPost and also played at once from a
				// request built from the post's content item.
				playPost();
				PlaybackRequest request = PlaybackRequest
						.withBuilder(post.toContentItem())
						.build();
				DependenciesManager.get()
						.getPlayer()
						.play(request);
			}
		}
	}

}
