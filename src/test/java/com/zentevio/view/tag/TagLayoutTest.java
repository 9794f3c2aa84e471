/*
 * Checks under Robolectric that a TagLayout given two tags and a row layout builds one text view
 * per tag, places each view with margins taken from the padding dimensions, and hands the tapped
 * Tag to the click listener. The tags and the listener are set before setupViews builds the views,
 * and only the second child's margins are checked.
 */
package com.zentevio.view.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.content.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The tag row binds its spacing through its view binding, shows one view per tag with flex-start
 * spacing (double side spacing on the right) and reports the tapped tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagLayoutTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void showsOneSpacedViewPerTagAndReportsTheTappedTag() {
        TagLayout layout = new TagLayout(context, Robolectric.buildAttributeSet().build());
        List<Tag> tags = Arrays.asList(new Tag("tag.1", "Chill", null, null), new Tag("tag.2", "Focus", null, null));
        // A one-element array lets the lambda record the tapped tag, since a lambda can only
        // capture effectively final locals.
        final Tag[] clicked = new Tag[1];
        layout.setOnTagClickListener(tag -> clicked[0] = tag);

        layout.setTags(tags);
        layout.setupViews(R.layout.tag_dark);

        assertEquals(2, layout.getChildCount());
        TextView second = (TextView) layout.getChildAt(1);
        assertEquals("Focus", second.getText().toString());
        // The expected margins are read from the same dimension resources rather than written as
        // numbers, so the checks hold whatever these resolve to in the test configuration.
        int sides = context.getResources().getDimensionPixelSize(R.dimen.padding_xxsmall);
        int topBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_xsmall);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) second.getLayoutParams();
        assertEquals(0, lp.leftMargin);
        // The left margin is zero and the right margin is twice the side padding, which is the
        // flex-start spacing.
        assertEquals(2 * sides, lp.rightMargin);
        assertEquals(topBottom, lp.topMargin);

        second.performClick();
        // assertSame checks identity, so the listener must receive the very Tag instance held in
        // the list, not an equal copy.
        assertSame(tags.get(1), clicked[0]);
    }
}
