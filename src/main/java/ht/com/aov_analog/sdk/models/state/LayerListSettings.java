/*
 * Keeps the ordered list of layer settings that the editor renders, where a higher index is drawn
 * above a lower one, together with the selected layer and an RGBA background color stored as
 * floats from 0 to 1. When bound to a state handler, onBind puts a fresh picture layer at index 0
 * and a focus layer at index 1. It then swaps any parcelled StaticLayerReferance entries for the
 * live settings objects and adds whichever of the overlay, frame, brush and transform layers are
 * missing. List changes take listLock and then fire Event values to observers, and parcelling
 * writes singleton layers as class references so the same live instances are found again on the
 * next bind.
 */
package ht.com.aov_analog.sdk.models.state;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.view.View;

import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.sdk.layer.PictureGlLayer;
import ht.com.aov_analog.sdk.layer.base.LayerI;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.constant.RevertStrategy;
import ht.com.aov_analog.sdk.models.state.layer.BrushLayerSettings;
import ht.com.aov_analog.sdk.models.state.layer.FocusLayerSettings;
import ht.com.aov_analog.sdk.models.state.layer.PictureLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.SettingsHolderInterface;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.Trace;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;
import ht.com.aov_analog.sdk.views.LayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This is the class which holds the layers that should be rendered, in drawing order.
 * <p>
 * The layers can be added and removed.
 */


public class LayerListSettings extends Settings<LayerListSettings.Event> {


    /**
     * Defines a layer like an editor tool to have a layer, tool and an edit state.
     */
    public interface LayerSettings extends Parcelable {


        /**
         * Is true if this settings instance is held by the state handler.
         * Such layers are parcelled as a static reference and resolved again on bind.
         */
        boolean isSingleton();

        /**
         * Returns the created layer or null
         */
        @Nullable
        LayerI getLayer();

        /**
         * Returns the existing layer instance or creates it
         *
         * @param context the context used to create the layer
         */
        @NonNull
        LayerI getOrCreateLayer(@NonNull Context context);

        /**
         * The tool using this layer if any
         */
        @Nullable
        Class<? extends AbstractEditorTool> getLayerToolClass();

        /**
         * Has this model state non default values. Is true if the shader has any effect that might change the output
         */
        boolean hasNonDefaults();

        /**
         * Sets the edit state of this layer
         *
         * @param isInEditMode true if the layer is being edited
         */
        void setIsInEditMode(boolean isInEditMode);


        /**
         * Is there active tool for this editor
         *
         * @return true if the layer is being edited
         */
        boolean isInEditMode();

    }

    /**
     * Parcelled reference to a singleton layer settings object, kept by its class only; onBind
     * replaces each one found in the list with the instance the state handler holds, so every
     * LayerSettings method here does nothing and returns false, null or 0.
     */
    public static class StaticLayerReferance implements LayerSettings {
        /**
         * Runtime class of the referenced settings, used as the lookup key in getStatic and
         * written to the parcel as a Serializable.
         */
        private Class<? extends Settings> classRef;

        /**
         * Records getClass() of the given object, so the key is its concrete subclass rather than
         * Settings.
         */
        StaticLayerReferance(Settings layerSettings) {
            this.classRef = layerSettings.getClass();
        }

        /**
         * Resolves the reference by asking the holder for the settings model registered under
         * classRef; the cast relies on that model implementing LayerSettings.
         */
        public LayerSettings getStatic(SettingsHolderInterface holder) {
            return (LayerSettings) holder.getSettingsModel(classRef);
        }

        @Override
        public boolean isSingleton() {
            return false;
        }

        @Nullable
        @Override
        public LayerI getLayer() {
            return null;
        }

        @NonNull
        @Override
        public LayerI getOrCreateLayer(@NonNull Context context) {
            // Returns a new LayerI on every call whose methods do nothing and whose queries return
            // false or null, so an unresolved reference in the list draws and reacts to nothing.
            return new LayerI() {
                @Override
                public void setImageRect(@NonNull Rect imageRect) {

                }

                @Override
                public void setTransformation(@NonNull Transformation transformation) {

                }

                @Override
                public boolean doRespondOnClick(@NonNull TransformedMotionEvent transformedEv) {
                    return false;
                }

                @Override
                public void onMotionEvent(@NonNull TransformedMotionEvent motionEvent) {

                }

                @Nullable
                @Override
                public Operator generateOperator(@NonNull StateHandler stateHandler) {
                    return null;
                }

                @Override
                public boolean releaseOperatorDirtyFlag() {
                    return false;
                }

                @Override
                public void setLayerContainerCallback(LayerView layerContainerCallback) {

                }

                @Nullable
                @Override
                public View getView(Context context) {
                    return null;
                }

                @Override
                public void onOperatorResult(SourceRequestAnswerI operatorResult) {

                }

                @Override
                public boolean isRelativeToCrop() {
                    return false;
                }
            };
        }

