/*
 * A playlist screen variant with no tag header whose visibility container is always hidden, and
 * whose fab shares the playlist through PlaylistActions.share.
 */
package com.zentevio.playlist.details;

import android.view.View;

import butterknife.OnClick;

import com.zentevio.playlist.PlaylistActions;

public class PlaylistUnradioFragment
  extends PlaylistFragment
{
  @Override
  public void notifyAdapterChanged()
  {
    super.notifyAdapterChanged();
    // Runs after the base update, so the container is hidden even for own playlists.
    visibilityContainer.setVisibility(View.GONE);
  }
  
  @OnClick({2131689696})
  public void sharePlaylist()
  {
    PlaylistActions.share(getActivity(), playlist);
  }
  
  @Override
  protected void populateList() {}
}
