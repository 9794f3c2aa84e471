/*
 * Builds the image-cache debug screen from two toggle rows and two action rows. The toggles are
 * bound to preference keys that control image URL logging and cache-only loading. The action rows
 * clear the disk cache or the memory cache through GlideCache. Their click handlers are method
 * references on this activity, so each one receives the clicked View and ignores it.
 */
package com.zentevio.debug.settings;

import com.zentevio.settings.activity.BaseSettingsActivity;
import images.GlideCache;

import android.view.View;

import com.zentevio.settings.SettingItem;
import preference.PreferenceBinding;

import java.util.Arrays;
import java.util.List;

public class GlideDebugSettingsActivity extends BaseSettingsActivity {

   private SettingItem buildClearDiskCacheItem() {
      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitle("Clear Glide disk cache")
            .setClickListener(this::clearDiskCache)
            .build();
   }

   private SettingItem buildClearMemoryCacheItem() {
      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitle("Clear Glide memory cache")
            .setClickListener(this::clearMemoryCache)
            .build();
   }

   private void clearDiskCache(View view) {
      // Passes the activity as the context for clearing; the row itself does not change
      // afterwards.
      GlideCache.clearDiskCache(this);
   }

   private void clearMemoryCache(View view) {
      GlideCache.clearMemoryCache(this);
   }

   private SettingItem buildLogImageUrlsItem() {
      // A toggle only: the PreferenceBinding on the key is the row's whole behaviour, with no
      // click listener.
      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitle("Log image urls")
            .setExtra(new PreferenceBinding("/DebugSettings/ShouldLogImageUrl"))
            .build();
   }

   private SettingItem buildOnlyFromCacheItem() {
      return new SettingItem.SettingItemBuilder(this).setChecked(true)
            .setTitle("Only retrieve from cache")
            .setExtra(new PreferenceBinding("/DebugSettings/OnlyRetrieveFromCache"))
            .build();
   }

   @Override
   protected List buildSettingItems() {
      // The two toggles come first, followed by the memory cache action and then the disk cache
      // action.
      return Arrays.asList(
            buildLogImageUrlsItem(),
            buildOnlyFromCacheItem(),
            buildClearMemoryCacheItem(),
            buildClearDiskCacheItem()
      );
   }

   @Override
   protected String getScreenTitle() {
      return "Glide settings";
   }
}