        @Nullable
        @Override
        public Class<? extends AbstractEditorTool> getLayerToolClass() {
            return null;
        }

        @Override
        public boolean hasNonDefaults() {
            return false;
        }

        @Override
        public void setIsInEditMode(boolean isInEditMode) {

        }

        @Override
        public boolean isInEditMode() {
            return false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the class is written; the Parcel constructor below reads it back with
            // readSerializable in the same form.
            dest.writeSerializable(this.classRef);
        }

        protected StaticLayerReferance(Parcel in) {
            this.classRef = (Class<? extends Settings>) in.readSerializable();
        }

        public static final Creator<StaticLayerReferance> CREATOR = new Creator<StaticLayerReferance>() {
            @Override
            public StaticLayerReferance createFromParcel(Parcel source) {
                return new StaticLayerReferance(source);
            }

            @Override
            public StaticLayerReferance[] newArray(int size) {
                return new StaticLayerReferance[size];
            }
        };


    }


    /**
     * Drawing order of layers, with the picture layer at index 0 after onBind; structural changes
     * go through listLock, and the field is restored by the settings-list revert strategy.
     */
    @NonNull
    @Settings.RevertibleField(strategy = RevertStrategy.SETTINGS_LIST_REVERT)
    private List<LayerSettings> layerSettingsList = new ArrayList<>();
    /**
     * Layer currently in edit mode, or null; setSelected keeps its edit flag in step with this
     * field.
     */
    @Nullable
    private LayerSettings selected;
    /**
     * Background color as OpenGL RGBA floats; alpha starts at 1 and neither setter in this class
     * changes it.
     */
    private float[] backgroundColor = new float[]{0, 0, 0, 1f};

    /**
     * Held only around structural list changes and released before observers are notified.
     */
    private Lock listLock = new ReentrantLock();

    /**
     * Picture settings created in onBind; createPreviewScreenshot takes its GL layer from here.
     */
    private LayerSettings pictureLayerSettings;
    /**
     * Set by the calling thread and cleared by the GL or main-thread task; volatile so the
     * spinning caller sees the clear.
     */
    private volatile boolean waitForUISnapshot = false;
    private volatile boolean waitForGlSnapshot = false;
    /**
     * Carries the bitmap from the GL task to the main-thread task and from there back to the
     * caller.
     */
    private Bitmap testSnapshot = null;



    public LayerListSettings() {
        super(Event.class);
    }


    /**
     * Reads the list, selected layer and color in the same order writeToParcel writes them;
     * singleton layers arrive as StaticLayerReferance and stay that way until onBind resolves
     * them.
     */
    protected LayerListSettings(Parcel in) {
        super(in);
        in.readList(this.layerSettingsList, LayerSettings.class.getClassLoader());
        this.selected = in.readParcelable(LayerSettings.class.getClassLoader());
        this.backgroundColor = in.createFloatArray();
    }

    /**
     * Converts each 0-255 channel to 0-1, so 0xFF8000 gives red 1.0, green about 0.502 and blue
     * 0.0; alpha keeps its previous value.
     */
    public LayerListSettings setBackgroundRGBColor(@ColorInt int color) {
        this.backgroundColor[0] = Color.red(color) / 255f;
        this.backgroundColor[1] = Color.green(color) / 255f;
        this.backgroundColor[2] = Color.blue(color) / 255f;
        notifyPropertyChanged(Event.BACKGROUND_COLOR);
        return this;
    }

    /**
     * Accepts three or four entries but copies only the first three, so a fourth alpha value is
     * not applied; any other size throws before anything changes.
     */
    public LayerListSettings setBackgroundRGBColor(float[] backgroundColor) {
        if (backgroundColor.length != 3 && backgroundColor.length != 4)
            throw new IllegalArgumentException("BackgroundColor array must have size 3 for RGB or size 4 RGBA, in range of 0f - 1f");
        this.backgroundColor[0] = backgroundColor[0];
        this.backgroundColor[1] = backgroundColor[1];
        this.backgroundColor[2] = backgroundColor[2];
        notifyPropertyChanged(Event.BACKGROUND_COLOR);
        return this;
    }

