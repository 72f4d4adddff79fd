package ht.com.aov_analog.ui.utilities;

import android.os.Handler;
import android.os.Looper;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.main.model.Wallpaper;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.GET;

/**
 * Client of the wallpaper server. Its base URL is the setting R.string.wallpaper_server_url.
 */
public class ServiceGenerator {

    /**
     * The wallpaper server's API.
     */
    public interface WallpaperAPI {
        /**
         * All wallpapers, as a JSON array of {@link Wallpaper}.
         */
        @GET("wallpapers")
        Call<List<Wallpaper>> loadWallpaperList();
    }

    private static ServiceGenerator instance;

    private final WallpaperAPI wallpaperAPI;

    private ServiceGenerator() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PESDK.getAppResource().getString(R.string.wallpaper_server_url))
                .addConverterFactory(JacksonConverterFactory.create())
                // Answers are handed over on the main thread, where the callers touch their views.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        wallpaperAPI = retrofit.create(WallpaperAPI.class);
    }

    public static synchronized ServiceGenerator getInstance() {
        if (instance == null) {
            instance = new ServiceGenerator();
        }
        return instance;
    }

    public WallpaperAPI getWallpaperAPI() {
        return wallpaperAPI;
    }
}
