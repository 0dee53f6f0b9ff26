/*
 * Lists the images and videos saved in the app's private files directory as a two-column grid, and
 * runs a contextual action mode for multi-select. onCreateView sets up the views and the list and
 * then loads. onResume loads again, so files added or removed while the fragment was away show up.
 * Each load rebuilds the list and creates a new SavedWallAdapter that receives this fragment.
 * StartActionMode starts, retitles or finishes the action mode based on how many items the adapter
 * has selected. setNullToActionMode resets the mode reference and the static long-click flag.
 */
package com.bravidor.hdwallpapers.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.activities.Toolbar_Action_Mode_Callback;
import com.bravidor.hdwallpapers.adapters.SavedWallAdapter;
import com.bravidor.hdwallpapers.models.SavedWallModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FavouritesFragment extends Fragment {

    /**
     * Static, so it is shared across instances; setNullToActionMode resets it to false.
     */
    public static boolean isLongClicked;
    private Context mContext;
    private RecyclerView recyclerView;
    public RelativeLayout relativeLayout;
    public SavedWallAdapter savedWallAdapter;
    private ArrayList<SavedWallModel> savedWallModels;
    private ActionMode mActionMode;
    public Toolbar toolbar;
    public File path;
    public RelativeLayout no_wallpaper;

    public static FavouritesFragment newInstance() {
        return new FavouritesFragment();
    }

    /**
     * With a selection and no mode running, a mode is started. With no selection and a mode
     * running, the mode is finished. Otherwise the current mode is kept. For example, three
     * selected items give the title "3 selected".
     */
    public void StartActionMode() {
        if (savedWallAdapter != null && savedWallAdapter.getSelectedCount() > 0 && mActionMode == null) {

            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new Toolbar_Action_Mode_Callback(mContext, savedWallAdapter, savedWallModels, this));

        } else if (!(savedWallAdapter != null && savedWallAdapter.getSelectedCount() > 0)) {

            /*
             * if selected item all unselect and action mode not finish
             * then finish action mode
             */

            if (mActionMode != null) {
                mActionMode.finish();
                // Dropping the reference matters because the start branch runs only while
                // mActionMode is null.
                setNullToActionMode();
            }
        }


        if (mActionMode != null) {
            /*
             * set title on action mode
             * like how many item selected on every single click and
             * long click on action mode this method will call
             * and change according to selected item
             */
            mActionMode.setTitle(String.valueOf(savedWallAdapter.getSelectedCount()) + " selected");
        }
    }

    /**
     * Depends on onCreateView having set recyclerView, no_wallpaper and savedWallModels, and on
     * onAttach having set mContext.
     */
    public void loadWallpaperFromGallery() {
        savedWallModels.clear();
        File files = mContext.getFilesDir();
        if (files != null && files.isDirectory()) {
            File[] listFile = files.listFiles();

            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    // The match uses contains, so ".jpg" or ".mp4" anywhere in a name counts. The
                    // two kinds differ only in the last constructor argument, and "file.mp4" is
                    // always excluded.
                    if (listFile[i].getName().contains(".jpg")) {
                        savedWallModels.add(new SavedWallModel(listFile[i].getAbsolutePath(), listFile[i].getName(), false, false));
                    } else if (listFile[i].getName().contains(".mp4") && !listFile[i].getName().equals("file.mp4")) {
                        savedWallModels.add(new SavedWallModel(listFile[i].getAbsolutePath(), listFile[i].getName(), false, true));
                    }
                }
            }
            // Reverses the order that listFiles returned.
            Collections.reverse(savedWallModels);
            // The adapter receives the action mode as it is at this moment, and a new adapter
            // replaces the old one on every load.
            savedWallAdapter = new SavedWallAdapter(mContext, savedWallModels, mActionMode, this);
            recyclerView.setAdapter(savedWallAdapter);
            savedWallAdapter.notifyDataSetChanged();

            // An empty directory, or one with no matching files, shows the no-wallpaper
            // placeholder.
            if (savedWallModels.size() <= 0) {
                no_wallpaper.setVisibility(View.VISIBLE);
            } else {
                no_wallpaper.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saved_wallpaper, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view_saved_wallpaper_main);
        no_wallpaper = rootView.findViewById(R.id.no_wallpaper);

        savedWallModels = new ArrayList<>();
        // Each row of the grid holds two items.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        loadWallpaperFromGallery();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWallpaperFromGallery();
    }

    public void setNullToActionMode() {
        isLongClicked = false;

        if (mActionMode != null) {
            mActionMode = null;
        }
    }
}
