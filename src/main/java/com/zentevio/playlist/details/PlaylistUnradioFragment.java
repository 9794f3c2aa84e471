package com.zentevio.playlist.details;

import butterknife.OnClick;

import com.zentevio.playlist.PlaylistActions;

public class PlaylistUnradioFragment
  extends PlaylistFragment
{
  @Override
  public void notifyAdapterChanged()
  {
    super.notifyAdapterChanged();
    // Unradio playlists never show the visibility controls.
    visibilityContainer.setVisibility(8);
  }
  
  @OnClick({2131689696})
  public void sharePlaylist()
  {
    PlaylistActions.share(getActivity(), playlist);
  }
  
  /**
   * There is no header content, so there is nothing to fill.
   */
  @Override
  protected void populateList() {}
}
