/*
 * Shows a static tech-partners page inside the base activity's content layout, with a back button.
 */
package com.zentevio.activity;

import android.os.Bundle;

import com.zentevio.R;

public class TechPartnersActivity extends BaseActivity
{

   @Override
   protected void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      getLayoutHelper().setContentLayout(R.layout.tech_partners_content);
   }


   @Override
   protected boolean hasBackButton()
   {
      return true;
   }
}
