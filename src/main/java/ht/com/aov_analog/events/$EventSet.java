/*
 * Defines numeric event ids for the editor's state models and gives subclasses access to those
 * models, fetching each from a StateHandler on first use and caching it. setHandler must run
 * before any getter. Every getter reads the handler field on a cache miss, and would throw a
 * NullPointerException while that field is still null. The ids run from 0 to 132 in nineteen
 * groups, one group per model, and no value repeats, so a single int identifies both the model and
 * the event within it. The class is abstract, and it provides only the ids, the cached model
 * getters and setHandler for subclasses to build on.
 */
package ht.com.aov_analog.events;

import ht.com.aov_analog.sdk.models.EventSetInterface;
import ht.com.aov_analog.sdk.models.state.CameraSettings;
import ht.com.aov_analog.sdk.models.state.CameraState;
import ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.EditorSaveSettings;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.models.state.FrameSettings;
import ht.com.aov_analog.sdk.models.state.HistoryState;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.OverlaySettings;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;
import ht.com.aov_analog.sdk.models.state.ProgressState;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.layer.BrushLayerSettings;
import ht.com.aov_analog.sdk.models.state.layer.ImageStickerLayerSettings;
import ht.com.aov_analog.sdk.models.state.layer.TextLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.WeakCallSet;

abstract public class $EventSet extends WeakCallSet<Object> implements EventSetInterface {
    /**
     * Holds the array passed to setHandler. The reference itself is kept, not a copy, so writes
     * through the caller's array show up here and the reverse. It is null until setHandler runs.
     */
    protected boolean[] initStates;

    /**
     * Source of every state model below. It is null until setHandler is called, and each lazy
     * getter dereferences it when its cache field is still null.
     */
    private StateHandler handler;

    @Override
    public void setHandler(StateHandler handler, boolean[] initStates) {
        this.handler = handler;
        this.initStates = initStates;
    }

    /**
     * BrushLayerSettings ids cover 79 to 83. STATE_REVERTED is declared last but holds the lowest
     * value, so declaration order does not follow the numbers.
     */
    protected final static int BrushLayerSettings_SIZE = 80;
    protected final static int BrushLayerSettings_COLOR = 81;
    protected final static int BrushLayerSettings_HARDNESS = 82;
    protected final static int BrushLayerSettings_EDIT_MODE = 83;
    protected final static int BrushLayerSettings_STATE_REVERTED = 79;

    /**
     * Ids start here at 0. CameraSettings holds 0 to 3, and the next group continues at 4 with no
     * gap. Across all groups the values run 0 through 132 with each used once, 133 ids in total,
     * so 133 is the first value not yet taken.
     */
    protected final static int CameraSettings_OUTPUT_PATH = 0;
    protected final static int CameraSettings_BACKGROUND_COLOR = 1;
    protected final static int CameraSettings_CAMERA_ROLL_INTENT = 2;
    protected final static int CameraSettings_STATE_REVERTED = 3;

    /**
     * CameraState takes 4 to 14, eleven ids, with STATE_REVERTED last at 14.
     */
    protected final static int CameraState_IS_READY = 4;
    protected final static int CameraState_FILTER_PANEL_OPEN = 5;
    protected final static int CameraState_FILTER_PANEL_CLOSE = 6;
    protected final static int CameraState_FLASH_MODE = 7;
    protected final static int CameraState_HDR_MODE = 8;
    protected final static int CameraState_CAMERA_FACE_SWITCH = 9;
    protected final static int CameraState_PICTURE_TAKE = 10;
    protected final static int CameraState_PICTURE_TAKEN = 11;
    protected final static int CameraState_PHOTO_ROLL_OPEN = 12;
    protected final static int CameraState_PHOTO_ROLL_CANCELED = 13;
    protected final static int CameraState_STATE_REVERTED = 14;

