/*
 * Finds the required sampler view for the header on construction and clears it on unbind; a second
 * unbind throws.
 */
package com.zentevio.albumlist.newreleases.featured;

import android.view.View;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;
import com.zentevio.view.NewReleaseSamplerView;

public class FeaturedNewReleasesSamplerViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
  private FeaturedNewReleasesSamplerViewHolder holder;

  public FeaturedNewReleasesSamplerViewHolder_ViewBinding(FeaturedNewReleasesSamplerViewHolder holder,
      View source) {
    super(holder, source.getContext());
    this.holder = holder;

    // Fails at bind time if the layout lacks this id or the view found is not a
    // NewReleaseSamplerView.
    holder.newReleaseSamplerView = Utils.findRequiredViewAsType(source, R.id.new_releases_sampler, "field 'newReleaseSamplerView'", NewReleaseSamplerView.class);
  }

  @Override
  public void unbind() {
    FeaturedNewReleasesSamplerViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Only the single bound field is cleared before the superclass unbinds its own bindings.
    holder.newReleaseSamplerView = null;

    super.unbind();
  }
}
