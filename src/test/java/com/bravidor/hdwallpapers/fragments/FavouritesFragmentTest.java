/*
 * Robolectric tests of the favourites tab: each test seeds files into the app's files folder,
 * switches to the tab, then drives the grid of saved items through its view holders and checks
 * what the fragment shows, opens or deletes. open must run first in every test, because it boots
 * Host, builds MainActivity and stores the fragment that item reads its RecyclerView from. idle
 * advances the main looper by 100 ms so that posted layout and action-mode work has run before
 * each read. title gives the contextual action bar's title, or null when that bar is absent or
 * hidden.
 */
package com.bravidor.hdwallpapers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bravidor.hdwallpapers.AdsUtils;
import com.bravidor.hdwallpapers.Host;
import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.Wait;
import com.bravidor.hdwallpapers.activities.MainActivity;
import com.bravidor.hdwallpapers.activities.SavedViewWallActivity;
import com.bravidor.hdwallpapers.adapters.SavedWallAdapter;
import com.google.android.gms.ads.FullScreenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesFragmentTest {
    private MainActivity activity;
    private FavouritesFragment fragment;

    private void open(String... names) throws Exception {
        FavouritesFragment.isLongClicked = false; // app statics outlive a test under Robolectric
        Host.boot();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String name : names) {
            // The files exist before the tab is clicked, so they are already in the folder when
            // the tab first lists it.
            new File(activity.getFilesDir(), name).createNewFile();
        }
        activity.findViewById(R.id.tab_favourites).performClick();
        idle();
        // The fragment is looked up only after idle, once the click's fragment transaction has
        // been carried out.
        fragment = (FavouritesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private SavedWallAdapter.MyViewHolder item(int position) {
        idle();
        RecyclerView grid = fragment.getView().findViewById(R.id.recycler_view_saved_wallpaper_main);
        // findViewHolderForAdapterPosition returns null for a position with no bound view, which
        // is why idle runs before the lookup.
        return (SavedWallAdapter.MyViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    private CharSequence title() {
        idle();
        ActionBarContextView bar = activity.findViewById(androidx.appcompat.R.id.action_mode_bar);
        // A bar that was never inflated and a bar hidden after its mode ended both read as null,
        // so callers test for no selection mode with one check.
        return bar == null || bar.getVisibility() != View.VISIBLE ? null : bar.getTitle();
    }

    @Test
    public void listsSavedImagesAndVideosInReverseOrderAndOpensThem() throws Exception {
        // Four files are seeded, but only sunset1.jpg and clip2.mp4 are expected in the grid, so
        // the grid must leave out both file.mp4 and notes.txt.
        open("sunset1.jpg", "clip2.mp4", "file.mp4", "notes.txt");
        List<String> expected = new ArrayList<>();
        for (File file : activity.getFilesDir().listFiles()) {
            if (file.getName().matches("sunset1.jpg|clip2.mp4")) {
                expected.add(file.getName());
            }
        }
        // The grid is expected to show the folder's listing order reversed: if listFiles yields
        // sunset1.jpg then clip2.mp4, position 0 must be clip2.mp4 with its video icon visible.
        Collections.reverse(expected);
        assertEquals(2, fragment.savedWallAdapter.getItemCount());
        assertEquals(View.GONE, fragment.no_wallpaper.getVisibility());
        for (int i = 0; i < 2; i++) {
            boolean video = expected.get(i).endsWith(".mp4");
            assertEquals(video ? View.VISIBLE : View.GONE, item(i).video_icon.getVisibility());
        }

        // An interstitial is loaded and awaited before the click, and the started activity is
        // polled rather than read at once.
        AdsUtils.LoadInterstitial(activity);
        Wait.until(() -> AdsUtils.GetInterstitial() != null);
        item(0).image.performClick();
        assertTrue(Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedViewWallActivity.class.getName(), opened.getComponent().getClassName());
        // The intent must carry the first shown file's absolute path under keyimage and its video
        // flag under isVideo.
        assertEquals(new File(activity.getFilesDir(), expected.get(0)).getAbsolutePath(), opened.getStringExtra("keyimage"));
        assertEquals(expected.get(0).endsWith(".mp4"), opened.getBooleanExtra("isVideo", false));
    }

    @Test
    public void selectsTogglesSelectsAllAndDeletesOnYes() throws Exception {
        open("a1.jpg", "b2.jpg", "c3.mp4");
        // A long click starts selection with one ticked item; a plain click on that only selected
        // item is expected to end the mode.
        item(0).image.performLongClick();
        assertEquals("1 selected", title());
        assertEquals(View.VISIBLE, item(0).tick.getVisibility());
        item(0).image.performClick();
        assertEquals("unselecting the last ends the mode", null, title());

        item(0).image.performLongClick();
        // In a selection mode a plain click adds an item, and select all brings the count to all
        // three seeded files.
        item(1).image.performClick();
        assertEquals("2 selected", title());
        activity.findViewById(R.id.action_select_all).performClick();
        assertEquals("3 selected", title());

        activity.findViewById(R.id.action_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must leave every file in place, after which the same menu item opens
        // a fresh dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue("No keeps the files", new File(activity.getFilesDir(), "a1.jpg").exists());

        activity.findViewById(R.id.action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion and the UI updates it posts run before the toast, files, empty view
        // and action bar are checked.
        idle();
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getFilesDir(), "a1.jpg").exists() || new File(activity.getFilesDir(), "c3.mp4").exists());
        assertEquals(View.VISIBLE, fragment.no_wallpaper.getVisibility());
        assertEquals(null, title());
    }
}
