/*
 * Robolectric tests of AdsUtils and the grid's ad gating. The first checks that each banner kind
 * replaces the container's contents. The second drives the adaptive banner size across screen
 * qualifiers. The third checks that every second grid tap waits for a full-screen interstitial
 * before opening the wallpaper, while a downloaded video opens as a saved item.
 */
package com.bravidor.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bravidor.hdwallpapers.activities.OnlineViewWallActivity;
import com.bravidor.hdwallpapers.activities.SavedViewWallActivity;
import com.bravidor.hdwallpapers.adapters.OnlineWallAdapter;
import com.bravidor.hdwallpapers.models.OnlineWallModel;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    /**
     * Advances the main looper's fake clock by millis and runs every task that falls due, so ad
     * timers fire without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannersFillTheContainerWithTheirSizes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        // A placeholder child proves that ShowBanner empties the container before adding the
        // banner.
        container.addView(new View(activity));

        AdView banner = AdsUtils.ShowBanner(activity, container);
        assertEquals(1, container.getChildCount());
        assertSame(banner, container.getChildAt(0));
        AdSize expected = AdsUtils.getAdSize(activity);
        assertEquals(expected.getWidth(), banner.getAdSize().getWidth());
        assertEquals(expected.getHeight(), banner.getAdSize().getHeight());

        // Each later banner kind again leaves exactly one child, so every Show method replaces
        // rather than appends.
        assertSame(AdSize.LARGE_BANNER, AdsUtils.ShowLargeBanner(activity, container).getAdSize());
        assertEquals(1, container.getChildCount());
        assertSame(AdSize.MEDIUM_RECTANGLE, AdsUtils.ShowMediumBanner(activity, container).getAdSize());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void adaptiveSizeFollowsWidthBandsWithinTheHeightCapAndFloor() {
        // qualifiers, then the expected width and height in dp
        Object[][] cases = {
                {"w392dp-h830dp", 392, 61},  // round(392 / 320 * 50)
                {"w500dp-h800dp", 500, 68},
                {"w600dp-h300dp", 600, 50},  // 77 capped at 15 % of 300 = 45, then the floor of 50
                {"w640dp-h1000dp", 640, 81},
                {"w800dp-h1280dp", 800, 90}, // 99 capped at 90
        };
        for (Object[] c : cases) {
            RuntimeEnvironment.setQualifiers((String) c[0]);
            // A new activity is built for each case so that it picks up the qualifiers set just
            // before.
            AdSize size = AdsUtils.getAdSize(Robolectric.buildActivity(Activity.class).setup().get());
            assertEquals((String) c[0], c[1], size.getWidth());
            assertEquals((String) c[0], c[2], size.getHeight());
            // Every case must yield an adaptive size, including the capped and floored ones.
            assertTrue(size.isAdaptive);
        }
    }

    @Test
    public void evenTapInTheGridOpensOnlyAfterTheInterstitialIsDismissed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsUtils.LoadInterstitial(activity);
        // A zero-length idle runs the load callbacks already posted, so the interstitial is ready
        // before the taps.
        idle(0);
        assertNotNull(AdsUtils.GetInterstitial());

        OnlineWallAdapter adapter = new OnlineWallAdapter(activity, new ArrayList<>(Arrays.asList(
                new OnlineWallModel("http://localhost:8765/img/ocean.png", "ocean", "recent"))), false);
        // The view type 2 holder is the one that binds image1 for a wallpaper row.
        OnlineWallAdapter.MyViewHolder holder = (OnlineWallAdapter.MyViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 2);
        adapter.onBindViewHolder(holder, 0);

        holder.image1.performClick();
        // getNextStartedActivity consumes the intent, so the later null check sees only what was
        // started after this.
        assertNotNull("odd tap opens at once", shadowOf(activity).getNextStartedActivity());

        holder.image1.performClick();
        // Halfway through the ad's display time nothing may have opened.
        idle(FullScreenAd.DISPLAY_MS / 2);
        assertNull("not while the ad shows", shadowOf(activity).getNextStartedActivity());
        // A further full DISPLAY_MS puts the clock at 1.5 times the display time, past the
        // dismissal, so the deferred open has run.
        idle(FullScreenAd.DISPLAY_MS);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineViewWallActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ocean", opened.getStringExtra("name"));

        // A downloaded clip whose name holds the item's name opens as a saved video instead.
        File clip = new File(activity.getFilesDir(), "ocean123.mp4");
        Files.write(clip.toPath(), new byte[]{1});
        // This is the third tap, odd again, so there is no ad. The file name "ocean123.mp4"
        // contains "ocean", so the saved video screen opens at once.
        holder.image1.performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedViewWallActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), opened.getStringExtra("keyimage"));
        assertTrue(opened.getBooleanExtra("isVideo", false));
    }
}
