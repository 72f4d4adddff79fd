package ht.com.aov_analog.main.model;

/**
 * One wallpaper as the wallpaper server lists it (JSON): the category it is shown under and the
 * URL of the full image.
 */
public class Wallpaper {
    private String category;
    private String url;

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }
}
