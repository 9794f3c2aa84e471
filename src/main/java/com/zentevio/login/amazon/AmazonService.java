/*
 * Wraps Login with Amazon SDK calls for authorization, tokens, the user profile and sign-out in
 * objects of the rx types i and a_2, each built from a lambda that starts the SDK call for the
 * subscriber it is given and relays the listener's outcome to that subscriber's a or I_ methods.
 * authorize stores a RequestContext in a field that startAuthorize and c both read; c does nothing
 * until authorize has run, and each call to authorize replaces the stored context.
 */
package com.zentevio.login.amazon;

import android.content.Context;

import androidx.lifecycle.d;
import androidx.lifecycle.l;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.authorization.User;
import com.amazon.identity.auth.device.api.workflow.RequestContext;

import rx.a_2;
import rx.b_2;
import rx.i;
import rx.j;

public class AmazonService implements d {

    /**
     * Requested by getToken; startAuthorize passes the same two scopes directly rather than this
     * array.
     */
    private final Scope[] scopes = new Scope[] {
            ProfileScope.profile(),
            ProfileScope.postalCode()
    };

    private RequestContext requestContext;

    public i<AuthorizeResult> authorize(final Context context) {
        // The context is created now, but the listener and request are only set up inside the
        // lambda, which reads this field rather than a captured value.
        this.requestContext = RequestContext.create(context);
        return i.a((i.a_2<AuthorizeResult>) subscriber -> startAuthorize(subscriber));
    }

    private void startAuthorize(final j<? super AuthorizeResult> subscriber) {
        requestContext.registerListener(new AuthorizeListener() {

            @Override
            public void onSuccess(final AuthorizeResult result) {
                // Each of the three callbacks unregisters the listener before reporting, so it is
                // detached whichever outcome arrives.
                requestContext.unregisterListener(this);
                subscriber.a(result);
            }

            @Override
            public void onError(final AuthError e) {
                requestContext.unregisterListener(this);
                subscriber.a(e);
            }

            @Override
            public void onCancel(final AuthCancellation cause) {
                requestContext.unregisterListener(this);
                // Cancellation is reported through I_, with no value and no error, unlike success
                // and error.
                subscriber.I_();
            }

        });

        // Registration comes first so the listener is in place when the request is issued.
        AuthorizationManager.authorize(new AuthorizeRequest.Builder(requestContext)
                .addScopes(ProfileScope.profile(), ProfileScope.postalCode())
                .showProgress(true)
                .build());
    }

    @Override
    public void c(l owner) {
        // Null before the first authorize call, in which case nothing is resumed.
        if (requestContext != null) {
            requestContext.onResume();
        }
    }

    public i<AuthorizeResult> getToken(final Context context) {
        return i.a((i.a_2<AuthorizeResult>) subscriber -> requestToken(context, subscriber));
    }

    private void requestToken(final Context context, final j<? super AuthorizeResult> subscriber) {
        AuthorizationManager.getToken(context, scopes, new Listener() {
            @Override
            public void onSuccess(final Object o) {
                // The SDK hands over a plain Object; the cast picks which deliver overload runs,
                // so results and errors reach different subscriber methods.
                deliver((AuthorizeResult) o);
            }

            @Override
            public void onError(final Object o) {
                deliver((AuthError)o);
            }

            public void deliver(AuthorizeResult result) {
                subscriber.a(result);
            }

            public void deliver(AuthError e) {
                subscriber.a(e);
            }

        });
    }

    private void fetchUser(final Context context, final j<? super User> subscriber) {
        User.fetch(context, new Listener() {
            @Override
            public void onSuccess(final Object o) {
                deliver((User)o);
            }

            @Override
            public void onError(final Object o) {
                deliver((AuthError)o);
            }

            public void deliver(User user) {
                subscriber.a(user);
            }

            public void deliver(AuthError e) {
                subscriber.a(e);
            }

        });
    }

    public i<User> getUser(final Context context) {
        return i.a((i.a_2<User>) subscriber -> fetchUser(context, subscriber));
    }

    public a_2 signOut(final Context context) {
        return a_2.a(subscriber -> doSignOut(context, subscriber));
    }

    private void doSignOut(final Context context, final b_2 subscriber) {
        try {
            AuthorizationManager.signOut(context, new Listener() {
                @Override
                public void onSuccess(final Object o) {
                    // The success value is cast to Void only to select the overload; it is not
                    // used, and the subscriber's a is called with no arguments.
                    deliver((Void) o);
                }

                @Override
                public void onError(final Object o) {
                    deliver((AuthError)o);
                }

                public void deliver(Void result) {
                    subscriber.a();
                }

                public void deliver(AuthError e) {
                    subscriber.a(e);
                }

            });
        } catch (Exception e) {
            // Exceptions thrown by signOut itself, outside any listener callback, reach the
            // subscriber the same way as an AuthError.
            subscriber.a(e);
        }
    }
}
