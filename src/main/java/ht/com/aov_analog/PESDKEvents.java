/*
 * Routes numbered state-change events to listener objects, both on the thread that reports the
 * event and through ThreadUtils.runOnMainThread. Each of the 133 event ids indexes a pair of
 * callers built in the constructor. register resolves a target's class, or its nearest mapped
 * superclass, to one shared accessor per accessor class, and addToCallerLists enrolls that
 * accessor in the caller of every listener interface it implements. onStateChangeEvent marks the
 * id in the shared initStates array, runs the direct caller's loop, then asks the main-thread
 * caller to schedule a delivery that several quick calls can share. getObserverOffset gives each
 * state class the first id of its contiguous block.
 */
package ht.com.aov_analog;

import ht.com.aov_analog.events.$EventAccessorMap;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_COLOR;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_COLOR_MainThread;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_EDIT_MODE;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_EDIT_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_HARDNESS;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_HARDNESS_MainThread;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_SIZE;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_SIZE_MainThread;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraSettings_BACKGROUND_COLOR;
import ht.com.aov_analog.events.$EventCall_CameraSettings_BACKGROUND_COLOR_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraSettings_CAMERA_ROLL_INTENT;
import ht.com.aov_analog.events.$EventCall_CameraSettings_CAMERA_ROLL_INTENT_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraSettings_OUTPUT_PATH;
import ht.com.aov_analog.events.$EventCall_CameraSettings_OUTPUT_PATH_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_CameraSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_CAMERA_FACE_SWITCH;
import ht.com.aov_analog.events.$EventCall_CameraState_CAMERA_FACE_SWITCH_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_FILTER_PANEL_CLOSE;
import ht.com.aov_analog.events.$EventCall_CameraState_FILTER_PANEL_CLOSE_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_FILTER_PANEL_OPEN;
import ht.com.aov_analog.events.$EventCall_CameraState_FILTER_PANEL_OPEN_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_FLASH_MODE;
import ht.com.aov_analog.events.$EventCall_CameraState_FLASH_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_HDR_MODE;
import ht.com.aov_analog.events.$EventCall_CameraState_HDR_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_IS_READY;
import ht.com.aov_analog.events.$EventCall_CameraState_IS_READY_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_PHOTO_ROLL_CANCELED;
import ht.com.aov_analog.events.$EventCall_CameraState_PHOTO_ROLL_CANCELED_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_PHOTO_ROLL_OPEN;
import ht.com.aov_analog.events.$EventCall_CameraState_PHOTO_ROLL_OPEN_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_PICTURE_TAKE;
import ht.com.aov_analog.events.$EventCall_CameraState_PICTURE_TAKEN;
import ht.com.aov_analog.events.$EventCall_CameraState_PICTURE_TAKEN_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_PICTURE_TAKE_MainThread;
import ht.com.aov_analog.events.$EventCall_CameraState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_CameraState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_BRIGHTNESS;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_BRIGHTNESS_MainThread;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_CLARITY;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_CLARITY_MainThread;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_CONTRAST;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_CONTRAST_MainThread;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_EXPOSURE;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_EXPOSURE_MainThread;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_GAMMA;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_GAMMA_MainThread;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_HIGHLIGHT;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_HIGHLIGHT_MainThread;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY_MainThread;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_SATURATION;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_SATURATION_MainThread;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_SHADOW;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_SHADOW_MainThread;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_IMAGE_IS_BROKEN;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_SOURCE_IMAGE;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_SOURCE_IMAGE_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_ACCEPT_AND_LEAVE;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_ACCEPT_AND_LEAVE_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_ACCEPT_CLICKED;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_ACCEPT_CLICKED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_CANCEL_AND_LEAVE;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_CANCEL_AND_LEAVE_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_CANCEL_CLICKED;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_CANCEL_CLICKED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_CLOSE_CLICKED;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_CLOSE_CLICKED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_ENTER_TOOL;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_ENTER_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_LEAVE_TOOL;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_LEAVE_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_SAVE_CLICKED;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_SAVE_CLICKED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_TOOL_STACK_CHANGED;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_TOOL_STACK_CHANGED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorSaveSettings_CHANGE_SIZE;
import ht.com.aov_analog.events.$EventCall_EditorSaveSettings_CHANGE_SIZE_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorSaveSettings_JPEG_QUALITY;
import ht.com.aov_analog.events.$EventCall_EditorSaveSettings_JPEG_QUALITY_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorSaveSettings_OUTPUT_PATH;
import ht.com.aov_analog.events.$EventCall_EditorSaveSettings_OUTPUT_PATH_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorSaveSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_EditorSaveSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_CHANGE_SIZE;
import ht.com.aov_analog.events.$EventCall_EditorShowState_CHANGE_SIZE_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_EDIT_MODE;
import ht.com.aov_analog.events.$EventCall_EditorShowState_EDIT_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_IMAGE_RECT;
import ht.com.aov_analog.events.$EventCall_EditorShowState_IMAGE_RECT_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_IS_READY;
import ht.com.aov_analog.events.$EventCall_EditorShowState_IS_READY_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED;
import ht.com.aov_analog.events.$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_LAYER_TOUCH_END;
import ht.com.aov_analog.events.$EventCall_EditorShowState_LAYER_TOUCH_END_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_LAYER_TOUCH_START;
import ht.com.aov_analog.events.$EventCall_EditorShowState_LAYER_TOUCH_START_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_EditorShowState_PREVIEW_DIRTY_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_PREVIEW_IS_READY;
import ht.com.aov_analog.events.$EventCall_EditorShowState_PREVIEW_IS_READY_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_PREVIEW_RENDERED;
import ht.com.aov_analog.events.$EventCall_EditorShowState_PREVIEW_RENDERED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STAGE_OVERLAP;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STAGE_OVERLAP_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_TRANSFORMATION;
import ht.com.aov_analog.events.$EventCall_EditorShowState_TRANSFORMATION_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_UI_OVERLAY_INVALID;
import ht.com.aov_analog.events.$EventCall_EditorShowState_UI_OVERLAY_INVALID_MainThread;
import ht.com.aov_analog.events.$EventCall_FilterSettings_FILTER;
import ht.com.aov_analog.events.$EventCall_FilterSettings_FILTER_MainThread;
import ht.com.aov_analog.events.$EventCall_FilterSettings_INTENSITY;
import ht.com.aov_analog.events.$EventCall_FilterSettings_INTENSITY_MainThread;
import ht.com.aov_analog.events.$EventCall_FilterSettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_FilterSettings_PREVIEW_DIRTY_MainThread;
import ht.com.aov_analog.events.$EventCall_FilterSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_FilterSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_FocusSettings_GRADIENT_RADIUS;
import ht.com.aov_analog.events.$EventCall_FocusSettings_GRADIENT_RADIUS_MainThread;
import ht.com.aov_analog.events.$EventCall_FocusSettings_INTENSITY;
import ht.com.aov_analog.events.$EventCall_FocusSettings_INTENSITY_MainThread;
import ht.com.aov_analog.events.$EventCall_FocusSettings_MODE;
import ht.com.aov_analog.events.$EventCall_FocusSettings_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_FocusSettings_POSITION;
import ht.com.aov_analog.events.$EventCall_FocusSettings_POSITION_MainThread;
import ht.com.aov_analog.events.$EventCall_FocusSettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_FocusSettings_PREVIEW_DIRTY_MainThread;
import ht.com.aov_analog.events.$EventCall_FocusSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_FocusSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_FrameSettings_FRAME_CONFIG;
import ht.com.aov_analog.events.$EventCall_FrameSettings_FRAME_CONFIG_MainThread;
import ht.com.aov_analog.events.$EventCall_FrameSettings_FRAME_SCALE;
import ht.com.aov_analog.events.$EventCall_FrameSettings_FRAME_SCALE_MainThread;
import ht.com.aov_analog.events.$EventCall_FrameSettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_FrameSettings_PREVIEW_DIRTY_MainThread;
import ht.com.aov_analog.events.$EventCall_FrameSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_FrameSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_CURRENT_STATE_UPDATED;
import ht.com.aov_analog.events.$EventCall_HistoryState_CURRENT_STATE_UPDATED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_HISTORY_CREATED;
import ht.com.aov_analog.events.$EventCall_HistoryState_HISTORY_CREATED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED;
import ht.com.aov_analog.events.$EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_REDO;
import ht.com.aov_analog.events.$EventCall_HistoryState_REDO_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_HistoryState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_UNDO;
import ht.com.aov_analog.events.$EventCall_HistoryState_UNDO_MainThread;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_COLOR_FILTER;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_COLOR_FILTER_MainThread;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_CONFIG;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_CONFIG_MainThread;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_EDIT_MODE;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_EDIT_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_FLIP_HORIZONTAL;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_FLIP_HORIZONTAL_MainThread;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_FLIP_VERTICAL;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_FLIP_VERTICAL_MainThread;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID_MainThread;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_POSITION;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_POSITION_MainThread;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_ImageStickerLayerSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_ADD_LAYER;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_ADD_LAYER_MainThread;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_BACKGROUND_COLOR;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_BACKGROUND_COLOR_MainThread;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_BRING_TO_FRONT;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_BRING_TO_FRONT_MainThread;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_LAYER_LIST;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_LAYER_LIST_MainThread;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_REMOVE_LAYER;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_REMOVE_LAYER_MainThread;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_SELECTED_LAYER_MainThread;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_BACKDROP;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_BACKDROP_MainThread;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_BLEND_MODE;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_BLEND_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_INTENSITY;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_INTENSITY_MainThread;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_PLACEMENT_INVALID;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_PLACEMENT_INVALID_MainThread;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_POSITION;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_POSITION_MainThread;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_PREVIEW_DIRTY_MainThread;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_PESDKConfig_CONFIG_DIRTY;
import ht.com.aov_analog.events.$EventCall_PESDKConfig_CONFIG_DIRTY_MainThread;
import ht.com.aov_analog.events.$EventCall_PESDKConfig_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_PESDKConfig_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_FINISH;
import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_FINISH_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_PROGRESS;
import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_PROGRESS_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_START;
import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_START_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_PREVIEW_BUSY;
import ht.com.aov_analog.events.$EventCall_ProgressState_PREVIEW_BUSY_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_PREVIEW_IDLE;
import ht.com.aov_analog.events.$EventCall_ProgressState_PREVIEW_IDLE_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_ProgressState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_BOUNDING_BOX;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_BOUNDING_BOX_MainThread;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_COLOR_FILTER;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_COLOR_FILTER_MainThread;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_CONFIG;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_CONFIG_MainThread;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_EDIT_MODE;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_EDIT_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_FLIP_HORIZONTAL;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_FLIP_HORIZONTAL_MainThread;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_FLIP_VERTICAL;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_FLIP_VERTICAL_MainThread;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_PLACEMENT_INVALID;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_PLACEMENT_INVALID_MainThread;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_POSITION;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_POSITION_MainThread;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_TEXT_SIZE;
import ht.com.aov_analog.events.$EventCall_TextLayerSettings_TEXT_SIZE_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ASPECT;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ASPECT_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_CROP_RECT;
import ht.com.aov_analog.events.$EventCall_TransformSettings_CROP_RECT_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_CROP_RECT_TRANSLATE;
import ht.com.aov_analog.events.$EventCall_TransformSettings_CROP_RECT_TRANSLATE_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_HORIZONTAL_FLIP;
import ht.com.aov_analog.events.$EventCall_TransformSettings_HORIZONTAL_FLIP_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ORIENTATION;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ORIENTATION_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ORIENTATION_OFFSET;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ORIENTATION_OFFSET_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_TransformSettings_PREVIEW_DIRTY_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ROTATION;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ROTATION_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_TransformSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.sdk.models.EventCall;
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
import ht.com.aov_analog.sdk.models.state.manager.EventHandlerInterface;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.CallSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PESDKEvents implements EventHandlerInterface {
    /**
     * Event ids are dense indexes from 0 to 132 into initStates and both caller arrays. The
     * constructor fills slot n with callers named after the constant whose value is n. Ids come in
     * one contiguous block per state class, and getObserverOffset returns each block's first id: 0
     * for CameraSettings, so this block covers 0 through 3. Inserting an id shifts every later
     * value, so EVENT_COUNT, the constructor rows, the addToCallerLists checks and the offsets all
     * have to move with it.
     */
    public static final int CameraSettings_OUTPUT_PATH = 0;
    public static final int CameraSettings_BACKGROUND_COLOR = 1;
    public static final int CameraSettings_CAMERA_ROLL_INTENT = 2;
    public static final int CameraSettings_STATE_REVERTED = 3;
    /**
     * CameraState starts at 4, the value getObserverOffset returns for it, and runs eleven ids up
     * to 14. PICTURE_TAKE at 10 and PICTURE_TAKEN at 11 are separate ids, each with its own caller
     * pair and its own listener interfaces.
     */
    public static final int CameraState_IS_READY = 4;
    public static final int CameraState_FILTER_PANEL_OPEN = 5;
    public static final int CameraState_FILTER_PANEL_CLOSE = 6;
    public static final int CameraState_FLASH_MODE = 7;
    public static final int CameraState_HDR_MODE = 8;
    public static final int CameraState_CAMERA_FACE_SWITCH = 9;
    public static final int CameraState_PICTURE_TAKE = 10;
    public static final int CameraState_PICTURE_TAKEN = 11;
    public static final int CameraState_PHOTO_ROLL_OPEN = 12;
    public static final int CameraState_PHOTO_ROLL_CANCELED = 13;
    public static final int CameraState_STATE_REVERTED = 14;
    /**
     * ColorAdjustmentSettings puts STATE_REVERTED at its block offset 15, while CameraSettings and
     * CameraState put STATE_REVERTED last. A position inside a block therefore does not mean the
     * same event from one class to the next. Worked: CONTRAST is 15 + 1 = 16.
     */
    public static final int ColorAdjustmentSettings_STATE_REVERTED = 15;
    public static final int ColorAdjustmentSettings_CONTRAST = 16;
    public static final int ColorAdjustmentSettings_BRIGHTNESS = 17;
    public static final int ColorAdjustmentSettings_SATURATION = 18;
    public static final int ColorAdjustmentSettings_CLARITY = 19;
    public static final int ColorAdjustmentSettings_SHADOW = 20;
    public static final int ColorAdjustmentSettings_GAMMA = 21;
    public static final int ColorAdjustmentSettings_EXPOSURE = 22;
    public static final int ColorAdjustmentSettings_HIGHLIGHT = 23;
    public static final int ColorAdjustmentSettings_PREVIEW_DIRTY = 24;
    /**
     * EditorLoadSettings holds 25 to 29, with STATE_REVERTED at the offset. SOURCE_IMAGE at 26 and
     * SOURCE_IMAGE_INFO at 27 are distinct ids, so a listener for one is not called for the other.
     */
    public static final int EditorLoadSettings_STATE_REVERTED = 25;
    public static final int EditorLoadSettings_SOURCE_IMAGE = 26;
    public static final int EditorLoadSettings_SOURCE_IMAGE_INFO = 27;
    public static final int EditorLoadSettings_PREVIEW_IMAGE_READY = 28;
    public static final int EditorLoadSettings_IMAGE_IS_BROKEN = 29;
    /**
     * EditorMenuState spans eleven ids, 30 to 40, and places STATE_REVERTED last at 30 + 10 = 40.
     */
    public static final int EditorMenuState_ACCEPT_AND_LEAVE = 30;
    public static final int EditorMenuState_CANCEL_AND_LEAVE = 31;
    public static final int EditorMenuState_TOOL_STACK_CHANGED = 32;
    public static final int EditorMenuState_ENTER_TOOL = 33;
    public static final int EditorMenuState_LEAVE_TOOL = 34;
    public static final int EditorMenuState_LEAVE_AND_REVERT_TOOL = 35;
    public static final int EditorMenuState_ACCEPT_CLICKED = 36;
    public static final int EditorMenuState_CANCEL_CLICKED = 37;
    public static final int EditorMenuState_CLOSE_CLICKED = 38;
    public static final int EditorMenuState_SAVE_CLICKED = 39;
    public static final int EditorMenuState_STATE_REVERTED = 40;
    /**
     * EditorSaveSettings takes four ids, 41 to 44. Its OUTPUT_PATH (41) and
     * CameraSettings_OUTPUT_PATH (0) are unrelated slots that share only a name suffix.
     */
    public static final int EditorSaveSettings_OUTPUT_PATH = 41;
    public static final int EditorSaveSettings_JPEG_QUALITY = 42;
    public static final int EditorSaveSettings_CHANGE_SIZE = 43;
    public static final int EditorSaveSettings_STATE_REVERTED = 44;
    /**
     * EditorShowState is the largest block, fourteen ids from 45 to 58. Worked: LAYER_TOUCH_END is
     * 45 + 12 = 57.
     */
    public static final int EditorShowState_CHANGE_SIZE = 45;
    public static final int EditorShowState_IMAGE_RECT = 46;
    public static final int EditorShowState_EDIT_MODE = 47;
    public static final int EditorShowState_IS_READY = 48;
    public static final int EditorShowState_STAGE_OVERLAP = 49;
    public static final int EditorShowState_PREVIEW_IS_READY = 50;
    public static final int EditorShowState_TRANSFORMATION = 51;
    public static final int EditorShowState_UI_OVERLAY_INVALID = 52;
    public static final int EditorShowState_LAYER_DOUBLE_TAPPED = 53;
    public static final int EditorShowState_PREVIEW_DIRTY = 54;
    public static final int EditorShowState_PREVIEW_RENDERED = 55;
    public static final int EditorShowState_LAYER_TOUCH_START = 56;
    public static final int EditorShowState_LAYER_TOUCH_END = 57;
    public static final int EditorShowState_STATE_REVERTED = 58;
    /**
     * FilterSettings covers 59 to 62, again with STATE_REVERTED at the block offset.
     */
    public static final int FilterSettings_STATE_REVERTED = 59;
    public static final int FilterSettings_FILTER = 60;
    public static final int FilterSettings_INTENSITY = 61;
    public static final int FilterSettings_PREVIEW_DIRTY = 62;
    /**
     * FocusSettings spans 63 to 68. Its INTENSITY is 67, a different id from
     * FilterSettings_INTENSITY at 61 and OverlaySettings_INTENSITY at 112.
     */
    public static final int FocusSettings_STATE_REVERTED = 63;
    public static final int FocusSettings_MODE = 64;
    public static final int FocusSettings_POSITION = 65;
    public static final int FocusSettings_GRADIENT_RADIUS = 66;
    public static final int FocusSettings_INTENSITY = 67;
    public static final int FocusSettings_PREVIEW_DIRTY = 68;
    /**
     * FrameSettings holds four ids, 69 to 72, and opens with STATE_REVERTED.
     */
    public static final int FrameSettings_STATE_REVERTED = 69;
    public static final int FrameSettings_FRAME_CONFIG = 70;
    public static final int FrameSettings_FRAME_SCALE = 71;
    public static final int FrameSettings_PREVIEW_DIRTY = 72;
    /**
     * HistoryState runs from 73 to 78. Unlike the blocks just before it, it opens with UNDO, and
     * STATE_REVERTED sits last at 78.
     */
    public static final int HistoryState_UNDO = 73;
    public static final int HistoryState_REDO = 74;
    public static final int HistoryState_HISTORY_LEVEL_LIST_CREATED = 75;
    public static final int HistoryState_CURRENT_STATE_UPDATED = 76;
    public static final int HistoryState_HISTORY_CREATED = 77;
    public static final int HistoryState_STATE_REVERTED = 78;
    /**
     * The three layer-settings blocks follow HistoryState. BrushLayerSettings takes 79 to 83; its
     * class is imported from the state.layer package, yet it is numbered and looked up like every
     * other state class.
     */
    public static final int BrushLayerSettings_STATE_REVERTED = 79;
    public static final int BrushLayerSettings_SIZE = 80;
    public static final int BrushLayerSettings_COLOR = 81;
    public static final int BrushLayerSettings_HARDNESS = 82;
    public static final int BrushLayerSettings_EDIT_MODE = 83;
    /**
     * ImageStickerLayerSettings takes eight ids, 84 to 91. FLIP_VERTICAL comes before
     * FLIP_HORIZONTAL here and in TextLayerSettings, while TransformSettings has only
     * HORIZONTAL_FLIP.
     */
    public static final int ImageStickerLayerSettings_STATE_REVERTED = 84;
    public static final int ImageStickerLayerSettings_CONFIG = 85;
    public static final int ImageStickerLayerSettings_POSITION = 86;
    public static final int ImageStickerLayerSettings_EDIT_MODE = 87;
    public static final int ImageStickerLayerSettings_COLOR_FILTER = 88;
    public static final int ImageStickerLayerSettings_FLIP_VERTICAL = 89;
    public static final int ImageStickerLayerSettings_FLIP_HORIZONTAL = 90;
    public static final int ImageStickerLayerSettings_PLACEMENT_INVALID = 91;
    /**
     * TextLayerSettings spans ten ids, 92 to 101. It ends with BOUNDING_BOX, which has no
     * counterpart in the sticker block.
     */
    public static final int TextLayerSettings_STATE_REVERTED = 92;
    public static final int TextLayerSettings_CONFIG = 93;
    public static final int TextLayerSettings_POSITION = 94;
    public static final int TextLayerSettings_TEXT_SIZE = 95;
    public static final int TextLayerSettings_EDIT_MODE = 96;
    public static final int TextLayerSettings_COLOR_FILTER = 97;
    public static final int TextLayerSettings_FLIP_VERTICAL = 98;
    public static final int TextLayerSettings_FLIP_HORIZONTAL = 99;
    public static final int TextLayerSettings_PLACEMENT_INVALID = 100;
    public static final int TextLayerSettings_BOUNDING_BOX = 101;
    /**
     * LayerListSettings occupies 102 to 108. Its BACKGROUND_COLOR at 107 and
     * CameraSettings_BACKGROUND_COLOR at 1 are independent ids.
     */
    public static final int LayerListSettings_STATE_REVERTED = 102;
    public static final int LayerListSettings_ADD_LAYER = 103;
    public static final int LayerListSettings_LAYER_LIST = 104;
    public static final int LayerListSettings_REMOVE_LAYER = 105;
    public static final int LayerListSettings_SELECTED_LAYER = 106;
    public static final int LayerListSettings_BACKGROUND_COLOR = 107;
    public static final int LayerListSettings_BRING_TO_FRONT = 108;
    /**
     * OverlaySettings covers 109 to 115, with PREVIEW_DIRTY at 113 placed before POSITION and
     * PLACEMENT_INVALID.
     */
    public static final int OverlaySettings_STATE_REVERTED = 109;
    public static final int OverlaySettings_BACKDROP = 110;
    public static final int OverlaySettings_BLEND_MODE = 111;
    public static final int OverlaySettings_INTENSITY = 112;
    public static final int OverlaySettings_PREVIEW_DIRTY = 113;
    public static final int OverlaySettings_POSITION = 114;
    public static final int OverlaySettings_PLACEMENT_INVALID = 115;
    /**
     * PESDKConfig is the smallest block, only 116 and 117.
     */
    public static final int PESDKConfig_CONFIG_DIRTY = 116;
    public static final int PESDKConfig_STATE_REVERTED = 117;
    /**
     * ProgressState does not start with STATE_REVERTED. Its block opens with PREVIEW_BUSY at 118
     * and closes with STATE_REVERTED at 123.
     */
    public static final int ProgressState_PREVIEW_BUSY = 118;
    public static final int ProgressState_PREVIEW_IDLE = 119;
    public static final int ProgressState_EXPORT_START = 120;
    public static final int ProgressState_EXPORT_FINISH = 121;
    public static final int ProgressState_EXPORT_PROGRESS = 122;
    public static final int ProgressState_STATE_REVERTED = 123;
    /**
     * TransformSettings closes the table with nine ids, 124 to 132, starting with STATE_REVERTED
     * at its offset.
     */
    public static final int TransformSettings_STATE_REVERTED = 124;
    public static final int TransformSettings_ASPECT = 125;
    public static final int TransformSettings_CROP_RECT = 126;
    public static final int TransformSettings_ROTATION = 127;
    public static final int TransformSettings_ORIENTATION = 128;
    public static final int TransformSettings_ORIENTATION_OFFSET = 129;
    public static final int TransformSettings_HORIZONTAL_FLIP = 130;
    public static final int TransformSettings_CROP_RECT_TRANSLATE = 131;
    /**
     * The highest id; 132 + 1 is the 133 used for EVENT_COUNT, so any added id must raise that
     * count too.
     */
    public static final int TransformSettings_PREVIEW_DIRTY = 132;

    // ---- Registered Classes ----
    private static final String CLASS_CameraSettings = "ht.com.aov_analog.sdk.models.state.CameraSettings";
    /**
     * Each string is the fully qualified name of one imported state class, listed in the same
     * order as the id blocks above. The three layer-settings classes are in the state.layer
     * subpackage, which the strings spell out.
     */
    private static final String CLASS_CameraState = "ht.com.aov_analog.sdk.models.state.CameraState";
    private static final String CLASS_ColorAdjustmentSettings = "ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings";
    private static final String CLASS_EditorLoadSettings = "ht.com.aov_analog.sdk.models.state.EditorLoadSettings";
    private static final String CLASS_EditorMenuState = "ht.com.aov_analog.sdk.models.state.EditorMenuState";
    private static final String CLASS_EditorSaveSettings = "ht.com.aov_analog.sdk.models.state.EditorSaveSettings";
    private static final String CLASS_EditorShowState = "ht.com.aov_analog.sdk.models.state.EditorShowState";
    private static final String CLASS_FilterSettings = "ht.com.aov_analog.sdk.models.state.FilterSettings";
    private static final String CLASS_FocusSettings = "ht.com.aov_analog.sdk.models.state.FocusSettings";
    private static final String CLASS_FrameSettings = "ht.com.aov_analog.sdk.models.state.FrameSettings";
    private static final String CLASS_HistoryState = "ht.com.aov_analog.sdk.models.state.HistoryState";
    private static final String CLASS_BrushLayerSettings = "ht.com.aov_analog.sdk.models.state.layer.BrushLayerSettings";
    private static final String CLASS_ImageStickerLayerSettings = "ht.com.aov_analog.sdk.models.state.layer.ImageStickerLayerSettings";
    private static final String CLASS_TextLayerSettings = "ht.com.aov_analog.sdk.models.state.layer.TextLayerSettings";
    private static final String CLASS_LayerListSettings = "ht.com.aov_analog.sdk.models.state.LayerListSettings";
    private static final String CLASS_OverlaySettings = "ht.com.aov_analog.sdk.models.state.OverlaySettings";
    private static final String CLASS_PESDKConfig = "ht.com.aov_analog.sdk.models.state.PESDKConfig";
    private static final String CLASS_ProgressState = "ht.com.aov_analog.sdk.models.state.ProgressState";
    private static final String CLASS_TransformSettings = "ht.com.aov_analog.sdk.models.state.TransformSettings";

    /**
     * Sizes all three per-id arrays and equals the highest id plus one. An id of 133 or more, or a
     * negative id, makes onStateChangeEvent throw ArrayIndexOutOfBoundsException at its first
     * array write.
     */
    private static final int EVENT_COUNT = 133;


    /**
     * One flag per id, false until onStateChangeEvent first reports that id. The same array object
     * is passed to every caller and, through setHandler, to every enrolled accessor, so they all
     * share one record. No code in this class sets a flag back to false.
     */
    private boolean[] initStates = new boolean[EVENT_COUNT];
    /**
     * Callers that invoke their accessors directly on the thread calling onStateChangeEvent; slot
     * n serves id n.
     */
    private EventCaller[] eventCallerList = new EventCaller[EVENT_COUNT];
    /**
     * EventCallerOnMain instances, one per id, that defer delivery through
     * ThreadUtils.runOnMainThread; slot n again serves id n. An accessor joins this array only for
     * the _MainThread interface types it implements.
     */
    private EventCaller[] eventCallerMainThreadList = new EventCaller[EVENT_COUNT];
    /**
     * Accessor instances keyed by accessor class. All targets whose classes resolve to the same
     * accessor class share one instance, and that instance is enrolled in the caller lists only
     * once. Entries are added only in register and never removed in this class.
     */
    private HashMap<Class<?>, EventSetInterface> eventAccessors = new HashMap<>();

    /**
     * Serializes the locked lookup, creation, enrollment and insertion in register, so two threads
     * registering targets of one accessor class do not both create and enroll an accessor. It is
     * not held during event delivery; each caller has its own writeLock for that.
     */
    protected Lock eventAccessorLock = new ReentrantLock();


    /**
     * Builds both caller arrays for every id before any registration, so addToCallerLists and
     * onStateChangeEvent always find a caller in each slot. Each caller gets the shared
     * stateHandler and initStates, the constant's name as text, and the CALL_INTERFACE object of
     * one interface type; that object is what delivery applies to each accessor. The direct caller
     * takes the plain type's object and the main-thread caller takes the _MainThread type's
     * object, so the two variants of an id stay independent.
     */
    public PESDKEvents(StateHandler stateHandler) {
        // CameraSettings
        eventCallerList[0] = new EventCaller(stateHandler, initStates, "CameraSettings_OUTPUT_PATH", $EventCall_CameraSettings_OUTPUT_PATH.CALL_INTERFACE);
        // The main-thread caller for slot 0 must take the _MainThread type's CALL_INTERFACE.
        // addToCallerLists puts into this slot only accessors that implement that _MainThread
        // type, so the object used here must match it.
        eventCallerMainThreadList[0] = new EventCallerOnMain(stateHandler, initStates, "CameraSettings_OUTPUT_PATH", $EventCall_CameraSettings_OUTPUT_PATH_MainThread.CALL_INTERFACE);
        eventCallerList[1] = new EventCaller(stateHandler, initStates, "CameraSettings_BACKGROUND_COLOR", $EventCall_CameraSettings_BACKGROUND_COLOR.CALL_INTERFACE);
        eventCallerMainThreadList[1] = new EventCallerOnMain(stateHandler, initStates, "CameraSettings_BACKGROUND_COLOR", $EventCall_CameraSettings_BACKGROUND_COLOR_MainThread.CALL_INTERFACE);
        eventCallerList[2] = new EventCaller(stateHandler, initStates, "CameraSettings_CAMERA_ROLL_INTENT", $EventCall_CameraSettings_CAMERA_ROLL_INTENT.CALL_INTERFACE);
        eventCallerMainThreadList[2] = new EventCallerOnMain(stateHandler, initStates, "CameraSettings_CAMERA_ROLL_INTENT", $EventCall_CameraSettings_CAMERA_ROLL_INTENT_MainThread.CALL_INTERFACE);
        eventCallerList[3] = new EventCaller(stateHandler, initStates, "CameraSettings_STATE_REVERTED", $EventCall_CameraSettings_STATE_REVERTED.CALL_INTERFACE);
        eventCallerMainThreadList[3] = new EventCallerOnMain(stateHandler, initStates, "CameraSettings_STATE_REVERTED", $EventCall_CameraSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);

        // CameraState
        eventCallerList[4] = new EventCaller(stateHandler, initStates, "CameraState_IS_READY", $EventCall_CameraState_IS_READY.CALL_INTERFACE);
        // CameraState callers fill slots 4 to 14. The index written on each line has to equal the
        // constant of the same name, because onStateChangeEvent finds callers by id alone and
        // never compares names.
        eventCallerMainThreadList[4] = new EventCallerOnMain(stateHandler, initStates, "CameraState_IS_READY", $EventCall_CameraState_IS_READY_MainThread.CALL_INTERFACE);
        eventCallerList[5] = new EventCaller(stateHandler, initStates, "CameraState_FILTER_PANEL_OPEN", $EventCall_CameraState_FILTER_PANEL_OPEN.CALL_INTERFACE);
        eventCallerMainThreadList[5] = new EventCallerOnMain(stateHandler, initStates, "CameraState_FILTER_PANEL_OPEN", $EventCall_CameraState_FILTER_PANEL_OPEN_MainThread.CALL_INTERFACE);
        eventCallerList[6] = new EventCaller(stateHandler, initStates, "CameraState_FILTER_PANEL_CLOSE", $EventCall_CameraState_FILTER_PANEL_CLOSE.CALL_INTERFACE);
        eventCallerMainThreadList[6] = new EventCallerOnMain(stateHandler, initStates, "CameraState_FILTER_PANEL_CLOSE", $EventCall_CameraState_FILTER_PANEL_CLOSE_MainThread.CALL_INTERFACE);
        eventCallerList[7] = new EventCaller(stateHandler, initStates, "CameraState_FLASH_MODE", $EventCall_CameraState_FLASH_MODE.CALL_INTERFACE);
        eventCallerMainThreadList[7] = new EventCallerOnMain(stateHandler, initStates, "CameraState_FLASH_MODE", $EventCall_CameraState_FLASH_MODE_MainThread.CALL_INTERFACE);
        eventCallerList[8] = new EventCaller(stateHandler, initStates, "CameraState_HDR_MODE", $EventCall_CameraState_HDR_MODE.CALL_INTERFACE);
        eventCallerMainThreadList[8] = new EventCallerOnMain(stateHandler, initStates, "CameraState_HDR_MODE", $EventCall_CameraState_HDR_MODE_MainThread.CALL_INTERFACE);
        eventCallerList[9] = new EventCaller(stateHandler, initStates, "CameraState_CAMERA_FACE_SWITCH", $EventCall_CameraState_CAMERA_FACE_SWITCH.CALL_INTERFACE);
        eventCallerMainThreadList[9] = new EventCallerOnMain(stateHandler, initStates, "CameraState_CAMERA_FACE_SWITCH", $EventCall_CameraState_CAMERA_FACE_SWITCH_MainThread.CALL_INTERFACE);
        eventCallerList[10] = new EventCaller(stateHandler, initStates, "CameraState_PICTURE_TAKE", $EventCall_CameraState_PICTURE_TAKE.CALL_INTERFACE);
        eventCallerMainThreadList[10] = new EventCallerOnMain(stateHandler, initStates, "CameraState_PICTURE_TAKE", $EventCall_CameraState_PICTURE_TAKE_MainThread.CALL_INTERFACE);
        eventCallerList[11] = new EventCaller(stateHandler, initStates, "CameraState_PICTURE_TAKEN", $EventCall_CameraState_PICTURE_TAKEN.CALL_INTERFACE);
        eventCallerMainThreadList[11] = new EventCallerOnMain(stateHandler, initStates, "CameraState_PICTURE_TAKEN", $EventCall_CameraState_PICTURE_TAKEN_MainThread.CALL_INTERFACE);
        eventCallerList[12] = new EventCaller(stateHandler, initStates, "CameraState_PHOTO_ROLL_OPEN", $EventCall_CameraState_PHOTO_ROLL_OPEN.CALL_INTERFACE);
        eventCallerMainThreadList[12] = new EventCallerOnMain(stateHandler, initStates, "CameraState_PHOTO_ROLL_OPEN", $EventCall_CameraState_PHOTO_ROLL_OPEN_MainThread.CALL_INTERFACE);
        eventCallerList[13] = new EventCaller(stateHandler, initStates, "CameraState_PHOTO_ROLL_CANCELED", $EventCall_CameraState_PHOTO_ROLL_CANCELED.CALL_INTERFACE);
        eventCallerMainThreadList[13] = new EventCallerOnMain(stateHandler, initStates, "CameraState_PHOTO_ROLL_CANCELED", $EventCall_CameraState_PHOTO_ROLL_CANCELED_MainThread.CALL_INTERFACE);
        eventCallerList[14] = new EventCaller(stateHandler, initStates, "CameraState_STATE_REVERTED", $EventCall_CameraState_STATE_REVERTED.CALL_INTERFACE);
        eventCallerMainThreadList[14] = new EventCallerOnMain(stateHandler, initStates, "CameraState_STATE_REVERTED", $EventCall_CameraState_STATE_REVERTED_MainThread.CALL_INTERFACE);

        // ColorAdjustmentSettings
        eventCallerList[15] = new EventCaller(stateHandler, initStates, "ColorAdjustmentSettings_STATE_REVERTED", $EventCall_ColorAdjustmentSettings_STATE_REVERTED.CALL_INTERFACE);
        // ColorAdjustmentSettings callers occupy slots 15 to 24, with STATE_REVERTED first to
        // follow the constants. The rows could come in any order, as long as each index matches
        // its name.
        eventCallerMainThreadList[15] = new EventCallerOnMain(stateHandler, initStates, "ColorAdjustmentSettings_STATE_REVERTED", $EventCall_ColorAdjustmentSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[16] = new EventCaller(stateHandler, initStates, "ColorAdjustmentSettings_CONTRAST", $EventCall_ColorAdjustmentSettings_CONTRAST.CALL_INTERFACE);
        eventCallerMainThreadList[16] = new EventCallerOnMain(stateHandler, initStates, "ColorAdjustmentSettings_CONTRAST", $EventCall_ColorAdjustmentSettings_CONTRAST_MainThread.CALL_INTERFACE);
        eventCallerList[17] = new EventCaller(stateHandler, initStates, "ColorAdjustmentSettings_BRIGHTNESS", $EventCall_ColorAdjustmentSettings_BRIGHTNESS.CALL_INTERFACE);
        eventCallerMainThreadList[17] = new EventCallerOnMain(stateHandler, initStates, "ColorAdjustmentSettings_BRIGHTNESS", $EventCall_ColorAdjustmentSettings_BRIGHTNESS_MainThread.CALL_INTERFACE);
        eventCallerList[18] = new EventCaller(stateHandler, initStates, "ColorAdjustmentSettings_SATURATION", $EventCall_ColorAdjustmentSettings_SATURATION.CALL_INTERFACE);
        eventCallerMainThreadList[18] = new EventCallerOnMain(stateHandler, initStates, "ColorAdjustmentSettings_SATURATION", $EventCall_ColorAdjustmentSettings_SATURATION_MainThread.CALL_INTERFACE);
        eventCallerList[19] = new EventCaller(stateHandler, initStates, "ColorAdjustmentSettings_CLARITY", $EventCall_ColorAdjustmentSettings_CLARITY.CALL_INTERFACE);
        eventCallerMainThreadList[19] = new EventCallerOnMain(stateHandler, initStates, "ColorAdjustmentSettings_CLARITY", $EventCall_ColorAdjustmentSettings_CLARITY_MainThread.CALL_INTERFACE);
        eventCallerList[20] = new EventCaller(stateHandler, initStates, "ColorAdjustmentSettings_SHADOW", $EventCall_ColorAdjustmentSettings_SHADOW.CALL_INTERFACE);
        eventCallerMainThreadList[20] = new EventCallerOnMain(stateHandler, initStates, "ColorAdjustmentSettings_SHADOW", $EventCall_ColorAdjustmentSettings_SHADOW_MainThread.CALL_INTERFACE);
        eventCallerList[21] = new EventCaller(stateHandler, initStates, "ColorAdjustmentSettings_GAMMA", $EventCall_ColorAdjustmentSettings_GAMMA.CALL_INTERFACE);
        eventCallerMainThreadList[21] = new EventCallerOnMain(stateHandler, initStates, "ColorAdjustmentSettings_GAMMA", $EventCall_ColorAdjustmentSettings_GAMMA_MainThread.CALL_INTERFACE);
        eventCallerList[22] = new EventCaller(stateHandler, initStates, "ColorAdjustmentSettings_EXPOSURE", $EventCall_ColorAdjustmentSettings_EXPOSURE.CALL_INTERFACE);
        eventCallerMainThreadList[22] = new EventCallerOnMain(stateHandler, initStates, "ColorAdjustmentSettings_EXPOSURE", $EventCall_ColorAdjustmentSettings_EXPOSURE_MainThread.CALL_INTERFACE);
        eventCallerList[23] = new EventCaller(stateHandler, initStates, "ColorAdjustmentSettings_HIGHLIGHT", $EventCall_ColorAdjustmentSettings_HIGHLIGHT.CALL_INTERFACE);
        eventCallerMainThreadList[23] = new EventCallerOnMain(stateHandler, initStates, "ColorAdjustmentSettings_HIGHLIGHT", $EventCall_ColorAdjustmentSettings_HIGHLIGHT_MainThread.CALL_INTERFACE);
        eventCallerList[24] = new EventCaller(stateHandler, initStates, "ColorAdjustmentSettings_PREVIEW_DIRTY", $EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY.CALL_INTERFACE);
        eventCallerMainThreadList[24] = new EventCallerOnMain(stateHandler, initStates, "ColorAdjustmentSettings_PREVIEW_DIRTY", $EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY_MainThread.CALL_INTERFACE);

        // EditorLoadSettings
        eventCallerList[25] = new EventCaller(stateHandler, initStates, "EditorLoadSettings_STATE_REVERTED", $EventCall_EditorLoadSettings_STATE_REVERTED.CALL_INTERFACE);
        // getObserverOffset(EditorLoadSettings.class) returns 25, the first slot filled here.
        // Worked: offset 25 plus position 2 gives slot 27, the SOURCE_IMAGE_INFO pair built two
        // lines below.
        eventCallerMainThreadList[25] = new EventCallerOnMain(stateHandler, initStates, "EditorLoadSettings_STATE_REVERTED", $EventCall_EditorLoadSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[26] = new EventCaller(stateHandler, initStates, "EditorLoadSettings_SOURCE_IMAGE", $EventCall_EditorLoadSettings_SOURCE_IMAGE.CALL_INTERFACE);
        eventCallerMainThreadList[26] = new EventCallerOnMain(stateHandler, initStates, "EditorLoadSettings_SOURCE_IMAGE", $EventCall_EditorLoadSettings_SOURCE_IMAGE_MainThread.CALL_INTERFACE);
        eventCallerList[27] = new EventCaller(stateHandler, initStates, "EditorLoadSettings_SOURCE_IMAGE_INFO", $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO.CALL_INTERFACE);
        eventCallerMainThreadList[27] = new EventCallerOnMain(stateHandler, initStates, "EditorLoadSettings_SOURCE_IMAGE_INFO", $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO_MainThread.CALL_INTERFACE);
        eventCallerList[28] = new EventCaller(stateHandler, initStates, "EditorLoadSettings_PREVIEW_IMAGE_READY", $EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY.CALL_INTERFACE);
        eventCallerMainThreadList[28] = new EventCallerOnMain(stateHandler, initStates, "EditorLoadSettings_PREVIEW_IMAGE_READY", $EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY_MainThread.CALL_INTERFACE);
        eventCallerList[29] = new EventCaller(stateHandler, initStates, "EditorLoadSettings_IMAGE_IS_BROKEN", $EventCall_EditorLoadSettings_IMAGE_IS_BROKEN.CALL_INTERFACE);
        eventCallerMainThreadList[29] = new EventCallerOnMain(stateHandler, initStates, "EditorLoadSettings_IMAGE_IS_BROKEN", $EventCall_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread.CALL_INTERFACE);

        // EditorMenuState
        eventCallerList[30] = new EventCaller(stateHandler, initStates, "EditorMenuState_ACCEPT_AND_LEAVE", $EventCall_EditorMenuState_ACCEPT_AND_LEAVE.CALL_INTERFACE);
        // EditorMenuState uses eleven pairs, slots 30 to 40. CANCEL_CLICKED at 37 and
        // CANCEL_AND_LEAVE at 31 get separate callers, so an accessor enrolled for one is not
        // invoked for the other.
        eventCallerMainThreadList[30] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_ACCEPT_AND_LEAVE", $EventCall_EditorMenuState_ACCEPT_AND_LEAVE_MainThread.CALL_INTERFACE);
        eventCallerList[31] = new EventCaller(stateHandler, initStates, "EditorMenuState_CANCEL_AND_LEAVE", $EventCall_EditorMenuState_CANCEL_AND_LEAVE.CALL_INTERFACE);
        eventCallerMainThreadList[31] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_CANCEL_AND_LEAVE", $EventCall_EditorMenuState_CANCEL_AND_LEAVE_MainThread.CALL_INTERFACE);
        eventCallerList[32] = new EventCaller(stateHandler, initStates, "EditorMenuState_TOOL_STACK_CHANGED", $EventCall_EditorMenuState_TOOL_STACK_CHANGED.CALL_INTERFACE);
        eventCallerMainThreadList[32] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_TOOL_STACK_CHANGED", $EventCall_EditorMenuState_TOOL_STACK_CHANGED_MainThread.CALL_INTERFACE);
        eventCallerList[33] = new EventCaller(stateHandler, initStates, "EditorMenuState_ENTER_TOOL", $EventCall_EditorMenuState_ENTER_TOOL.CALL_INTERFACE);
        eventCallerMainThreadList[33] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_ENTER_TOOL", $EventCall_EditorMenuState_ENTER_TOOL_MainThread.CALL_INTERFACE);
        eventCallerList[34] = new EventCaller(stateHandler, initStates, "EditorMenuState_LEAVE_TOOL", $EventCall_EditorMenuState_LEAVE_TOOL.CALL_INTERFACE);
        eventCallerMainThreadList[34] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_LEAVE_TOOL", $EventCall_EditorMenuState_LEAVE_TOOL_MainThread.CALL_INTERFACE);
        eventCallerList[35] = new EventCaller(stateHandler, initStates, "EditorMenuState_LEAVE_AND_REVERT_TOOL", $EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL.CALL_INTERFACE);
        eventCallerMainThreadList[35] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_LEAVE_AND_REVERT_TOOL", $EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread.CALL_INTERFACE);
        eventCallerList[36] = new EventCaller(stateHandler, initStates, "EditorMenuState_ACCEPT_CLICKED", $EventCall_EditorMenuState_ACCEPT_CLICKED.CALL_INTERFACE);
        eventCallerMainThreadList[36] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_ACCEPT_CLICKED", $EventCall_EditorMenuState_ACCEPT_CLICKED_MainThread.CALL_INTERFACE);
        eventCallerList[37] = new EventCaller(stateHandler, initStates, "EditorMenuState_CANCEL_CLICKED", $EventCall_EditorMenuState_CANCEL_CLICKED.CALL_INTERFACE);
        eventCallerMainThreadList[37] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_CANCEL_CLICKED", $EventCall_EditorMenuState_CANCEL_CLICKED_MainThread.CALL_INTERFACE);
        eventCallerList[38] = new EventCaller(stateHandler, initStates, "EditorMenuState_CLOSE_CLICKED", $EventCall_EditorMenuState_CLOSE_CLICKED.CALL_INTERFACE);
        eventCallerMainThreadList[38] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_CLOSE_CLICKED", $EventCall_EditorMenuState_CLOSE_CLICKED_MainThread.CALL_INTERFACE);
        eventCallerList[39] = new EventCaller(stateHandler, initStates, "EditorMenuState_SAVE_CLICKED", $EventCall_EditorMenuState_SAVE_CLICKED.CALL_INTERFACE);
        eventCallerMainThreadList[39] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_SAVE_CLICKED", $EventCall_EditorMenuState_SAVE_CLICKED_MainThread.CALL_INTERFACE);
        eventCallerList[40] = new EventCaller(stateHandler, initStates, "EditorMenuState_STATE_REVERTED", $EventCall_EditorMenuState_STATE_REVERTED.CALL_INTERFACE);
        eventCallerMainThreadList[40] = new EventCallerOnMain(stateHandler, initStates, "EditorMenuState_STATE_REVERTED", $EventCall_EditorMenuState_STATE_REVERTED_MainThread.CALL_INTERFACE);

        // EditorSaveSettings
        eventCallerList[41] = new EventCaller(stateHandler, initStates, "EditorSaveSettings_OUTPUT_PATH", $EventCall_EditorSaveSettings_OUTPUT_PATH.CALL_INTERFACE);
        // EditorSaveSettings pairs fill slots 41 to 44. The text name is the only part of a row
        // not tied to an interface type, and delivery in this class never reads it.
        eventCallerMainThreadList[41] = new EventCallerOnMain(stateHandler, initStates, "EditorSaveSettings_OUTPUT_PATH", $EventCall_EditorSaveSettings_OUTPUT_PATH_MainThread.CALL_INTERFACE);
        eventCallerList[42] = new EventCaller(stateHandler, initStates, "EditorSaveSettings_JPEG_QUALITY", $EventCall_EditorSaveSettings_JPEG_QUALITY.CALL_INTERFACE);
        eventCallerMainThreadList[42] = new EventCallerOnMain(stateHandler, initStates, "EditorSaveSettings_JPEG_QUALITY", $EventCall_EditorSaveSettings_JPEG_QUALITY_MainThread.CALL_INTERFACE);
        eventCallerList[43] = new EventCaller(stateHandler, initStates, "EditorSaveSettings_CHANGE_SIZE", $EventCall_EditorSaveSettings_CHANGE_SIZE.CALL_INTERFACE);
        eventCallerMainThreadList[43] = new EventCallerOnMain(stateHandler, initStates, "EditorSaveSettings_CHANGE_SIZE", $EventCall_EditorSaveSettings_CHANGE_SIZE_MainThread.CALL_INTERFACE);
        eventCallerList[44] = new EventCaller(stateHandler, initStates, "EditorSaveSettings_STATE_REVERTED", $EventCall_EditorSaveSettings_STATE_REVERTED.CALL_INTERFACE);
        eventCallerMainThreadList[44] = new EventCallerOnMain(stateHandler, initStates, "EditorSaveSettings_STATE_REVERTED", $EventCall_EditorSaveSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);

        // EditorShowState
        eventCallerList[45] = new EventCaller(stateHandler, initStates, "EditorShowState_CHANGE_SIZE", $EventCall_EditorShowState_CHANGE_SIZE.CALL_INTERFACE);
        // EditorShowState needs fourteen pairs, 28 callers in all, for slots 45 to 58, the widest
        // block built here.
        eventCallerMainThreadList[45] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_CHANGE_SIZE", $EventCall_EditorShowState_CHANGE_SIZE_MainThread.CALL_INTERFACE);
        eventCallerList[46] = new EventCaller(stateHandler, initStates, "EditorShowState_IMAGE_RECT", $EventCall_EditorShowState_IMAGE_RECT.CALL_INTERFACE);
        eventCallerMainThreadList[46] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_IMAGE_RECT", $EventCall_EditorShowState_IMAGE_RECT_MainThread.CALL_INTERFACE);
        eventCallerList[47] = new EventCaller(stateHandler, initStates, "EditorShowState_EDIT_MODE", $EventCall_EditorShowState_EDIT_MODE.CALL_INTERFACE);
        eventCallerMainThreadList[47] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_EDIT_MODE", $EventCall_EditorShowState_EDIT_MODE_MainThread.CALL_INTERFACE);
        eventCallerList[48] = new EventCaller(stateHandler, initStates, "EditorShowState_IS_READY", $EventCall_EditorShowState_IS_READY.CALL_INTERFACE);
        eventCallerMainThreadList[48] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_IS_READY", $EventCall_EditorShowState_IS_READY_MainThread.CALL_INTERFACE);
        eventCallerList[49] = new EventCaller(stateHandler, initStates, "EditorShowState_STAGE_OVERLAP", $EventCall_EditorShowState_STAGE_OVERLAP.CALL_INTERFACE);
        eventCallerMainThreadList[49] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_STAGE_OVERLAP", $EventCall_EditorShowState_STAGE_OVERLAP_MainThread.CALL_INTERFACE);
        eventCallerList[50] = new EventCaller(stateHandler, initStates, "EditorShowState_PREVIEW_IS_READY", $EventCall_EditorShowState_PREVIEW_IS_READY.CALL_INTERFACE);
        eventCallerMainThreadList[50] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_PREVIEW_IS_READY", $EventCall_EditorShowState_PREVIEW_IS_READY_MainThread.CALL_INTERFACE);
        eventCallerList[51] = new EventCaller(stateHandler, initStates, "EditorShowState_TRANSFORMATION", $EventCall_EditorShowState_TRANSFORMATION.CALL_INTERFACE);
        eventCallerMainThreadList[51] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_TRANSFORMATION", $EventCall_EditorShowState_TRANSFORMATION_MainThread.CALL_INTERFACE);
        eventCallerList[52] = new EventCaller(stateHandler, initStates, "EditorShowState_UI_OVERLAY_INVALID", $EventCall_EditorShowState_UI_OVERLAY_INVALID.CALL_INTERFACE);
        eventCallerMainThreadList[52] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_UI_OVERLAY_INVALID", $EventCall_EditorShowState_UI_OVERLAY_INVALID_MainThread.CALL_INTERFACE);
        eventCallerList[53] = new EventCaller(stateHandler, initStates, "EditorShowState_LAYER_DOUBLE_TAPPED", $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED.CALL_INTERFACE);
        eventCallerMainThreadList[53] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_LAYER_DOUBLE_TAPPED", $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED_MainThread.CALL_INTERFACE);
        eventCallerList[54] = new EventCaller(stateHandler, initStates, "EditorShowState_PREVIEW_DIRTY", $EventCall_EditorShowState_PREVIEW_DIRTY.CALL_INTERFACE);
        eventCallerMainThreadList[54] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_PREVIEW_DIRTY", $EventCall_EditorShowState_PREVIEW_DIRTY_MainThread.CALL_INTERFACE);
        eventCallerList[55] = new EventCaller(stateHandler, initStates, "EditorShowState_PREVIEW_RENDERED", $EventCall_EditorShowState_PREVIEW_RENDERED.CALL_INTERFACE);
        eventCallerMainThreadList[55] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_PREVIEW_RENDERED", $EventCall_EditorShowState_PREVIEW_RENDERED_MainThread.CALL_INTERFACE);
        eventCallerList[56] = new EventCaller(stateHandler, initStates, "EditorShowState_LAYER_TOUCH_START", $EventCall_EditorShowState_LAYER_TOUCH_START.CALL_INTERFACE);
        eventCallerMainThreadList[56] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_LAYER_TOUCH_START", $EventCall_EditorShowState_LAYER_TOUCH_START_MainThread.CALL_INTERFACE);
        eventCallerList[57] = new EventCaller(stateHandler, initStates, "EditorShowState_LAYER_TOUCH_END", $EventCall_EditorShowState_LAYER_TOUCH_END.CALL_INTERFACE);
        eventCallerMainThreadList[57] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_LAYER_TOUCH_END", $EventCall_EditorShowState_LAYER_TOUCH_END_MainThread.CALL_INTERFACE);
        eventCallerList[58] = new EventCaller(stateHandler, initStates, "EditorShowState_STATE_REVERTED", $EventCall_EditorShowState_STATE_REVERTED.CALL_INTERFACE);
        eventCallerMainThreadList[58] = new EventCallerOnMain(stateHandler, initStates, "EditorShowState_STATE_REVERTED", $EventCall_EditorShowState_STATE_REVERTED_MainThread.CALL_INTERFACE);

        // FilterSettings
        eventCallerList[59] = new EventCaller(stateHandler, initStates, "FilterSettings_STATE_REVERTED", $EventCall_FilterSettings_STATE_REVERTED.CALL_INTERFACE);
        // FilterSettings pairs take slots 59 to 62. The worker name repeats the constant's
        // spelling, which makes a wrong index easy to spot when reading a row.
        eventCallerMainThreadList[59] = new EventCallerOnMain(stateHandler, initStates, "FilterSettings_STATE_REVERTED", $EventCall_FilterSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[60] = new EventCaller(stateHandler, initStates, "FilterSettings_FILTER", $EventCall_FilterSettings_FILTER.CALL_INTERFACE);
        eventCallerMainThreadList[60] = new EventCallerOnMain(stateHandler, initStates, "FilterSettings_FILTER", $EventCall_FilterSettings_FILTER_MainThread.CALL_INTERFACE);
        eventCallerList[61] = new EventCaller(stateHandler, initStates, "FilterSettings_INTENSITY", $EventCall_FilterSettings_INTENSITY.CALL_INTERFACE);
        eventCallerMainThreadList[61] = new EventCallerOnMain(stateHandler, initStates, "FilterSettings_INTENSITY", $EventCall_FilterSettings_INTENSITY_MainThread.CALL_INTERFACE);
        eventCallerList[62] = new EventCaller(stateHandler, initStates, "FilterSettings_PREVIEW_DIRTY", $EventCall_FilterSettings_PREVIEW_DIRTY.CALL_INTERFACE);
        eventCallerMainThreadList[62] = new EventCallerOnMain(stateHandler, initStates, "FilterSettings_PREVIEW_DIRTY", $EventCall_FilterSettings_PREVIEW_DIRTY_MainThread.CALL_INTERFACE);

        // FocusSettings
        eventCallerList[63] = new EventCaller(stateHandler, initStates, "FocusSettings_STATE_REVERTED", $EventCall_FocusSettings_STATE_REVERTED.CALL_INTERFACE);
        // FocusSettings pairs take slots 63 to 68; getObserverOffset(FocusSettings.class) must
        // stay equal to 63, the first slot here.
        eventCallerMainThreadList[63] = new EventCallerOnMain(stateHandler, initStates, "FocusSettings_STATE_REVERTED", $EventCall_FocusSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[64] = new EventCaller(stateHandler, initStates, "FocusSettings_MODE", $EventCall_FocusSettings_MODE.CALL_INTERFACE);
        eventCallerMainThreadList[64] = new EventCallerOnMain(stateHandler, initStates, "FocusSettings_MODE", $EventCall_FocusSettings_MODE_MainThread.CALL_INTERFACE);
        eventCallerList[65] = new EventCaller(stateHandler, initStates, "FocusSettings_POSITION", $EventCall_FocusSettings_POSITION.CALL_INTERFACE);
        eventCallerMainThreadList[65] = new EventCallerOnMain(stateHandler, initStates, "FocusSettings_POSITION", $EventCall_FocusSettings_POSITION_MainThread.CALL_INTERFACE);
        eventCallerList[66] = new EventCaller(stateHandler, initStates, "FocusSettings_GRADIENT_RADIUS", $EventCall_FocusSettings_GRADIENT_RADIUS.CALL_INTERFACE);
        eventCallerMainThreadList[66] = new EventCallerOnMain(stateHandler, initStates, "FocusSettings_GRADIENT_RADIUS", $EventCall_FocusSettings_GRADIENT_RADIUS_MainThread.CALL_INTERFACE);
        eventCallerList[67] = new EventCaller(stateHandler, initStates, "FocusSettings_INTENSITY", $EventCall_FocusSettings_INTENSITY.CALL_INTERFACE);
        eventCallerMainThreadList[67] = new EventCallerOnMain(stateHandler, initStates, "FocusSettings_INTENSITY", $EventCall_FocusSettings_INTENSITY_MainThread.CALL_INTERFACE);
        eventCallerList[68] = new EventCaller(stateHandler, initStates, "FocusSettings_PREVIEW_DIRTY", $EventCall_FocusSettings_PREVIEW_DIRTY.CALL_INTERFACE);
        eventCallerMainThreadList[68] = new EventCallerOnMain(stateHandler, initStates, "FocusSettings_PREVIEW_DIRTY", $EventCall_FocusSettings_PREVIEW_DIRTY_MainThread.CALL_INTERFACE);

        // FrameSettings
        eventCallerList[69] = new EventCaller(stateHandler, initStates, "FrameSettings_STATE_REVERTED", $EventCall_FrameSettings_STATE_REVERTED.CALL_INTERFACE);
        // FrameSettings pairs take slots 69 to 72. FRAME_CONFIG and FRAME_SCALE get separate
        // callers, so their deliveries use different writeLocks and do not block each other.
        eventCallerMainThreadList[69] = new EventCallerOnMain(stateHandler, initStates, "FrameSettings_STATE_REVERTED", $EventCall_FrameSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[70] = new EventCaller(stateHandler, initStates, "FrameSettings_FRAME_CONFIG", $EventCall_FrameSettings_FRAME_CONFIG.CALL_INTERFACE);
        eventCallerMainThreadList[70] = new EventCallerOnMain(stateHandler, initStates, "FrameSettings_FRAME_CONFIG", $EventCall_FrameSettings_FRAME_CONFIG_MainThread.CALL_INTERFACE);
        eventCallerList[71] = new EventCaller(stateHandler, initStates, "FrameSettings_FRAME_SCALE", $EventCall_FrameSettings_FRAME_SCALE.CALL_INTERFACE);
        eventCallerMainThreadList[71] = new EventCallerOnMain(stateHandler, initStates, "FrameSettings_FRAME_SCALE", $EventCall_FrameSettings_FRAME_SCALE_MainThread.CALL_INTERFACE);
        eventCallerList[72] = new EventCaller(stateHandler, initStates, "FrameSettings_PREVIEW_DIRTY", $EventCall_FrameSettings_PREVIEW_DIRTY.CALL_INTERFACE);
        eventCallerMainThreadList[72] = new EventCallerOnMain(stateHandler, initStates, "FrameSettings_PREVIEW_DIRTY", $EventCall_FrameSettings_PREVIEW_DIRTY_MainThread.CALL_INTERFACE);

        // HistoryState
        eventCallerList[73] = new EventCaller(stateHandler, initStates, "HistoryState_UNDO", $EventCall_HistoryState_UNDO.CALL_INTERFACE);
        // HistoryState pairs take slots 73 to 78, in the same order as the constants, with UNDO
        // first.
        eventCallerMainThreadList[73] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_UNDO", $EventCall_HistoryState_UNDO_MainThread.CALL_INTERFACE);
        eventCallerList[74] = new EventCaller(stateHandler, initStates, "HistoryState_REDO", $EventCall_HistoryState_REDO.CALL_INTERFACE);
        eventCallerMainThreadList[74] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_REDO", $EventCall_HistoryState_REDO_MainThread.CALL_INTERFACE);
        eventCallerList[75] = new EventCaller(stateHandler, initStates, "HistoryState_HISTORY_LEVEL_LIST_CREATED", $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED.CALL_INTERFACE);
        eventCallerMainThreadList[75] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_HISTORY_LEVEL_LIST_CREATED", $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread.CALL_INTERFACE);
        eventCallerList[76] = new EventCaller(stateHandler, initStates, "HistoryState_CURRENT_STATE_UPDATED", $EventCall_HistoryState_CURRENT_STATE_UPDATED.CALL_INTERFACE);
        eventCallerMainThreadList[76] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_CURRENT_STATE_UPDATED", $EventCall_HistoryState_CURRENT_STATE_UPDATED_MainThread.CALL_INTERFACE);
        eventCallerList[77] = new EventCaller(stateHandler, initStates, "HistoryState_HISTORY_CREATED", $EventCall_HistoryState_HISTORY_CREATED.CALL_INTERFACE);
        eventCallerMainThreadList[77] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_HISTORY_CREATED", $EventCall_HistoryState_HISTORY_CREATED_MainThread.CALL_INTERFACE);
        eventCallerList[78] = new EventCaller(stateHandler, initStates, "HistoryState_STATE_REVERTED", $EventCall_HistoryState_STATE_REVERTED.CALL_INTERFACE);
        eventCallerMainThreadList[78] = new EventCallerOnMain(stateHandler, initStates, "HistoryState_STATE_REVERTED", $EventCall_HistoryState_STATE_REVERTED_MainThread.CALL_INTERFACE);

        // BrushLayerSettings
        eventCallerList[79] = new EventCaller(stateHandler, initStates, "BrushLayerSettings_STATE_REVERTED", $EventCall_BrushLayerSettings_STATE_REVERTED.CALL_INTERFACE);
        // BrushLayerSettings pairs take slots 79 to 83. Each caller is a separate object, so an
        // accessor enrolled for SIZE at 80 is called only when id 80 fires.
        eventCallerMainThreadList[79] = new EventCallerOnMain(stateHandler, initStates, "BrushLayerSettings_STATE_REVERTED", $EventCall_BrushLayerSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[80] = new EventCaller(stateHandler, initStates, "BrushLayerSettings_SIZE", $EventCall_BrushLayerSettings_SIZE.CALL_INTERFACE);
        eventCallerMainThreadList[80] = new EventCallerOnMain(stateHandler, initStates, "BrushLayerSettings_SIZE", $EventCall_BrushLayerSettings_SIZE_MainThread.CALL_INTERFACE);
        eventCallerList[81] = new EventCaller(stateHandler, initStates, "BrushLayerSettings_COLOR", $EventCall_BrushLayerSettings_COLOR.CALL_INTERFACE);
        eventCallerMainThreadList[81] = new EventCallerOnMain(stateHandler, initStates, "BrushLayerSettings_COLOR", $EventCall_BrushLayerSettings_COLOR_MainThread.CALL_INTERFACE);
        eventCallerList[82] = new EventCaller(stateHandler, initStates, "BrushLayerSettings_HARDNESS", $EventCall_BrushLayerSettings_HARDNESS.CALL_INTERFACE);
        eventCallerMainThreadList[82] = new EventCallerOnMain(stateHandler, initStates, "BrushLayerSettings_HARDNESS", $EventCall_BrushLayerSettings_HARDNESS_MainThread.CALL_INTERFACE);
        eventCallerList[83] = new EventCaller(stateHandler, initStates, "BrushLayerSettings_EDIT_MODE", $EventCall_BrushLayerSettings_EDIT_MODE.CALL_INTERFACE);
        eventCallerMainThreadList[83] = new EventCallerOnMain(stateHandler, initStates, "BrushLayerSettings_EDIT_MODE", $EventCall_BrushLayerSettings_EDIT_MODE_MainThread.CALL_INTERFACE);

        // ImageStickerLayerSettings
        eventCallerList[84] = new EventCaller(stateHandler, initStates, "ImageStickerLayerSettings_STATE_REVERTED", $EventCall_ImageStickerLayerSettings_STATE_REVERTED.CALL_INTERFACE);
        // ImageStickerLayerSettings pairs take slots 84 to 91, eight ids, the same count as the
        // constants from 84 to 91.
        eventCallerMainThreadList[84] = new EventCallerOnMain(stateHandler, initStates, "ImageStickerLayerSettings_STATE_REVERTED", $EventCall_ImageStickerLayerSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[85] = new EventCaller(stateHandler, initStates, "ImageStickerLayerSettings_CONFIG", $EventCall_ImageStickerLayerSettings_CONFIG.CALL_INTERFACE);
        eventCallerMainThreadList[85] = new EventCallerOnMain(stateHandler, initStates, "ImageStickerLayerSettings_CONFIG", $EventCall_ImageStickerLayerSettings_CONFIG_MainThread.CALL_INTERFACE);
        eventCallerList[86] = new EventCaller(stateHandler, initStates, "ImageStickerLayerSettings_POSITION", $EventCall_ImageStickerLayerSettings_POSITION.CALL_INTERFACE);
        eventCallerMainThreadList[86] = new EventCallerOnMain(stateHandler, initStates, "ImageStickerLayerSettings_POSITION", $EventCall_ImageStickerLayerSettings_POSITION_MainThread.CALL_INTERFACE);
        eventCallerList[87] = new EventCaller(stateHandler, initStates, "ImageStickerLayerSettings_EDIT_MODE", $EventCall_ImageStickerLayerSettings_EDIT_MODE.CALL_INTERFACE);
        eventCallerMainThreadList[87] = new EventCallerOnMain(stateHandler, initStates, "ImageStickerLayerSettings_EDIT_MODE", $EventCall_ImageStickerLayerSettings_EDIT_MODE_MainThread.CALL_INTERFACE);
        eventCallerList[88] = new EventCaller(stateHandler, initStates, "ImageStickerLayerSettings_COLOR_FILTER", $EventCall_ImageStickerLayerSettings_COLOR_FILTER.CALL_INTERFACE);
        eventCallerMainThreadList[88] = new EventCallerOnMain(stateHandler, initStates, "ImageStickerLayerSettings_COLOR_FILTER", $EventCall_ImageStickerLayerSettings_COLOR_FILTER_MainThread.CALL_INTERFACE);
        eventCallerList[89] = new EventCaller(stateHandler, initStates, "ImageStickerLayerSettings_FLIP_VERTICAL", $EventCall_ImageStickerLayerSettings_FLIP_VERTICAL.CALL_INTERFACE);
        eventCallerMainThreadList[89] = new EventCallerOnMain(stateHandler, initStates, "ImageStickerLayerSettings_FLIP_VERTICAL", $EventCall_ImageStickerLayerSettings_FLIP_VERTICAL_MainThread.CALL_INTERFACE);
        eventCallerList[90] = new EventCaller(stateHandler, initStates, "ImageStickerLayerSettings_FLIP_HORIZONTAL", $EventCall_ImageStickerLayerSettings_FLIP_HORIZONTAL.CALL_INTERFACE);
        eventCallerMainThreadList[90] = new EventCallerOnMain(stateHandler, initStates, "ImageStickerLayerSettings_FLIP_HORIZONTAL", $EventCall_ImageStickerLayerSettings_FLIP_HORIZONTAL_MainThread.CALL_INTERFACE);
        eventCallerList[91] = new EventCaller(stateHandler, initStates, "ImageStickerLayerSettings_PLACEMENT_INVALID", $EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID.CALL_INTERFACE);
        eventCallerMainThreadList[91] = new EventCallerOnMain(stateHandler, initStates, "ImageStickerLayerSettings_PLACEMENT_INVALID", $EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID_MainThread.CALL_INTERFACE);

        // TextLayerSettings
        eventCallerList[92] = new EventCaller(stateHandler, initStates, "TextLayerSettings_STATE_REVERTED", $EventCall_TextLayerSettings_STATE_REVERTED.CALL_INTERFACE);
        // TextLayerSettings pairs take slots 92 to 101. Slot 101, BOUNDING_BOX, exists only for
        // this class.
        eventCallerMainThreadList[92] = new EventCallerOnMain(stateHandler, initStates, "TextLayerSettings_STATE_REVERTED", $EventCall_TextLayerSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[93] = new EventCaller(stateHandler, initStates, "TextLayerSettings_CONFIG", $EventCall_TextLayerSettings_CONFIG.CALL_INTERFACE);
        eventCallerMainThreadList[93] = new EventCallerOnMain(stateHandler, initStates, "TextLayerSettings_CONFIG", $EventCall_TextLayerSettings_CONFIG_MainThread.CALL_INTERFACE);
        eventCallerList[94] = new EventCaller(stateHandler, initStates, "TextLayerSettings_POSITION", $EventCall_TextLayerSettings_POSITION.CALL_INTERFACE);
        eventCallerMainThreadList[94] = new EventCallerOnMain(stateHandler, initStates, "TextLayerSettings_POSITION", $EventCall_TextLayerSettings_POSITION_MainThread.CALL_INTERFACE);
        eventCallerList[95] = new EventCaller(stateHandler, initStates, "TextLayerSettings_TEXT_SIZE", $EventCall_TextLayerSettings_TEXT_SIZE.CALL_INTERFACE);
        eventCallerMainThreadList[95] = new EventCallerOnMain(stateHandler, initStates, "TextLayerSettings_TEXT_SIZE", $EventCall_TextLayerSettings_TEXT_SIZE_MainThread.CALL_INTERFACE);
        eventCallerList[96] = new EventCaller(stateHandler, initStates, "TextLayerSettings_EDIT_MODE", $EventCall_TextLayerSettings_EDIT_MODE.CALL_INTERFACE);
        eventCallerMainThreadList[96] = new EventCallerOnMain(stateHandler, initStates, "TextLayerSettings_EDIT_MODE", $EventCall_TextLayerSettings_EDIT_MODE_MainThread.CALL_INTERFACE);
        eventCallerList[97] = new EventCaller(stateHandler, initStates, "TextLayerSettings_COLOR_FILTER", $EventCall_TextLayerSettings_COLOR_FILTER.CALL_INTERFACE);
        eventCallerMainThreadList[97] = new EventCallerOnMain(stateHandler, initStates, "TextLayerSettings_COLOR_FILTER", $EventCall_TextLayerSettings_COLOR_FILTER_MainThread.CALL_INTERFACE);
        eventCallerList[98] = new EventCaller(stateHandler, initStates, "TextLayerSettings_FLIP_VERTICAL", $EventCall_TextLayerSettings_FLIP_VERTICAL.CALL_INTERFACE);
        eventCallerMainThreadList[98] = new EventCallerOnMain(stateHandler, initStates, "TextLayerSettings_FLIP_VERTICAL", $EventCall_TextLayerSettings_FLIP_VERTICAL_MainThread.CALL_INTERFACE);
        eventCallerList[99] = new EventCaller(stateHandler, initStates, "TextLayerSettings_FLIP_HORIZONTAL", $EventCall_TextLayerSettings_FLIP_HORIZONTAL.CALL_INTERFACE);
        eventCallerMainThreadList[99] = new EventCallerOnMain(stateHandler, initStates, "TextLayerSettings_FLIP_HORIZONTAL", $EventCall_TextLayerSettings_FLIP_HORIZONTAL_MainThread.CALL_INTERFACE);
        eventCallerList[100] = new EventCaller(stateHandler, initStates, "TextLayerSettings_PLACEMENT_INVALID", $EventCall_TextLayerSettings_PLACEMENT_INVALID.CALL_INTERFACE);
        eventCallerMainThreadList[100] = new EventCallerOnMain(stateHandler, initStates, "TextLayerSettings_PLACEMENT_INVALID", $EventCall_TextLayerSettings_PLACEMENT_INVALID_MainThread.CALL_INTERFACE);
        eventCallerList[101] = new EventCaller(stateHandler, initStates, "TextLayerSettings_BOUNDING_BOX", $EventCall_TextLayerSettings_BOUNDING_BOX.CALL_INTERFACE);
        eventCallerMainThreadList[101] = new EventCallerOnMain(stateHandler, initStates, "TextLayerSettings_BOUNDING_BOX", $EventCall_TextLayerSettings_BOUNDING_BOX_MainThread.CALL_INTERFACE);

        // LayerListSettings
        eventCallerList[102] = new EventCaller(stateHandler, initStates, "LayerListSettings_STATE_REVERTED", $EventCall_LayerListSettings_STATE_REVERTED.CALL_INTERFACE);
        // LayerListSettings pairs take slots 102 to 108, seven rows each in the direct and
        // main-thread arrays.
        eventCallerMainThreadList[102] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_STATE_REVERTED", $EventCall_LayerListSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[103] = new EventCaller(stateHandler, initStates, "LayerListSettings_ADD_LAYER", $EventCall_LayerListSettings_ADD_LAYER.CALL_INTERFACE);
        eventCallerMainThreadList[103] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_ADD_LAYER", $EventCall_LayerListSettings_ADD_LAYER_MainThread.CALL_INTERFACE);
        eventCallerList[104] = new EventCaller(stateHandler, initStates, "LayerListSettings_LAYER_LIST", $EventCall_LayerListSettings_LAYER_LIST.CALL_INTERFACE);
        eventCallerMainThreadList[104] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_LAYER_LIST", $EventCall_LayerListSettings_LAYER_LIST_MainThread.CALL_INTERFACE);
        eventCallerList[105] = new EventCaller(stateHandler, initStates, "LayerListSettings_REMOVE_LAYER", $EventCall_LayerListSettings_REMOVE_LAYER.CALL_INTERFACE);
        eventCallerMainThreadList[105] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_REMOVE_LAYER", $EventCall_LayerListSettings_REMOVE_LAYER_MainThread.CALL_INTERFACE);
        eventCallerList[106] = new EventCaller(stateHandler, initStates, "LayerListSettings_SELECTED_LAYER", $EventCall_LayerListSettings_SELECTED_LAYER.CALL_INTERFACE);
        eventCallerMainThreadList[106] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_SELECTED_LAYER", $EventCall_LayerListSettings_SELECTED_LAYER_MainThread.CALL_INTERFACE);
        eventCallerList[107] = new EventCaller(stateHandler, initStates, "LayerListSettings_BACKGROUND_COLOR", $EventCall_LayerListSettings_BACKGROUND_COLOR.CALL_INTERFACE);
        eventCallerMainThreadList[107] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_BACKGROUND_COLOR", $EventCall_LayerListSettings_BACKGROUND_COLOR_MainThread.CALL_INTERFACE);
        eventCallerList[108] = new EventCaller(stateHandler, initStates, "LayerListSettings_BRING_TO_FRONT", $EventCall_LayerListSettings_BRING_TO_FRONT.CALL_INTERFACE);
        eventCallerMainThreadList[108] = new EventCallerOnMain(stateHandler, initStates, "LayerListSettings_BRING_TO_FRONT", $EventCall_LayerListSettings_BRING_TO_FRONT_MainThread.CALL_INTERFACE);

        // OverlaySettings
        eventCallerList[109] = new EventCaller(stateHandler, initStates, "OverlaySettings_STATE_REVERTED", $EventCall_OverlaySettings_STATE_REVERTED.CALL_INTERFACE);
        // OverlaySettings pairs take slots 109 to 115; getObserverOffset returns 109 for
        // OverlaySettings, the slot built just above.
        eventCallerMainThreadList[109] = new EventCallerOnMain(stateHandler, initStates, "OverlaySettings_STATE_REVERTED", $EventCall_OverlaySettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[110] = new EventCaller(stateHandler, initStates, "OverlaySettings_BACKDROP", $EventCall_OverlaySettings_BACKDROP.CALL_INTERFACE);
        eventCallerMainThreadList[110] = new EventCallerOnMain(stateHandler, initStates, "OverlaySettings_BACKDROP", $EventCall_OverlaySettings_BACKDROP_MainThread.CALL_INTERFACE);
        eventCallerList[111] = new EventCaller(stateHandler, initStates, "OverlaySettings_BLEND_MODE", $EventCall_OverlaySettings_BLEND_MODE.CALL_INTERFACE);
        eventCallerMainThreadList[111] = new EventCallerOnMain(stateHandler, initStates, "OverlaySettings_BLEND_MODE", $EventCall_OverlaySettings_BLEND_MODE_MainThread.CALL_INTERFACE);
        eventCallerList[112] = new EventCaller(stateHandler, initStates, "OverlaySettings_INTENSITY", $EventCall_OverlaySettings_INTENSITY.CALL_INTERFACE);
        eventCallerMainThreadList[112] = new EventCallerOnMain(stateHandler, initStates, "OverlaySettings_INTENSITY", $EventCall_OverlaySettings_INTENSITY_MainThread.CALL_INTERFACE);
        eventCallerList[113] = new EventCaller(stateHandler, initStates, "OverlaySettings_PREVIEW_DIRTY", $EventCall_OverlaySettings_PREVIEW_DIRTY.CALL_INTERFACE);
        eventCallerMainThreadList[113] = new EventCallerOnMain(stateHandler, initStates, "OverlaySettings_PREVIEW_DIRTY", $EventCall_OverlaySettings_PREVIEW_DIRTY_MainThread.CALL_INTERFACE);
        eventCallerList[114] = new EventCaller(stateHandler, initStates, "OverlaySettings_POSITION", $EventCall_OverlaySettings_POSITION.CALL_INTERFACE);
        eventCallerMainThreadList[114] = new EventCallerOnMain(stateHandler, initStates, "OverlaySettings_POSITION", $EventCall_OverlaySettings_POSITION_MainThread.CALL_INTERFACE);
        eventCallerList[115] = new EventCaller(stateHandler, initStates, "OverlaySettings_PLACEMENT_INVALID", $EventCall_OverlaySettings_PLACEMENT_INVALID.CALL_INTERFACE);
        eventCallerMainThreadList[115] = new EventCallerOnMain(stateHandler, initStates, "OverlaySettings_PLACEMENT_INVALID", $EventCall_OverlaySettings_PLACEMENT_INVALID_MainThread.CALL_INTERFACE);

        // PESDKConfig
        eventCallerList[116] = new EventCaller(stateHandler, initStates, "PESDKConfig_CONFIG_DIRTY", $EventCall_PESDKConfig_CONFIG_DIRTY.CALL_INTERFACE);
        // PESDKConfig needs just two pairs, slots 116 and 117.
        eventCallerMainThreadList[116] = new EventCallerOnMain(stateHandler, initStates, "PESDKConfig_CONFIG_DIRTY", $EventCall_PESDKConfig_CONFIG_DIRTY_MainThread.CALL_INTERFACE);
        eventCallerList[117] = new EventCaller(stateHandler, initStates, "PESDKConfig_STATE_REVERTED", $EventCall_PESDKConfig_STATE_REVERTED.CALL_INTERFACE);
        eventCallerMainThreadList[117] = new EventCallerOnMain(stateHandler, initStates, "PESDKConfig_STATE_REVERTED", $EventCall_PESDKConfig_STATE_REVERTED_MainThread.CALL_INTERFACE);

        // ProgressState
        eventCallerList[118] = new EventCaller(stateHandler, initStates, "ProgressState_PREVIEW_BUSY", $EventCall_ProgressState_PREVIEW_BUSY.CALL_INTERFACE);
        // ProgressState pairs take slots 118 to 123. EXPORT_FINISH at 121 is numbered before
        // EXPORT_PROGRESS at 122, following the constants rather than any order of export steps.
        eventCallerMainThreadList[118] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_PREVIEW_BUSY", $EventCall_ProgressState_PREVIEW_BUSY_MainThread.CALL_INTERFACE);
        eventCallerList[119] = new EventCaller(stateHandler, initStates, "ProgressState_PREVIEW_IDLE", $EventCall_ProgressState_PREVIEW_IDLE.CALL_INTERFACE);
        eventCallerMainThreadList[119] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_PREVIEW_IDLE", $EventCall_ProgressState_PREVIEW_IDLE_MainThread.CALL_INTERFACE);
        eventCallerList[120] = new EventCaller(stateHandler, initStates, "ProgressState_EXPORT_START", $EventCall_ProgressState_EXPORT_START.CALL_INTERFACE);
        eventCallerMainThreadList[120] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_EXPORT_START", $EventCall_ProgressState_EXPORT_START_MainThread.CALL_INTERFACE);
        eventCallerList[121] = new EventCaller(stateHandler, initStates, "ProgressState_EXPORT_FINISH", $EventCall_ProgressState_EXPORT_FINISH.CALL_INTERFACE);
        eventCallerMainThreadList[121] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_EXPORT_FINISH", $EventCall_ProgressState_EXPORT_FINISH_MainThread.CALL_INTERFACE);
        eventCallerList[122] = new EventCaller(stateHandler, initStates, "ProgressState_EXPORT_PROGRESS", $EventCall_ProgressState_EXPORT_PROGRESS.CALL_INTERFACE);
        eventCallerMainThreadList[122] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_EXPORT_PROGRESS", $EventCall_ProgressState_EXPORT_PROGRESS_MainThread.CALL_INTERFACE);
        eventCallerList[123] = new EventCaller(stateHandler, initStates, "ProgressState_STATE_REVERTED", $EventCall_ProgressState_STATE_REVERTED.CALL_INTERFACE);
        eventCallerMainThreadList[123] = new EventCallerOnMain(stateHandler, initStates, "ProgressState_STATE_REVERTED", $EventCall_ProgressState_STATE_REVERTED_MainThread.CALL_INTERFACE);

        // TransformSettings
        eventCallerList[124] = new EventCaller(stateHandler, initStates, "TransformSettings_STATE_REVERTED", $EventCall_TransformSettings_STATE_REVERTED.CALL_INTERFACE);
        // TransformSettings pairs take slots 124 to 132, the last nine of the 133.
        eventCallerMainThreadList[124] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_STATE_REVERTED", $EventCall_TransformSettings_STATE_REVERTED_MainThread.CALL_INTERFACE);
        eventCallerList[125] = new EventCaller(stateHandler, initStates, "TransformSettings_ASPECT", $EventCall_TransformSettings_ASPECT.CALL_INTERFACE);
        eventCallerMainThreadList[125] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_ASPECT", $EventCall_TransformSettings_ASPECT_MainThread.CALL_INTERFACE);
        eventCallerList[126] = new EventCaller(stateHandler, initStates, "TransformSettings_CROP_RECT", $EventCall_TransformSettings_CROP_RECT.CALL_INTERFACE);
        eventCallerMainThreadList[126] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_CROP_RECT", $EventCall_TransformSettings_CROP_RECT_MainThread.CALL_INTERFACE);
        eventCallerList[127] = new EventCaller(stateHandler, initStates, "TransformSettings_ROTATION", $EventCall_TransformSettings_ROTATION.CALL_INTERFACE);
        eventCallerMainThreadList[127] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_ROTATION", $EventCall_TransformSettings_ROTATION_MainThread.CALL_INTERFACE);
        eventCallerList[128] = new EventCaller(stateHandler, initStates, "TransformSettings_ORIENTATION", $EventCall_TransformSettings_ORIENTATION.CALL_INTERFACE);
        eventCallerMainThreadList[128] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_ORIENTATION", $EventCall_TransformSettings_ORIENTATION_MainThread.CALL_INTERFACE);
        eventCallerList[129] = new EventCaller(stateHandler, initStates, "TransformSettings_ORIENTATION_OFFSET", $EventCall_TransformSettings_ORIENTATION_OFFSET.CALL_INTERFACE);
        eventCallerMainThreadList[129] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_ORIENTATION_OFFSET", $EventCall_TransformSettings_ORIENTATION_OFFSET_MainThread.CALL_INTERFACE);
        eventCallerList[130] = new EventCaller(stateHandler, initStates, "TransformSettings_HORIZONTAL_FLIP", $EventCall_TransformSettings_HORIZONTAL_FLIP.CALL_INTERFACE);
        eventCallerMainThreadList[130] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_HORIZONTAL_FLIP", $EventCall_TransformSettings_HORIZONTAL_FLIP_MainThread.CALL_INTERFACE);
        eventCallerList[131] = new EventCaller(stateHandler, initStates, "TransformSettings_CROP_RECT_TRANSLATE", $EventCall_TransformSettings_CROP_RECT_TRANSLATE.CALL_INTERFACE);
        eventCallerMainThreadList[131] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_CROP_RECT_TRANSLATE", $EventCall_TransformSettings_CROP_RECT_TRANSLATE_MainThread.CALL_INTERFACE);
        eventCallerList[132] = new EventCaller(stateHandler, initStates, "TransformSettings_PREVIEW_DIRTY", $EventCall_TransformSettings_PREVIEW_DIRTY.CALL_INTERFACE);
        // Slot 132 is the last index EVENT_COUNT allows. After this line all 266 slots hold a
        // caller, so the null checks in onStateChangeEvent never skip a caller for ids 0 to 132.
        eventCallerMainThreadList[132] = new EventCallerOnMain(stateHandler, initStates, "TransformSettings_PREVIEW_DIRTY", $EventCall_TransformSettings_PREVIEW_DIRTY_MainThread.CALL_INTERFACE);
    }


    /**
     * Attaches a listener object. The target's class, or its nearest superclass found in
     * $EventAccessorMap.classAccessorsMap, selects an accessor class. The first target of that
     * accessor class creates one instance, which addToCallerLists enrolls, and every target is
     * then handed to that shared instance through add. A target whose class chain has no mapping
     * is ignored without error.
     */
    @Override
    public void register(Object target) {
        // Lookup keyed by the target's own class, made before eventAccessorLock is taken. On a hit
        // the method goes straight to esi.add at the end. Entries are stored under the accessor
        // class, so a miss falls through to the locked resolution below.
        EventSetInterface esi = eventAccessors.get(target.getClass());
        if (esi == null) {
            // From here on, each path that leaves the locked section calls unlock first: the early
            // return, the reuse path and the creation path.
            eventAccessorLock.lock();

            // clazz walks up the hierarchy, starting at the target's runtime class.
            Class clazz = target.getClass();
            Class accessorClass = $EventAccessorMap.classAccessorsMap.get(clazz);

            // Climbs superclasses until one is mapped. Worked: for a target of class B that
            // extends A, with only A in the map, get(B) is null, clazz becomes A, get(A) gives the
            // accessor class, and the loop ends after one step.
            while (accessorClass == null) {
                clazz = clazz.getSuperclass();
                accessorClass = $EventAccessorMap.classAccessorsMap.get(clazz);

                // The stop test comes after the lookup, so Object itself is looked up once before
                // the loop ends. Worked: for C extends Object with no mapping, get(C) and then
                // get(Object) are both null, and the loop breaks with accessorClass still null.
                if (clazz == null || clazz == Object.class) {
                    break;
                }
            }

            // No accessor class was found anywhere in the chain. The lock is released and nothing
            // is recorded, so later events never reach this target.
            if (accessorClass == null) {
                eventAccessorLock.unlock();
                return;
            }
            // An accessor already created for this accessor class is shared by the new target.
            esi = eventAccessors.get(accessorClass);
            // Reuse path: the existing instance is already in its caller lists, so
            // addToCallerLists does not run again. The target is only passed to add, after the
            // lock is released.
            if (esi != null) {
                eventAccessorLock.unlock();
                // This add, like the one at the end of the method, runs with eventAccessorLock
                // released, so it is not serialized by that lock.
                esi.add(target);
                return;
            }
            try {
                // newInstance calls the accessor class's accessible no-argument constructor. The
                // two checked exceptions it declares are caught and their stack traces printed.
                esi = (EventSetInterface) accessorClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Enrollment happens before the instance goes into eventAccessors, so by the time a
            // later register call can find it at the reuse check, it already sits in every caller
            // list its interfaces match.
            addToCallerLists(esi);

            // Keyed by accessorClass rather than the target's class, so targets of different
            // classes that resolve to the same accessor class share this instance. Two subclasses
            // of one mapped parent are an example.
            eventAccessors.put(accessorClass, esi);
            eventAccessorLock.unlock();
        }
        // Reached from the unlocked hit at the top and after a new instance has been created and
        // enrolled; in both cases eventAccessorLock is already released.
        esi.add(target);
    }


    /**
     * Detaches a target. It resolves the accessor class with the same superclass walk as register
     * and asks the shared accessor to drop the target. The accessor stays in eventAccessors and in
     * every caller list it joined, so later events keep invoking it. Nothing here checks that the
     * target was registered before.
     */
    @Override
    public void unregister(Object target) {

        // The walk runs without eventAccessorLock; it reads $EventAccessorMap and the local clazz
        // but no field of this object. It stops the same way as in register: at the first mapped
        // class, or after Object has been looked up.
        Class clazz = target.getClass();
        Class accessorClass = $EventAccessorMap.classAccessorsMap.get(clazz);

        while (accessorClass == null) {
            clazz = clazz.getSuperclass();
            accessorClass = $EventAccessorMap.classAccessorsMap.get(clazz);

            if (clazz == null || clazz == Object.class) {
                break;
            }
        }


        // The lock is held only around the map read; remove is called after it has been released.
        eventAccessorLock.lock();
        // If no accessor class was found, accessorClass is null. register never stores under a
        // null key, so HashMap.get returns null and the target is ignored. The same happens when
        // the class is mapped but no target of that accessor class was ever registered.
        EventSetInterface esi = eventAccessors.get(accessorClass);
        eventAccessorLock.unlock();

        if (esi != null) {
            // Only the target leaves the accessor; no caller array changes.
            esi.remove(target);
        }
    }


    /**
     * Fires one event id. The flag is set first, then every accessor in the direct caller is
     * invoked on the current thread. Only after that loop ends does the main-thread caller
     * schedule its own run, which several quick calls may share. Worked:
     * onStateChangeEvent(TransformSettings_ROTATION) uses index 127 in initStates and in both
     * caller arrays.
     */
    @Override
    public void onStateChangeEvent(int event) {
        // Set before either caller runs, so an accessor that reads the shared array during this
        // delivery already sees the id as fired. An id outside 0 to 132 throws here, before any
        // listener is touched.
        initStates[event] = true;

        // Both arrays are indexed by the raw id, the same numbering the constructor used for its
        // rows.
        EventCaller caller = eventCallerList[event];
        EventCaller callerMainThread = eventCallerMainThreadList[event];

        // The constructor fills every slot, so for ids 0 to 132 both checks pass.
        if (caller != null) {
            // Runs synchronously and holds this caller's writeLock for the whole loop. A
            // registration enrolling into the same slot from another thread waits until every
            // current accessor has been called.
            caller.callAll();
        }
        if (callerMainThread != null) {
            // Returns after handing the runnable to ThreadUtils. If a run for this id is already
            // pending and has not started, it returns without doing anything, and that pending run
            // serves this call too.
            callerMainThread.callAll();
        }
    }

    /**
     * Maps a state class to the first id of its block, so offset plus a position inside the block
     * gives the id. Worked: TextLayerSettings gives 92, and its fourth constant, TEXT_SIZE, is 92
     * + 3 = 95. Classes are compared with ==, so a subclass of a state class does not match and
     * reaches the exception at the end. Each class appears once, so the branch order does not
     * change any result.
     */
    @Override
    public int getObserverOffset(Class observer) {
        // 15 is the id of ColorAdjustmentSettings_STATE_REVERTED, the first of that class's ten
        // ids.
        if (observer == ColorAdjustmentSettings.class) {
            return 15;
        } else if (observer == CameraSettings.class) {
            // CameraSettings owns the block that starts at zero, so 0 here is a real offset and
            // not a missing value.
            return 0;
        } else if (observer == EditorLoadSettings.class) {
            return 25;
        } else if (observer == FocusSettings.class) {
            // Each returned value must equal the first constant of that class's block. Worked:
            // FocusSettings gives 63, and FocusSettings_PREVIEW_DIRTY is 63 + 5 = 68.
            return 63;
        } else if (observer == LayerListSettings.class) {
            return 102;
        } else if (observer == EditorSaveSettings.class) {
            return 41;
        } else if (observer == FrameSettings.class) {
            return 69;
        } else if (observer == ProgressState.class) {
            // ProgressState's first id is PREVIEW_BUSY at 118; its STATE_REVERTED is the sixth id,
            // 118 + 5 = 123.
            return 118;
        } else if (observer == EditorMenuState.class) {
            return 30;
        } else if (observer == BrushLayerSettings.class) {
            return 79;
        } else if (observer == OverlaySettings.class) {
            return 109;
        } else if (observer == TextLayerSettings.class) {
            return 92;
        } else if (observer == PESDKConfig.class) {
            // A two-id block: only positions 0 and 1 give PESDKConfig ids. Position 2 would give
            // 118, which is ProgressState_PREVIEW_BUSY.
            return 116;
        } else if (observer == TransformSettings.class) {
            // TransformSettings gives 124. Positions 0 to 8 reach 132, the last valid id.
            return 124;
        } else if (observer == ImageStickerLayerSettings.class) {
            return 84;
        } else if (observer == CameraState.class) {
            return 4;
        } else if (observer == EditorShowState.class) {
            return 45;
        } else if (observer == FilterSettings.class) {
            return 59;
        } else if (observer == HistoryState.class) {
            return 73;
        } else {
            // Any class not listed above raises an unchecked RuntimeException whose message embeds
            // the class's toString inside quotes. A null argument matches no literal either, so it
            // throws with null inside the quotes.
            throw new RuntimeException("Unregistered StateObserver Class: \"" + observer + "\"");
        }
    }

    /**
     * Enrolls one accessor in every caller whose interface type it implements, using 266
     * independent instanceof checks, two per id. The checks are not chained with else, so an
     * accessor implementing several types lands in several slots. One implementing both the plain
     * and the _MainThread type of an id lands in both arrays for that id. Each add also calls
     * setHandler, once per matching slot.
     */
    protected void addToCallerLists(EventSetInterface esi) {
        // The index in each add must match the constructor row for that interface. Worked: an
        // accessor implementing $EventCall_CameraSettings_OUTPUT_PATH goes to eventCallerList[0],
        // the caller built with that type's CALL_INTERFACE.
        if (esi instanceof $EventCall_CameraSettings_OUTPUT_PATH) {
            eventCallerList[0].add(esi);
        }
        // The _MainThread check adds to eventCallerMainThreadList, never to eventCallerList. The
        // two deliveries for id 0 reach different sets of accessors unless an accessor implements
        // both types.
        if (esi instanceof $EventCall_CameraSettings_OUTPUT_PATH_MainThread) {
            eventCallerMainThreadList[0].add(esi);
        }
        if (esi instanceof $EventCall_CameraSettings_BACKGROUND_COLOR) {
            eventCallerList[1].add(esi);
        }
        if (esi instanceof $EventCall_CameraSettings_BACKGROUND_COLOR_MainThread) {
            eventCallerMainThreadList[1].add(esi);
        }
        if (esi instanceof $EventCall_CameraSettings_CAMERA_ROLL_INTENT) {
            eventCallerList[2].add(esi);
        }
        if (esi instanceof $EventCall_CameraSettings_CAMERA_ROLL_INTENT_MainThread) {
            eventCallerMainThreadList[2].add(esi);
        }
        if (esi instanceof $EventCall_CameraSettings_STATE_REVERTED) {
            eventCallerList[3].add(esi);
        }
        if (esi instanceof $EventCall_CameraSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[3].add(esi);
        }
        // Checks for slots 4 to 14. Worked: an accessor implementing only
        // $EventCall_CameraState_FLASH_MODE_MainThread passes one of the 22 checks here and joins
        // eventCallerMainThreadList[7] alone.
        if (esi instanceof $EventCall_CameraState_IS_READY) {
            eventCallerList[4].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_IS_READY_MainThread) {
            eventCallerMainThreadList[4].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_FILTER_PANEL_OPEN) {
            eventCallerList[5].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_FILTER_PANEL_OPEN_MainThread) {
            eventCallerMainThreadList[5].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_FILTER_PANEL_CLOSE) {
            eventCallerList[6].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_FILTER_PANEL_CLOSE_MainThread) {
            eventCallerMainThreadList[6].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_FLASH_MODE) {
            eventCallerList[7].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_FLASH_MODE_MainThread) {
            eventCallerMainThreadList[7].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_HDR_MODE) {
            eventCallerList[8].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_HDR_MODE_MainThread) {
            eventCallerMainThreadList[8].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_CAMERA_FACE_SWITCH) {
            eventCallerList[9].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_CAMERA_FACE_SWITCH_MainThread) {
            eventCallerMainThreadList[9].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_PICTURE_TAKE) {
            eventCallerList[10].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_PICTURE_TAKE_MainThread) {
            eventCallerMainThreadList[10].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_PICTURE_TAKEN) {
            eventCallerList[11].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_PICTURE_TAKEN_MainThread) {
            eventCallerMainThreadList[11].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_PHOTO_ROLL_OPEN) {
            eventCallerList[12].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_PHOTO_ROLL_OPEN_MainThread) {
            eventCallerMainThreadList[12].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_PHOTO_ROLL_CANCELED) {
            eventCallerList[13].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_PHOTO_ROLL_CANCELED_MainThread) {
            eventCallerMainThreadList[13].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_STATE_REVERTED) {
            eventCallerList[14].add(esi);
        }
        if (esi instanceof $EventCall_CameraState_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[14].add(esi);
        }
        // Checks for slots 15 to 24. An accessor implementing the plain CONTRAST and BRIGHTNESS
        // types joins eventCallerList[16] and [17], and setHandler is called on it twice with the
        // same stateHandler and initStates.
        if (esi instanceof $EventCall_ColorAdjustmentSettings_STATE_REVERTED) {
            eventCallerList[15].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[15].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_CONTRAST) {
            eventCallerList[16].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_CONTRAST_MainThread) {
            eventCallerMainThreadList[16].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_BRIGHTNESS) {
            eventCallerList[17].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_BRIGHTNESS_MainThread) {
            eventCallerMainThreadList[17].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_SATURATION) {
            eventCallerList[18].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_SATURATION_MainThread) {
            eventCallerMainThreadList[18].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_CLARITY) {
            eventCallerList[19].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_CLARITY_MainThread) {
            eventCallerMainThreadList[19].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_SHADOW) {
            eventCallerList[20].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_SHADOW_MainThread) {
            eventCallerMainThreadList[20].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_GAMMA) {
            eventCallerList[21].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_GAMMA_MainThread) {
            eventCallerMainThreadList[21].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_EXPOSURE) {
            eventCallerList[22].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_EXPOSURE_MainThread) {
            eventCallerMainThreadList[22].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_HIGHLIGHT) {
            eventCallerList[23].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_HIGHLIGHT_MainThread) {
            eventCallerMainThreadList[23].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY) {
            eventCallerList[24].add(esi);
        }
        if (esi instanceof $EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY_MainThread) {
            eventCallerMainThreadList[24].add(esi);
        }
        // Checks for slots 25 to 29. Each type is tested on its own, so implementing SOURCE_IMAGE
        // never enrolls an accessor for SOURCE_IMAGE_INFO, even though the names overlap.
        if (esi instanceof $EventCall_EditorLoadSettings_STATE_REVERTED) {
            eventCallerList[25].add(esi);
        }
        if (esi instanceof $EventCall_EditorLoadSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[25].add(esi);
        }
        if (esi instanceof $EventCall_EditorLoadSettings_SOURCE_IMAGE) {
            eventCallerList[26].add(esi);
        }
        if (esi instanceof $EventCall_EditorLoadSettings_SOURCE_IMAGE_MainThread) {
            eventCallerMainThreadList[26].add(esi);
        }
        if (esi instanceof $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO) {
            eventCallerList[27].add(esi);
        }
        if (esi instanceof $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO_MainThread) {
            eventCallerMainThreadList[27].add(esi);
        }
        if (esi instanceof $EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY) {
            eventCallerList[28].add(esi);
        }
        if (esi instanceof $EventCall_EditorLoadSettings_PREVIEW_IMAGE_READY_MainThread) {
            eventCallerMainThreadList[28].add(esi);
        }
        if (esi instanceof $EventCall_EditorLoadSettings_IMAGE_IS_BROKEN) {
            eventCallerList[29].add(esi);
        }
        if (esi instanceof $EventCall_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread) {
            eventCallerMainThreadList[29].add(esi);
        }
        // Checks for slots 30 to 40. Each add takes that caller's writeLock. register calls this
        // method while holding eventAccessorLock, so if a caller is mid-delivery on another
        // thread, the registration waits for that loop to finish while still holding
        // eventAccessorLock.
        if (esi instanceof $EventCall_EditorMenuState_ACCEPT_AND_LEAVE) {
            eventCallerList[30].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_ACCEPT_AND_LEAVE_MainThread) {
            eventCallerMainThreadList[30].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_CANCEL_AND_LEAVE) {
            eventCallerList[31].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_CANCEL_AND_LEAVE_MainThread) {
            eventCallerMainThreadList[31].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_TOOL_STACK_CHANGED) {
            eventCallerList[32].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_TOOL_STACK_CHANGED_MainThread) {
            eventCallerMainThreadList[32].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_ENTER_TOOL) {
            eventCallerList[33].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_ENTER_TOOL_MainThread) {
            eventCallerMainThreadList[33].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_LEAVE_TOOL) {
            eventCallerList[34].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_LEAVE_TOOL_MainThread) {
            eventCallerMainThreadList[34].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL) {
            eventCallerList[35].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread) {
            eventCallerMainThreadList[35].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_ACCEPT_CLICKED) {
            eventCallerList[36].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_ACCEPT_CLICKED_MainThread) {
            eventCallerMainThreadList[36].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_CANCEL_CLICKED) {
            eventCallerList[37].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_CANCEL_CLICKED_MainThread) {
            eventCallerMainThreadList[37].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_CLOSE_CLICKED) {
            eventCallerList[38].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_CLOSE_CLICKED_MainThread) {
            eventCallerMainThreadList[38].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_SAVE_CLICKED) {
            eventCallerList[39].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_SAVE_CLICKED_MainThread) {
            eventCallerMainThreadList[39].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_STATE_REVERTED) {
            eventCallerList[40].add(esi);
        }
        if (esi instanceof $EventCall_EditorMenuState_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[40].add(esi);
        }
        // Only instanceof decides membership; the target class plays no part. An accessor type
        // implementing $EventCall_EditorSaveSettings_JPEG_QUALITY joins slot 42 whatever targets
        // it later holds.
        if (esi instanceof $EventCall_EditorSaveSettings_OUTPUT_PATH) {
            eventCallerList[41].add(esi);
        }
        if (esi instanceof $EventCall_EditorSaveSettings_OUTPUT_PATH_MainThread) {
            eventCallerMainThreadList[41].add(esi);
        }
        if (esi instanceof $EventCall_EditorSaveSettings_JPEG_QUALITY) {
            eventCallerList[42].add(esi);
        }
        if (esi instanceof $EventCall_EditorSaveSettings_JPEG_QUALITY_MainThread) {
            eventCallerMainThreadList[42].add(esi);
        }
        if (esi instanceof $EventCall_EditorSaveSettings_CHANGE_SIZE) {
            eventCallerList[43].add(esi);
        }
        if (esi instanceof $EventCall_EditorSaveSettings_CHANGE_SIZE_MainThread) {
            eventCallerMainThreadList[43].add(esi);
        }
        if (esi instanceof $EventCall_EditorSaveSettings_STATE_REVERTED) {
            eventCallerList[44].add(esi);
        }
        if (esi instanceof $EventCall_EditorSaveSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[44].add(esi);
        }
        // 28 checks for slots 45 to 58, the most for any one state class.
        if (esi instanceof $EventCall_EditorShowState_CHANGE_SIZE) {
            eventCallerList[45].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_CHANGE_SIZE_MainThread) {
            eventCallerMainThreadList[45].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_IMAGE_RECT) {
            eventCallerList[46].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_IMAGE_RECT_MainThread) {
            eventCallerMainThreadList[46].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_EDIT_MODE) {
            eventCallerList[47].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_EDIT_MODE_MainThread) {
            eventCallerMainThreadList[47].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_IS_READY) {
            eventCallerList[48].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_IS_READY_MainThread) {
            eventCallerMainThreadList[48].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_STAGE_OVERLAP) {
            eventCallerList[49].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_STAGE_OVERLAP_MainThread) {
            eventCallerMainThreadList[49].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_PREVIEW_IS_READY) {
            eventCallerList[50].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_PREVIEW_IS_READY_MainThread) {
            eventCallerMainThreadList[50].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_TRANSFORMATION) {
            eventCallerList[51].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_TRANSFORMATION_MainThread) {
            eventCallerMainThreadList[51].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_UI_OVERLAY_INVALID) {
            eventCallerList[52].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_UI_OVERLAY_INVALID_MainThread) {
            eventCallerMainThreadList[52].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED) {
            eventCallerList[53].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED_MainThread) {
            eventCallerMainThreadList[53].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_PREVIEW_DIRTY) {
            eventCallerList[54].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_PREVIEW_DIRTY_MainThread) {
            eventCallerMainThreadList[54].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_PREVIEW_RENDERED) {
            eventCallerList[55].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_PREVIEW_RENDERED_MainThread) {
            eventCallerMainThreadList[55].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_LAYER_TOUCH_START) {
            eventCallerList[56].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_LAYER_TOUCH_START_MainThread) {
            eventCallerMainThreadList[56].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_LAYER_TOUCH_END) {
            eventCallerList[57].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_LAYER_TOUCH_END_MainThread) {
            eventCallerMainThreadList[57].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_STATE_REVERTED) {
            eventCallerList[58].add(esi);
        }
        if (esi instanceof $EventCall_EditorShowState_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[58].add(esi);
        }
        // instanceof also matches when a superclass of the accessor implements the type, so an
        // inherited interface enrolls the accessor just as a direct one does. These checks cover
        // slots 59 to 62.
        if (esi instanceof $EventCall_FilterSettings_STATE_REVERTED) {
            eventCallerList[59].add(esi);
        }
        if (esi instanceof $EventCall_FilterSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[59].add(esi);
        }
        if (esi instanceof $EventCall_FilterSettings_FILTER) {
            eventCallerList[60].add(esi);
        }
        if (esi instanceof $EventCall_FilterSettings_FILTER_MainThread) {
            eventCallerMainThreadList[60].add(esi);
        }
        if (esi instanceof $EventCall_FilterSettings_INTENSITY) {
            eventCallerList[61].add(esi);
        }
        if (esi instanceof $EventCall_FilterSettings_INTENSITY_MainThread) {
            eventCallerMainThreadList[61].add(esi);
        }
        if (esi instanceof $EventCall_FilterSettings_PREVIEW_DIRTY) {
            eventCallerList[62].add(esi);
        }
        if (esi instanceof $EventCall_FilterSettings_PREVIEW_DIRTY_MainThread) {
            eventCallerMainThreadList[62].add(esi);
        }
        // Every check runs for each new accessor, whatever matched earlier, so all 266 tests are
        // made each time. That cost is paid once per accessor class, not once per target.
        if (esi instanceof $EventCall_FocusSettings_STATE_REVERTED) {
            eventCallerList[63].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[63].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_MODE) {
            eventCallerList[64].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_MODE_MainThread) {
            eventCallerMainThreadList[64].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_POSITION) {
            eventCallerList[65].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_POSITION_MainThread) {
            eventCallerMainThreadList[65].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_GRADIENT_RADIUS) {
            eventCallerList[66].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_GRADIENT_RADIUS_MainThread) {
            eventCallerMainThreadList[66].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_INTENSITY) {
            eventCallerList[67].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_INTENSITY_MainThread) {
            eventCallerMainThreadList[67].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_PREVIEW_DIRTY) {
            eventCallerList[68].add(esi);
        }
        if (esi instanceof $EventCall_FocusSettings_PREVIEW_DIRTY_MainThread) {
            eventCallerMainThreadList[68].add(esi);
        }
        // Checks for slots 69 to 72. FRAME_CONFIG and FRAME_SCALE are separate types, so an
        // accessor can be enrolled for scale changes alone by implementing only the FRAME_SCALE
        // type or its _MainThread variant.
        if (esi instanceof $EventCall_FrameSettings_STATE_REVERTED) {
            eventCallerList[69].add(esi);
        }
        if (esi instanceof $EventCall_FrameSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[69].add(esi);
        }
        if (esi instanceof $EventCall_FrameSettings_FRAME_CONFIG) {
            eventCallerList[70].add(esi);
        }
        if (esi instanceof $EventCall_FrameSettings_FRAME_CONFIG_MainThread) {
            eventCallerMainThreadList[70].add(esi);
        }
        if (esi instanceof $EventCall_FrameSettings_FRAME_SCALE) {
            eventCallerList[71].add(esi);
        }
        if (esi instanceof $EventCall_FrameSettings_FRAME_SCALE_MainThread) {
            eventCallerMainThreadList[71].add(esi);
        }
        if (esi instanceof $EventCall_FrameSettings_PREVIEW_DIRTY) {
            eventCallerList[72].add(esi);
        }
        if (esi instanceof $EventCall_FrameSettings_PREVIEW_DIRTY_MainThread) {
            eventCallerMainThreadList[72].add(esi);
        }
        // Checks for slots 73 to 78, in the same order as the constants and constructor rows, with
        // UNDO first, so sections can be compared side by side to spot an index mismatch.
        if (esi instanceof $EventCall_HistoryState_UNDO) {
            eventCallerList[73].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_UNDO_MainThread) {
            eventCallerMainThreadList[73].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_REDO) {
            eventCallerList[74].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_REDO_MainThread) {
            eventCallerMainThreadList[74].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED) {
            eventCallerList[75].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread) {
            eventCallerMainThreadList[75].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_CURRENT_STATE_UPDATED) {
            eventCallerList[76].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_CURRENT_STATE_UPDATED_MainThread) {
            eventCallerMainThreadList[76].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_HISTORY_CREATED) {
            eventCallerList[77].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_HISTORY_CREATED_MainThread) {
            eventCallerMainThreadList[77].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_STATE_REVERTED) {
            eventCallerList[78].add(esi);
        }
        if (esi instanceof $EventCall_HistoryState_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[78].add(esi);
        }
        // The layer-settings blocks enroll exactly like the others. The only link between a type
        // and its slot is the index literal in the add call.
        if (esi instanceof $EventCall_BrushLayerSettings_STATE_REVERTED) {
            eventCallerList[79].add(esi);
        }
        if (esi instanceof $EventCall_BrushLayerSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[79].add(esi);
        }
        if (esi instanceof $EventCall_BrushLayerSettings_SIZE) {
            eventCallerList[80].add(esi);
        }
        if (esi instanceof $EventCall_BrushLayerSettings_SIZE_MainThread) {
            eventCallerMainThreadList[80].add(esi);
        }
        if (esi instanceof $EventCall_BrushLayerSettings_COLOR) {
            eventCallerList[81].add(esi);
        }
        if (esi instanceof $EventCall_BrushLayerSettings_COLOR_MainThread) {
            eventCallerMainThreadList[81].add(esi);
        }
        if (esi instanceof $EventCall_BrushLayerSettings_HARDNESS) {
            eventCallerList[82].add(esi);
        }
        if (esi instanceof $EventCall_BrushLayerSettings_HARDNESS_MainThread) {
            eventCallerMainThreadList[82].add(esi);
        }
        if (esi instanceof $EventCall_BrushLayerSettings_EDIT_MODE) {
            eventCallerList[83].add(esi);
        }
        if (esi instanceof $EventCall_BrushLayerSettings_EDIT_MODE_MainThread) {
            eventCallerMainThreadList[83].add(esi);
        }
        // Worked: an accessor implementing both $EventCall_ImageStickerLayerSettings_POSITION and
        // its _MainThread type joins eventCallerList[86] and eventCallerMainThreadList[86]. A
        // single onStateChangeEvent(86) then calls it once on the firing thread and once more in
        // the scheduled run.
        if (esi instanceof $EventCall_ImageStickerLayerSettings_STATE_REVERTED) {
            eventCallerList[84].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[84].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_CONFIG) {
            eventCallerList[85].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_CONFIG_MainThread) {
            eventCallerMainThreadList[85].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_POSITION) {
            eventCallerList[86].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_POSITION_MainThread) {
            eventCallerMainThreadList[86].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_EDIT_MODE) {
            eventCallerList[87].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_EDIT_MODE_MainThread) {
            eventCallerMainThreadList[87].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_COLOR_FILTER) {
            eventCallerList[88].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_COLOR_FILTER_MainThread) {
            eventCallerMainThreadList[88].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_FLIP_VERTICAL) {
            eventCallerList[89].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_FLIP_VERTICAL_MainThread) {
            eventCallerMainThreadList[89].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_FLIP_HORIZONTAL) {
            eventCallerList[90].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_FLIP_HORIZONTAL_MainThread) {
            eventCallerMainThreadList[90].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID) {
            eventCallerList[91].add(esi);
        }
        if (esi instanceof $EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID_MainThread) {
            eventCallerMainThreadList[91].add(esi);
        }
        // Checks for slots 92 to 101. Implementing $EventCall_TextLayerSettings_POSITION does not
        // enroll an accessor for ImageStickerLayerSettings_POSITION at 86 or
        // OverlaySettings_POSITION at 114; each class's POSITION is its own type and slot.
        if (esi instanceof $EventCall_TextLayerSettings_STATE_REVERTED) {
            eventCallerList[92].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[92].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_CONFIG) {
            eventCallerList[93].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_CONFIG_MainThread) {
            eventCallerMainThreadList[93].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_POSITION) {
            eventCallerList[94].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_POSITION_MainThread) {
            eventCallerMainThreadList[94].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_TEXT_SIZE) {
            eventCallerList[95].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_TEXT_SIZE_MainThread) {
            eventCallerMainThreadList[95].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_EDIT_MODE) {
            eventCallerList[96].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_EDIT_MODE_MainThread) {
            eventCallerMainThreadList[96].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_COLOR_FILTER) {
            eventCallerList[97].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_COLOR_FILTER_MainThread) {
            eventCallerMainThreadList[97].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_FLIP_VERTICAL) {
            eventCallerList[98].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_FLIP_VERTICAL_MainThread) {
            eventCallerMainThreadList[98].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_FLIP_HORIZONTAL) {
            eventCallerList[99].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_FLIP_HORIZONTAL_MainThread) {
            eventCallerMainThreadList[99].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_PLACEMENT_INVALID) {
            eventCallerList[100].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_PLACEMENT_INVALID_MainThread) {
            eventCallerMainThreadList[100].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_BOUNDING_BOX) {
            eventCallerList[101].add(esi);
        }
        if (esi instanceof $EventCall_TextLayerSettings_BOUNDING_BOX_MainThread) {
            eventCallerMainThreadList[101].add(esi);
        }
        // Checks for slots 102 to 108. register calls this method only for a freshly created
        // accessor, so no register path enrolls the same accessor into a slot twice.
        if (esi instanceof $EventCall_LayerListSettings_STATE_REVERTED) {
            eventCallerList[102].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[102].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_ADD_LAYER) {
            eventCallerList[103].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_ADD_LAYER_MainThread) {
            eventCallerMainThreadList[103].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_LAYER_LIST) {
            eventCallerList[104].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_LAYER_LIST_MainThread) {
            eventCallerMainThreadList[104].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_REMOVE_LAYER) {
            eventCallerList[105].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_REMOVE_LAYER_MainThread) {
            eventCallerMainThreadList[105].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_SELECTED_LAYER) {
            eventCallerList[106].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_SELECTED_LAYER_MainThread) {
            eventCallerMainThreadList[106].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_BACKGROUND_COLOR) {
            eventCallerList[107].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_BACKGROUND_COLOR_MainThread) {
            eventCallerMainThreadList[107].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_BRING_TO_FRONT) {
            eventCallerList[108].add(esi);
        }
        if (esi instanceof $EventCall_LayerListSettings_BRING_TO_FRONT_MainThread) {
            eventCallerMainThreadList[108].add(esi);
        }
        // Checks for slots 109 to 115. These tests decide only membership; the order in which
        // accessors in one slot are called follows the caller's set iteration, not the order of
        // the checks.
        if (esi instanceof $EventCall_OverlaySettings_STATE_REVERTED) {
            eventCallerList[109].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[109].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_BACKDROP) {
            eventCallerList[110].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_BACKDROP_MainThread) {
            eventCallerMainThreadList[110].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_BLEND_MODE) {
            eventCallerList[111].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_BLEND_MODE_MainThread) {
            eventCallerMainThreadList[111].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_INTENSITY) {
            eventCallerList[112].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_INTENSITY_MainThread) {
            eventCallerMainThreadList[112].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_PREVIEW_DIRTY) {
            eventCallerList[113].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_PREVIEW_DIRTY_MainThread) {
            eventCallerMainThreadList[113].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_POSITION) {
            eventCallerList[114].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_POSITION_MainThread) {
            eventCallerMainThreadList[114].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_PLACEMENT_INVALID) {
            eventCallerList[115].add(esi);
        }
        if (esi instanceof $EventCall_OverlaySettings_PLACEMENT_INVALID_MainThread) {
            eventCallerMainThreadList[115].add(esi);
        }
        // Checks for slots 116 and 117. setHandler runs inside each add, so the accessor has its
        // handler and flag array as soon as it matches its first slot, before later checks run.
        if (esi instanceof $EventCall_PESDKConfig_CONFIG_DIRTY) {
            eventCallerList[116].add(esi);
        }
        if (esi instanceof $EventCall_PESDKConfig_CONFIG_DIRTY_MainThread) {
            eventCallerMainThreadList[116].add(esi);
        }
        if (esi instanceof $EventCall_PESDKConfig_STATE_REVERTED) {
            eventCallerList[117].add(esi);
        }
        if (esi instanceof $EventCall_PESDKConfig_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[117].add(esi);
        }
        // An accessor enrolled for EXPORT_PROGRESS at 122 through the _MainThread type can have
        // several onStateChangeEvent(122) calls folded into one run by EventCallerOnMain. The
        // plain type at the same slot is called once per event.
        if (esi instanceof $EventCall_ProgressState_PREVIEW_BUSY) {
            eventCallerList[118].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_PREVIEW_BUSY_MainThread) {
            eventCallerMainThreadList[118].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_PREVIEW_IDLE) {
            eventCallerList[119].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_PREVIEW_IDLE_MainThread) {
            eventCallerMainThreadList[119].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_EXPORT_START) {
            eventCallerList[120].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_EXPORT_START_MainThread) {
            eventCallerMainThreadList[120].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_EXPORT_FINISH) {
            eventCallerList[121].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_EXPORT_FINISH_MainThread) {
            eventCallerMainThreadList[121].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_EXPORT_PROGRESS) {
            eventCallerList[122].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_EXPORT_PROGRESS_MainThread) {
            eventCallerMainThreadList[122].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_STATE_REVERTED) {
            eventCallerList[123].add(esi);
        }
        if (esi instanceof $EventCall_ProgressState_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[123].add(esi);
        }
        // Checks for slots 124 to 132. CROP_RECT at 126 and CROP_RECT_TRANSLATE at 131 are
        // different types, so implementing one does not enroll an accessor for the other, even
        // though their names share a prefix.
        if (esi instanceof $EventCall_TransformSettings_STATE_REVERTED) {
            eventCallerList[124].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_STATE_REVERTED_MainThread) {
            eventCallerMainThreadList[124].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_ASPECT) {
            eventCallerList[125].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_ASPECT_MainThread) {
            eventCallerMainThreadList[125].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_CROP_RECT) {
            eventCallerList[126].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_CROP_RECT_MainThread) {
            eventCallerMainThreadList[126].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_ROTATION) {
            eventCallerList[127].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_ROTATION_MainThread) {
            eventCallerMainThreadList[127].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_ORIENTATION) {
            eventCallerList[128].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_ORIENTATION_MainThread) {
            eventCallerMainThreadList[128].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_ORIENTATION_OFFSET) {
            eventCallerList[129].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_ORIENTATION_OFFSET_MainThread) {
            eventCallerMainThreadList[129].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_HORIZONTAL_FLIP) {
            eventCallerList[130].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_HORIZONTAL_FLIP_MainThread) {
            eventCallerMainThreadList[130].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_CROP_RECT_TRANSLATE) {
            eventCallerList[131].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_CROP_RECT_TRANSLATE_MainThread) {
            eventCallerMainThreadList[131].add(esi);
        }
        if (esi instanceof $EventCall_TransformSettings_PREVIEW_DIRTY) {
            eventCallerList[132].add(esi);
        }
        // The last check. A new id needs a constant, a higher EVENT_COUNT, two constructor rows
        // and two checks here; a new state class also needs a branch in getObserverOffset.
        if (esi instanceof $EventCall_TransformSettings_PREVIEW_DIRTY_MainThread) {
            eventCallerMainThreadList[132].add(esi);
        }


    }


    /**
     * A variant of EventCaller whose callAll schedules one shared runnable instead of looping.
     * While a run is pending, further callAll calls do nothing, so one run serves them all. It
     * reuses the parent's accessor set, writeLock and eventCall, so add works as in the parent.
     */
    protected static final class EventCallerOnMain extends EventCaller {
        /**
         * True from the moment a run is scheduled until that run starts. It is volatile because
         * the runnable resets it outside callAll's monitor, and the next callAll on another thread
         * must see that reset.
         */
        protected volatile boolean waitForCalled = false;

        public EventCallerOnMain(StateHandler stateHandler, boolean[] initStates, String workerName, EventCall eventCall) {
            super(stateHandler, initStates, workerName, eventCall);
        }

        /**
         * One runnable per caller, created when the caller is constructed and handed to
         * ThreadUtils on every scheduling, so repeated schedules allocate no new runnable.
         */
        ThreadUtils.MainThreadRunnable mainThreadRunnable = new ThreadUtils.MainThreadRunnable() {
            @Override
            public void run() {
                // Cleared before the loop rather than after, so a callAll that arrives while
                // accessors are being called schedules another run. Worked: two events before a
                // run starts produce one run; a third event during that run's loop produces a
                // second run.
                waitForCalled = false;
                // The same writeLock that EventCaller.add takes, so an accessor cannot be enrolled
                // into this slot while the loop walks the set.
                writeLock.lock();
                for (EventSetInterface esi : objects) {
                    // eventCall is the _MainThread type's CALL_INTERFACE from this slot's
                    // constructor row, applied to each enrolled accessor in turn.
                    eventCall.call(esi);
                }
                writeLock.unlock();
            }
        };

        /**
         * synchronized makes the test and the set of waitForCalled one step, so two threads
         * calling at once schedule the runnable only once.
         */
        @Override
        public synchronized void callAll() {
            if (!waitForCalled) {
                waitForCalled = true;
                // Scheduling is the only work done on the calling thread; accessors are invoked
                // later, inside the runnable.
                ThreadUtils.runOnMainThread(mainThreadRunnable);
            }
        }
    }

    /**
     * Holds the accessors enrolled for one event id and invokes each through eventCall. add and
     * callAll both take writeLock, so enrollment and delivery for the same id do not overlap
     * across threads. Different ids have different callers and locks, so their deliveries can run
     * at the same time.
     */
    protected static class EventCaller {
        /**
         * Passed to each accessor on enrollment through setHandler, together with initStates.
         */
        protected StateHandler stateHandler;
        /**
         * The CALL_INTERFACE object for this slot's interface type; its call method is applied to
         * each accessor during delivery.
         */
        protected EventCall eventCall;
        /**
         * Accessors enrolled for this id, iterated in whatever order CallSet yields. It is created
         * as an anonymous subclass, which records EventSetInterface as the type argument of its
         * generic superclass, where reflection can read it.
         */
        protected CallSet<EventSetInterface> objects;
        /**
         * The constant's name for this slot, such as CameraState_IS_READY for slot 4.
         */
        protected String workerName;
        /**
         * A reference to the flag array shared across the whole PESDKEvents instance, not a copy;
         * the same object reaches accessors through setHandler.
         */
        protected boolean[] initStates;
        /**
         * One lock per caller. It is final, so this class and the runnable in EventCallerOnMain
         * always lock the same object.
         */
        protected final Lock writeLock = new ReentrantLock();

        public EventCaller(StateHandler stateHandler, boolean[] initStates, String workerName, EventCall eventCall) {
            this.stateHandler = stateHandler;
            this.eventCall = eventCall;
            this.workerName = workerName;
            this.initStates = initStates;
            this.objects = new CallSet<EventSetInterface>(){};
        }

        /**
         * setHandler runs before the lock is taken, so the accessor already has its handler and
         * flag array before any delivery walking objects can reach it.
         */
        public void add(EventSetInterface esi) {
            esi.setHandler(stateHandler, initStates);
            // Adding waits here if callAll is in the middle of its loop on another thread, so the
            // set never changes while it is being walked from another thread.
            writeLock.lock();
            objects.add(esi);
            writeLock.unlock();
        }

        /**
         * Iterates under writeLock on the calling thread and holds the lock until every accessor
         * has been called, so a slow accessor delays adds into this slot.
         */
        public void callAll() {
            writeLock.lock();
            for (EventSetInterface esi : objects) {
                eventCall.call(esi);
            }
            writeLock.unlock();
        }
    }
}
