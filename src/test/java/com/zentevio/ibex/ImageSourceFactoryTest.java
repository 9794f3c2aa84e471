package com.zentevio.ibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentStation;
import com.zentevio.content.EditorialPost;
import com.zentevio.net.ServerEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;
import o.AlbumImageSource;
import o.EditorialPostFallbackImageSource;
import o.ImageSize;
import o.ImageSource;
import o.TrackImageSource;

/** The image views pick the picture of an item by its id's kind first, then by its class, sized to the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSourceFactoryTest {

    @Before
    public void pointAtThisMachine() {
        ContextHolder.init(ApplicationProvider.getApplicationContext());
        ServerEnvironment.setLocalServerUrl("http://localhost:8080");
    }

    private static ImageSource create(ContentItem item) {
        return RhapsodyImageView.ImageSourceFactory.create(item, ImageSource.Format.JPG);
    }

    @Test
    public void sourcesFollowTheIdKindThenTheItemClass() {
        ImageSource album = create(new ContentItem("Alb.5", "An album id on a plain item"));
        assertTrue(album instanceof AlbumImageSource);
        assertEquals("http://localhost:8080/imageserver/v2/albums/Alb.5/images/300x300.jpg",
                album.buildUrl(ApplicationProvider.getApplicationContext(), album.urls, new ImageSize(250, 200)));

        ImageSource trackStation = create(new ContentStation("sts.7", "Track station", null, null));
        assertTrue(trackStation instanceof TrackImageSource);
        assertTrue(trackStation.urls.get(0).contains("/tracks/Tra.7/"));

        EditorialPost post = new EditorialPost();
        post.setPostId("post.701");
        post.setContentId("Alb.42");
        ImageSource fallback = create(post);
        assertTrue(fallback instanceof EditorialPostFallbackImageSource);
        assertTrue(fallback.urls.get(0).contains("/42/images/"));

        assertNull(create(new ContentStation("tes.3", "A terrestrial station without an image", null, null)));
    }
}
