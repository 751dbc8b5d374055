/*
 * Checks that ImageLoader fetches PNGs from the local stub HTTP server and puts them into views:
 * into an ImageView as its drawable, and into a TextView as its background. Each test resets
 * shared state through TestSupport and starts a StubServer on the fixture files; tearDown stops
 * the server so the next test can bind the same port.
 */
package com.caldetec.countrymusic.virgiapper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.station.data.GlideRequests;
import app.station.data.ImageLoader;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Images from the stations server through Glide and the project's GlideRequests. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = StubServer.start(TestSupport.FILES);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, which frees port 8089 for the next test's server.
        server.stop(0);
    }

    @Test
    public void servedPngReachesAnImageViewAndABadgeBackgroundThroughGlideRequests() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The load has to go through the project's GlideRequests, so Glide.with must return that
        // type here.
        assertTrue(Glide.with(activity) instanceof GlideRequests);
        ImageView thumbnail = new ImageView(activity);
        TextView badge = new TextView(activity);
        // Glide waits for a target size before it loads. These views never get a layout pass, so
        // the fixed 32x32 params supply that size.
        thumbnail.setLayoutParams(new ViewGroup.LayoutParams(32, 32));
        badge.setLayoutParams(new ViewGroup.LayoutParams(32, 32));

        ImageLoader.loadImage("http://127.0.0.1:8089/thumb1.png", thumbnail, activity);
        ImageLoader.loadImage("http://127.0.0.1:8089/bg1.png", badge, activity);
        // Polls at most 50 times, 100 ms apart, so about 5 s in all. The download runs off the
        // main thread, and idling the main looper delivers Glide's posted results into the views.
        // The loop stops early once both views have an image.
        for (int i = 0; i < 50 && (thumbnail.getDrawable() == null || badge.getBackground() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());
        assertTrue(badge.getBackground() instanceof BitmapDrawable);
    }
}
