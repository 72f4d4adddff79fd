/*
 * Builds the editor's main tool menu panel: a horizontal list of the configured tools, and an
 * optional quick-option list holding a SpaceFill entry plus undo and redo buttons. onAttached
 * wires both lists and stores the menu tool and the quick list as fields, which the click handlers
 * and history callback read later, so those callbacks rely on attach having run first.
 * onHistoryChanged sets each undo/redo entry's enabled flag from the history state and asks the
 * adapter to redraw that entry. The show animation has zero duration, so the panel appears at
 * once, while exit fades and slides down over 200 ms.
 */
package ht.com.aov_analog.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.config.SpaceFill;
import ht.com.aov_analog.sdk.models.config.interfaces.ToolConfigInterface;
import ht.com.aov_analog.sdk.models.constant.DrawableState;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.HistoryState;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.EditorToolMenu;
import ht.com.aov_analog.sdk.utils.SetHardwareAnimatedViews;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;

import java.util.ArrayList;

public class MenuToolPanel extends AbstractToolPanel<EditorToolMenu> implements DataSourceListAdapter.OnItemClickListener<ToolConfigInterface> {
    private static final int LAYOUT = R.layout.imgly_panel_tool_menu;
    @Nullable
    private RecyclerView quickOptionListView;
    @Nullable
    private ArrayList<AbstractConfig> quickOptionList;
    @Nullable
    private DataSourceListAdapter quickListAdapter;
    /**
     * Assigned in onAttached; onItemClick and QuickListClickListener both call into it.
     */
    private EditorToolMenu menuTool;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(final Context context, @NonNull final View container, final EditorToolMenu tool) {
        super.onAttached(context, container, tool);

        this.menuTool = tool;
        final HorizontalListView    optionListView;

        optionListView = container.findViewById(R.id.optionList);
        final DataSourceListAdapter listAdapter = new DataSourceListAdapter(context);
        // The main list's entries come straight from the tool config's tool list, and clicks on
        // them reach onItemClick below.
        listAdapter.setData(tool.getConfig().getTools());
        listAdapter.setOnItemClickListener(this);
        optionListView.setAdapter(listAdapter);

        quickOptionListView = container.findViewById(R.id.quickOptionList);
        // The quick list is optional; quickListAdapter and quickOptionList are only created when
        // the view exists, so they are null together.
        if (null != quickOptionListView) {
            quickListAdapter = new DataSourceListAdapter(context);
            quickOptionList = createQuickOptionList();
            quickListAdapter.setData(quickOptionList);
            // A separate listener is needed because quick items are HistoryStateOption entries
            // that trigger undo/redo rather than entering a tool.
            quickListAdapter.setOnItemClickListener(new QuickListClickListener());
            quickOptionListView.setAdapter(quickListAdapter);
        }
    }

