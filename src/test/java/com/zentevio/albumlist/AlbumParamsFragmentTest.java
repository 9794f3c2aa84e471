package com.zentevio.albumlist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentevio.activity.StubServerRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An album list by params: a post's embedded albums are loaded from the server and shown as rows. */
@RunWith(RobolectricTestRunner.class)
public class AlbumParamsFragmentTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void showsTheEmbeddedAlbums() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AlbumParamsFragment.Companion.newInstance(
                        new AlbumsParams.EmbeddedAlbums(Collections.singletonList("alb.201"))))
                .commitNow();

        List<String> texts = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (!texts.contains("Paper Harbour") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            texts.clear();
            collectText(activity.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Paper Harbour"));
    }

    private static void collectText(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
