/*
 * Builds one static lookup table from an observed class to the accessor class that delivers its
 * events. The static initializer fills the table once, when the class is first loaded, with one
 * put per observed class; after that the public field is only read. Keys are Class objects, which
 * compare by identity, so each entry matches exactly one class, and a get with any other class,
 * even a subclass, returns null. Every value is a class literal, so an accessor class that does
 * not exist fails at compile time rather than at lookup.
 */
package ht.com.aov_analog.events;

import ht.com.aov_analog.sdk.layer.$FocusUILayer_EventAccessor;
import ht.com.aov_analog.sdk.layer.$FrameGlLayer_EventAccessor;
import ht.com.aov_analog.sdk.layer.FocusUILayer;
import ht.com.aov_analog.sdk.layer.FrameGlLayer;
import ht.com.aov_analog.sdk.layer.PictureGlLayer;
import ht.com.aov_analog.sdk.layer.PictureGlLayer_EventAccessor;
import ht.com.aov_analog.sdk.layer.TransformUILayer;
import ht.com.aov_analog.sdk.layer.TransformUILayer_EventAccessor;
import ht.com.aov_analog.sdk.layer.base.$GlGround_EventAccessor;
import ht.com.aov_analog.sdk.layer.base.GlGround;
import ht.com.aov_analog.sdk.models.state.FrameSettings;
import ht.com.aov_analog.sdk.models.state.FrameSettings_EventAccessor;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.TransformSettings_EventAccessor;
import ht.com.aov_analog.sdk.operator.preview.$GlAdjustOperation_EventAccessor;
import ht.com.aov_analog.sdk.operator.preview.$GlCameraDrawOperation_EventAccessor;
import ht.com.aov_analog.sdk.operator.preview.$GlCameraInputCorrectionOperation_EventAccessor;
import ht.com.aov_analog.sdk.operator.preview.$GlClarityOperation_EventAccessor;
import ht.com.aov_analog.sdk.operator.preview.$GlFilterOperation_EventAccessor;
import ht.com.aov_analog.sdk.operator.preview.$GlFocusOperation_EventAccessor;
import ht.com.aov_analog.sdk.operator.preview.$GlLayerOperation_EventAccessor;
import ht.com.aov_analog.sdk.operator.preview.$GlLoadOperation_EventAccessor;
import ht.com.aov_analog.sdk.operator.preview.GlAdjustOperation;
import ht.com.aov_analog.sdk.operator.preview.GlCameraDrawOperation;
import ht.com.aov_analog.sdk.operator.preview.GlCameraInputCorrectionOperation;
import ht.com.aov_analog.sdk.operator.preview.GlClarityOperation;
import ht.com.aov_analog.sdk.operator.preview.GlFilterOperation;
import ht.com.aov_analog.sdk.operator.preview.GlFocusOperation;
import ht.com.aov_analog.sdk.operator.preview.GlLayerOperation;
import ht.com.aov_analog.sdk.operator.preview.GlLoadOperation;
import ht.com.aov_analog.sdk.tools.$BrushEditorTool_EventAccessor;
import ht.com.aov_analog.sdk.tools.$StickerEditorTool_EventAccessor;
import ht.com.aov_analog.sdk.tools.BrushEditorTool;
import ht.com.aov_analog.sdk.tools.StickerEditorTool;
import ht.com.aov_analog.sdk.views.$LayerView_EventAccessor;
import ht.com.aov_analog.sdk.views.$ProgressView_EventAccessor;
import ht.com.aov_analog.sdk.views.$UIOverlay_EventAccessor;
import ht.com.aov_analog.sdk.views.LayerView;
import ht.com.aov_analog.sdk.views.ProgressView;
import ht.com.aov_analog.sdk.views.UIOverlay;
import ht.com.aov_analog.ui.panels.$AdjustmentToolPanel_EventAccessor;
import ht.com.aov_analog.ui.panels.$BrushToolPanel_EventAccessor;
import ht.com.aov_analog.ui.panels.$MenuToolPanel_EventAccessor;
import ht.com.aov_analog.ui.panels.$StickerOptionToolPanel_EventAccessor;
import ht.com.aov_analog.ui.panels.$TextOptionToolPanel_EventAccessor;
import ht.com.aov_analog.ui.panels.$TransformToolPanel_EventAccessor;
import ht.com.aov_analog.ui.panels.AdjustmentToolPanel;
import ht.com.aov_analog.ui.panels.BrushToolPanel;
import ht.com.aov_analog.ui.panels.MenuToolPanel;
import ht.com.aov_analog.ui.panels.StickerOptionToolPanel;
import ht.com.aov_analog.ui.panels.TextOptionToolPanel;
import ht.com.aov_analog.ui.panels.TransformToolPanel;
import ht.com.aov_analog.ui.viewholder.$BackdropViewHolder_EventAccessor;
import ht.com.aov_analog.ui.viewholder.$ImageFilterViewHolder_EventAccessor;
import ht.com.aov_analog.ui.viewholder.BackdropViewHolder;
import ht.com.aov_analog.ui.viewholder.ImageFilterViewHolder;
import ht.com.aov_analog.ui.widgets.$EditorRootView_EventAccessor;
import ht.com.aov_analog.ui.widgets.$ImgLyTitleBar_EventAccessor;
import ht.com.aov_analog.ui.widgets.$ToolContainer_EventAccessor;
import ht.com.aov_analog.ui.widgets.EditorRootView;
import ht.com.aov_analog.ui.widgets.ImgLyTitleBar;
import ht.com.aov_analog.ui.widgets.ToolContainer;
import ht.com.aov_analog.ui.widgets.buttons.$AcceptButton_EventAccessor;
import ht.com.aov_analog.ui.widgets.buttons.$CancelButton_EventAccessor;
import ht.com.aov_analog.ui.widgets.buttons.AcceptButton;
import ht.com.aov_analog.ui.widgets.buttons.CancelButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each observed class to the event accessor class that serves it. PESDKEvents walks up the
 * superclasses of a registered object until it finds an entry here.
 */
