/*
 * Builds one list row for a playlist: the constructor hands the base list item the playlist id,
 * name and a subtitle that exists only when the playlist has tracks. getView then binds four views
 * and picks one of two paths. For a playlist the user owns, it hides the owner row and appends a
 * public/private label to the second line. For anyone else's playlist, it fills the owner row only
 * when an owner exists and the playlist is visible. The playlist field set in the constructor is
 * the only state the view methods read, and the bound view fields are valid only after getView has
 * bound them.
 */
package com.zentevio.util.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraria.service.network.types.PlaylistVisibility;
import com.prirara.torraria.R;
import com.zentevio.activity.ListItemHost;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.profile.PlaylistUtils;
import com.zentevio.profile.Profile;

import common.BaseListItem;

import imageloading.ImageLoadingFactory;

import imagerequests.ImageRequests;

import com.zentevio.content.Playlist;

public class PlaylistListItem extends BaseListItem {

   /**
    * These view fields stay null until getView runs ButterKnife.bind, so no method that touches
    * them may be called before that.
    */
   @BindView(R.id.profile_name) TextView ownerNameTv;
   @BindView(R.id.profile_image) ProfileImageView ownerAvatar;
   @BindView(R.id.owner_container) View ownerContainer;
   @BindView(R.id.binding_text2) TextView secondLineTv;
   private Playlist playlist;

   public PlaylistListItem(Playlist playlist, ListItemHost listItemHost, String playlistName,
         boolean shouldShowOverflow, int textColor,
         View.OnClickListener onViewClickedListener, ImageLoadingFactory imageLoadingFactory) {
      // The subtitle comes from a static helper because instance state cannot be used before
      // super() returns. The call dereferences playlist for the id and name, so a null playlist
      // throws NullPointerException here.
      super(playlist,
            listItemHost,
            playlistName,
            shouldShowOverflow,
            playlist.getId(),
            playlist.getName(),
            playlistSubtitle(playlist, imageLoadingFactory.getContext()),
            null,
            "",
            true,
            textColor,
            onViewClickedListener,
            imageLoadingFactory);
      this.playlist = playlist;
   }

   /**
    * A track count of zero or below gives null, so an empty playlist gets no subtitle rather than
    * one such as "0 tracks".
    */
   @Nullable private static String playlistSubtitle(Playlist playlist, Context context) {
      return playlist.getTrackCount() > 0 ? playlist.getSubtitle(context) : null;
   }

   /**
    * Only the isVisible flag decides the label: true gives the public string and false gives the
    * private one.
    */
   @NonNull private static String visibilityLabel(Playlist playlist, Context context) {
      return playlist.getVisibility().isVisible ?
            context.getString(R.string.public_label) :
            context.getString(R.string.private_label);
   }

   @Override protected int getLayoutId() {
      return R.layout.list_item_playlist;
   }

   @Override protected void loadImage(RhapsodyImageView imageView) {
      imageView.load(ImageRequests.forPlaylist(playlist));
   }

   /**
    * Binding runs on every call because convertView may be a recycled row whose fields belong to
    * another item. super.getView comes first so there is an inflated view to bind against.
    */
   @Override public View getView(Context context, int position, View convertView) {
      convertView = super.getView(context, position, convertView);
      ButterKnife.bind(this, convertView);
      if (Playlist.PlaylistAccess.isOwned(playlist)) {
         appendVisibilityLabel(context);
      } else {
         bindOwner();
      }
      return convertView;
   }

   /**
    * The label is added to whatever text the second line holds after super.getView. For example,
    * "X" becomes "X  •  " followed by the label, but only when visibility is known and visibility
    * display is not hidden app-wide.
    */
   private void appendVisibilityLabel(Context context) {
      ownerContainer.setVisibility(View.GONE);
      //check if playlist has a visibility setting
      if (playlist.getVisibility() != PlaylistVisibility.UNKNOWN && !PlaylistUtils.isVisibilityHidden()) {
         String playlistsVisibility = visibilityLabel(playlist, context);
         secondLineTv.setText(secondLineTv.getText() + "  \u2022  " + playlistsVisibility);
      }
   }

   /**
    * A missing owner or a non-visible playlist hides the whole owner row. Otherwise the name and
    * avatar metadata are filled and the avatar is forced visible.
    */
   private void bindOwner() {
      Profile owner = playlist.getOwner();
      if (owner == null || !playlist.getVisibility().isVisible) {
         ownerContainer.setVisibility(View.GONE);
      } else {
         ownerContainer.setVisibility(View.VISIBLE);
         ownerNameTv.setText(owner.getName());
         ownerAvatar.setVisibility(View.VISIBLE);
         ownerAvatar.setProfileMetadata(owner.profileMetadata);
      }
   }
}
