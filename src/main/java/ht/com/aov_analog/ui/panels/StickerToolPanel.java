/*
 * Builds the sticker picker from the tool's config: a horizontal list of categories, and a grid
 * that shows the stickers of whichever category is chosen. A category tap refills the grid. A
 * sticker tap either adds the sticker through the tool or, for a locked image sticker, starts the
 * purchase activity. Both listeners use the fields set in onAttached, so they only work after it
 * has run. The tool keeps the chosen category index, which lets onAttached restore the same
 * category the next time the panel opens.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.main.PurchaseActivity;
import ht.com.aov_analog.sdk.models.config.ImageStickerConfig;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerListConfigInterface;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.StickerEditorTool;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;

import java.util.List;

/**
 * Panel of the sticker tool: the sticker categories in a list and the stickers of the chosen one
 * in a grid. Tapping a sticker adds it; a locked sticker opens the purchase screen instead.
 */
public class StickerToolPanel extends AbstractToolPanel<StickerEditorTool> {
    private static final int LAYOUT = R.layout.imgly_panel_tool_sticker;

    private StickerEditorTool tool;
    private Context context;
    private List<StickerListConfigInterface> categories;
    private DataSourceListAdapter stickerListAdapter;
    private RecyclerView stickerGrid;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, @NonNull View panelView, StickerEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;
        this.context = context;
        // The same list is handed to the category adapter and searched with indexOf in
        // CategoryClickListener, so the stored index matches the position shown in the list.
        categories = tool.getConfig().getStickerConfig();

        // The grid adapter starts with no data; it is filled only when a saved category is
        // restored below or a category is tapped.
        stickerGrid = panelView.findViewById(R.id.stickerGrid);
        stickerListAdapter = new DataSourceListAdapter(context);
        stickerListAdapter.setOnItemClickListener(new StickerClickListener());
        stickerGrid.setAdapter(stickerListAdapter);

        HorizontalListView categoryListView = panelView.findViewById(R.id.optionList);
        DataSourceListAdapter categoryListAdapter = new DataSourceListAdapter(context);
        categoryListAdapter.setData(categories);
        categoryListAdapter.setOnItemClickListener(new CategoryClickListener());
        categoryListView.setAdapter(categoryListAdapter);

        int selection = tool.getCategorySelection();
        // A negative saved index, or one past the end of the list, leaves no category marked and
        // the grid empty. For example, index 2 with 5 categories marks the third category and
        // shows its stickers.
        if (selection >= 0 && selection < categories.size()) {
            categoryListAdapter.setSelection(selection);
            categoryListView.scrollToPosition(selection);
            stickerListAdapter.setData(categories.get(selection).getStickerList());
        }
    }

    private class CategoryClickListener implements DataSourceListAdapter.OnItemClickListener<StickerListConfigInterface> {
        @Override
        public void onItemClick(StickerListConfigInterface category) {
            // The tool keeps the choice, so the panel opens on it the next time.
            tool.setCategorySelection(categories.indexOf(category));
            // If the category is not in the list, indexOf gives -1 above, which the range check in
            // onAttached treats as no saved category.
            stickerListAdapter.setData(category.getStickerList());
            // Jumps back to the top so the new category does not open at the scroll offset of the
            // previous one.
            stickerGrid.scrollToPosition(0);
        }
    }

    private class StickerClickListener implements DataSourceListAdapter.OnItemClickListener<StickerConfigInterface> {
        @Override
        public void onItemClick(StickerConfigInterface sticker) {
            // Only image stickers are checked for a lock; text stickers are always added, and any
            // other config type is ignored.
            if (sticker instanceof ImageStickerConfig) {
                if (((ImageStickerConfig) sticker).isLock()) {
                    // Uses the context kept from onAttached; nothing is added to the image in this
                    // branch.
                    context.startActivity(new Intent(context, PurchaseActivity.class));
                } else {
                    tool.addSticker((ImageStickerConfig) sticker);
                }
            } else if (sticker instanceof TextStickerConfig) {
                tool.addSticker((TextStickerConfig) sticker);
            }
        }
    }
}
