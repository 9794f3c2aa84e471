/*
 * Adapts a member list fragment to the shared content adapter. Paging, page size, taps and the
 * empty list are all handed to the fragment. Row rendering also comes from the fragment, except
 * where it answers the default state; that state gets a built-in row with the member's name and,
 * for anyone but the signed-in member, a follow toggle.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.content.ContentItem;
import com.zentevio.profile.Profile;
import com.zentevio.profile.ProfileConnectivity;
import com.zentevio.profile.list.ProfileListFragment;

/**
 * The rows of a list of members (ProfileListFragment): pages, taps and row states come from the
 * list; each row of another member carries a follow or unfollow button, whose tap asks the
 * listener through a FollowAction.
 */
public class ProfileAdapter extends ContentAdapterBase<Profile> {

    private final ProfileListFragment fragment;
    private final FollowAction.Listener followListener;

    public ProfileAdapter(ProfileListFragment fragment, Activity activity, FollowAction.Listener followListener,
                          String filterKey, boolean acceptsPpPrefix) {
        super(activity, fragment, filterKey, acceptsPpPrefix);
        this.fragment = fragment;
        this.followListener = followListener;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fetchPage(int offset, int count, LoadCallback<PageResult<Profile>> callback) {
        // The raw cast passes the typed callback on unchanged, whatever callback type the
        // fragment's fetchPage declares.
        fragment.fetchPage(offset, count, (LoadCallback) callback);
    }

    @Override
    public int getPageSize() {
        return fragment.getPageSize();
    }

    @Override
    public ContentView getContentAction(Profile profile, int position) {
        ContentView state = fragment.getContentAction(profile, position);
        // Only the default state is replaced; any other state the fragment picks is used as is.
        return state == ContentView.DEFAULT ? followRow : state;
    }

    @Override
    public void onContentClicked(Profile profile, int position) {
        fragment.onContentClicked(profile, position);
    }

    @Override
    protected void onListEmpty() {
        fragment.onEmptyList();
    }

    /**
     * A fresh row is built on each call; convertView is not reused.
     */
    private final ContentView followRow = new ContentView() {
        @Override
        public View getView(Context context, ContentItem item, View convertView) {
            final Profile profile = (Profile) item;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.profile_row_padding);
            row.setPadding(padding, padding, padding, padding);
            TextView name = new TextView(context);
            name.setText(profile.getName());
            // Zero width with weight 1 lets the name fill whatever space the button leaves.
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            if (!ProfileConnectivity.isCurrentUser(profile.getGuid())) {
                // Captured when the row is built, so a tap asks for the opposite of what is shown:
                // a followed member gets an unfollow request.
                final boolean following = profile.isFollowing();
                Button button = new Button(context);
                button.setText(context.getString(following ? R.string.profile_unfollow : R.string.profile_follow));
                button.setFocusable(false);
                button.setOnClickListener(v -> {
                    // Disabling blocks repeat taps while the request runs. The label changes only
                    // when the row is built again.
                    v.setEnabled(false);
                    new FollowAction(profile, !following, followListener).request();
                });
                row.addView(button);
            }
            return row;
        }
    };
}
