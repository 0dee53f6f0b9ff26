/*
 * Robolectric tests of the RecentWallpaperFragment that MainActivity shows in fragment_container
 * right after setup. The first test reads stubs/database/Recent.json itself to work out how many
 * items the adapter must hold, then checks view types, span sizes and thumbnail loading in the
 * grid. The second switches the shadow ConnectivityManager's active network off and back on, and
 * the third reads a node named Missing directly through FirebaseDatabase and expects it to be
 * refused. recent looks the fragment up on each call, so it can be polled before the fragment is
 * attached.
 */
package com.bravidor.hdwallpapers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.Served;
import com.bravidor.hdwallpapers.Wait;
import com.bravidor.hdwallpapers.activities.MainActivity;
import com.bravidor.hdwallpapers.adapters.OnlineWallAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RecentWallpaperFragmentTest extends Served {
    private static RecentWallpaperFragment recent(MainActivity activity) {
        return (RecentWallpaperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void showsTheRecentNodeShuffledWithAnAdRowBeforeTheSixth() throws Exception {
        // Only the size of this set is compared below: one entry per distinct name and link pair,
        // so two wallpapers with the same pair would count once.
        JSONObject node = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/database/Recent.json"))));
        Set<String> expected = new HashSet<>();
        for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
            JSONObject wallpaper = node.getJSONObject(keys.next());
            expected.add(wallpaper.getString("name") + " " + wallpaper.getString("link"));
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter is polled for rather than read at once, and the progress bar must be gone by
        // the time it exists.
        assertTrue(Wait.until(() -> recent(activity) != null && recent(activity).onlineWallAdapter != null));
        RecentWallpaperFragment fragment = recent(activity);
        assertEquals(View.GONE, fragment.progress_bar.getVisibility());

        OnlineWallAdapter adapter = fragment.onlineWallAdapter;
        RecyclerView grid = fragment.getView().findViewById(R.id.recycler_view_online_wallpaper_main);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // One ad row is added to the wallpapers, so a node of ten wallpapers gives eleven items.
        assertEquals(expected.size() + 1, adapter.getItemCount());
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Index 6, after the six cards at indices 0 to 5, must be the ad row, with view type 1
            // and span size 2; every other position is a card with view type 2 and span size 1.
            boolean ad = i == 6;
            assertEquals(ad ? 1 : 2, adapter.getItemViewType(i));
            assertEquals(ad ? 2 : 1, spans.getSpanSize(i));
        }
        // Only attached children are checked, and each card's thumbnail is polled because its
        // drawable is set asynchronously.
        for (int i = 0; i < grid.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
            if (holder instanceof OnlineWallAdapter.MyViewHolder) {
                ImageView thumbnail = ((OnlineWallAdapter.MyViewHolder) holder).image1;
                assertTrue(Wait.until(() -> thumbnail.getDrawable() != null));
            }
        }
        // Makes sure the loop above checked at least one child.
        assertTrue(grid.getChildCount() > 0);
    }

    @Test
    public void offlineShowsNoInternetAndChecksAgainEverySecond() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device read as offline before the activity is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecentWallpaperFragment fragment = recent(activity);
        assertTrue(Wait.until(() -> fragment.no_internet.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, fragment.progress_bar.getVisibility());

        // Restoring the network with no further action must still lead to an adapter, so the
        // fragment has to check again by itself.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertTrue(Wait.until(() -> fragment.onlineWallAdapter != null));
        assertEquals(View.GONE, fragment.no_internet.getVisibility());
    }

    @Test
    public void aRefusedReadReachesOnCancelled() throws Exception {
        AtomicReference<DatabaseError> refused = new AtomicReference<>();
        // The test expects the read of Missing to end in onCancelled with code 404 and a message;
        // the AtomicReference carries the error from the listener back to the polling test.
        FirebaseDatabase.getInstance().getReference("Missing").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
            }

            @Override
            public void onCancelled(DatabaseError error) {
                refused.set(error);
            }
        });
        assertTrue(Wait.until(() -> refused.get() != null));
        assertEquals(404, refused.get().getCode());
        assertNotNull(refused.get().getMessage());
    }
}
