/*
 * Adds a search box to the content list and reloads the list as the user types, using the trimmed
 * text as the filter key. createHeaderViews inflates the box and attaches a SearchTextWatcher.
 * Each edit stores the text and is skipped if it equals the stored search query. Otherwise the
 * search runs at once, or a SearchRunnable is posted 600 ms later when the last immediate search
 * is more recent than that. refreshSearch runs onBeforeSearch, clears the query and filter, then
 * notifies and resets the adapter.
 */
package com.zentevio.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zentevio.R;

import java.util.List;

import common.SearchRunnable;
import com.zentevio.content.ContentItem;

public abstract class SwitchingTypeAheadContentListActivity<SpecificContentType extends ContentItem> extends
                                                                                                           SwitchingContentListActivity<SpecificContentType>
{

   /**
    * Starts empty, is reset whenever headers are built, and is returned as the filter key.
    */
   private String searchText = "";

   /**
    * Time in milliseconds of the last immediate search; zero lets the first edit search at once.
    */
   private long lastSearchTime = 0;

   /**
    * Bound to the thread that builds the activity; delayed searches are posted to it.
    */
   private Handler searchHandler = new Handler();

   private static final long SEARCH_THROTTLE_MS = 600;


   @Override
   public List<View> createHeaderViews()
   {
      final List<View> headerViews = super.createHeaderViews();
      // Reset here because the newly built search box is empty, keeping the filter key in step
      // with it.
      searchText = "";
      if (shouldShowSearchBox()) {
         final View searchBox = getLayoutInflater().inflate(R.layout.headerview_search, null);
         final EditText searchTextBox = (EditText) searchBox.findViewById(R.id.edittext_search);
         searchTextBox.setHint(R.string.search_text_hint);
         searchTextBox.addTextChangedListener(new SearchTextWatcher());
         headerViews.add(searchBox);
      }
      return headerViews;
   }


   public boolean shouldShowSearchBox()
   {
      return true;
   }


   @Override
   public String getFilterKey()
   {
      // Replaces the class-name key, so reloadList compares the adapter's filter with the typed
      // text.
      return searchText;
   }


   public boolean hasSearchText()
   {
      return searchText != null && searchText.length() > 0;
   }


   public final String getSearchText()
   {
      return searchText;
   }


   public EditText getSearchField()
   {
      return (EditText) findViewById(R.id.edittext_search);
   }


   public void refreshSearch()
   {
      onBeforeSearch();
      clearSearchQuery();
      notifyAdapterChanged();
      resetAdapter();
   }


   protected void onBeforeSearch()
   {
   }


   /**
    * Empties the list and loads it again from the first page, through the adapter for the current
    * search text.
    */
   public void clearListItems()
   {
      resetAdapter();
      getAdapter().setListView((ListView) findViewById(R.id.content_list_view));
      createLoader(getFilterValue(), isSearchEnabled()).load();
   }

   public class SearchTextWatcher implements TextWatcher
   {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }


      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }


      @Override
      public synchronized void afterTextChanged(Editable s)
      {
         // Trimmed, so adding only leading or trailing spaces does not change the query.
         searchText = s.toString().trim();

         if (isSameQuery()) {
            return;
         }

         // search right away if enough time has passed since the last search, otherwise delay it
         if (isSearchThrottled()) {

            // The time is stored before refreshing, so edits in the next 600 ms are delayed: a
            // search at t=1000 and an edit at t=1400 give 400, not over 600, so that edit is
            // posted to run at t=2000.
            updateLastSearchTime();
            refreshSearch();
         }
         else {
            // Captured now, so the runnable receives the text as it was at this edit.
            String query = getSearchText();
            searchHandler.postDelayed(new SearchRunnable(this, query), SEARCH_THROTTLE_MS);
         }
      }


      private boolean isSearchThrottled()
      {
         // True when more than SEARCH_THROTTLE_MS have passed since lastSearchTime, which is when
         // the search runs immediately.
         return System.currentTimeMillis() - lastSearchTime > SEARCH_THROTTLE_MS;
      }


      private void updateLastSearchTime()
      {
         lastSearchTime = System.currentTimeMillis();
      }


      private boolean isSameQuery()
      {
         // A null stored query never matches, so while no query is stored every edit goes on to
         // search.
         return getSearchQuery() != null && getFilterKey().equals(getSearchQuery());
      }
   }
}
