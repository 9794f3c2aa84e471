/*
 * Wires a FindFriendsFacebookFragment to views found by id inside a root view. The constructor
 * stores each view in a fragment field and attaches click listeners that forward to the fragment's
 * click methods. Views that only carry a listener are kept in this binding's own fields so unbind
 * can later detach those listeners. unbind may run once: it clears the fragment's view fields,
 * removes every listener and drops the fragment reference.
 */
package com.zentevio.profile.findfriends;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class FindFriendsFacebookFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private FindFriendsFacebookFragment target;
    private View followAllView;
    private View unfollowAllView;
    /**
     * The Facebook and try-again views live only here, not on the fragment, because unbind needs
     * them to remove their click listeners.
     */
    private View facebookButtonView;
    private View tryAgainView;

    public FindFriendsFacebookFragment_ViewBinding(final FindFriendsFacebookFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, and the error
        // names the field from the description string, so a layout change fails at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friends_list, "field 'recyclerView'", RecyclerView.class);
        target.headerTv = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'headerTv'", TextView.class);
        target.bodyTv = Utils.findRequiredViewAsType(source, R.id.text_body, "field 'bodyTv'", TextView.class);
        target.noFriendsTv = Utils.findRequiredViewAsType(source, R.id.text_no_friends, "field 'noFriendsTv'", TextView.class);
        target.yourFriendsTv = Utils.findRequiredViewAsType(source, R.id.text_your_friends_also_on_rhapsody, "field 'yourFriendsTv'", TextView.class);
        target.listenersFoundText = Utils.findRequiredViewAsType(source, R.id.text_listeners_found, "field 'listenersFoundText'", TextView.class);
        // Lookup and cast are split because this view both fills a field and receives a click
        // handler. The raw view is also kept for unbind.
        View view = Utils.findRequiredView(source, R.id.text_follow_all, "field 'followAll' and method 'onClickFollowAll'");
        target.followAll = Utils.castView(view, R.id.text_follow_all, "field 'followAll'", TextView.class);
        this.followAllView = view;
        // doClick forwards to the fragment captured from the final constructor parameter, not to
        // this.target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFollowAll();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.text_unfollow_all, "field 'unfollowAll' and method 'onClickUnfollowAll'");
        target.unfollowAll = Utils.castView(view2, R.id.text_unfollow_all, "field 'unfollowAll'", TextView.class);
        this.unfollowAllView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUnfollowAll();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.facebook_button, "method 'onClickFacebookConnect'");
        this.facebookButtonView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFacebookConnect();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.button_try_again, "method 'onClickRetryFacebookConnect'");
        this.tryAgainView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRetryFacebookConnect();
            }
        });
    }

    @Override
    public void unbind() {
        FindFriendsFacebookFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a repeated unbind fails the check above
        // even if a later step throws.
        this.target = null;
        target.recyclerView = null;
        target.headerTv = null;
        target.bodyTv = null;
        target.noFriendsTv = null;
        target.yourFriendsTv = null;
        target.listenersFoundText = null;
        target.followAll = null;
        target.unfollowAll = null;
        // Each listener is removed before its view is dropped, so these views stop calling into
        // the fragment after unbinding.
        this.followAllView.setOnClickListener(null);
        this.followAllView = null;
        this.unfollowAllView.setOnClickListener(null);
        this.unfollowAllView = null;
        this.facebookButtonView.setOnClickListener(null);
        this.facebookButtonView = null;
        this.tryAgainView.setOnClickListener(null);
        this.tryAgainView = null;
    }
}