    /**
     * ColorAdjustmentSettings covers 15 to 24. STATE_REVERTED is 15, and the eight adjustment ids
     * plus PREVIEW_DIRTY follow from 16.
     */
    protected final static int ColorAdjustmentSettings_CONTRAST = 16;
    protected final static int ColorAdjustmentSettings_BRIGHTNESS = 17;
    protected final static int ColorAdjustmentSettings_SATURATION = 18;
    protected final static int ColorAdjustmentSettings_CLARITY = 19;
    protected final static int ColorAdjustmentSettings_SHADOW = 20;
    protected final static int ColorAdjustmentSettings_GAMMA = 21;
    protected final static int ColorAdjustmentSettings_EXPOSURE = 22;
    protected final static int ColorAdjustmentSettings_HIGHLIGHT = 23;
    protected final static int ColorAdjustmentSettings_PREVIEW_DIRTY = 24;
    protected final static int ColorAdjustmentSettings_STATE_REVERTED = 15;

    /**
     * EditorLoadSettings covers 25 to 29 in non-numeric declaration order. For example,
     * PREVIEW_IMAGE_READY is 28 while SOURCE_IMAGE is 26.
     */
    protected final static int EditorLoadSettings_PREVIEW_IMAGE_READY = 28;
    protected final static int EditorLoadSettings_SOURCE_IMAGE_INFO = 27;
    protected final static int EditorLoadSettings_SOURCE_IMAGE = 26;
    protected final static int EditorLoadSettings_IMAGE_IS_BROKEN = 29;
    protected final static int EditorLoadSettings_STATE_REVERTED = 25;

    /**
     * EditorMenuState covers 30 to 40. ACCEPT_AND_LEAVE and CANCEL_AND_LEAVE hold 30 and 31,
     * though they are declared after the ids 32 to 35.
     */
    protected final static int EditorMenuState_TOOL_STACK_CHANGED = 32;
    protected final static int EditorMenuState_ENTER_TOOL = 33;
    protected final static int EditorMenuState_LEAVE_TOOL = 34;
    protected final static int EditorMenuState_LEAVE_AND_REVERT_TOOL = 35;
    protected final static int EditorMenuState_ACCEPT_AND_LEAVE = 30;
    protected final static int EditorMenuState_CANCEL_AND_LEAVE = 31;
    protected final static int EditorMenuState_ACCEPT_CLICKED = 36;
    protected final static int EditorMenuState_CANCEL_CLICKED = 37;
    protected final static int EditorMenuState_CLOSE_CLICKED = 38;
    protected final static int EditorMenuState_SAVE_CLICKED = 39;
    protected final static int EditorMenuState_STATE_REVERTED = 40;

    /**
     * EditorSaveSettings covers 41 to 44. Its CHANGE_SIZE (43) differs from
     * EditorShowState_CHANGE_SIZE (45); because every value is unique, matching suffixes in
     * different groups never share an id.
     */
    protected final static int EditorSaveSettings_OUTPUT_PATH = 41;
    protected final static int EditorSaveSettings_JPEG_QUALITY = 42;
    protected final static int EditorSaveSettings_CHANGE_SIZE = 43;
    protected final static int EditorSaveSettings_STATE_REVERTED = 44;

    /**
     * EditorShowState is the largest group, with fourteen ids from 45 to 58. CHANGE_SIZE at 45
     * comes ahead of IMAGE_RECT at 46.
     */
    protected final static int EditorShowState_IMAGE_RECT = 46;
    protected final static int EditorShowState_CHANGE_SIZE = 45;
    protected final static int EditorShowState_EDIT_MODE = 47;
    protected final static int EditorShowState_IS_READY = 48;
    protected final static int EditorShowState_STAGE_OVERLAP = 49;
    protected final static int EditorShowState_PREVIEW_IS_READY = 50;
    protected final static int EditorShowState_TRANSFORMATION = 51;
    protected final static int EditorShowState_UI_OVERLAY_INVALID = 52;
    protected final static int EditorShowState_LAYER_DOUBLE_TAPPED = 53;
    protected final static int EditorShowState_PREVIEW_DIRTY = 54;
    protected final static int EditorShowState_PREVIEW_RENDERED = 55;
    protected final static int EditorShowState_LAYER_TOUCH_START = 56;
    protected final static int EditorShowState_LAYER_TOUCH_END = 57;
    protected final static int EditorShowState_STATE_REVERTED = 58;