public class $EventAccessorMap {

    /**
     * The field is final, so the reference cannot be replaced, but the HashMap itself can still be
     * changed. Every entry below is written during class initialization, which the JVM finishes
     * before any other thread can use the class, so readers see the full table without extra
     * locking.
     */
    public static final Map<Class<?>, Class<?>> classAccessorsMap = new HashMap<>();

    static {
        // The order of these puts carries no meaning: HashMap keeps no insertion order, and
        // because all 33 keys differ, no put replaces an earlier value. For example,
        // get(FocusUILayer.class) yields $FocusUILayer_EventAccessor.class.
        classAccessorsMap.put(FocusUILayer.class, $FocusUILayer_EventAccessor.class);
        classAccessorsMap.put(FrameGlLayer.class, $FrameGlLayer_EventAccessor.class);
        classAccessorsMap.put(PictureGlLayer.class, PictureGlLayer_EventAccessor.class);
        classAccessorsMap.put(TransformUILayer.class, TransformUILayer_EventAccessor.class);
        // GlGround comes from the base package, but its entry covers only GlGround.class itself,
        // because keys match by exact Class and not by subtype.
        classAccessorsMap.put(GlGround.class, $GlGround_EventAccessor.class);
        // The accessor classes for the settings models are used exactly as imported; the lookup
        // depends only on the Class objects, never on how an accessor is named.
        classAccessorsMap.put(FrameSettings.class, FrameSettings_EventAccessor.class);
        classAccessorsMap.put(TransformSettings.class, TransformSettings_EventAccessor.class);
        // Each of the eight preview operators maps to its own accessor. An operator added to that
        // package resolves to null here until it gets its own put.
        classAccessorsMap.put(GlAdjustOperation.class, $GlAdjustOperation_EventAccessor.class);
        classAccessorsMap.put(GlCameraDrawOperation.class, $GlCameraDrawOperation_EventAccessor.class);
        classAccessorsMap.put(GlCameraInputCorrectionOperation.class, $GlCameraInputCorrectionOperation_EventAccessor.class);
        classAccessorsMap.put(GlClarityOperation.class, $GlClarityOperation_EventAccessor.class);
        classAccessorsMap.put(GlFilterOperation.class, $GlFilterOperation_EventAccessor.class);
        classAccessorsMap.put(GlFocusOperation.class, $GlFocusOperation_EventAccessor.class);
        classAccessorsMap.put(GlLayerOperation.class, $GlLayerOperation_EventAccessor.class);
        classAccessorsMap.put(GlLoadOperation.class, $GlLoadOperation_EventAccessor.class);
        // These keys map the editor tools to accessors. A get with a tool class that has no put
        // here yields null; it does not fall back to another entry.
        classAccessorsMap.put(BrushEditorTool.class, $BrushEditorTool_EventAccessor.class);
        classAccessorsMap.put(StickerEditorTool.class, $StickerEditorTool_EventAccessor.class);
        // The views, panels, view holders and widgets below follow the same rule of one key to one
        // accessor, and no value class is shared between two keys.
        classAccessorsMap.put(LayerView.class, $LayerView_EventAccessor.class);
        classAccessorsMap.put(ProgressView.class, $ProgressView_EventAccessor.class);
        classAccessorsMap.put(UIOverlay.class, $UIOverlay_EventAccessor.class);
        classAccessorsMap.put(AdjustmentToolPanel.class, $AdjustmentToolPanel_EventAccessor.class);
        classAccessorsMap.put(BrushToolPanel.class, $BrushToolPanel_EventAccessor.class);
        classAccessorsMap.put(MenuToolPanel.class, $MenuToolPanel_EventAccessor.class);
        classAccessorsMap.put(StickerOptionToolPanel.class, $StickerOptionToolPanel_EventAccessor.class);
        classAccessorsMap.put(TextOptionToolPanel.class, $TextOptionToolPanel_EventAccessor.class);
        classAccessorsMap.put(TransformToolPanel.class, $TransformToolPanel_EventAccessor.class);
        // For example, get(ImageFilterViewHolder.class) returns
        // $ImageFilterViewHolder_EventAccessor.class, while get(Object.class) returns null because
        // no put uses that key.
        classAccessorsMap.put(BackdropViewHolder.class, $BackdropViewHolder_EventAccessor.class);
        classAccessorsMap.put(ImageFilterViewHolder.class, $ImageFilterViewHolder_EventAccessor.class);
        classAccessorsMap.put(EditorRootView.class, $EditorRootView_EventAccessor.class);
        classAccessorsMap.put(ImgLyTitleBar.class, $ImgLyTitleBar_EventAccessor.class);
        classAccessorsMap.put(ToolContainer.class, $ToolContainer_EventAccessor.class);
        classAccessorsMap.put(AcceptButton.class, $AcceptButton_EventAccessor.class);
        // After this last put the map holds 33 entries, one for each put, since no key repeats.
        classAccessorsMap.put(CancelButton.class, $CancelButton_EventAccessor.class);
    }
}
