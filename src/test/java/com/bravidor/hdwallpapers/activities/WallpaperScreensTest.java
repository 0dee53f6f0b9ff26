/*
 * Covers OnlineViewWallActivity and SavedViewWallActivity against files served by the local
 * server. One test previews, downloads and sets an image. Another streams, downloads and sets a
 * video as the live wallpaper. Others report a failed video download and have the saved screen
 * share, set and live-set a clip. Downloads finish on background work, so the tests wait on toasts
 * through Wait.until.
 */
package com.bravidor.hdwallpapers.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;

import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.Served;
import com.bravidor.hdwallpapers.VideoLiveWallpaperService;
import com.bravidor.hdwallpapers.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
/** The online and the saved wallpaper screens. */
public class WallpaperScreensTest extends Served {
    /**
     * LocalServer serves stubs/database/img/ocean.png at this address; appending "x" gives a path
     * it does not serve.
     */
    private static final String LINK = "http://localhost:8765/img/ocean.png";
    /**
     * The "type" extra picks the layout: "recent" shows an image and "premium" shows a video.
     */
    private static OnlineViewWallActivity open(String type) {
        Intent intent = new Intent().putExtra("keyimage", LINK).putExtra("name", "ocean").putExtra("type", type);
        return Robolectric.buildActivity(OnlineViewWallActivity.class, intent).setup().get();
    }

    /**
     * Returns the first download whose name starts with "ocean" and has the given extension, or
     * null if there is none. The order of listFiles is not defined, so this relies on one match.
     */
    private static File saved(OnlineViewWallActivity activity, String ext) {
        for (File file : activity.getFilesDir().listFiles()) {
            if (file.getName().startsWith("ocean") && file.getName().endsWith(ext)) {
                return file;
            }
        }
        return null;
    }

    @Test
    public void imageIsPreviewedSavedOnceAndSet() throws Exception {
        OnlineViewWallActivity activity = open("recent");
        // Until the image loads, the preview shows the loading placeholder.
        assertEquals(R.drawable.loading, shadowOf(activity.image_view_wallpaper.getDrawable()).getCreatedFromResId());

        activity.set_wallpaper.performClick();
        // Setting is refused before a download.
        assertEquals("First download wallpaper", ShadowToast.getTextOfLatestToast());

        activity.save_wallpaper.performClick();
        // A save shows the progress dialog while the download runs in the background.
        assertTrue(activity.progressDialog.isShowing());
        assertTrue(Wait.until(() -> "Download complete".equals(ShadowToast.getTextOfLatestToast())));
        // The saved .jpg must be byte for byte the served file, so the bytes are written without
        // re-encoding.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/database/img/ocean.png")), Files.readAllBytes(saved(activity, ".jpg").toPath()));
        activity.save_wallpaper.performClick();
        // A second save is refused once a matching file exists.
        assertEquals("Wallpaper already downloaded", ShadowToast.getTextOfLatestToast());

        // Waits until the preview holds the decoded bitmap, 90 px wide, before setting, so the set
        // uses the loaded image.
        assertTrue(Wait.until(() -> ((BitmapDrawable) activity.image_view_wallpaper.getDrawable()).getBitmap().getWidth() == 90));
        activity.set_wallpaper.performClick();
        assertChooserGetsTheMediaStoreImage(activity);
    }

    private static void assertChooserGetsTheMediaStoreImage(Activity activity) {
        // Setting an image goes through a "Set as:" chooser that wraps ACTION_ATTACH_DATA. The
        // data is a MediaStore images URI, so the image is inserted there first.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
    }

    private static void assertLiveWallpaperRequested(Activity activity) {
        // This is the intent built by VideoLiveWallpaperService.setToWallPaper, so the live
        // wallpaper itself is only requested, not set.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, VideoLiveWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void videoStreamsLoopingThenIsDownloadedAndSetAsLiveWallpaper() throws Exception {
        OnlineViewWallActivity activity = open("premium");
        // Premium items hide the image layout and stream the link in the VideoView.
        assertEquals(View.GONE, activity.image_view_layout.getVisibility());
        assertEquals(View.VISIBLE, activity.video_view_layout.getVisibility());
        assertEquals(LINK, shadowOf(activity.videoView).getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        // Firing the prepared listener with a new player checks that it turns looping on and
        // starts playback.
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertTrue(activity.videoView.isPlaying());

        activity.findViewById(R.id.set_video_wall).performClick();
        assertTrue(Wait.until(() -> "Download complete".equals(ShadowToast.getTextOfLatestToast())));
        File clip = new File(activity.getFilesDir(), "file.mp4");
        // The clip is downloaded under an "ocean" name and then copied to file.mp4, the fixed path
        // the wallpaper service plays.
        assertArrayEquals(Files.readAllBytes(saved(activity, ".mp4").toPath()), Files.readAllBytes(clip.toPath()));
        assertLiveWallpaperRequested(activity);

        // With file.mp4 deleted but the download kept, the second tap must copy and request at
        // once, with no new download.
        clip.delete();
        activity.findViewById(R.id.set_video_wall).performClick();
        assertTrue("set at once from the download", clip.exists());
        assertLiveWallpaperRequested(activity);
    }

    @Test
    public void aFailedVideoDownloadIsReportedAndNotSet() throws Exception {
        Intent intent = new Intent().putExtra("keyimage", LINK + "x").putExtra("name", "ocean").putExtra("type", "premium");
        OnlineViewWallActivity activity = Robolectric.buildActivity(OnlineViewWallActivity.class, intent).setup().get();
        activity.findViewById(R.id.set_video_wall).performClick();
        // The toast and the closed dialog come after the download fails. No live wallpaper request
        // follows.
        assertTrue(Wait.until(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedScreenSharesSetsAndSetsTheVideo() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ocean5.mp4");
        // The PNG bytes stand in as the clip's content; only the copy comparisons below read them.
        Files.copy(Paths.get("stubs/database/img/ocean.png"), clip.toPath());
        Intent intent = new Intent().putExtra("keyimage", clip.getPath()).putExtra("isVideo", true);
        SavedViewWallActivity activity = Robolectric.buildActivity(SavedViewWallActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.video_view_layout.getVisibility());
        assertEquals(clip.getPath(), shadowOf(activity.videoView).getVideoURIString());

        activity.share_wallpaper.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing goes through the app's FileProvider, and the read grant flag lets the receiving
        // app open the URI.
        assertEquals("content://com.bravidor.hdwallpapers.fileprovider/files/ocean5.mp4", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.set_wallpaper.performClick();
        assertChooserGetsTheMediaStoreImage(activity);

        activity.set_video_wallpaper.performClick();
        // On the saved screen the copy to file.mp4 is synchronous, so it can be compared right
        // after the click.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(activity.getFilesDir(), "file.mp4").toPath()));
        assertLiveWallpaperRequested(activity);

        clip.delete();
        // A new screen for a path that no longer exists reports the failure by toast instead of
        // opening the chooser.
        activity = Robolectric.buildActivity(SavedViewWallActivity.class, intent).setup().get();
        activity.set_wallpaper.performClick();
        assertEquals("Wallpaper could not be opened", ShadowToast.getTextOfLatestToast());
    }
}
