/*
 * Shows a bar for an editorial post. Tapping the title or play icon records an analytics action
 * and starts playback of the post. For album and playlist posts, an optional second text opens
 * that content. The view refreshes only through setEditorialPost, so setCanShowViewText and
 * setTapReportingEvents should be called first. setAudiobookPlayText should come after, because
 * the refresh rewrites the title. Video and unknown posts hide the bar.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.ActionDispatcher;
import analytics.PlaylistPlayer;

import com.prirara.torraria.R;
import com.zentevio.content.EditorialPost;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.reporting.EventReporter;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.dependencies.DependenciesManager;

import common.Navigator;

import functional.VoidResult;

import java.util.Locale;

import reporting.TapReportingEvents;


public class EditorialPostBar extends LinearLayout {

   private final TextView titleView;
   private EditorialPost editorialPost;
   private TapReportingEvents tapReportingEvents;
   /**
    * This flag defaults to false and is read only during updateView, so changing it alone does not
    * refresh the view.
    */
   private boolean canShowViewText;

   /**
    * The updateView call here changes nothing because no post is set yet, so the bar keeps its
    * layout-defined visibility.
    */
   public EditorialPostBar(Context context, AttributeSet attrs) {
      super(context, attrs);
      LayoutInflater.from(context).inflate(R.layout.editorial_post_toolbar, this);
      titleView = (TextView) findViewById(android.R.id.text1);
      updateView();
   }

   /**
    * The player receives the post, and VoidResult serves as the callback's return shape.
    */
   private VoidResult sendPostEvent(PlaylistPlayer playlistPlayer) {
      playlistPlayer.setPost(editorialPost);
      return VoidResult.INSTANCE;
   }

   /**
    * The event name is the post-details screen event with " - Post Tab" appended. Playback uses
    * the post converted to a content item.
    */
   private void playPost(View view) {
      ActionDispatcher.dispatch(EventName.CONTENT_POST_DETAILS_SCREEN.eventName + " - Post Tab", player -> sendPostEvent(player));

      PlaybackRequest playbackRequest = PlaybackRequest.withBuilder(editorialPost.toContentItem()).build();
      DependenciesManager.get().getPlayer().play(playbackRequest);
   }

   /**
    * Setting a null post leaves the bar exactly as it was, including old listeners and text.
    */
   private void updateView() {
      if (editorialPost != null) {
         final EventReporter tracker = DependenciesManager.get().getEventReporter();
         setVisibility(VISIBLE);

         View.OnClickListener playListener = this::playPost;
         titleView.setOnClickListener(playListener);
         findViewById(R.id.play_icon).setOnClickListener(playListener);

         final Context context = getContext();
         final EditorialPost.AssetType assetType = editorialPost.getAssetType();

         // Hiding the bar here does not stop the rest of this method, so text2 is still configured
         // for the hidden bar.
         if (assetType == EditorialPost.AssetType.VIDEO || assetType == EditorialPost.AssetType.UNKNOWN) {
            // hide the widget when it's a video/unknown post
            setVisibility(GONE);
         } else {
            // Lowercasing with Locale.US keeps the inserted word independent of the device locale.
            // That word fills the placeholder in the play-text format string.
            String assetTypeLabel = context.getString(editorialPost.getAssetType().getTitleRes()).toLowerCase(Locale.US);
            String playText = String.format(context.getString(R.string.editorial_post_bar_play_content), assetTypeLabel);
            titleView.setText(playText);
         }

         final View viewText = findViewById(android.R.id.text2);

         // Only album and playlist posts get a clickable text2. All other types, or a false flag,
         // hide it.
         if (canShowViewText) {
            switch (assetType) {

               case ALBUM:
               case PLAYLIST:
                  viewText.setVisibility(VISIBLE);
                  viewText.setOnClickListener(new OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        // Tap reporting is optional and is skipped when no events were provided.
                        if (tapReportingEvents != null) {
                           tracker.track(tapReportingEvents);
                        }
                        // The editorialPost field is read when the click happens, so a post set
                        // later is the one opened.
                        Navigator.openContent(context, editorialPost.getContentId(), null, false, EventName.CONTENT_POST_DETAILS_SCREEN.eventName, editorialPost.isPinned());
                     }
                  });
                  break;

               default:
                  viewText.setVisibility(GONE);
                  break;
            }
         } else {
            viewText.setVisibility(GONE);
         }

      }
   }

   public void setEditorialPost(EditorialPost editorialPost) {
      this.editorialPost = editorialPost;
      updateView();
   }

   public void setTapReportingEvents(TapReportingEvents events) {
      this.tapReportingEvents = events;
   }

   public void setCanShowViewText(boolean canShowViewText) {
      this.canShowViewText = canShowViewText;
   }

   /**
    * The next setEditorialPost call overwrites this text for non-video posts.
    */
   public void setAudiobookPlayText() {
      titleView.setText(R.string.audiobooks_play_audiobook);
   }
}
