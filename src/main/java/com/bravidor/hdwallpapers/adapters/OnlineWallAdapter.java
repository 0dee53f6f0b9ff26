/*
 * Lists online wallpapers in a RecyclerView and treats rows whose link and name are both "admob"
 * as ad placeholders with their own layout. Wallpaper rows load their link1 image with Glide. A
 * tap may show a preloaded interstitial first, depending on a tap counter shared by every row. The
 * wallpaper opens only after the ad is dismissed, or at once when no ad is used. Opening checks
 * internal storage for an already downloaded mp4 with a matching name and opens the local copy
 * instead of the online viewer.
 */
package com.bravidor.hdwallpapers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.bravidor.hdwallpapers.AdsUtils;
import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.activities.OnlineViewWallActivity;
import com.bravidor.hdwallpapers.activities.SavedViewWallActivity;
import com.bravidor.hdwallpapers.models.OnlineWallModel;

import java.io.File;
import java.util.ArrayList;

public class OnlineWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, images are decoded as bitmaps, and each new view holder shows the premium and
     * video badges.
     */
    public boolean isPremium;
    public InterstitialAd mInterstitialAd;
    /**
     * Shared by all rows and raised on each wallpaper tap. Starting at 1 means taps 1, 3, 5 open
     * directly, while taps 2, 4, 6 try an interstitial.
     */
    public int AdCounter = 1;
    private Context context;
    private ArrayList<OnlineWallModel> onlineWallModel;

    public OnlineWallAdapter(Context context, ArrayList<OnlineWallModel> onlineWallModel, boolean isPremium) {
        this.context = context;
        this.onlineWallModel = onlineWallModel;
        this.isPremium = isPremium;
    }

    /**
     * An empty path from CheckVideoAlreadyDownloaded means no local copy. Otherwise the saved
     * viewer gets the file path with isVideo set, and name and type are not passed.
     */
    private void openWallpaper(String link, String name, String type) {
        Intent intent;
        String pathVideo = CheckVideoAlreadyDownloaded(name);
        if (!pathVideo.equals("")) {
            intent = new Intent(context, SavedViewWallActivity.class);
            intent.putExtra("keyimage", pathVideo);
            intent.putExtra("isVideo", true);
        } else {
            intent = new Intent(context, OnlineViewWallActivity.class);
            intent.putExtra("keyimage", link);
            intent.putExtra("name", name);
            intent.putExtra("type", type);
        }
        context.startActivity(intent);
    }

    /**
     * Scans the app's internal files directory for non-empty files ending in ".mp4" whose file
     * name contains name, returning the first match's absolute path. Matching is by substring, so
     * a name "sea" also matches "seaside.mp4". If the directory listing is null or empty, or
     * nothing matches, the empty string is returned.
     */
    private String CheckVideoAlreadyDownloaded(String name) {
        // Check if the video is already downloaded
        File[] files = context.getFilesDir().listFiles();
        String filepath = "";
        if (files != null && files.length > 0) {
            for (int i = 0; i <= files.length - 1; i++) {
                if (files[i].length() > 0 && files[i].getAbsolutePath().endsWith(".mp4")) {

                    if (files[i].getName().contains(name)) {
                        filepath = files[i].getAbsolutePath();
                        return filepath;
                    }
                }
            }
        }
        return filepath;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of failing.
        if (onlineWallModel != null) {
            return onlineWallModel.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Ad placeholder rows bind nothing here.
        if (holder.getItemViewType() == 1) {
            return;
        }
        if (holder instanceof MyViewHolder) {
            RequestBuilder<?> requestBuilder;
            MyViewHolder ViewHolder = (MyViewHolder) holder;
            // asBitmap forces Glide to decode a single still image, while the other branch lets
            // Glide pick the decoder for the source.
            if (isPremium) {
                requestBuilder = Glide.with(context).asBitmap().load(onlineWallModel.get(position).link1);
            } else {
                requestBuilder = Glide.with(context).load(onlineWallModel.get(position).link1);
            }
            requestBuilder.into(ViewHolder.image1);

            ViewHolder.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On even counts a preloaded interstitial, if present, is shown, and the
                    // wallpaper opens only once the ad is dismissed. A new ad is then requested
                    // for the next even tap.
                    if (AdCounter % 2 == 0) {
                        mInterstitialAd = AdsUtils.GetInterstitial();
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show((Activity) context);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    openWallpaper(onlineWallModel.get(position).link1, onlineWallModel.get(position).name1, onlineWallModel.get(position).type);
                                    AdsUtils.LoadInterstitial(context);
                                }
                            });
                        } else {
                            openWallpaper(onlineWallModel.get(position).link1, onlineWallModel.get(position).name1, onlineWallModel.get(position).type);
                            AdsUtils.LoadInterstitial(context);
                        }
                    } else {
                        openWallpaper(onlineWallModel.get(position).link1, onlineWallModel.get(position).name1, onlineWallModel.get(position).type);
                    }
                    // Runs after every tap, whether or not an ad was shown, which keeps the
                    // odd/even alternation.
                    AdCounter++;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A row counts as an ad only when both fields equal "admob". Type 1 marks ads and type 2
        // marks wallpapers, and onCreateViewHolder and onBindViewHolder branch on these values.
        if (onlineWallModel.get(position).link1.equals("admob") && onlineWallModel.get(position).name1.equals("admob")) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ad layout is inflated against the parent without attaching, so its layout params
        // come from the RecyclerView. The wallpaper layout is inflated with no parent.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_layout, parent, false);
            return new AdsViewHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_wallpaper_model, null);
            return new MyViewHolder(view);
        }

    }

    /**
     * Reads the adapter's isPremium when the holder is created. The badges are only ever made
     * visible here and are never hidden again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image1;
        public LottieAnimationView premium;
        public ImageView video_icon;


        public MyViewHolder(View view) {
            super(view);
            image1 = view.findViewById(R.id.image1);
            premium = view.findViewById(R.id.premium);
            video_icon = view.findViewById(R.id.video_icon);
            if (isPremium) {
                premium.setVisibility(View.VISIBLE);
                video_icon.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Holds the inflated native_layout view; this adapter fills nothing into it.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {
        public AdsViewHolder(View view) {
            super(view);

        }
    }

}
