/*
 * Binds the activity's three views by id and routes editor actions from the search field to
 * onSearchEditorAction. unbind reverses this exactly once, clearing the fields and the listener,
 * and throws IllegalStateException if called again.
 */
package com.zentevio.hires;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class DebugHiResActivity_ViewBinding implements Unbinder {
	private DebugHiResActivity target;

	/**
	 * The search view is kept so that unbind can detach the editor listener from the same view it
	 * was set on.
	 */
	private View searchEditText;

	public DebugHiResActivity_ViewBinding(final DebugHiResActivity target, View source) {
		this.target = target;

		View view;
		target.trackNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'trackNameTextView'", TextView.class);
		target.trackPlaybackUrlTextView = Utils.findRequiredViewAsType(source, R.id.tv_track_media, "field 'trackPlaybackUrlTextView'", TextView.class);
		target.resultTracksRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_result_tracks, "field 'resultTracksRecyclerView'", RecyclerView.class);
		// This lookup throws if the layout lacks the search field, and the message names the
		// method that needs it.
		view = Utils.findRequiredView(source, R.id.et_search, "method 'onSearchEditorAction'");
		searchEditText = view;
		((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				return target.onSearchEditorAction(textView, actionId);
			}
		});
	}

	@Override
	public void unbind() {
		DebugHiResActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before anything else so that a second unbind hits the check above.
		this.target = null;

		target.trackNameTextView = null;
		target.trackPlaybackUrlTextView = null;
		target.resultTracksRecyclerView = null;

		((TextView) searchEditText).setOnEditorActionListener(null);
		searchEditText = null;
	}
}
