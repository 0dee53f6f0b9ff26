/*
 * Runs VideoEngine's lifecycle without a real surface or decoder. The test registers fake media
 * info for file.mp4 and hands the engine a proxy SurfaceHolder. It checks that the player starts
 * looping and muted, pauses and resumes with visibility, and is released and nulled when the
 * surface goes.
 */
package com.bravidor.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveWallpaperServiceTest {

    @Test
    public void enginePlaysFileMp4OnItsSurfaceAndReleasesIt() throws Exception {
        VideoLiveWallpaperService service = Robolectric.setupService(VideoLiveWallpaperService.class);
        File clip = new File(service.getFilesDir(), "file.mp4");
        // The bytes are irrelevant. Only the path matters, because ShadowMediaPlayer plays the
        // media info registered for it.
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // A duration of 1000 ms with a 0 ms preparation delay lets prepare finish at once, so
        // start leaves the player in STARTED.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Surface surface = new Surface(new SurfaceTexture(0));
        // The proxy answers getSurface with the real Surface; every other SurfaceHolder method
        // returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : null);

        // The cast is needed because onCreateEngine is declared to return the base Engine type.
        VideoLiveWallpaperService.VideoEngine engine = (VideoLiveWallpaperService.VideoEngine) service.onCreateEngine();
        engine.onSurfaceCreated(holder);
        MediaPlayer player = engine.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(clip.getPath()), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        // A left volume of 0 confirms setVolume(0f, 0f) muted the clip.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);

        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        engine.onVisibilityChanged(true);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        engine.onSurfaceDestroyed(holder);
        // END is the shadow's state after release(), and the field is nulled so later visibility
        // calls do nothing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(engine.mediaPlayer);
    }
}
