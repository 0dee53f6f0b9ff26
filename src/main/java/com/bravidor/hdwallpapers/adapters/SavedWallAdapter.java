/*
 * Lists saved wallpapers from local file paths and supports multi-selection through
 * FavouritesFragment's contextual action mode. A long press sets the fragment's static
 * isLongClicked flag, which switches later taps from opening a wallpaper to toggling its
 * selection. mSelectedItems tracks how many models are selected and feeds the action-mode title.
 * The select, clear and delete paths update the models' selected flags, the count and the fragment
 * together. Outside selection mode, each tap tries to show a preloaded interstitial before opening
 * the saved viewer.
 */
package com.bravidor.hdwallpapers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.bravidor.hdwallpapers.AdsUtils;
import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.activities.SavedViewWallActivity;
import com.bravidor.hdwallpapers.fragments.FavouritesFragment;
import com.bravidor.hdwallpapers.models.SavedWallModel;

import java.io.File;
import java.util.List;

public class SavedWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String position;
    public FavouritesFragment favouritesFragment;
    public InterstitialAd mInterstitialAd;
    /**
     * Running count of selected models. toggleSelection changes it by one, SelectAll sets it to
     * the list size, and removeSelection and DeleteSelectedFiles reset it to 0. It is not
     * recounted from the models.
     */
    private int mSelectedItems = 0;
    /**
     * Used only to set the "N selected" title; SelectAll clears it.
     */
    private ActionMode mActionMode;
    private Context context;
    private List<SavedWallModel> savedWallModels;


    public SavedWallAdapter(Context context, List<SavedWallModel> savedWallModels, ActionMode mActionMode, FavouritesFragment favouritesFragment) {
        this.context = context;
        this.mActionMode = mActionMode;
        this.savedWallModels = savedWallModels;
        this.favouritesFragment = favouritesFragment;
    }

    @Override
    public int getItemCount() {
        if (savedWallModels != null) {
            return savedWallModels.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            return;
        }


        if (holder instanceof MyViewHolder) {
            MyViewHolder ViewHolder = (MyViewHolder) holder;

            // Tick and video icon are set on every bind, both ways, because recycled holders keep
            // whatever visibility the previous row left.
            Glide.with(context).load(savedWallModels.get(position).link).into(ViewHolder.image);
            if (savedWallModels.get(position).selected) {
                ViewHolder.tick.setVisibility(View.VISIBLE);
            } else {
                ViewHolder.tick.setVisibility(View.GONE);
            }
            if (savedWallModels.get(position).isVideo) {
                ViewHolder.video_icon.setVisibility(View.VISIBLE);
            } else {
                ViewHolder.video_icon.setVisibility(View.GONE);
            }


            // Enters selection mode: the static flag makes later plain taps toggle selection, this
            // row is toggled, and the fragment's StartActionMode is called.
            ViewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FavouritesFragment.isLongClicked = true;
                    toggleSelection(position);
                    favouritesFragment.StartActionMode();

                    return true;
                }
            });

            ViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every plain tap outside selection mode tries an interstitial, with no
                    // counter. If one is ready, the wallpaper opens after the ad is dismissed.
                    // Otherwise it opens at once. Both paths then request the next ad.
                    if (FavouritesFragment.isLongClicked) {
                        toggleSelection(position);
                        favouritesFragment.StartActionMode();
                    } else {
                        mInterstitialAd = AdsUtils.GetInterstitial();
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show((Activity) context);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    openWallpaper(savedWallModels.get(position).link, savedWallModels.get(position).isVideo);
                                    AdsUtils.LoadInterstitial(context);
                                }
                            });
                        } else {
                            openWallpaper(savedWallModels.get(position).link, savedWallModels.get(position).isVideo);
                            AdsUtils.LoadInterstitial(context);
                        }
                    }

                }
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type is ever built here, inflated with no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.saved_wallpaper_model, null);
        return new MyViewHolder(view);
    }

    /**
     * Asks for confirmation. Only "Yes" runs the deletion, and both buttons dismiss the dialog.
     */
    public void DeleteFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete");
        builder.setMessage("Do you want to delete");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                DeleteSelectedFiles();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }
        });
        builder.create();
        builder.create().show();
    }


    /**
     * Deletes the file behind each selected model. A missing file shows a toast, and the loop
     * moves on to the rest. Success is shown only when every file was deleted.
     */
    private void DeleteSelectedFiles() {
        boolean deleted = true;
        for (int i = 0; i <= savedWallModels.size() - 1; i++) {
            if (savedWallModels.get(i).selected) {
                File fd = new File(savedWallModels.get(i).link);
                if (fd.exists()) {
                    // Using &= keeps the flag false once any delete fails. For three selected
                    // files where the second fails, the flag goes true, false, false, and the
                    // toast reads "Delete failed".
                    deleted &= fd.delete();
                } else {
                    deleted = false;
                    Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
                }
            }

        }
        Toast.makeText(context, deleted ? "Delete Successfully" : "Delete failed", Toast.LENGTH_SHORT).show();
        // The fragment reloads the list from storage so deleted files disappear. The count is
        // reset before StartActionMode is called again.
        favouritesFragment.loadWallpaperFromGallery();
        mSelectedItems = 0;
        favouritesFragment.StartActionMode();
    }

    /**
     * pathVideo is the local file path for images as well as videos, and the viewer is told which
     * kind it is.
     */
    private void openWallpaper(String pathVideo, boolean isVideo) {
        Intent intent = new Intent(context, SavedViewWallActivity.class);
        intent.putExtra("keyimage", pathVideo);
        intent.putExtra("isVideo", isVideo);
        context.startActivity(intent);
    }

    /**
     * Marks every model and sets the count to the list size; for 5 models the count becomes 5. In
     * selection mode the local action-mode reference is cleared before the fragment's
     * StartActionMode is called. After that, toggleSelection no longer sets the title through this
     * adapter.
     */
    public void SelectAll() {
        mSelectedItems = savedWallModels.size();
        for (int i = 0; i <= savedWallModels.size() - 1; i++) {
            savedWallModels.get(i).selected = true;
        }
        if (FavouritesFragment.isLongClicked) {
            mActionMode = null;
            favouritesFragment.StartActionMode();
        }
        // A full refresh is needed because every row's tick may have changed.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItems;
    }

    /**
     * Called when the action mode is destroyed. Every flag is cleared and the count reset, and the
     * fragment's StartActionMode is called again only while the long-click flag is set.
     */
    public void removeSelection() {
        for (int i = 0; i <= savedWallModels.size() - 1; i++) {
            savedWallModels.get(i).selected = false;
        }
        mSelectedItems = 0;
        if (FavouritesFragment.isLongClicked) {
            favouritesFragment.StartActionMode();
        }
        notifyDataSetChanged();
    }

    /**
     * Flips one model's flag and changes the count by one. With 2 selected, tapping a selected row
     * leaves 1 and the title "1 selected". Only this row is rebound, which shows or hides its
     * tick.
     */
    public void toggleSelection(int position) {
        if (savedWallModels.get(position).selected) {

            savedWallModels.get(position).selected = false;
            mSelectedItems--;
        } else {
            savedWallModels.get(position).selected = true;
            mSelectedItems++;
        }
        if (mActionMode != null) {
            mActionMode.setTitle(String.valueOf(getSelectedCount()) + " selected");
        }
        notifyItemChanged(position);

    }

    /**
     * tick is a Lottie view used as the selection mark, and video_icon marks saved videos.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LottieAnimationView tick;
        public ImageView video_icon;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            tick = view.findViewById(R.id.animationView);
            video_icon = view.findViewById(R.id.video_icon);
        }
    }

}
