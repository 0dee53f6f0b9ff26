/*
 * Previews one online wallpaper passed in the extras, downloads it into the app's files directory
 * and applies it. The "keyimage" link feeds the Picasso preview and, when type is "premium", a
 * looping VideoView, while name becomes the prefix of the downloaded file. The save and video
 * buttons call DownloadFile, which shows a spinner and runs the inner AsyncTask. The task's
 * onPostExecute dismisses the spinner and, for premium, copies the clip to file.mp4 and calls
 * VideoLiveWallpaperService. The two check methods find an earlier download by its file-name
 * pattern, and localFile carries that file, or the new one, between the checks, the task and the
 * click handlers.
 */
package com.bravidor.hdwallpapers.activities;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bravidor.hdwallpapers.R;
import com.bravidor.hdwallpapers.VideoLiveWallpaperService;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.regex.Pattern;

public class OnlineViewWallActivity extends AppCompatActivity {

    /**
     * Source URL from the "keyimage" extra; both the preview and the download read it.
     */
    public String link;
    public String title;
    public Button set_wallpaper;
    public Button save_wallpaper;
    public PhotoView image_view_wallpaper;
    public RelativeLayout image_view_layout , video_view_layout;
    public ProgressBar progress_bar_home_main;
    /**
     * name is the prefix of the downloaded file and of the check patterns; type "premium" selects
     * the video layout and the .mp4 suffix.
     */
    public String name, type;
    public RelativeLayout main_relative_layout_online_wallpaper, relative_layout;
    public LinearLayout linear_layout_main;
    public ProgressDialog progressDialog;
    public VideoView videoView;
    /**
     * Shared by CheckVideoAlreadyDownloaded, the download task and the video click handler; the
     * task resets it to null at the start of each run.
     */
    public File localFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_online_wallpaper);

        progress_bar_home_main = findViewById(R.id.progress_bar_home_main);
        linear_layout_main = findViewById(R.id.linear_layout_main);
        relative_layout = findViewById(R.id.relative_layout);
        main_relative_layout_online_wallpaper = findViewById(R.id.main_relative_layout_online_wallpaper);
        image_view_wallpaper = findViewById(R.id.image_view_online_wallpaper);
        save_wallpaper = findViewById(R.id.save_online_wallpaper);
        set_wallpaper = findViewById(R.id.set_online_wallpaper);
        image_view_layout = findViewById(R.id.image_view_layout);
        video_view_layout = findViewById(R.id.video_view_layout);
        videoView = findViewById(R.id.video_view);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            link = extras.getString("keyimage");
            name = extras.getString("name");
            type = extras.getString("type");

        }

        // Only "premium" swaps to the video layout and starts streaming; the image load below
        // still runs for every type.
        if (type != null && type.equals("premium")){
            image_view_layout.setVisibility(View.GONE);
            video_view_layout.setVisibility(View.VISIBLE);
            PlayVideo();
        }

            // Load the preview image with a loading placeholder
            RequestCreator request = Picasso.get().load(link);
            request.placeholder(R.drawable.loading);
            request.into(image_view_wallpaper, null);


        // One timestamp per screen, so every press of set stores its MediaStore copy under the
        // same title.
        title = String.valueOf(System.currentTimeMillis());


        save_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // createTempFile gives each download a new random name, so without this check
                // every press would add another copy.
                if (CheckAlreadyDownloaded(name)) {
                    Toast.makeText(OnlineViewWallActivity.this, "Wallpaper already downloaded", Toast.LENGTH_SHORT).show();
                } else {
                        DownloadFile();
                }

            }
        });

        findViewById(R.id.set_video_wall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On a match this call also sets localFile, which the copy below reads; otherwise
                // the download's onPostExecute sets the video wallpaper itself.
                if (CheckVideoAlreadyDownloaded(name)) {
                    Uri fileUri = null;
                    fileUri = Uri.fromFile(localFile);
                    // Both branches copy the clip to the fixed name file.mp4 in the files dir
                    // before handing over to VideoLiveWallpaperService. A failed copy is printed,
                    // and the wallpaper is not set.
                    if (fileUri != null && ContentResolver.SCHEME_FILE.equalsIgnoreCase(fileUri.getScheme())) {
                        try {
                            copyFile(new File(localFile.getAbsolutePath()), new File(getFilesDir() + "/file.mp4"));
                            VideoLiveWallpaperService.setToWallPaper(OnlineViewWallActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }else{
                        try {
                            copyFile(new File(localFile.getAbsolutePath()), new File(getFilesDir() + "/file.mp4"));
                            VideoLiveWallpaperService.setToWallPaper(OnlineViewWallActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    DownloadFile();
                }

            }
        });

        set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The saved file only gates this path; the bitmap used below is taken from the
                    // view.
                    if (CheckAlreadyDownloaded(name)) {

                        // If the view's drawable is not a BitmapDrawable, the cast throws and the
                        // catch below shows the failure toast.
                        Bitmap b = ((BitmapDrawable) image_view_wallpaper.getDrawable()).getBitmap();

                        if (b != null) {

                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                            // Adds a copy of the bitmap to the shared image store and hands its
                            // URI string to the chooser target; an exception anywhere in this
                            // block ends in the catch's toast.
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), b, title, null);
                            intent.setDataAndType(Uri.parse(path), "image/*");
                            // Extra Data
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                            // The user picks which app handles ACTION_ATTACH_DATA with the image.
                            startActivity(Intent.createChooser(intent, "Set as:"));

                        }

                    } else {
                        Toast.makeText(OnlineViewWallActivity.this, "First download wallpaper", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(OnlineViewWallActivity.this, "Wallpaper could not be set", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * True when the files dir holds a non-empty .jpg named as createTempFile names a download of
     * name: name, random digits, then the suffix.
     * Zero-length files, such as one left by a failed download, do not count. name must be
     * non-null.
     */
    private boolean CheckAlreadyDownloaded(String name) {
        File Folder = getFilesDir();
        boolean flag = false;
        File[] file1 = Folder.listFiles();
        if (file1.length > 0) {   //if folder is not empty
            for (int i = 0; i <= file1.length - 1; i++) {
                if (file1[i].length() > 0) {
                    if (file1[i].getAbsolutePath().endsWith(".jpg")) {
                        if (file1[i].getName().matches(Pattern.quote(name) + "-?\\d+\\.jpg")) {
                            flag = true;
                            break;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Video counterpart of CheckAlreadyDownloaded that also stores the first match in localFile.
     * It tolerates a null listing. Pattern.quote makes name match literally, so for name "sunset"
     * the files "sunset42.mp4" and "sunset-42.mp4" match, but "sunset.mp4" and "sunsets42.mp4" do
     * not. Empty files are skipped.
     */
    private boolean CheckVideoAlreadyDownloaded(String name) {
        File Folder = getFilesDir();
        boolean flag = false;
        File[] file1 = Folder.listFiles();
        if (file1!=null && file1.length > 0) {   //if folder is not empty
            for (int i = 0; i <= file1.length - 1; i++) {
                if (file1[i].length() > 0) {
                    if (file1[i].getAbsolutePath().endsWith(".mp4")) {
                        if (file1[i].getName().matches(Pattern.quote(name) + "-?\\d+\\.mp4")) {
                            flag = true;
                            localFile = file1[i];
                            break;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Streams link directly into the VideoView without saving it; playback starts only once the
     * player is prepared, and looping keeps it running.
     */
    private void PlayVideo() {
        Uri video = Uri.parse(link);
        videoView.setVideoURI(video);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });
    }

    /**
     * Creates a new empty file in the files directory named name, random digits, then .jpg or
     * .mp4, the same shape the two checks match. File.createTempFile throws
     * IllegalArgumentException for a prefix shorter than three characters, which the task's catch
     * reports as a failed download.
     */
    private File createImageFile() throws IOException {
        File storageDir = getFilesDir();

        String ext = ".jpg";
        if (type.equals("premium"))
            ext = ".mp4";


        return File.createTempFile(
                name,  /* prefix */
                ext,         /* suffix */
                storageDir      /* directory */
        );

    }

    /**
     * The spinner cannot be cancelled, so the screen waits until onPostExecute dismisses it.
     */
    public void DownloadFile() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Downloading Wallpaper");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Here DownloadFile names the inner AsyncTask class, not this method.
        new DownloadFile().execute(link);
    }

    /**
     * Copies the URL to a new file in 1 KB chunks on a background thread. The result is null on
     * success, or the error, and then the partly written file is removed.
     */
    public class DownloadFile extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... f_url) {
            int count;
            // Cleared so that the catch deletes only a file this run created, never one an earlier
            // check found.
            localFile = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // Connecting first makes an unreachable host fail here, before any file is
                // created.
                connection.connect();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);


                // The file is created only after the stream is open, so a connection failure
                // leaves no empty file behind.
                localFile = createImageFile();

                OutputStream output = new FileOutputStream(localFile);

                byte data[] = new byte[1024];

                // read returns -1 at end of stream, and a read can fill less than 1024 bytes, so
                // only count bytes are written each time.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                if (localFile != null)
                    localFile.delete();
                return e.toString();
            }

            // null tells onPostExecute that the download succeeded.
            return null;
        }


        @Override
        public void onPostExecute(String file_url) {

            // Runs on the UI thread, so the dialog and the toasts can be touched here.
            if(progressDialog != null)
            progressDialog.dismiss();
            if (file_url != null) {
                Toast.makeText(OnlineViewWallActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(OnlineViewWallActivity.this, "Download complete", Toast.LENGTH_SHORT).show();

            // A finished premium download becomes the live wallpaper at once; an image stays saved
            // until set is pressed.
            if (type.equals("premium")) {
                Uri fileUri = null;
                // From M on, FileProvider gives a content URI, so the scheme test fails and the
                // else branch runs; earlier versions get a file URI. Both branches run the same
                // copy.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fileUri = FileProvider.getUriForFile(OnlineViewWallActivity.this, "com.bravidor.hdwallpapers.fileprovider", localFile);
                } else {
                    fileUri = Uri.fromFile(localFile);
                }

                if (fileUri != null && ContentResolver.SCHEME_FILE.equalsIgnoreCase(fileUri.getScheme())) {
                    try {
                        // Overwrites any clip previously copied to file.mp4, and a failure is only
                        // printed.
                        copyFile(new File(localFile.getAbsolutePath()), new File(getFilesDir() + "/file.mp4"));
                        VideoLiveWallpaperService.setToWallPaper(OnlineViewWallActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }else{
                    try {
                        copyFile(new File(localFile.getAbsolutePath()), new File(getFilesDir() + "/file.mp4"));
                        VideoLiveWallpaperService.setToWallPaper(OnlineViewWallActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Overwrites dst with the full contents of src. IOExceptions are thrown, so callers' catch
     * blocks skip setting the wallpaper. Closing again in finally has no effect on streams or
     * channels that are already closed.
     */
    public void copyFile(File src, File dst) throws IOException {
        FileChannel in = null;
        FileChannel out = null;
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            fin = new FileInputStream(src);
            // Opening dst this way truncates it, so a shorter source leaves no old bytes.
            fout = new FileOutputStream(dst);
            in = fin.getChannel();
            out = fout.getChannel();
            long size = in.size();
            // The byte count comes from the source channel's size at this moment.
            in.transferTo(0, size, out);
            fin.close();
            in.close();
            fout.close();
            if (out != null) {
                out.close();
            }
        } finally {
            // Close errors are only printed here, so they never replace an exception thrown from
            // the try block.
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
