/*
 * Builds EmptyStateView directly, with no layout file, from attribute sets made by Robolectric,
 * then reads its child views by id. The config's plain Application keeps the app's own application
 * class out of these tests. The first test sets all four attributes. The second sets only the
 * title to check that the button's default is GONE.
 */
package com.zentevio.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The empty state reads its title, body and button from the layout's attributes, each into its own
 * view; the button shows only when asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyStateViewTest {

    /**
     * JUnit makes a new instance for each test, so each test reads the application context afresh.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void attributesFillTheirOwnViews() {
        // The visible flag goes in as the string "true", which the attribute set reads as a
        // boolean for the view.
        EmptyStateView view = new EmptyStateView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.emptyStateTitle, "No playlists yet")
                .addAttribute(R.attr.emptyStateBody, "Playlists you make show here.")
                .addAttribute(R.attr.emptyStateButtonText, "Make one")
                .addAttribute(R.attr.emptyStateButtonVisible, "true")
                .build());

        assertEquals("No playlists yet", ((TextView) view.findViewById(R.id.txt_empty_state_title)).getText().toString());
        assertEquals("Playlists you make show here.", ((TextView) view.findViewById(R.id.txt_empty_state_body)).getText().toString());
        Button button = view.findViewById(R.id.btn_empty_state_action);
        assertEquals("Make one", button.getText().toString());
        // The button is VISIBLE only because the visible attribute was given; its text alone does
        // not show it.
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void buttonStaysHiddenWithoutItsAttribute() {
        EmptyStateView view = new EmptyStateView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.emptyStateTitle, "Nothing here").build());

        // With no button attributes the button is GONE, not INVISIBLE, so it takes no space.
        assertEquals(View.GONE, view.findViewById(R.id.btn_empty_state_action).getVisibility());
    }
}
