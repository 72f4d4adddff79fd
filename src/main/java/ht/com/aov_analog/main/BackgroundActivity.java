/*
 * Shows a two-column grid of wallpapers from a remote list and opens the photo editor on the one
 * the user taps. onCreate builds the grid and, when online, queues the list request; its callback
 * hands the result to the adapter. A tap shows the progress overlay and starts ImageSaveTask,
 * which fetches the full-size image through Glide on a worker thread. The task's onPostExecute
 * hides the overlay, puts the local file path into settingsList, which onResume rebuilds each time
 * the screen comes to the front, and launches the editor with request code 1.
 */
package ht.com.aov_analog.main;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import ht.com.aov_analog.R;
import ht.com.aov_analog.main.adapter.WallpaperAdapter;
import ht.com.aov_analog.main.model.Wallpaper;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.manager.SettingsList;
import ht.com.aov_analog.ui.activities.PhotoEditorBuilder;
import ht.com.aov_analog.ui.utilities.PermissionRequest;
import ht.com.aov_analog.ui.utilities.ServiceGenerator;
import ht.com.aov_analog.ui.widgets.SpacesItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundActivity extends Activity implements PermissionRequest.Response{
    private RecyclerView mRecyclerView;
    private RelativeLayout mProgressView;
    private WallpaperAdapter mAdapter;
    /**
     * Starts empty so the adapter has a list before any response arrives; onResponse swaps in a
     * new list instead of filling this one.
     */
    private List<Wallpaper> mListWallpaper = new ArrayList<>();
    private SettingsList settingsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_bg);
        mProgressView = (RelativeLayout) findViewById(R.id.progressView);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        SpacesItemDecoration mSpacesItem = new SpacesItemDecoration(this,R.dimen.padding_smaller);
        mRecyclerView.addItemDecoration(mSpacesItem);

        mAdapter = new WallpaperAdapter(mListWallpaper,getApplicationContext());
        mAdapter.shouldShowHeadersForEmptySections(false);
        mAdapter.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Connectivity is checked only here, so with no network the grid stays empty and no later
        // retry is made.
        if(Constant.isOnline(this))
        getListWallpaper();
        else
        {
            Toast.makeText(BackgroundActivity.this,"You need internet. Come back when you have got it",Toast.LENGTH_LONG).show();
        }
        mAdapter.setOnItemClickListener(new WallpaperAdapter.OnItemClickListener() {
            @Override
            public void onClick(String url) {
                mProgressView.setVisibility(View.VISIBLE);
                // The download runs in an AsyncTask because FutureTarget.get() blocks until the
                // file is ready, which must not happen on the main thread.
                new ImageSaveTask().execute(url);
            }
        });
    }
    private class ImageSaveTask extends AsyncTask<String, Void, String> {
        private Context context;
        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread; a null return means the download failed or was
            // interrupted.
            return getImgCachePath(params[0]);
        }

        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);
            if (mProgressView != null){
                mProgressView.setVisibility(View.GONE);
            }
            // A null path comes from getImgCachePath's catch blocks; the user gets a toast and the
            // editor is not opened.
            if (path == null) {
                Toast.makeText(BackgroundActivity.this, "Could not load the wallpaper", Toast.LENGTH_LONG).show();
                return;
            }
            // settingsList is rebuilt in onResume, so it exists by the time a tap can trigger this
            // task.
            settingsList.getSettingsModel(EditorLoadSettings.class).setImageSourcePath(path, false);
            new PhotoEditorBuilder(BackgroundActivity.this)
                    .setSettingsList(settingsList)
                    .startActivityForResult(BackgroundActivity.this, 1);
        }
    }

    private void getListWallpaper() {
        ServiceGenerator.getInstance().getWallpaperAPI().loadWallpaperList().enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                // The field and the adapter end up pointing at the same list object from the
                // response.
                mListWallpaper = response.body();
                mAdapter.setWallpapers(mListWallpaper);
            }

            // On failure a toast is shown, and the grid keeps whatever it showed before.
            @Override
            public void onFailure(Call<List<Wallpaper>> call, Throwable t) {
                Toast.makeText(BackgroundActivity.this, "Could not load wallpapers", Toast.LENGTH_LONG).show();
            }
        });
    }
    private String getImgCachePath(String imgUriString) {
        // downloadOnly with SIZE_ORIGINAL fetches the image at full resolution into Glide's disk
        // cache and yields that cached File, so the editor gets a local path rather than a URL.
        FutureTarget<File> future = Glide.with(getBaseContext())
                .load(imgUriString)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            return future.get().getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Reached only after an InterruptedException or ExecutionException, which the caller
        // reports as a load failure.
        return null;
    }

    /**
     * Writes the image at downloadUrl into DCIM/Analog under image_name, replacing any file of
     * that name; any exception is printed and the method returns normally.
     */
    private void downloadImagesToSdCard(String downloadUrl, String image_name) {
        try {
            URL url = new URL(downloadUrl);
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Analog");
            if (!file.exists()) {
                // mkdir creates only the last directory level, which is enough because DCIM is the
                // parent.
                file.mkdir();
                Log.v("", "inside mkdir");
            }
            File outputFile = new File(file, image_name);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            /* Open a connection to that URL. */
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        /*
        * Define InputStreams to read from the URLConnection.
        */
            InputStream is = null;
            httpConn.setRequestMethod("GET");
            httpConn.connect();

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpConn.getInputStream();
            }
        /*
        * Read bytes to the Buffer until there is nothing more to read(-1).
        */
            FileOutputStream fos = new FileOutputStream(outputFile);
            // Copies in 1 MiB chunks; each read returns how many bytes it filled, and only that
            // many are written.
            byte[] buffer = new byte[1024 * 1024];

            int n;
            while ((n = is.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            fos.close();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list with an empty path each time, so no source image is preset until a
        // wallpaper is chosen.
        settingsList = Constant.configSettingList("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to the shared PermissionRequest helper before the framework default.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void permissionGranted() {

    }

    @Override
    public void permissionDenied() {
        finish();
        // System.exit ends the whole process, not just this screen, so the app cannot continue
        // without the permission.
        System.exit(0);
    }
}
