/*
 * Connects the personalized onboarding landing screen's layout to its activity. The constructor
 * looks up each required view by id in the source view and stores it in a field of the target
 * activity. It attaches debounced click handlers that start the trial and the login flow, and
 * reads two colors into int fields. unbind reverses this and may run only once per binding.
 */
package com.zentevio.activity.signin;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.ibex.view.RhapsodyImageView;

public class PersonalizedOnboardingLandingActivity_ViewBinding implements Unbinder {
   private PersonalizedOnboardingLandingActivity target;
   /**
    * Holds the start-trial button only so that unbind can detach its listener.
    */
   private View signUpButton;
   /**
    * The login button has no field on the target, so this is the only reference to it that unbind
    * can use to remove the click handler.
    */
   private View loginButton;

   public PersonalizedOnboardingLandingActivity_ViewBinding(PersonalizedOnboardingLandingActivity target, View source) {
      this.target = target;
      View view;
      target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
      target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImageView'", ProfileImageView.class);
      target.messageTextView = Utils.findRequiredViewAsType(source, R.id.share_message, "field 'messageTextView'", TextView.class);
      target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
      target.contentTitleTv = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'contentTitleTv'", TextView.class);
      target.contentSecondaryInfoTv = Utils.findRequiredViewAsType(source, R.id.content_secondary_info, "field 'contentSecondaryInfoTv'", TextView.class);
      target.contentImageView = Utils.findRequiredViewAsType(source, R.id.content_image, "field 'contentImageView'", RhapsodyImageView.class);
      target.signUpMessage = Utils.findRequiredViewAsType(source, R.id.signup_message, "field 'signUpMessage'", TextView.class);
      // The view is looked up once, then cast into the field and given the listener. The
      // description names both, so the error ButterKnife raises for a missing id mentions each
      // use.
      view = Utils.findRequiredView(source, R.id.btn_start_trial, "field 'signUpBtn' and method 'onStartTrialClicked'");
      target.signUpBtn = Utils.castView(view, R.id.btn_start_trial, "field 'signUpBtn'", Button.class);
      this.signUpButton = view;
      // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls
      // onStartTrialClicked only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onStartTrialClicked();
         }
      });
      target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
      view = Utils.findRequiredView(source, R.id.btn_log_in, "method 'onLoginClicked'");
      this.loginButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onLoginClicked();
         }
      });
      // Both colors are resolved here to int values, not resource ids, using the context of the
      // inflated layout.
      Context context = source.getContext();
      target.defaultBackgroundColor1 = ContextCompat.getColor(context, R.color.placeholder);
      target.defaultBackgroundColor2 = ContextCompat.getColor(context, R.color.accent_dark);
   }

   @Override
   public void unbind() {
      PersonalizedOnboardingLandingActivity target = this.target;
      // A second unbind throws instead of doing nothing, because target is already null after the
      // first call.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first is what lets the null check above catch a repeated call.
         this.target = null;
         target.rootView = null;
         target.profileImageView = null;
         target.messageTextView = null;
         target.contentContainer = null;
         target.contentTitleTv = null;
         target.contentSecondaryInfoTv = null;
         target.contentImageView = null;
         target.signUpMessage = null;
         target.signUpBtn = null;
         target.loadingSpinner = null;
         // Listeners are detached before the references are dropped, so the buttons stop calling
         // into an activity that has released its views.
         this.signUpButton.setOnClickListener(null);
         this.signUpButton = null;
         this.loginButton.setOnClickListener(null);
         this.loginButton = null;
      }
   }
}
