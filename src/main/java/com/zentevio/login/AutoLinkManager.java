package com.zentevio.login;

import com.zentevio.util.AppSettings;

import io.reactivex.rxjava3.core.Single;
import onboarding.OnboardingReset;

/**
 * After a sign-in from a link: whether the member's account is already linked to a setup that was
 * finished (onboarding done under this user), so that onboarding isn't offered again.
 */
public class AutoLinkManager {

    public Single<Boolean> checkAutoLink() {
        return Single.fromCallable(() -> OnboardingReset.isDone(AppSettings.getUserId()));
    }
}