    /**
     * @return The Background Color as OpenGl representation, RGBA in range of 0f to 1f
     */
    public float[] getBackgroundColor() {
        // Returns the live array, so writes into it change this state without firing
        // BACKGROUND_COLOR.
        return backgroundColor;
    }


    /**
     * Each float channel times 255 is rounded, so 0.502 becomes 128 and 1.0 becomes 255.
     */
    @ColorInt
    public int getBackgroundColorInt() {
        return Color.argb(Math.round(backgroundColor[3] * 255),
                Math.round(backgroundColor[0] * 255),
                Math.round(backgroundColor[1] * 255),
                Math.round(backgroundColor[2] * 255));
    }




    /**
     * Builds the default layer stack; on an empty list the picture goes to 0 and focus to 1,
     * nothing is scanned, and then overlay goes to 2, frame to 3, brush to 4 and transform to 5.
     */
    @Override
    protected void onBind(StateHandler stateHandler) {
        super.onBind(stateHandler);
        boolean overlayAdded = false;
        boolean brushAdded = false;
        boolean frameAdded = false;
        // Index of an overlay already in the list, used to place a missing frame directly after
        // it.
        int overlayIndex = 0;

        // A new picture settings object is created on each bind and is always inserted at the
        // bottom.
        pictureLayerSettings = new PictureLayerSettings();
        LayerListSettings.LayerSettings frameSettings = stateHandler.getStateModel(FrameSettings.class);
        FocusLayerSettings focusLayerSettings = new FocusLayerSettings();
        LayerListSettings.LayerSettings brushSettings = stateHandler.getStateModel(BrushLayerSettings.class);
        LayerListSettings.LayerSettings transformSettings = stateHandler.getSettingsModel(TransformSettings.class);
        LayerListSettings.LayerSettings overlaySettings = stateHandler.getSettingsModel(OverlaySettings.class);

        //add these layers to the ordered layer list
        addLayer(0, pictureLayerSettings);
        addLayer(1, focusLayerSettings);

        // Entries from index 2 on are the ones present before this bind; the scan stops early once
        // brush, frame and overlay have all been seen.
        List<LayerListSettings.LayerSettings> list = getLayerSettingsList();
        for (int i = 2; i < list.size(); i++) {
            LayerListSettings.LayerSettings item = list.get(i);
            if (item instanceof LayerListSettings.StaticLayerReferance) {
                //replace the static reference with the real object from the state
                item = ((StaticLayerReferance) item).getStatic(stateHandler);
                list.set(i, item);
            }
            if (item instanceof BrushLayerSettings)
                brushAdded = true;
            else if (item instanceof FrameSettings)
                frameAdded = true;
            else if (item instanceof OverlaySettings) {
                overlayIndex = i;
                overlayAdded = true;
            }
            if (brushAdded && frameAdded && overlayAdded)
                break;
        }
        // startPos starts at the list size and grows by one with each insertion, so it keeps
        // pointing at the end even when the frame is inserted mid-list.
        int startPos = list.size();
        if (!overlayAdded) {
            // A missing overlay is placed directly above the focus layer.
            addLayer(2, overlaySettings);
            startPos++;
        }
        if (!frameAdded) {
            //add the frame right after the overlay
            addLayer(overlayAdded ? overlayIndex + 1 : startPos, frameSettings);
            startPos++;
        }
        if (!brushAdded) {
            addLayer(startPos, brushSettings);
            startPos++;
        }
        //add the transform tool
        addLayer(startPos, transformSettings);

        // Runs only after every default layer has been inserted.
        saveInitState();
    }


    ///////////////////////////////////////////////////////////////////////////
    // Layer manipulation
    // all methods return this to allow builder pattern
    ///////////////////////////////////////////////////////////////////////////

    public LayerListSettings addLayer(int pos, LayerSettings layerSettings) {
        // pos must lie between 0 and the list size; later layers shift up by one and are drawn
        // above the new one.
        listLock.lock();
        this.layerSettingsList.add(pos, layerSettings);
        listLock.unlock();
        notifyPropertyChanged(Event.ADD_LAYER);
        notifyPropertyChanged(Event.LAYER_LIST);
        return this;
    }