    /**
     * FocusSettings covers 63 to 68, with STATE_REVERTED first at 63. FilterSettings, declared
     * further down, fills 59 to 62 just below it.
     */
    protected final static int FocusSettings_MODE = 64;
    protected final static int FocusSettings_POSITION = 65;
    protected final static int FocusSettings_GRADIENT_RADIUS = 66;
    protected final static int FocusSettings_INTENSITY = 67;
    protected final static int FocusSettings_PREVIEW_DIRTY = 68;
    protected final static int FocusSettings_STATE_REVERTED = 63;

    /**
     * FrameSettings covers 69 to 72. HistoryState continues at 73 to 78, after which
     * BrushLayerSettings picks up at 79.
     */
    protected final static int FrameSettings_FRAME_CONFIG = 70;
    protected final static int FrameSettings_FRAME_SCALE = 71;
    protected final static int FrameSettings_PREVIEW_DIRTY = 72;
    protected final static int FrameSettings_STATE_REVERTED = 69;

    protected final static int HistoryState_UNDO = 73;
    protected final static int HistoryState_REDO = 74;
    protected final static int HistoryState_HISTORY_LEVEL_LIST_CREATED = 75;
    protected final static int HistoryState_CURRENT_STATE_UPDATED = 76;
    protected final static int HistoryState_HISTORY_CREATED = 77;
    protected final static int HistoryState_STATE_REVERTED = 78;

    /**
     * OverlaySettings covers 109 to 115, with STATE_REVERTED at 109 and BACKDROP at 110, though
     * they are declared last and third.
     */
    protected final static int OverlaySettings_BLEND_MODE = 111;
    protected final static int OverlaySettings_INTENSITY = 112;
    protected final static int OverlaySettings_BACKDROP = 110;
    protected final static int OverlaySettings_PREVIEW_DIRTY = 113;
    protected final static int OverlaySettings_POSITION = 114;
    protected final static int OverlaySettings_PLACEMENT_INVALID = 115;
    protected final static int OverlaySettings_STATE_REVERTED = 109;

    /**
     * PESDKConfig has only two ids, 116 and 117. Unlike most groups, its STATE_REVERTED is the
     * higher value.
     */
    protected final static int PESDKConfig_CONFIG_DIRTY = 116;
    protected final static int PESDKConfig_STATE_REVERTED = 117;

    /**
     * ProgressState covers 118 to 123. EXPORT_PROGRESS at 122 is numbered after EXPORT_FINISH at
     * 121, not between start and finish.
     */
    protected final static int ProgressState_PREVIEW_BUSY = 118;
    protected final static int ProgressState_PREVIEW_IDLE = 119;
    protected final static int ProgressState_EXPORT_START = 120;
    protected final static int ProgressState_EXPORT_FINISH = 121;
    protected final static int ProgressState_EXPORT_PROGRESS = 122;
    protected final static int ProgressState_STATE_REVERTED = 123;

    /**
     * TextLayerSettings covers 92 to 101, starting with STATE_REVERTED. It sits between
     * ImageStickerLayerSettings (84 to 91) and LayerListSettings (102 to 108), both declared
     * below.
     */
    protected final static int TextLayerSettings_STATE_REVERTED = 92;
    protected final static int TextLayerSettings_CONFIG = 93;
    protected final static int TextLayerSettings_POSITION = 94;
    protected final static int TextLayerSettings_TEXT_SIZE = 95;
    protected final static int TextLayerSettings_EDIT_MODE = 96;
    protected final static int TextLayerSettings_COLOR_FILTER = 97;
    protected final static int TextLayerSettings_FLIP_VERTICAL = 98;
    protected final static int TextLayerSettings_FLIP_HORIZONTAL = 99;
    protected final static int TextLayerSettings_PLACEMENT_INVALID = 100;
    protected final static int TextLayerSettings_BOUNDING_BOX = 101;

    /**
     * FilterSettings covers 59 to 62, which places it numerically between EditorShowState and
     * FocusSettings.
     */
    protected final static int FilterSettings_FILTER = 60;
    protected final static int FilterSettings_INTENSITY = 61;
    protected final static int FilterSettings_PREVIEW_DIRTY = 62;
    protected final static int FilterSettings_STATE_REVERTED = 59;

