/*
 * Sign-in screen for one store variant: it shows its own layout and, if that layout has a "not a
 * member" link, opens an external sign-up page in the browser when the link is tapped.
 */
package com.zentevio.activity.signin;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prirara.torraria.R;
import com.zentevio.util.BrowserUtils;

public class SigninActivityHofer extends SignInBaseActivity {
   @Override
   protected void initContent() {
      setContentView(R.layout.screen_signin_aldi_hofer_app_store);
      this.setupNotMemberLink();
   }

   private void setupNotMemberLink() {
      TextView notAMemberLink = (TextView)this.findViewById(R.id.href_not_a_member);
      // The link is optional in the layout; if it is absent the screen still works, just without
      // the link.
      if(notAMemberLink != null) {
         notAMemberLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               SigninActivityHofer.openHoferSignUp(SigninActivityHofer.this);
            }
         });
      }

   }

   /**
    * Static so that other screens can open the same sign-up page with any Activity; the URL comes
    * from a string resource.
    */
   public static void openHoferSignUp(Activity activity) {
      BrowserUtils.openUrl(activity, activity.getString(R.string.url_hofer_sign_up));
   }
}
