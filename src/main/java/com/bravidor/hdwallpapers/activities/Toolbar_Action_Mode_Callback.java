/*
 * Drives the contextual toolbar shown while saved wallpapers are being selected in
 * FavouritesFragment. It inflates a menu with delete and select-all actions, forces both to show
 * as toolbar icons, and passes their clicks to the SavedWallAdapter. When the mode closes, it
 * clears the adapter's selection and tells the fragment the action mode is gone.
 */
package com.bravidor.hdwallpapers.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.adapters.SavedWallAdapter;
import com.bravidor.hdwallpapers.fragments.FavouritesFragment;
import com.bravidor.hdwallpapers.models.SavedWallModel;

import java.util.List;

public class Toolbar_Action_Mode_Callback implements ActionMode.Callback {

    public FavouritesFragment favouritesFragment;
    private Context context;
    private SavedWallAdapter savedWallAdapter;
    private List<SavedWallModel> savedWallModels;

    public Toolbar_Action_Mode_Callback(Context context, SavedWallAdapter savedWallAdapter, List<SavedWallModel> savedWallModels, FavouritesFragment favouritesFragment) {
        this.context = context;
        this.savedWallAdapter = savedWallAdapter;
        this.savedWallModels = savedWallModels;
        this.favouritesFragment = favouritesFragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode be created; false would cancel it.
        mode.getMenuInflater().inflate(R.menu.menu_item_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps both actions as visible icons instead of moving them into
        // the overflow menu.
        menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_select_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // Delete only opens the adapter's confirmation dialog, and select-all marks every model.
        // The method returns false for both items.
        switch (item.getItemId()) {
            case R.id.action_delete:
                savedWallAdapter.DeleteFile();
                break;

            case R.id.action_select_all:
                /*Select all wallpaper*/
                savedWallAdapter.SelectAll();
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Selection is cleared before the fragment drops its action-mode reference, so no ticks
        // stay visible after the toolbar closes.
        savedWallAdapter.removeSelection();
        favouritesFragment.setNullToActionMode();
    }
}