    /**
     * ImageStickerLayerSettings covers 84 to 91, with STATE_REVERTED at 84. It has the same event
     * names as TextLayerSettings apart from TEXT_SIZE and BOUNDING_BOX.
     */
    protected final static int ImageStickerLayerSettings_CONFIG = 85;
    protected final static int ImageStickerLayerSettings_POSITION = 86;
    protected final static int ImageStickerLayerSettings_EDIT_MODE = 87;
    protected final static int ImageStickerLayerSettings_COLOR_FILTER = 88;
    protected final static int ImageStickerLayerSettings_FLIP_VERTICAL = 89;
    protected final static int ImageStickerLayerSettings_FLIP_HORIZONTAL = 90;
    protected final static int ImageStickerLayerSettings_PLACEMENT_INVALID = 91;
    protected final static int ImageStickerLayerSettings_STATE_REVERTED = 84;

    /**
     * LayerListSettings covers 102 to 108, with STATE_REVERTED at 102 and the six list events
     * after it.
     */
    protected final static int LayerListSettings_ADD_LAYER = 103;
    protected final static int LayerListSettings_LAYER_LIST = 104;
    protected final static int LayerListSettings_REMOVE_LAYER = 105;
    protected final static int LayerListSettings_SELECTED_LAYER = 106;
    protected final static int LayerListSettings_BACKGROUND_COLOR = 107;
    protected final static int LayerListSettings_BRING_TO_FRONT = 108;
    protected final static int LayerListSettings_STATE_REVERTED = 102;

    /**
     * TransformSettings holds the top of the range, 124 to 132. PREVIEW_DIRTY at 132 is the
     * highest id in the class.
     */
    protected final static int TransformSettings_STATE_REVERTED = 124;
    protected final static int TransformSettings_ASPECT = 125;
    protected final static int TransformSettings_CROP_RECT = 126;
    protected final static int TransformSettings_ROTATION = 127;
    protected final static int TransformSettings_ORIENTATION = 128;
    protected final static int TransformSettings_ORIENTATION_OFFSET = 129;
    protected final static int TransformSettings_HORIZONTAL_FLIP = 130;
    protected final static int TransformSettings_CROP_RECT_TRANSLATE = 131;
    protected final static int TransformSettings_PREVIEW_DIRTY = 132;

    /**
     * Cache for the ProgressState model. Each cache field shares its type's name.
     * ProgressState.class still names the type, because a class literal can only be formed from a
     * type, while the bare name in the null check and assignment refers to the field.
     */
    private ProgressState ProgressState = null;
    protected ProgressState getProgressState() {
        // On the first call with an empty cache, the handler is asked for the model and the result
        // is kept. Later calls return that instance without asking again. If getStateModel returns
        // null, the field stays null and the next call asks again.
        if (ProgressState == null) {
            ProgressState = handler.getStateModel(ProgressState.class);
        }
        return ProgressState;
    }

    private CameraSettings CameraSettings = null;
    /**
     * Same lazy pattern as ProgressState. After the first non-null fetch, this getter no longer
     * reads the handler field at all.
     */
    protected CameraSettings getCameraSettings() {
        if (CameraSettings == null) {
            CameraSettings = handler.getStateModel(CameraSettings.class);
        }
        return CameraSettings;
    }

    private TextLayerSettings TextLayerSettings = null;
    /**
     * TextLayerSettings is fetched and cached the same way, with one model instance per event set
     * rather than per layer.
     */
    protected TextLayerSettings getTextLayerSettings() {
        if (TextLayerSettings == null) {
            TextLayerSettings = handler.getStateModel(TextLayerSettings.class);
        }
        return TextLayerSettings;
    }

    private FrameSettings FrameSettings = null;
    protected FrameSettings getFrameSettings() {
        if (FrameSettings == null) {
            FrameSettings = handler.getStateModel(FrameSettings.class);
        }
        return FrameSettings;
    }

    private EditorSaveSettings EditorSaveSettings = null;
    protected EditorSaveSettings getEditorSaveSettings() {
        if (EditorSaveSettings == null) {
            EditorSaveSettings = handler.getStateModel(EditorSaveSettings.class);
        }
        return EditorSaveSettings;
    }

    private EditorMenuState EditorMenuState = null;
    protected EditorMenuState getEditorMenuState() {
        if (EditorMenuState == null) {
            EditorMenuState = handler.getStateModel(EditorMenuState.class);
        }
        return EditorMenuState;
    }

