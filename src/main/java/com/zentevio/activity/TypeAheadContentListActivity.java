/*
 * Adapts the abstract paging, row, column and opening hooks of a type-ahead content list to a
 * ContentAdapterBase. The inner ContentListAdapter forwards each override to the matching method
 * here, so subclasses implement only those methods. The adapter is built before super.onCreate
 * runs, so getAdapter returns it from the start of that call.
 */
package com.zentevio.activity;

import android.os.Bundle;

import common.ContentAdapterBase;
import com.zentevio.content.ContentItem;
import common.ContentView;
import common.LoadCallback;
import common.PageResult;

public abstract class TypeAheadContentListActivity<SpecificContentType extends ContentItem> extends SwitchingTypeAheadContentListActivity<SpecificContentType> {
	
	private ContentAdapterBase<SpecificContentType> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		adapter = new ContentListAdapter();
		super.onCreate(savedInstanceState);
	}

	@Override
	public ContentAdapterBase<SpecificContentType> getAdapter() {
		return adapter;
	}
	
	public abstract void loadPage(int nToLoad, int startAtIndex, LoadCallback<PageResult<SpecificContentType>> callback);

	public abstract void openItem(SpecificContentType item, int index);
	public abstract ContentView createItemRow(SpecificContentType item, int index);
	public abstract int getColumnCount();
	
	/**
	 * Returns 12 when there are more than 15 columns and 1 otherwise; 16 columns gives 12, 15
	 * gives 1.
	 */
	public int invalidateAdapter() {
		return getColumnCount()>15?12:1;
	}
	
	class ContentListAdapter extends ContentAdapterBase<SpecificContentType> {
		
		public ContentListAdapter() {
			// The search flag is read when the adapter is built, which is in onCreate before
			// super.onCreate runs.
			super(TypeAheadContentListActivity.this, TypeAheadContentListActivity.this, null, TypeAheadContentListActivity.this.isSearchEnabled());
		}

		@Override
		public void loadPage(int nToLoad, int startAtIndex, LoadCallback<PageResult<SpecificContentType>> callback) {
			TypeAheadContentListActivity.this.loadPage(nToLoad, startAtIndex, callback);
		}

		@Override
		public ContentView createItemRow(SpecificContentType item, int index) {
			return TypeAheadContentListActivity.this.createItemRow(item, index);
		}

		@Override
		public int getColumnCount() {
			return TypeAheadContentListActivity.this.getColumnCount();
		}

		@Override
		public int invalidateAdapter() {
			return TypeAheadContentListActivity.this.invalidateAdapter();
		}

		@Override
		public void openItem(SpecificContentType item, int index) {
			TypeAheadContentListActivity.this.openItem(item, index);
		}
	}
}
