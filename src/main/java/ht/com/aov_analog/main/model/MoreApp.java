package ht.com.aov_analog.main.model;

import android.support.annotation.DrawableRes;

/**
 * One entry of the "more apps" list: a title, an icon and the store package id.
 */
public class MoreApp {
    private final String title;
    @DrawableRes
    private final int resource;
    private final String url;

    public MoreApp(String title, @DrawableRes int resource, String url) {
        this.title = title;
        this.resource = resource;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    @DrawableRes
    public int getResource() {
        return resource;
    }

    /**
     * The bare package id of the app in the store.
     */
    public String getUrl() {
        return url;
    }
}
