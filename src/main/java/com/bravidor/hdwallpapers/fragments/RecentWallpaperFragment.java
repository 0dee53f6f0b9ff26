/*
 * Shows wallpapers from the Firebase Realtime Database node "Recent" in shuffled order, with an ad
 * entry inserted after every six wallpapers. onCreateView sets up the grid and posts the runnable
 * after one second. The runnable checks connectivity every second until the device is online, then
 * calls readDataFromDatabase. That method attaches a listener, and each data change rebuilds both
 * lists and creates a new adapter. The span lookup lets view type 2 fill one column, while every
 * other type spans the full row.
 */
package com.bravidor.hdwallpapers.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.adapters.OnlineWallAdapter;
import com.bravidor.hdwallpapers.models.OnlineWallModel;
import com.bravidor.hdwallpapers.models.SavedWallModel;

import java.util.ArrayList;
import java.util.Collections;

public class RecentWallpaperFragment extends Fragment {

    private Context mContext;
    private ArrayList<OnlineWallModel> onlineWallModels;
    /**
     * Holds the raw records from the database; they are shuffled before being converted into
     * onlineWallModels.
     */
    private ArrayList<SavedWallModel> savedWallModels;
    private RecyclerView recyclerView;
    public OnlineWallAdapter onlineWallAdapter;
    public DatabaseReference myRef;
    public ProgressBar progress_bar;
    public LottieAnimationView no_internet;
    public LinearLayout loading_ad;

    public static RecentWallpaperFragment newInstance() {
        return new RecentWallpaperFragment();
    }

    /**
     * Reschedules itself every 1000 ms while offline. Once online, or once the view is gone, it
     * stops rescheduling; online, it starts one read.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Once the view is destroyed, the loop stops without touching views that no longer
            // exist.
            if (getView() == null)
                return;
            if (isNetworkAvailable()) {
                readDataFromDatabase();
                no_internet.setVisibility(View.GONE);
                progress_bar.setVisibility(View.VISIBLE);
            } else {
                no_internet.setVisibility(View.VISIBLE);
                // Created on the thread that runs this code; the first post comes from
                // onCreateView, so the checks stay on the main thread.
                new Handler().postDelayed(this, 1000);
            }

        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recent_wallpaper, container, false);
        no_internet = rootView.findViewById(R.id.no_internet);
        progress_bar = rootView.findViewById(R.id.progress_bar);
        myRef = FirebaseDatabase.getInstance().getReference("Recent");
        recyclerView = rootView.findViewById(R.id.recycler_view_online_wallpaper_main);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 2 takes one of the two columns; every other type, such as an ad entry,
                // takes the whole row.
                if (onlineWallAdapter.getItemViewType(position) != 2) {
                    return 2;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);

        savedWallModels = new ArrayList<>();
        onlineWallModels = new ArrayList<>();

        // If the device is already online, the spinner shows at once, before the delayed first
        // check.
        if (isNetworkAvailable()) {
            progress_bar.setVisibility(View.VISIBLE);
        }

        // The first connectivity check runs after one second, not immediately.
        new Handler().postDelayed(runnable, 1000);

        return rootView;
    }

    private void readDataFromDatabase() {
        // addValueEventListener keeps listening, so onDataChange runs for the first snapshot and
        // for every later change.
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Both lists are cleared first, so each update replaces the content instead of
                // adding to it.
                savedWallModels.clear();
                for (DataSnapshot childDataSnapshot : snapshot.getChildren()) {
                    SavedWallModel savedWallModel = childDataSnapshot.getValue(SavedWallModel.class);
                    savedWallModels.add(savedWallModel);
                }

                Collections.shuffle(savedWallModels);
                onlineWallModels.clear();
                // Before each record whose index is a nonzero multiple of 6, an ad entry is added.
                // For example, 13 records give ads before indexes 6 and 12, for 15 entries in
                // total.
                for (int i = 0; i <= savedWallModels.size() - 1; i++) {
                    if (i != 0) {
                        if (i % 6 == 0) {
                            onlineWallModels.add(new OnlineWallModel("admob", "admob", ""));
                            onlineWallModels.add(new OnlineWallModel(savedWallModels.get(i).link, savedWallModels.get(i).name, "recent"));
                        } else {
                            onlineWallModels.add(new OnlineWallModel(savedWallModels.get(i).link, savedWallModels.get(i).name, "recent"));
                        }
                    } else {
                        onlineWallModels.add(new OnlineWallModel(savedWallModels.get(i).link, savedWallModels.get(i).name, "recent"));
                    }

                }

                onlineWallAdapter = new OnlineWallAdapter(mContext, onlineWallModels, false);
                recyclerView.setAdapter(onlineWallAdapter);
                progress_bar.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progress_bar.setVisibility(View.GONE);
                // On a cancelled read, the spinner is hidden and the database error message is
                // shown in a toast.
                Toast.makeText(mContext, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network, which counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
