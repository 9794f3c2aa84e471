/*
 * Finds the row's two TextViews by id and assigns them to the holder, failing during construction
 * if either is missing. unbind nulls them exactly once and throws IllegalStateException on a
 * repeat call.
 */
package com.zentevio.hires;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class DebugTrackItemViewHolder_ViewBinding implements Unbinder {
	private DebugTrackItemViewHolder target;

	public DebugTrackItemViewHolder_ViewBinding(DebugTrackItemViewHolder target, View source) {
		this.target = target;

		target.trackNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'trackNameTextView'", TextView.class);
		target.trackMediaTextView = Utils.findRequiredViewAsType(source, R.id.tv_track_media, "field 'trackMediaTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		DebugTrackItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before the fields so that a repeat unbind is caught by the null check.
		this.target = null;

		target.trackNameTextView = null;
		target.trackMediaTextView = null;
	}
}
