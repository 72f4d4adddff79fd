/*
 * Feeds a sectioned RecyclerView with wallpapers grouped by category. setWallpapers rebuilds two
 * parallel lists, where index i holds both a section's header text and its wallpapers. The section
 * callbacks read counts and items from these lists. onBindViewHolder loads each image with Glide
 * and forwards taps to the registered listener.
 */
package ht.com.aov_analog.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.bumptech.glide.Glide;

import ht.com.aov_analog.R;
import ht.com.aov_analog.main.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper grid, one section per category (in the order the categories first appear), each under
 * a header with the category name. A tap on a wallpaper hands its image URL to the listener.
 */
public class WallpaperAdapter extends SectionedRecyclerViewAdapter<WallpaperAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(String url);
    }

    private final Context context;
    /**
     * categories.get(i) is the header of sections.get(i); setWallpapers is the only place either
     * list changes, and it changes them together.
     */
    private final List<String> categories = new ArrayList<>();
    private final List<List<Wallpaper>> sections = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public WallpaperAdapter(List<Wallpaper> wallpapers, Context context) {
        this.context = context;
        setWallpapers(wallpapers);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the shown wallpapers with the given list, grouped by category.
     */
    public void setWallpapers(List<Wallpaper> wallpapers) {
        categories.clear();
        sections.clear();
        // Example: wallpapers in categories A, B, A give categories [A, B] and sections [[first,
        // third], [second]]. An empty list leaves zero sections. indexOf makes each lookup linear
        // in the number of categories.
        for (Wallpaper wallpaper : wallpapers) {
            int section = categories.indexOf(wallpaper.getCategory());
            if (section < 0) {
                categories.add(wallpaper.getCategory());
                sections.add(new ArrayList<Wallpaper>());
                section = sections.size() - 1;
            }
            sections.get(section).add(wallpaper);
        }
        // Refreshes everything, since any section may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getItemCount(int section) {
        return sections.get(section).size();
    }

    /**
     * The root view of the header layout must be a TextView for this cast.
     */
    @Override
    public void onBindHeaderViewHolder(ViewHolder holder, int section, boolean expanded) {
        ((TextView) holder.itemView).setText(categories.get(section));
    }

    @Override
    public void onBindFooterViewHolder(ViewHolder holder, int section) {
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // url is final for the click listener. The item layout's root must be an ImageView. A
        // listener must be set before the first tap, because it is called with no null check.
        final String url = sections.get(section).get(relativePosition).getUrl();
        Glide.with(context).load(url).centerCrop().into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(url);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header type gets the header layout; every other view type inflates the
        // wallpaper item.
        int layout = viewType == VIEW_TYPE_HEADER ? R.layout.item_wallpaper_header : R.layout.item_wallpaper;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    public static class ViewHolder extends SectionedViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