    @MainThread
    public void changeQuickOptionVisibility(final EditorMenuState menuState) {
        if (null != quickOptionListView) {
            // Compares by reference, so the list shows only while this panel's own tool is
            // current; INVISIBLE keeps its layout space, unlike GONE.
            quickOptionListView.setVisibility(menuState.getCurrentTool() == menuTool ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onDetached() {
    }

    /**
     * Both history entries start disabled and stay so until onHistoryChanged reports an available
     * undo or redo state.
     */
    protected ArrayList<AbstractConfig> createQuickOptionList() {
        final ArrayList<AbstractConfig> list = new ArrayList<AbstractConfig>();
        list.add(new SpaceFill(1));
        list.add(new HistoryStateOption(OPTION.UNDO, false));
        list.add(new HistoryStateOption(OPTION.REDO, false));
        return list;
    }

    @Override
    @NonNull
    protected Animator createShowAnimator(@NonNull final View container) {
        AnimatorSet animator = new AnimatorSet();

        Animator inAnimator = ObjectAnimator.ofFloat(container, "alpha", 0, 1);
        // Slides in from one container height below its resting place; with the zero duration
        // below, the panel jumps straight to its end values.
        Animator inAnimator2 = ObjectAnimator.ofFloat(container, "translationY", container.getHeight(), 0);

        animator.playTogether(inAnimator, inAnimator2);
        animator.addListener(new SetHardwareAnimatedViews(container));
        animator.setDuration(0);
        return animator;
    }

    @Override
    @NonNull
    protected Animator createExitAnimator(@NonNull final View container) {
        AnimatorSet animator = new AnimatorSet();

        Animator outAnimator = ObjectAnimator.ofFloat(container, "alpha", 1, 0);
        // Mirrors the show animation: fades out while moving down by the container's full height.
        Animator outAnimator2 = ObjectAnimator.ofFloat(container, "translationY", 0, container.getHeight());

        animator.playTogether(outAnimator, outAnimator2);
        animator.addListener(new SetHardwareAnimatedViews(container));
        animator.setDuration(200);
        return animator;
    }

    @MainThread
    protected void onHistoryChanged(final HistoryState history) {
        // With no quick list there is nothing to update; the null check also covers
        // quickListAdapter, which is created in the same block.
        if (null != quickOptionList) {
            for (final AbstractConfig config : quickOptionList) {
                if (config instanceof HistoryStateOption) {
                    final HistoryStateOption option = (HistoryStateOption) config;
                    boolean enabled = false;
                    // An entry is enabled only if the history reports a state for its own
                    // direction when queried with 0; every other case leaves it disabled.
                    if ((option.option == OPTION.REDO && history.hasRedoState(0)) ||
                        (option.option == OPTION.UNDO && history.hasUndoState(0))) {
                        enabled = true;
                    }
                    option.setEnabled(enabled);
                    // Needed because the entry's thumbnail depends on the enabled flag; without
                    // this the old icon would keep showing.
                    quickListAdapter.invalidateItem(option);
                }
            }
        }
    }

    @Override
    public void onItemClick(@Nullable final ToolConfigInterface tci) {
        // The item is passed on unchecked, including null, which the parameter annotation allows.
        menuTool.enterTool(tci);
    }

    /**
     * Quick-list entry that is never selectable or locked and whose icon switches between an
     * enabled and a disabled bitmap of the same drawable.
     */
    protected static class HistoryStateOption extends AbstractConfig {
        @NonNull
        protected final OPTION option;
        private Bitmap enabledCache = null;
        private Bitmap disabledCache = null;
        private boolean enabled = true;

        public HistoryStateOption(@NonNull final OPTION option, final boolean enabled) {
            // getNameRes is static so it can run before the super constructor; it throws for any
            // option other than UNDO or REDO.
            super(getNameRes(option));

            this.option = option;
            this.enabled = enabled;
        }

        public static int getNameRes(@NonNull final OPTION option) {
            switch (option) {
                case UNDO:
                    return R.string.imgly_history_undo;
                case REDO:
                    return R.string.imgly_history_redo;
                default:
                    throw new RuntimeException("Option not supported");
            }
        }

        @Override
        public int getThumbnailResId() {
            switch (option) {
                case UNDO:
                    return R.drawable.imgly_icon_undo;
                case REDO:
                    return R.drawable.imgly_icon_redo;
                default:
                    throw new RuntimeException("Option not supported");
            }
        }

        @Override
        public boolean isSelectable() {
            return false;
        }

        @Override
        public boolean hasStaticThumbnail() {
            // Reported as not static, matching getThumbnailBitmap, whose result changes with
            // setEnabled.
            return false;
        }

        @Nullable
        @Override
        public Bitmap getThumbnailBitmap(final int size) {
            // The size argument is ignored; each state's bitmap is built on first use and then
            // reused, though a new ImageSource is still created on every call.
            final ImageSource thumbnail = ImageSource.create(getThumbnailResId());
            if (null == enabledCache) {
                // The ENABLED_STATE_SET rendering backs the enabled look, and the EMPTY_STATE_SET
                // rendering below backs the disabled look.
                enabledCache = thumbnail.getBitmap(DrawableState.ENABLED_STATE_SET);
            }
            if (null == disabledCache) {
                disabledCache = thumbnail.getBitmap(DrawableState.EMPTY_STATE_SET);
            }
            return enabled ? enabledCache : disabledCache;
        }

        public void setEnabled(final boolean toEnable) {
            // Only stores the flag; the list item must be invalidated afterwards, as
            // onHistoryChanged does, for the icon to change.
            enabled = toEnable;
        }

        @Override
        public int getLayout() {
            return R.layout.imgly_list_item_quick_option;
        }

        @Override
        public boolean isLock() {
            return false;
        }
    }

    /**
     * Non-static so it can reach the enclosing panel's menuTool.
     */
    protected class QuickListClickListener implements DataSourceListAdapter.OnItemClickListener<HistoryStateOption> {
        @Override
        public void onItemClick(final HistoryStateOption option) {
            switch (option.option) {
                case UNDO:
                    menuTool.globalUndo();
                    break;
                case REDO:
                    menuTool.globalRedo();
                    break;
                default:
                    // Do Nothing
            }
        }
    }

    /**
     * The switches in getNameRes, getThumbnailResId and QuickListClickListener all handle exactly
     * these two values.
     */
    public enum OPTION {
        UNDO,
        REDO,
    }
}