    private FocusSettings FocusSettings = null;
    protected FocusSettings getFocusSettings() {
        if (FocusSettings == null) {
            FocusSettings = handler.getStateModel(FocusSettings.class);
        }
        return FocusSettings;
    }

    /**
     * Nothing in this class sets these cache fields back to null, so the TransformSettings
     * instance fetched here is kept for the life of this object.
     */
    private TransformSettings TransformSettings = null;
    protected TransformSettings getTransformSettings() {
        if (TransformSettings == null) {
            TransformSettings = handler.getStateModel(TransformSettings.class);
        }
        return TransformSettings;
    }

    private ImageStickerLayerSettings ImageStickerLayerSettings = null;
    protected ImageStickerLayerSettings getImageStickerLayerSettings() {
        if (ImageStickerLayerSettings == null) {
            ImageStickerLayerSettings = handler.getStateModel(ImageStickerLayerSettings.class);
        }
        return ImageStickerLayerSettings;
    }

    private BrushLayerSettings BrushLayerSettings = null;
    /**
     * BrushLayerSettings follows the same rule. A handler that has not been set causes a
     * NullPointerException here only on the first call, before anything is cached.
     */
    protected BrushLayerSettings getBrushLayerSettings() {
        if (BrushLayerSettings == null) {
            BrushLayerSettings = handler.getStateModel(BrushLayerSettings.class);
        }
        return BrushLayerSettings;
    }

    private CameraState CameraState = null;
    protected CameraState getCameraState() {
        if (CameraState == null) {
            CameraState = handler.getStateModel(CameraState.class);
        }
        return CameraState;
    }

    private EditorShowState EditorShowState = null;
    protected EditorShowState getEditorShowState() {
        if (EditorShowState == null) {
            EditorShowState = handler.getStateModel(EditorShowState.class);
        }
        return EditorShowState;
    }

    private OverlaySettings OverlaySettings = null;
    protected OverlaySettings getOverlaySettings() {
        if (OverlaySettings == null) {
            OverlaySettings = handler.getStateModel(OverlaySettings.class);
        }
        return OverlaySettings;
    }

    private HistoryState HistoryState = null;
    protected HistoryState getHistoryState() {
        if (HistoryState == null) {
            HistoryState = handler.getStateModel(HistoryState.class);
        }
        return HistoryState;
    }

    private EditorLoadSettings EditorLoadSettings = null;
    protected EditorLoadSettings getEditorLoadSettings() {
        if (EditorLoadSettings == null) {
            EditorLoadSettings = handler.getStateModel(EditorLoadSettings.class);
        }
        return EditorLoadSettings;
    }

    private ColorAdjustmentSettings ColorAdjustmentSettings = null;
    /**
     * From here on the getters are public rather than protected, so ColorAdjustmentSettings,
     * LayerListSettings, PESDKConfig and FilterSettings can be obtained from outside subclasses.
     * They use the same lazy cache and still need setHandler to have run first.
     */
    public ColorAdjustmentSettings getColorAdjustmentSettings() {
        if (ColorAdjustmentSettings == null) {
            ColorAdjustmentSettings = handler.getStateModel(ColorAdjustmentSettings.class);
        }
        return ColorAdjustmentSettings;
    }

    private LayerListSettings LayerListSettings = null;
    public LayerListSettings getLayerListSettings() {
        if (LayerListSettings == null) {
            LayerListSettings = handler.getStateModel(LayerListSettings.class);
        }
        return LayerListSettings;
    }

    private PESDKConfig PESDKConfig = null;
    /**
     * PESDKConfig is cached like the others; only the access modifier differs from the protected
     * getters above.
     */
    public PESDKConfig getPESDKConfig() {
        if (PESDKConfig == null) {
            PESDKConfig = handler.getStateModel(PESDKConfig.class);
        }
        return PESDKConfig;
    }

    private FilterSettings FilterSettings = null;
    public FilterSettings getFilterSettings() {
        // If the handler is still null, this throws before anything is stored. A later call made
        // after setHandler therefore still fetches and caches the FilterSettings model normally.
        if (FilterSettings == null) {
            FilterSettings = handler.getStateModel(FilterSettings.class);
        }
        return FilterSettings;
    }
}
