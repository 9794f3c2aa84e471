package com.zentevio.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.content.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags in rows of tagsPerRow, at most maxRows of them until the expander is tapped, which then
 * shows every row. The expander's colour, when the layout gives none, comes from the view's
 * generation-7 ($$ViewBinder) binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagLayoutTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void limitedRowsExpandOnTheExpanderTap() {
        TagLayout layout = new TagLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tagsPerRow, "3")
                .addAttribute(R.attr.maxRows, "2")
                .build());
        final int[] expandCollapseCalls = new int[1];
        layout.setOnExpandCollapseListener(() -> expandCollapseCalls[0]++);
        List<Tag> tags = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            tags.add(new Tag("tag." + i, "Tag " + i, null, null));
        }
        layout.setTagLayoutResId(R.layout.tag_dark);
        layout.setTags(tags);
        layout.setupViews();

        // 10 tags at 3 a row make 4 rows; 2 show, then the expander row.
        assertEquals(3, layout.getChildCount());
        assertEquals("Tag 5", ((TextView) ((LinearLayout) layout.getChildAt(1)).getChildAt(2)).getText().toString());
        TextView expander = (TextView) ((LinearLayout) layout.getChildAt(2)).getChildAt(0);
        int footerColor = context.getResources().getColorStateList(R.layout.default_footer_color, null).getDefaultColor();
        assertEquals(footerColor, expander.getCurrentTextColor());

        expander.performClick();

        assertEquals(5, layout.getChildCount());
        assertEquals(1, ((LinearLayout) layout.getChildAt(3)).getChildCount());
        assertEquals(1, expandCollapseCalls[0]);
    }
}
