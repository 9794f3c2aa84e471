/*
 * Base activity for screens that show content items through an adapter from a subclass, with
 * header views, an empty-state message, a stored search query and an optional download-status
 * receiver. onCreate sets the layout and stops early when offline. Otherwise it sets the title and
 * headers, attaches a ListController when getDataSource is non-null, and registers the receiver if
 * asked. onResume reloads through createLoader and restores the list state saved in onPause, so
 * the list position survives leaving the screen. Removal and search callbacks switch between the
 * list and the empty container, keeping emptyMessageShown in step; most hooks are no-op or null
 * defaults for subclasses to override.
 */
package com.zentevio.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevio.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import common.ClickableListItem;
import common.ContentAdapterBase;
import com.zentevio.content.ContentItem;
import common.ContentSort;
import common.DownloadStatusReceiver;
import com.zentevio.player.playcontext.PlayContext;
import common.ListController;
import common.NetworkState;
import common.PlayerLauncher;
import common.QueryItem;
import common.SearchState;

/**
 * SpecificContentType bounds the items that getItemKey and addItem accept; the class is both the
 * ContentSort source and the ListController listener, so the controller calls back into it.
 */
public abstract class SwitchingContentListActivity<SpecificContentType extends ContentItem> extends BaseActivity implements
                                                                                                                              ContentSort<SpecificContentType>,
                                                                                                                              ListController.Listener
{

   /**
    * Static, so it is shared by every instance and subclass; dialogs are held through weak
    * references, so an entry does not keep its dialog alive.
    */
   public static Map<Integer, WeakReference<Dialog>> dialogs = new HashMap<Integer, WeakReference<Dialog>>();

   /**
    * Created only in onCreate when getDataSource is non-null, so otherwise it stays null;
    * onDestroy detaches it under the same check.
    */
   private ListController contentController;

   /**
    * True only when the launching intent's extras hold the string "selectionMode" under the key
    * "selectionMode"; any other value, or no extras, leaves it false.
    */
   private boolean selectionMode = false;

   /**
    * Records whether the empty container currently replaces the list, so onSearchCleared hides it
    * only when it is shown.
    */
   private boolean emptyMessageShown = false;

   /**
    * List view state taken in onPause and restored after reloadList in onResume; it is null before
    * the first pause.
    */
   private Parcelable listState;

   /**
    * Set trimmed by setSearchQuery and cleared to null by clearSearchQuery; null means no stored
    * query.
    */
   private String searchQuery = null;

   /**
    * Kept so the same instance can be unregistered; it is non-null only while registered.
    */
   private BroadcastReceiver downloadReceiver = null;

   @Override
   public List<ClickableListItem> getItemList()
   {
      return null;
   }


   /**
    * Returns a new mutable list on each call, so subclasses can call super and append; an empty
    * list makes setHeaderViews leave the headers alone.
    */
   public List<View> createHeaderViews()
   {
      return new LinkedList<View>();
   }


   @Override
   public SortOption getAddMode()
   {
      return SortOption.PLUS;
   }


   @Override
   public ContentItem getCurrentContent()
   {
      return null;
   }


   @Override
   public boolean canShowMessage()
   {
      return true;
   }


   @Override
   public boolean isRefreshing()
   {
      return false;
   }


   @Override
   public String getFilterKey()
   {
      // Defaults to the runtime class name, so each subclass gets its own key; reloadList compares
      // the adapter's filter against it.
      return getClass().getName();
   }


   @Override
   public void onDataLoadStart()
   {
   }


   @Override
   public void onDataLoadEnd()
   {
   }


   @Override
   public String getSubtitle()
   {
      return null;
   }


   /**
    * Gives the current content's key only when search is enabled: no content, an empty key or
    * disabled search all give null. For example, key "abc" returns null while isSearchEnabled is
    * false and "abc" once it is true.
    */
   public String getFilterValue()
   {
      final ContentItem currentContent = getCurrentContent();
      String value = currentContent == null ? null : currentContent.getKey();

      if (TextUtils.isEmpty(value)) {
         return null;
      }

      if (value != null && !isSearchEnabled()) {
         return null;
      }
      else {
         return value;
      }
   }


   @Override
   public abstract ContentAdapterBase getAdapter();

   @Override
   public abstract String getEmptyMessage();

   @Override
   public abstract String getItemKey(SpecificContentType item);

   public abstract String getTitleText();


   public void onContentLoaded()
   {
   }


   public void onContentEmpty()
   {
   }


   @Override
   public void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Must come first, because every later findViewById depends on this layout; when offline the
      // method returns right after, leaving title, headers, controller and receiver unset.
      setContentView(getLayoutResId());

      if (!NetworkState.isOnline(this)) {
         return;
      }

      ListView contentList = (ListView) findViewById(R.id.content_list_view);
      if (contentList != null) {
         // Item in the Listview are focusable. So set this to correct item
         // on pressed states
         contentList.setItemsCanFocus(true);
      }
      // getExtras is null when the intent carries no extras, so it is checked before reading.
      if (getIntent().getExtras() != null) {
         selectionMode = "selectionMode".equals(getIntent().getExtras().getString("selectionMode"));
      }

      setTitle(getTitleText());
      setHeaderViews(createHeaderViews());

      // The default getDataSource returns null, so only subclasses that supply a PlayContext get a
      // controller.
      if (getDataSource() != null) {
         contentController = new ListController(this);
         contentController.attach(this);
      }

      if (shouldRegisterDownloadReceiver()) {
         registerDownloadReceiver(true);
      }
   }


   public int getLayoutResId()
   {
      return R.layout.content_list_activity;
   }


   public boolean shouldRegisterDownloadReceiver()
   {
      return false;
   }


   /**
    * Starts a load with the current filter value and search flag, then binds the adapter to the
    * list view. An adapter that is empty and whose filter does not match getFilterKey is reset, so
    * stale filtered state is dropped; the final invalidate makes the list redraw from scratch.
    */
   public void reloadList()
   {
      createLoader(getFilterValue(), isSearchEnabled()).load();

      final ListView listView = (ListView) findViewById(R.id.content_list_view);
      getAdapter().setListView(listView);

      if (getAdapter().getItemCount() == 0 && !getAdapter().matchesFilter(getFilterKey())) {
         getAdapter().reset();
      }
      invalidateAdapter();
   }


   public void notifyAdapterChanged()
   {
      getAdapter().notifyDataSetChanged();
   }


   private void invalidateAdapter()
   {
      getAdapter().notifyDataSetInvalidated();
   }


   public void resetAdapter()
   {
      getAdapter().reset();
   }


   public List getAdapterItems()
   {
      // A missing adapter gives a new empty list rather than null, so callers need no null check.
      return getAdapter() == null ? new LinkedList() : getAdapter().getItems();
   }


   public int getAdapterCount()
   {
      return getAdapter() == null ? 0 : getAdapter().getItemCount();
   }


   public void setHeaderViews(final List<View> headerViews)
   {
      // Null or empty input returns before touching the container, so the headers already shown
      // stay; otherwise the container is cleared and refilled in list order.
      if (headerViews == null || headerViews.isEmpty()) {
         return;
      }

      LinearLayout headerContainerView = (LinearLayout) findViewById(R.id.header_container);
      headerContainerView.removeAllViews();
      for (View v : headerViews) {
         headerContainerView.addView(v);
         headerContainerView.setVisibility(View.VISIBLE);
      }
   }


   private void rebuildHeaders()
   {
      // Calls createHeaderViews again, which in the type-ahead subclass also resets its search
      // text.
      setHeaderViews(createHeaderViews());
   }


   protected void registerDownloadReceiver(final boolean register)
   {
      // Any current receiver is always unregistered first, so calling with true twice leaves one
      // registration and calling with false only unregisters.
      if (downloadReceiver != null) {
         LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
         downloadReceiver = null;
      }
      if (register) {
         downloadReceiver = new DownloadStatusReceiver(this);
         final IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction("com.prirara.download.DownloadManager.DownloadStatusChanged");
         intentFilter.addAction("com.prirara.download.DownloadManager.DownloadsRemovedChanged");

         // LocalBroadcastManager delivers only in-process broadcasts, and only those with the two
         // actions above reach the receiver; the filter is passed as a copy.
         LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter(intentFilter));
      }
   }


   public void onItemAction(final String key, final SearchState state)
   {
   }


   @Override
   public void onDestroy()
   {
      // Tears down under the same conditions onCreate used to set up, before super.onDestroy runs.
      if (downloadReceiver != null) {
         LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
         downloadReceiver = null;
      }

      if (getDataSource() != null && contentController != null) {
         contentController.detach(this);
      }

      super.onDestroy();
   }


   @Override
   public void onPause()
   {
      final ListView contentList = (ListView) findViewById(R.id.content_list_view);
      // Saved before super.onPause; onResume restores it after reloadList, so the reloaded list
      // comes back at the same position.
      listState = contentList.onSaveInstanceState();

      super.onPause();
   }


   @Override
   public void onResume()
   {
      reloadList();

      final ListView contentList = (ListView) findViewById(R.id.content_list_view);
      if (listState != null) {
         contentList.onRestoreInstanceState(listState);
      }

      // Type-ahead subclasses are skipped, so for them focus is not moved onto the list and stays
      // where it is, such as in their search field.
      if (!SwitchingTypeAheadContentListActivity.class.isAssignableFrom(getClass())) {
         findViewById(R.id.content_list_view).requestFocus();
      }

      super.onResume();
   }


   public boolean isEmptyState()
   {
      // A missing adapter counts as empty.
      return getAdapter() == null ? true : getAdapter().isEmpty();
   }


   protected String getSearchQuery()
   {
      return searchQuery;
   }


   public void showEmptyMessage(final String message)
   {
      // Returns without change when canShowMessage is false, which the default never is.
      if (!canShowMessage()) {
         return;
      }

      final LinearLayout emptyContainer = (LinearLayout) findViewById(R.id.empty_container);
      // Reuses the first child of the container when present, so the message layout is inflated
      // only once and later calls just change its text.
      View emptyView = emptyContainer.getChildAt(0);
      if (emptyView == null) {
         LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         emptyView = inflater.inflate(R.layout.empty_list_message, null);
         emptyContainer.addView(emptyView);
      }

      final TextView textView = (TextView) emptyView.findViewById(R.id.item_text);
      textView.setText(message);

      // The list is hidden before the container is shown, and focus moves to the container, so
      // only one of the two is visible at a time.
      findViewById(R.id.content_list_view).setVisibility(View.GONE);
      emptyContainer.setVisibility(View.VISIBLE);
      emptyMessageShown = true;
      emptyContainer.requestFocus();
   }


   protected void hideEmptyMessage()
   {
      // Works whether or not a message was shown: the list is made visible and the flag cleared in
      // every case.
      final LinearLayout emptyContainer = (LinearLayout) findViewById(R.id.empty_container);
      emptyContainer.setVisibility(View.GONE);

      findViewById(R.id.content_list_view).setVisibility(View.VISIBLE);
      emptyMessageShown = false;
   }


   public void clearSearchQuery()
   {
      // Clears the stored query and the adapter's filter together so the two stay in step.
      searchQuery = null;
      getAdapter().clearFilter();
   }


   public void resetList(boolean showEmptyMessage)
   {
      // The order matters: the message is hidden and the search cleared before the adapter is
      // notified, the message is shown only if asked, and the adapter is reset last.
      hideEmptyMessage();
      clearSearchQuery();
      getAdapter().notifyDataSetChanged();

      if (showEmptyMessage) {
         showEmptyMessage(getEmptyMessage());
      }
      getAdapter().reset();
   }


   public boolean removeItem(final ContentItem itemToRemove)
   {
      // The result is whatever the adapter's remove reports; the empty handling below runs either
      // way.
      final boolean didRemove = getAdapter().remove(itemToRemove);

      // When the last item goes, onContentEmpty runs first and the empty message is shown after
      // this activity is set again as the adapter's listener.
      if (getAdapter().getItemCount() == 0) {
         onContentEmpty();
      }

      getAdapter().setListener(this);
      if (getAdapter().getItemCount() == 0) {
         showEmptyMessage(getEmptyMessage());
      }
      return didRemove;
   }


   @Override
   public void removeItemAt(final int index)
   {
      // Indexes outside 0 to getCount() minus 1 are ignored, so removeItemAt(-1) or
      // removeItemAt(getCount()) does nothing.
      if (index >= 0 && index < getAdapter().getCount()) {
         getAdapter().removeAt(index);

         if (getAdapter().getItemCount() == 0) {
            onContentEmpty();
         }

         getAdapter().setListener(this);
         if (getAdapter().getItemCount() == 0) {
            showEmptyMessage(getEmptyMessage());
         }
      }
   }


   public void addItem(SpecificContentType item)
   {
      // Adds through the adapter and sets this activity again as its listener; an empty message
      // already showing is left as it is.
      getAdapter().add(item);
      getAdapter().setListener(this);
   }


   public boolean isSearchEnabled()
   {
      return false;
   }


   @Override
   public void setSearchQuery(String query)
   {
      // Null stays null and other queries lose surrounding whitespace, so "  rock " is stored as
      // "rock".
      searchQuery = query == null ? query : query.trim();
   }


   @Override
   public void onSearchCleared()
   {
      // Hides the message only when one is shown, then lets subclasses react through
      // onContentLoaded.
      if (emptyMessageShown) {
         hideEmptyMessage();
      }
      onContentLoaded();
   }


   @Override
   public boolean onSearchFallback()
   {
      // A non-null message is shown and gives true; a null message shows nothing and gives false.
      final String message = getEmptyMessage();
      if (message != null) {
         showEmptyMessage(message);
         getAdapter().setListener(this);
         return true;
      }
      else {
         return false;
      }
   }


   @Override
   public ClickableListItem createQuery()
   {
      // The query row carries the empty-state message as its text.
      return new QueryItem(getEmptyMessage());
   }


   @Override
   public PlayContext getDataSource()
   {
      return null;
   }


   @Override
   public boolean isOpenedFromShortcut()
   {
      return PlayerLauncher.isFromShortcut(getIntent());
   }


   @Override
   public boolean shouldShowTitle()
   {
      return false;
   }


   @Override
   public BaseActivity getBaseActivity()
   {
      return this;
   }


   @Override
   public void onItemChanged(final int position)
   {
      // The adapter is refreshed only when a PlayContext data source exists, the same condition
      // under which the controller is attached.
      if (getDataSource() != null) {
         getAdapter().notifyDataSetChanged();
      }
   }


   @Override
   public void onDataRefresh()
   {
      if (getDataSource() != null) {
         getAdapter().notifyDataSetChanged();
      }
   }


   @Override
   public void onFooterShown()
   {
   }


   @Override
   public void onFooterHidden()
   {
   }
}
