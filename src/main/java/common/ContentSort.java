package common;

import com.zentevio.activity.BaseActivity;
import com.zentevio.content.ContentItem;

import java.util.List;

/**
 * The list screen that a ContentAdapterBase serves (ContentListFragment, the
 * SwitchingContentListActivity family): the adapter asks it for the empty message and the rows
 * above the content, and tells it when loads start, end and come back empty. The list screens
 * were written under two sets of names for the same calls; each default here hands on to the
 * other name, so a screen answers under whichever name it overrides.
 */
public interface ContentSort<T extends ContentItem> {

    /** How a screen adds content to a list. */
    enum SortOption {
        PLUS, NONE, DELETE
    }

    ContentAdapterBase<T> getAdapter();

    String getEmptyMessage();

    default ContentItem getCurrentContent() {
        return null;
    }

    default BaseActivity getBaseActivity() {
        return null;
    }

    /** The rows shown above the content (actions, headers); null for none. */
    default List<ClickableListItem> getSortOptions() {
        return getItemList();
    }

    default List<ClickableListItem> getItemList() {
        return null;
    }

    default SortOption getPlusMode() {
        return getAddMode();
    }

    default SortOption getAddMode() {
        return SortOption.PLUS;
    }

    /** Whether the screen shows its empty message when the list is empty. */
    default boolean showsEmptyMessage() {
        return canShowMessage();
    }

    default boolean canShowMessage() {
        return true;
    }

    default boolean isSelectable() {
        return false;
    }

    /** The key of the list's content filter (the screen's class by default). */
    default String getClassName() {
        return getFilterKey();
    }

    default String getFilterKey() {
        return getClass().getName();
    }

    /** The key of the content whose list this is, or null. */
    default String getFilterValue() {
        return null;
    }

    /** The key that the screen's adapter is made for: the screen's filter key, which reloadList checks it against. */
    default String getLoader() {
        return getFilterKey();
    }

    /** The start of the list's first load, for the given key. */
    default Loader createLoader(String key, boolean searchEnabled) {
        return new Loader(this);
    }

    default void onLoadStarted() {
        onDataLoadStart();
    }

    default void onDataLoadStart() {
    }

    default void onLoadFinished() {
        onDataLoadEnd();
    }

    default void onDataLoadEnd() {
    }

    default String getSourceName() {
        return getSubtitle();
    }

    default String getSubtitle() {
        return null;
    }

    default void removeItemAt(int index) {
    }

    default void onQueryChanged(String query) {
        setSearchQuery(query);
    }

    default void setSearchQuery(String query) {
    }

    /** A page arrived: the screen hides its empty message. */
    default void onLoadComplete() {
        onSearchCleared();
    }

    default void onSearchCleared() {
    }

    /** The list is empty after a load: true when the screen showed its empty message. */
    default boolean showPlaceholder() {
        return onSearchFallback();
    }

    default boolean onSearchFallback() {
        return false;
    }

    default ClickableListItem createHeader() {
        return createQuery();
    }

    default ClickableListItem createQuery() {
        return null;
    }

    /**
     * The play context of the list's content (for playback and tracking); screens return it as
     * their own play-context type.
     */
    default Object getSearchParams() {
        return getDataSource();
    }

    default Object getDataSource() {
        return null;
    }

    default boolean isDownloadIntent() {
        return false;
    }

    default boolean isOpenedFromShortcut() {
        return false;
    }

    default boolean isRefreshable() {
        return isRefreshing();
    }

    default boolean isRefreshing() {
        return false;
    }

    default boolean shouldShowTitle() {
        return false;
    }

    default String getItemKey(T item) {
        return item == null ? null : item.getKey();
    }

    default String getItemName(T item) {
        return item == null ? null : item.getName();
    }

    default void onProgressChanged(int progress) {
    }

    default void onDataUpdated() {
        onDataRefresh();
    }

    default void onDataRefresh() {
    }

    default void onItemChanged(int position) {
    }

    default void onSelectionChanged() {
    }

    default void onDetachedFromPlayer() {
    }

    default void onFooterShown() {
    }

    default void onFooterHidden() {
    }

    /** The kind of row the screen's list shows (the screens' own numbering; 0 for plain rows). */
    default int getViewType() {
        return 0;
    }

    /** Starts the first page of the screen's list when its adapter holds nothing yet. */
    class Loader {
        private final ContentSort<?> screen;

        public Loader(ContentSort<?> screen) {
            this.screen = screen;
        }

        public void load() {
            ContentAdapterBase<?> adapter = screen.getAdapter();
            if (adapter != null && adapter.getContentCount() == 0) {
                adapter.loadMore();
            }
        }
    }
}
