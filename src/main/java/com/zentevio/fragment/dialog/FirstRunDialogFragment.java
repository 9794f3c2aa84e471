/*
 * Base for onboarding dialogs that show up to four content items in a grid for the user to pick.
 * buildDialog logs the screen and inflates the layout with a spinner. It then either asks the
 * subclass's fetchItems to load items or reuses items kept from an earlier setItems. setItems
 * hides the spinner and fills the grid, or dismisses the dialog when nothing came back. The grid
 * is only laid out once it has been measured, because item sizes come from its width. On
 * dismissal, a toast with the subclass's message is shown if any pending artist or station
 * selections are stored.
 */
package com.zentevio.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevio.R;
import com.zentevio.ibex.RhapsodyImageView;

import java.util.List;

import com.zentevio.content.ContentItem;
import common.ContentManager;
import core.DismissOnClickListener;
import app.EventLogger;
import core.LayoutGridRunnable;
import app.PendingSelectionStore;
import app.ScreenName;

public abstract class FirstRunDialogFragment<T extends ContentItem> extends RhapsodyDialogFragment {
	private View dialogView;
	private ProgressBar progressBar;
	private List<T> items;

	/**
	 * Static entry to the private layoutGrid for callers outside the class; the raw List parameter
	 * is not checked against T.
	 */
	public static void runLayoutGrid(FirstRunDialogFragment fragment, List list, int numItems, GridLayout grid) {
		fragment.layoutGrid(list, numItems, grid);
	}

	@Override
	public void onStart() {
		super.onStart();
		// getDialog is null when the fragment is not shown as a dialog, leaving no window to
		// resize.
		if (getDialog() == null) {
			return;
		}
		
		int orientation = getResources().getConfiguration().orientation;
		// Only landscape stretches the window to fill the screen; portrait keeps the dialog's
		// default size.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			getDialog().getWindow().setLayout(width, height);
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
		// The store is read when the dialog is dismissed, so it reflects whatever was saved while
		// the dialog was open.
		if (hasPendingSelections()) {
			Toast.makeText(getActivity(), getDismissMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	private boolean hasPendingSelections() {
		PendingSelectionStore pendingSelectionStore = new PendingSelectionStore(getActivity());
		// True when either list is non-empty; a new store is built from the activity on each call.
		return !pendingSelectionStore.getArtistIds().isEmpty() || !pendingSelectionStore.getStationSelections().isEmpty();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Final, so subclasses shape the dialog through buildDialog and the abstract hooks; a null
		// from buildDialog falls back to the base dialog.
		Dialog dialog = buildDialog();
		
		if (dialog == null) {
			return super.onCreateDialog(savedInstanceState);
		} else{
			return dialog;
		}
	}

	protected Dialog buildDialog() {
		EventLogger.trackScreen(ScreenName.ONBOARDING_START_PLAYING);

		Activity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// Inflate the dialog view and set the close button listener
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated with no parent because setView attaches it; the view is kept in a field so
		// setItems and layoutGrid can find the grid later.
		dialogView = inflater.inflate(R.layout.dialog_first_run, null);

        Button closeButton = (Button) dialogView.findViewById(R.id.actionClosePickRadio);
        closeButton.setOnClickListener(new DismissOnClickListener(this));

		// Query for items
		progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
		// The spinner stays visible until setItems hides it.
		progressBar.setVisibility(View.VISIBLE);

		// A list kept from an earlier setItems is reused without fetching again, and setItems
		// fills the newly inflated view.
		if (items == null) {
			fetchItems(activity, ContentManager.getInstance());
		} else {
			setItems(items);
		}

		builder.setView(dialogView);
		// Not cancelable, so the dialog closes only through the close button's listener or the
		// dismiss in setItems.
		builder.setCancelable(false);
		return builder.create();
	}
	
	protected abstract void fetchItems(Context context, ContentManager contentLoader);

    public void setItems(List<T> items) {
		// Stored before the isAdded check, so a result that arrives while detached is kept for the
		// next buildDialog.
		this.items = items;
		
		// Detached from an activity, so no views or resources are touched, and the items wait in
		// the field.
		if (!isAdded()) {
			return;
		}
		
		progressBar.setVisibility(View.GONE);
		
		// Populate the views
		int numItems = items == null ? 0 : Math.min(items.size(), 4);
		if (items != null && numItems > 0) {
			GridLayout grid = (GridLayout) dialogView.findViewById(R.id.gridContainer);
			grid.setVisibility(View.VISIBLE);
			
			int width = grid.getMeasuredWidth();
			int height = grid.getMeasuredHeight();
			// A zero size means the grid has not been measured yet, so the work is posted to the
			// grid's queue to run after a layout pass can measure it.
			if (width == 0 || height == 0) {
				grid.post(new LayoutGridRunnable(this, items, numItems, grid));
			} else {
				layoutGrid(items, numItems, grid);
			}
		} else {
			// With nothing to show, the dialog closes instead of staying empty.
			dismiss();
		}
	}
	
	private void layoutGrid(List<T> items, int numItems, GridLayout grid) {
		int spacing = (int) getResources().getDimension(R.dimen.premier_artist_horizontal_spacing);
		int itemCols = grid.getColumnCount();
		
		// Determine item sizes
		int width = (grid.getMeasuredWidth() / itemCols) - spacing;
		// A 3:2 width to height ratio: a 1000-pixel grid with 2 columns and 20-pixel spacing gives
		// width 480 and height (480/3)*2 = 320, and because division comes first a width of 481
		// also gives 320.
		int height = (width / 3) * 2;
		
		int[] ratingItemIds = {2131689892, 2131689893, 2131689894, 2131689895};
		
		// The first numItems ids are bound to items in order, and the next loop hides the ids left
		// over.
		for (int i = 0; i < numItems; i++){
			int itemId = ratingItemIds[i];
			View itemView = grid.findViewById(itemId);
			bindItemView(itemView, width, height, spacing, items.get(i));
		}
		
		for (int i = numItems; i < ratingItemIds.length; i++) {
			View itemView = grid.findViewById(ratingItemIds[i]);
			itemView.setVisibility(View.GONE);
		}
	}

	private void bindItemView(View itemView, int width, int height, int spacing, T item) {
		// Set the image
		RhapsodyImageView imageView = (RhapsodyImageView) itemView.findViewById(R.id.image);
		imageView.setMedia(item);

		// The image gets the computed size, with the spacing as its right margin so neighbouring
		// columns keep a gap.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		layoutParams.rightMargin = spacing;
		imageView.setLayoutParams(layoutParams);
		
		// Set the title
		TextView titleView = (TextView) itemView.findViewById(R.id.titleText);
		titleView.setText(item.getName());
		titleView.setSingleLine(true);

		// Hide the detail text and show the overlay
		itemView.findViewById(R.id.detailText).setVisibility(View.GONE);
		itemView.findViewById(R.id.showHideOverlay).setVisibility(View.VISIBLE);

		// Set the item click listener
		itemView.setOnClickListener(createItemClickListener(item));
	}

	/**
	 * Creates a View.OnClickListener to handle new item selection
	 * @param item
	 *      the ContentItem to create the listener for
	 * @return the new View.OnClickListener
	 */
	protected abstract View.OnClickListener createItemClickListener(T item);

	/**
	 * Returns the dismiss message
     *
	 * @return a dismiss message to display to the user when a dialog is dismissed
	 */
	protected abstract String getDismissMessage();
}
