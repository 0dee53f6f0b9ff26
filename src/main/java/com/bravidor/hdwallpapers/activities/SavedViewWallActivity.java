/*
 * Shows a wallpaper saved on the device, given by its file path in "keyimage", and offers to share
 * it, set it as a still wallpaper through a chooser, or set it as the video wallpaper. isVideo
 * only chooses which layout is visible, since the VideoView and Glide both get the path for every
 * item. Setting a video copies the file to file.mp4 in the files directory and calls
 * VideoLiveWallpaperService. The bitmap field keeps the last decoded image across presses of set.
 */
package com.bravidor.hdwallpapers.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.VideoLiveWallpaperService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class SavedViewWallActivity extends AppCompatActivity {

    /**
     * Absolute file path, used for File objects and also parsed as a URI for playback and Glide.
     */
    public String wallpaper;
    public Button set_wallpaper;
    public Button share_wallpaper;
    public Button set_video_wallpaper;
    public String title;
    public Bitmap bitmap;
    public PhotoView image_view_wallpaper;
    /**
     * Stays false when the extras are missing, so the image layout is shown.
     */
    public boolean isVideo;
    public RelativeLayout image_view_layout, video_view_layout, relative_layout, relative_layout_main;
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_saved_wallpaper);

        image_view_layout = findViewById(R.id.image_view_layout);
        video_view_layout = findViewById(R.id.video_view_layout);
        videoView = findViewById(R.id.video_view);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            wallpaper = extras.getString("keyimage");
            isVideo = extras.getBoolean("isVideo");


        }

        if(isVideo){
            image_view_layout.setVisibility(View.GONE);
            video_view_layout.setVisibility(View.VISIBLE);
        }

        // The video source is set for every item; only the layout visibility depends on isVideo.
        Uri video = Uri.parse(wallpaper);
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });

        relative_layout = findViewById(R.id.relative_layout);
        relative_layout_main = findViewById(R.id.relative_layout_main);

        image_view_wallpaper = findViewById(R.id.image_view_wallpaper);
        share_wallpaper = findViewById(R.id.share_wallpaper);
        set_wallpaper = findViewById(R.id.set_wallpaper);
        set_video_wallpaper = findViewById(R.id.set_video_wallpaper);

        // Load the saved wallpaper into the preview
        Glide.with(this).load(wallpaper).into(image_view_wallpaper);

        // One timestamp per screen, used as the MediaStore title for every set press.
        title = String.valueOf(System.currentTimeMillis());

        share_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        Uri uri;
                        // From M on, the file is shared as a FileProvider content URI with read
                        // permission granted, and earlier versions use a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            File file = new File(wallpaper);

                            // FileProvider throws IllegalArgumentException for a path outside its
                            // configured roots, and the empty catch then makes the press do
                            // nothing.
                            uri = FileProvider.getUriForFile(SavedViewWallActivity.this, "com.bravidor.hdwallpapers.fileprovider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(new File(wallpaper));
                        }

                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);

                        // Without an app that accepts ACTION_SEND, startActivity would throw
                        // ActivityNotFoundException, so the press is skipped instead.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }


                } catch (Exception e) {
                }
            }
        });

        set_video_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Overwrites file.mp4 in the files directory; if the copy throws, the service
                    // call is skipped and the error is only printed.
                    copyFile(new File(wallpaper), new File(getFilesDir() + "/file.mp4"));
                    VideoLiveWallpaperService.setToWallPaper(SavedViewWallActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File imgFile = null;
                if (wallpaper != null)
                    imgFile = new File(wallpaper);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at full 32-bit color rather than letting the decoder pick a smaller
                // format.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                try {
                    // A missing file is only printed, and bitmap keeps its previous value. With
                    // none, the press only shows a message.
                    FileInputStream stream = new FileInputStream(imgFile);
                    bitmap = BitmapFactory.decodeStream(stream, null, options);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // decodeStream returns null when the data is not a decodable image, which this
                // check turns into a message.
                if (bitmap == null) {
                    Toast.makeText(SavedViewWallActivity.this, "Wallpaper could not be opened", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // Each press adds another copy of the image to the shared image store, and its URI
                // goes to the chooser target.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, title, null);
                intent.setDataAndType(Uri.parse(path), "image/*");
                // Extra Data
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                // The user picks which app handles ACTION_ATTACH_DATA, such as a wallpaper setter.
                startActivity(Intent.createChooser(intent, "Set as:"));

            }
        });

    }

    /**
     * Same copy as in OnlineViewWallActivity. dst is overwritten, and errors are thrown, so the
     * caller does not set the wallpaper.
     */
    public void copyFile(File src, File dst) throws IOException {
        FileChannel in = null;
        FileChannel out = null;
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            fin = new FileInputStream(src);
            // Opening dst this way truncates it before the transfer.
            fout = new FileOutputStream(dst);
            in = fin.getChannel();
            out = fout.getChannel();
            long size = in.size();
            // Copies from offset 0 up to the size the source channel reports.
            in.transferTo(0, size, out);
            fin.close();
            in.close();
            fout.close();
            if (out != null) {
                out.close();
            }
        } finally {
            // Close errors are only printed, so they never hide an exception from the try block.
            try {
                if (fin != null) {
                    fin.close();
                }
                if (in != null) {
                    in.close();
                }
                if (fout != null) {
                    fout.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
