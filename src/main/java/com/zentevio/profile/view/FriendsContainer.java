/*
 * A card that shows a row of followed users' avatars, follower and following counts, and a
 * find-friends button, or a no-friends message when the list is empty in edit mode. The
 * constructor inflates the layout, binds the child views, then reads a header text attribute.
 * Callers then fill the card through setup, which feeds the avatar list and the two count texts,
 * each built by buildCountText. Clicking the button passes the context to
 * FriendsNavigator.openFindFriends.
 */
package com.zentevio.profile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import androidx.cardview.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.profile.Profile;

import java.util.List;

import o.FriendsNavigator;

public class FriendsContainer extends CardView {

    @Bind(R.id.following_users)
    OverlappingProfileLimitedSizeListView followingUsersListView;
    @Bind(R.id.header_txt)
    TextView headerTv;
    @Bind(R.id.following_txt)
    TextView followingCountTv;
    @Bind(R.id.followers_txt)
    TextView followerCountTv;
    @Bind(R.id.no_friends_txt)
    TextView noFriendsTv;
    @Bind(R.id.find_friends_btn)
    Button findFriendsBtn;

    public FriendsContainer(Context context) {
        this(context, null);
    }

    public FriendsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before binding, since binding looks the fields up among the inflated
        // children; readHeaderAttributes in turn needs headerTv already bound.
        LayoutInflater.from(context).inflate(R.layout.view_friends_container, this);
        ButterKnife.bind(this);
        readHeaderAttributes(context, attrs);
    }

    @OnClick(R.id.find_friends_btn)
    public void findFriends() {
        FriendsNavigator.openFindFriends(getContext());
    }

    /**
     * With no attributes, as from the one-argument constructor, the header keeps the layout's own
     * text. Index 0 of the styleable array is the only value read, and the TypedArray is recycled
     * in finally even if setText throws.
     */
    private void readHeaderAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FriendsContainer, 0, 0);
        try {
            String headerTxt = a.getString(0);
            headerTv.setText(headerTxt);
        } finally {
            a.recycle();
        }
    }

    /**
     * An empty list outside edit mode returns without touching visibility, so the card stays as it
     * was; empty in edit mode shows the no-friends state. Otherwise the card is shown with at most
     * maxAvatars avatars, and outside edit mode the find-friends button is hidden. followingUsers
     * must not be null.
     */
    public void setup(boolean editMode, List<Profile> followingUsers, int maxAvatars, int followerCount, int followingCount) {
        if (followingUsers.isEmpty()) {
            if (editMode)
                showNoFriends();
            return;
        }

        setVisibility(VISIBLE);

        // setData must come before setupViews, which builds the avatar views from the stored list.
        followingUsersListView.setData(followingUsers);
        followingUsersListView.setupViews(maxAvatars);

        if (!editMode)
            findFriendsBtn.setVisibility(GONE);

        setupFollowingCount(followingCount);
        setupFollowerCount(followerCount);
    }

    /**
     * Hides the avatars and both counts but leaves the find-friends button as it is.
     */
    private void showNoFriends() {
        setVisibility(VISIBLE);

        followingUsersListView.setVisibility(GONE);
        followerCountTv.setVisibility(GONE);
        followingCountTv.setVisibility(GONE);

        noFriendsTv.setVisibility(VISIBLE);
        noFriendsTv.setText(getContext().getString(R.string.profile_no_friends));
    }

    /**
     * A zero count hides the following text and centres the follower text in its place;
     * setupFollowerCount mirrors this. If both counts are zero, both texts end up hidden.
     */
    private void setupFollowingCount(int count) {
        if (count == 0) {
            followingCountTv.setVisibility(GONE);
            followerCountTv.setGravity(Gravity.CENTER);
        } else {
            followingCountTv.setText(buildCountText(count, getContext().getString(R.string.profile_following_uc)));
        }
    }

    private void setupFollowerCount(int count) {
        if (count == 0) {
            followerCountTv.setVisibility(GONE);
            followingCountTv.setGravity(Gravity.CENTER);
        } else {
            followerCountTv.setText(buildCountText(count, getContext().getString(R.string.profile_follower_uc)));
        }
    }

    /**
     * Produces the digits, a space, then the label, with only the digits styled: count 12 gives
     * spans over characters 0 to 2. A negative count such as -3 gives "-3", so the minus sign is
     * styled too.
     */
    private Spanned buildCountText(int count, String label) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.blue_color));
        StyleSpan bss = new StyleSpan(Typeface.BOLD);

        String countString = Integer.toString(count);
        sb.append(countString);
        sb.append(" ");
        sb.append(label);

        // only the number is bold and coloured
        int countLength = countString.length();
        // INCLUSIVE_INCLUSIVE makes both spans grow over text later inserted at either edge of the
        // number.
        sb.setSpan(bss, 0, countLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(fcs, 0, countLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return sb;
    }
}