    public LayerListSettings addLayer(LayerSettings layerSettings) {
        // Appends above every existing layer.
        listLock.lock();
        this.layerSettingsList.add(layerSettings);
        listLock.unlock();
        notifyPropertyChanged(Event.ADD_LAYER);
        notifyPropertyChanged(Event.LAYER_LIST);
        return this;
    }

    public LayerListSettings removeLayer(LayerSettings layerSettings) {
        // REMOVE_LAYER fires while the layer is still in the list, and a selected layer is
        // deselected before removal, so SELECTED_LAYER also precedes the change; LAYER_LIST
        // follows it.
        notifyPropertyChanged(Event.REMOVE_LAYER);
        if (this.selected == layerSettings) {
            setSelected(null);
        }
        listLock.lock();
        this.layerSettingsList.remove(layerSettings);
        listLock.unlock();
        notifyPropertyChanged(Event.LAYER_LIST);
        return this;
    }

    @Nullable
    public LayerSettings getSelected() {
        return this.selected;
    }

    public LayerListSettings setSelected(@Nullable LayerSettings layerSettings) {
        // Only an actual change fires SELECTED_LAYER; the old layer leaves edit mode before the
        // new one enters it, and passing null just deselects.
        if (selected != layerSettings) {
            if (selected != null)
                selected.setIsInEditMode(false);
            selected = layerSettings;
            if (selected != null)
                selected.setIsInEditMode(true);
            notifyPropertyChanged(Event.SELECTED_LAYER);
        }
        return this;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Bring layer to front
    ///////////////////////////////////////////////////////////////////////////
    public LayerListSettings bringLayerToFront(LayerSettings layerSettings) {
        // BRING_TO_FRONT fires every time, LAYER_LIST only if the list changes; a layer already
        // last is left alone, while a layer not in the list is appended because add still runs
        // after remove finds nothing, except on an empty list where -1 equals size minus 1.
        notifyPropertyChanged(Event.BRING_TO_FRONT);
        listLock.lock();
        if (layerSettingsList.lastIndexOf(layerSettings) != layerSettingsList.size() -1) {
            layerSettingsList.remove(layerSettings);
            layerSettingsList.add(layerSettings);
            listLock.unlock();
            notifyPropertyChanged(Event.LAYER_LIST);
        } else {
            listLock.unlock();
        }

        return this;
    }



    ///////////////////////////////////////////////////////////////////////////
    // Screenshot Mechanismus
    // this will block the calling thread until rendered
    ///////////////////////////////////////////////////////////////////////////

    @WorkerThread
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public Bitmap createPreviewScreenshot() {
        // Blocks the calling worker thread three times: until the preview is ready, until the GL
        // task has rendered, and until the main-thread task has drawn the views.
        final EditorShowState showState = getStateModel(EditorShowState.class);
        Trace.out("Test", "createPreviewScreenshot wait");
        while (!showState.isPreviewReady()){} // scary
        Trace.out("Test", "createPreviewScreenshot start pull");
        // pull the snapshot from our glLayer
        final PictureGlLayer glGround = (PictureGlLayer) pictureLayerSettings.getLayer();
        waitForGlSnapshot = true;
        // Rendering has to run on the GL context, so the bitmap is returned through testSnapshot
        // and the flag is cleared only after it is stored.
        glGround.runWithGlContext(new Runnable() {
            @Override
            public void run() {
                testSnapshot = glGround.renderOffscreen();
                waitForGlSnapshot = false;
            }
        });
        while (waitForGlSnapshot);

        Trace.out("Test", "createPreviewScreenshot render ui layer");



        waitForUISnapshot = true;
        // View drawing runs on the main thread; this task replaces testSnapshot with a composite
        // of the GL image and the view layers.
        ThreadUtils.postToMainThread(new ThreadUtils.MainThreadRunnable() {
            @Override
            public void run() {
                Bitmap uiLayerSnapshot = Bitmap.createBitmap(testSnapshot.getWidth(), testSnapshot.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(uiLayerSnapshot);
                c.drawBitmap(testSnapshot, 0, 0, null);
                // Offscreen layer so the view drawing is composited onto the GL image when restore
                // runs.
                c.saveLayer(0, 0, testSnapshot.getWidth(), testSnapshot.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                MultiRect snapVecValues = MultiRect.obtain();
                // The visible image region, rounded to whole pixels, gives the on-screen offset of
                // the image; translating by its negated corner maps view coordinates onto the
                // snapshot.
                Rect snapValues = showState.getVisibleImageRegion(showState.getTransformation(), snapVecValues).getRounded();
                snapVecValues.recycle();
                //will render all in screen size
                c.translate(-snapValues.left, -snapValues.top);
                // Pooled rects go back to their pool once their values have been used.
                RectRecycler.recycle(snapValues);

                // for all layers except the picture layer
                for (int i = 1; i < layerSettingsList.size(); i++) {
                    // Index 0 is skipped because the picture layer is already in the GL snapshot;
                    // only layers whose layer object is a View are drawn.
                    View v = null;
                    LayerSettings layerSettings = layerSettingsList.get(i);
                    if (layerSettings.getLayer() instanceof View)
                        v = (View) layerSettings.getLayer();
                    if (v != null) {
                        v.draw(c);
                    }
                }
                c.restore();

                testSnapshot = uiLayerSnapshot;
                waitForUISnapshot = false;
            }
        });
        Trace.out("Test", "createPreviewScreenshot wait for ui layer");
        //scary
        while (waitForUISnapshot);
        Trace.out("Test", "createPreviewScreenshot created");
        // testSnapshot is cleared so the finished bitmap is held only by the caller.
        Bitmap result = testSnapshot;
        testSnapshot = null;
        return result;
    }





    /**
     * Return the z list index of the layer that gets rendered.
     * The higher the index the higher it is drawn.
     */
    public int getZIndexOf(LayerSettings layerSettings) {
        // Returns -1 for a layer that is not in the list.
        return this.layerSettingsList.indexOf(layerSettings);
    }


    /**
     * Returns the backing layer list itself
     */
    public List<LayerSettings> getLayerSettingsList() {
        // Callers that change this list bypass listLock and fire no events.
        return this.layerSettingsList;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Equals
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object o) {
        // Compares the inherited state and the layer lists element by element; the selection and
        // background color are not compared.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LayerListSettings that = (LayerListSettings) o;

        try {
            listLock.lock();
            return layerSettingsList.equals(that.layerSettingsList);
        }
        finally {
            listLock.unlock();
        }
    }

    @Override
    public int hashCode() {
        // Combines the same parts that equals compares.
        int result = super.hashCode();
        result = 31 * result + layerSettingsList.hashCode();
        return result;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Parcelable
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Singletons that are also Settings are written as class references so the live instance
        // is looked up again in onBind rather than copied; all other layers are parcelled
        // themselves.
        ArrayList list = new ArrayList(layerSettingsList.size());
        for (int i = 0; i < layerSettingsList.size(); i++) {
            LayerSettings layerSettings = layerSettingsList.get(i);
            if (layerSettings.isSingleton() && layerSettings instanceof Settings)
                list.add(new StaticLayerReferance((Settings) layerSettings));
            else
                list.add(layerSettings);
        }
        dest.writeList(list);
        // The selected layer is written as it is, without the singleton conversion.
        dest.writeParcelable(this.selected, flags);
        dest.writeFloatArray(this.backgroundColor);
    }

    @Override
    @MainThread
    public boolean hasNonDefaults() {
        // True as soon as any layer reports non-default values; an empty list gives false.
        for (LayerSettings layerSettings: layerSettingsList) {
            if (layerSettings.hasNonDefaults())
                return true;
        }

        return false;
    }


    public static final Parcelable.Creator<LayerListSettings> CREATOR = new Parcelable.Creator<LayerListSettings>() {
        @Override
        public LayerListSettings createFromParcel(Parcel source) {
            return new LayerListSettings(source);
        }

        @Override
        public LayerListSettings[] newArray(int size) {
            return new LayerListSettings[size];
        }
    };


    /**
     * REMOVE_LAYER and BRING_TO_FRONT fire before the list changes, ADD_LAYER after it, and
     * LAYER_LIST after each actual change.
     */
    @StateEvents
    public enum Event {
        STATE_REVERTED,
        ADD_LAYER,
        LAYER_LIST,
        REMOVE_LAYER,
        SELECTED_LAYER,
        BACKGROUND_COLOR,
        BRING_TO_FRONT
    }
}
