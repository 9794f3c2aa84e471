/*
 * Entry point for building intents to a set list of activities. Henson.with(context) returns a
 * HensonNavigator that keeps the context, and each navigator method returns a new IntentBuilder
 * for one activity, built with that same context. The navigator holds no other state, so one
 * navigator can create builders for several screens in turn. The private constructor leaves with
 * as the only way in.
 */
package com.zentevio.henson;

import android.content.Context;

import com.zentevio.alarm.ui.details.AlarmDetailsActivity$$IntentBuilder;
import com.zentevio.alarm.ui.list.AlarmListActivity$$IntentBuilder;
import com.zentevio.audiobooks.ui.bookmarks.AudioBookmarksActivity$$IntentBuilder;
import com.zentevio.audiobooks.ui.myaudiobooks.MyAudioBooksActivity$$IntentBuilder;
import com.zentevio.common.ui.SimpleWebViewActivity$$IntentBuilder;
import com.zentevio.debug.settings.BasicDebugSettingsActivity$$IntentBuilder;
import com.zentevio.debug.settings.DebuggingLoggingSettingsActivity$$IntentBuilder;
import com.zentevio.debug.settings.EnvironmentDebugSettingsActivity$$IntentBuilder;
import com.zentevio.debug.settings.NapiDebugSettingsActivity$$IntentBuilder;
import com.zentevio.debug.settings.PlaybackDebugSettingsActivity$$IntentBuilder;
import com.zentevio.earprint.screens.CreateEarPrintActivity$$IntentBuilder;
import com.zentevio.earprint.screens.intro.EarPrintIntroActivity$$IntentBuilder;
import com.zentevio.earprint.screens.settings.EarPrintSettingsActivity$$IntentBuilder;
import com.zentevio.playlist.tag.AddPlaylistTagsActivity$$IntentBuilder;

public class Henson {

	private Henson() {
		// no instance
	}

	/**
	 * Each call creates a fresh navigator and nothing is cached, so the context passed here is the
	 * one that every builder from this navigator receives.
	 */
	public static HensonNavigator with(Context context) {
		return new HensonNavigator(context);
	}

	public static class HensonNavigator {

		/**
		 * The context is held for as long as the navigator lives and is passed unchanged to each
		 * builder it creates.
		 */
		private Context context;

		/**
		 * The constructor is private, so a navigator can only come from Henson.with.
		 */
		private HensonNavigator(Context context) {
			this.context = context;
		}

		/**
		 * Each builder method creates a new builder on every call, so two calls to alarmDetails()
		 * give two independent builders that share only the context.
		 */
		public AlarmDetailsActivity$$IntentBuilder alarmDetails() {
			return new AlarmDetailsActivity$$IntentBuilder(context);
		}

		public MyAudioBooksActivity$$IntentBuilder myAudioBooks() {
			return new MyAudioBooksActivity$$IntentBuilder(context);
		}

		public EnvironmentDebugSettingsActivity$$IntentBuilder environmentDebugSettings() {
			return new EnvironmentDebugSettingsActivity$$IntentBuilder(context);
		}

		public NapiDebugSettingsActivity$$IntentBuilder napiDebugSettings() {
			return new NapiDebugSettingsActivity$$IntentBuilder(context);
		}

		public SimpleWebViewActivity$$IntentBuilder simpleWebView() {
			return new SimpleWebViewActivity$$IntentBuilder(context);
		}

		public CreateEarPrintActivity$$IntentBuilder createEarPrint() {
			return new CreateEarPrintActivity$$IntentBuilder(context);
		}

		public BasicDebugSettingsActivity$$IntentBuilder basicDebugSettings() {
			return new BasicDebugSettingsActivity$$IntentBuilder(context);
		}

		public PlaybackDebugSettingsActivity$$IntentBuilder playbackDebugSettings() {
			return new PlaybackDebugSettingsActivity$$IntentBuilder(context);
		}

		public AudioBookmarksActivity$$IntentBuilder audioBookmarks() {
			return new AudioBookmarksActivity$$IntentBuilder(context);
		}

		public DebuggingLoggingSettingsActivity$$IntentBuilder debuggingLoggingSettings() {
			return new DebuggingLoggingSettingsActivity$$IntentBuilder(context);
		}

		public EarPrintIntroActivity$$IntentBuilder earPrintIntro() {
			return new EarPrintIntroActivity$$IntentBuilder(context);
		}

		public AddPlaylistTagsActivity$$IntentBuilder addPlaylistTags() {
			return new AddPlaylistTagsActivity$$IntentBuilder(context);
		}

		public EarPrintSettingsActivity$$IntentBuilder earPrintSettings() {
			return new EarPrintSettingsActivity$$IntentBuilder(context);
		}

		public AlarmListActivity$$IntentBuilder alarmList() {
			return new AlarmListActivity$$IntentBuilder(context);
		}

	}

}
