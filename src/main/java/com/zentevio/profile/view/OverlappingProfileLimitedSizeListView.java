/*
 * Lays out profile avatars in one horizontal row where each avatar overlaps the one before it.
 * Callers pass the list through setData and then call setupViews, which inflates one bordered icon
 * per profile up to a limit. onMeasure and onLayout then size the row and place each child using
 * avatarSize and avatarOverlap.
 */
package com.zentevio.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.profile.Profile;

import java.util.List;

public class OverlappingProfileLimitedSizeListView extends ViewGroup {
    @BindDimen(R.dimen.profile_overlapping_list_item_size)
    int avatarSize;

    /**
     * Kept so addProfileView can inflate one icon view per profile.
     */
    protected final LayoutInflater inflater;
    protected List<Profile> profiles;

    int avatarOverlap;

    public OverlappingProfileLimitedSizeListView(Context context) {
        this(context, null, 0);
    }

    public OverlappingProfileLimitedSizeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlappingProfileLimitedSizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // Children may draw outside their own bounds.
        setClipChildren(false);

        // Binding must run first because it fills avatarSize, and the overlap below is derived
        // from it: 100 px gives 30, and 45 px gives 13, since the cast truncates 13.5.
        ButterKnife.bind(this);
        // neighbouring avatars overlap by 30% of their size
        avatarOverlap = (int) (avatarSize * 0.3);
    }

    /**
     * Each child is forced to an avatarSize square, then placed avatarSize minus avatarOverlap to
     * the right of the previous one; with 100 and 30, children start at x 0, 70 and 140. Children
     * span the full measured height, not avatarSize.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int height = getMeasuredHeight();

        int x = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + avatarSize, height);
            x += avatarSize - avatarOverlap;
        }
    }

    /**
     * Width is the first child's width times the count, minus one overlap per gap: three 100 px
     * children with a 30 overlap give 300 - 60 = 240, where onLayout ends the last child. Only the
     * first child is measured, and the others are taken to be the same size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        final View firstChild = getChildAt(0);
        measureChild(firstChild, widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = firstChild.getMeasuredWidth();
        int measuredHeight = firstChild.getMeasuredHeight();
        int width = measuredWidth * count - avatarOverlap * (count - 1);
        setMeasuredDimension(width, measuredHeight);
    }

    protected void bindProfile(View view, Profile profile) {
        ProfileImageView profileImageView = (ProfileImageView) view.findViewById(R.id.icon_img);
        profileImageView.loadAvatar(profile.metadata);
    }

    public void setData(List<Profile> profiles) {
        this.profiles = profiles;
    }

    /**
     * setData must have been called first, or profiles.size() fails on null. Shows the smaller of
     * maxProfiles and the list size, so zero or a negative limit leaves the row empty. Existing
     * children are removed first so repeated calls do not stack icons.
     */
    public void setupViews(final int maxProfiles) {
        removeAllViews();

        int profilesSize = profiles.size();
        int numberOfProfiles = maxProfiles < profilesSize
                ? maxProfiles
                : profilesSize;

        for (int i = 0; i < numberOfProfiles; i++) {
            addProfileView(i);
        }
    }

    /**
     * Inflating with attachToRoot false gives the icon this group's layout params without
     * attaching it; it is then added once before bindProfile loads the avatar.
     */
    private void addProfileView(int i) {
        final Profile profile = profiles.get(i);
        final View view = inflater.inflate(R.layout.profile_icon_with_border, this, false);
        addView(view);
        bindProfile(view, profile);
    }
}
