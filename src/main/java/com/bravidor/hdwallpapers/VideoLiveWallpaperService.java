/*
 * Plays a video from the app's files directory as a live wallpaper. The static setToWallPaper asks
 * the system picker to set this service, and the picker then calls onCreateEngine for a
 * VideoEngine. Each engine builds one MediaPlayer when its surface is created, pauses and resumes
 * it as visibility changes, and releases it when the surface is destroyed. The mediaPlayer field
 * is shared by these three callbacks, and null means there is no surface.
 */
package com.bravidor.hdwallpapers;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Live wallpaper that plays files/file.mp4 in a loop, muted, on the wallpaper surface. The
 * wallpaper screens copy the chosen clip to that file before calling setToWallPaper.
 */
public class VideoLiveWallpaperService extends WallpaperService {

    /**
     * Asks the system's live wallpaper picker to set this service as the wallpaper.
     */
    public static void setToWallPaper(Context context) {
        // The picker opens with this service's component preselected, so the user only has to
        // confirm it.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoLiveWallpaperService.class));
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine {
        /**
         * Public so a test can read the player; null before the first surface and after the
         * surface is destroyed.
         */
        public MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mediaPlayer = new MediaPlayer();
            // The surface is attached before prepare, so frames render straight onto the
            // wallpaper.
            mediaPlayer.setSurface(holder.getSurface());
            try {
                // The path is fixed, so whichever clip was last copied to file.mp4 is the one that
                // plays; if the file is missing, setDataSource throws and the stack trace is only
                // printed.
                mediaPlayer.setDataSource(getFilesDir() + "/file.mp4");
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Visibility events can come before onSurfaceCreated or after onSurfaceDestroyed, when
            // there is no player to drive.
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                // Release is followed by nulling the field, so later visibility changes return at
                // the null check instead of touching a released player.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
