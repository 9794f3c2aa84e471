package com.zentevio.albumlist;

import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AppCompatActivity;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import java.util.Collections;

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

        assertNotNull(ScreenText.awaitText(activity, "Paper Harbour"));
    }
}
