/*
 * Stores which frame is chosen, its group and its scale. On bind it falls back to the first
 * configured frame. When the aspect changes it picks another frame from the same group. It also
 * acts as a singleton layer whose FrameGlLayer is held only weakly. The aspect handler is reached
 * through FrameSettings_EventAccessor. Parceling depends on the FRAME feature and covers only the
 * config and the group id.
 */
package ht.com.aov_analog.sdk.models.state;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.layer.FrameGlLayer;
import ht.com.aov_analog.sdk.models.config.interfaces.AspectConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.FrameConfigInterface;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;

import java.lang.ref.WeakReference;

/**
 * This {@link ht.com.aov_analog.sdk.models.state.manager.Settings} stores the user configuration of the current frame setup.<br>
 *
 * @see ht.com.aov_analog.sdk.models.state.manager.Settings
 * @see ht.com.aov_analog.sdk.models.state.manager.StateObservable
 */
public class FrameSettings extends Settings<FrameSettings.Event> implements LayerListSettings.LayerSettings {

    public static final Parcelable.Creator<FrameSettings> CREATOR = new Parcelable.Creator<FrameSettings>() {
        @Override
        public FrameSettings createFromParcel(Parcel in) {
            return new FrameSettings(in);
        }

        @Override
        public FrameSettings[] newArray(int size) {
            return new FrameSettings[size];
        }
    };

    @RevertibleField
    private FrameConfigInterface frameConfig = null;
    /**
     * Stays -1 until setFrameConfig copies the group of the chosen config. onAspectInvalidate
     * searches only within this group.
     */
    @RevertibleField
    private int groupId = -1;
    /**
     * Used only when the current config has no fixed relative scale. It is not parceled.
     */
    @RevertibleField
    private float frameScale = 0.2f;

    /**
     * A weak reference, so this model does not keep the GL layer alive. getOrCreateLayer builds a
     * new layer once it has been collected.
     */
    private WeakReference<FrameGlLayer> frameLayerWeakReference = new WeakReference<>(null);


    @SuppressWarnings("SimplifiableIfStatement")
    public FrameSettings() {
        super(Event.class);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    protected FrameSettings(Parcel in) {
        super(in);
        if (PESDK.hasFeature(Feature.FRAME)) {
            frameConfig = in.readParcelable(FrameConfigInterface.class.getClassLoader());
            groupId = in.readInt();
        }
    }

    /**
     * Executes the {@code PREVIEW_DIRTY} event on this settings model.
     */
    public void callPreviewDirty() {
        notifyPropertyChanged(Event.PREVIEW_DIRTY);
    }

    @Override
    protected void onBind(final StateHandler stateHandler) {
        super.onBind(stateHandler);
        final PESDKConfig config = getSettingsModel(PESDKConfig.class);
        // Picks index 0 of the configured frame list, so that list must be non-empty when binding.
        if (frameConfig == null) {
            frameConfig = config.getFrameConfig().get(0);
        }
        // Runs after the default is assigned, so the stored initial state already contains a
        // frame.
        saveInitState();
    }

    /**
     * Returns the configuration of this frame.
     */
    public FrameConfigInterface getFrameConfig() {
        return frameConfig;
    }

    /**
     * Returns the relative scale of this frame.
     */
    public float getFrameScale() {

        // A fixed relative scale on the config overrides any value set through setFrameScale.
        return frameConfig != null && frameConfig.hasFixedRelativeScale() ? frameConfig.getFixedRelativeScale() : frameScale;
    }


    public void setFrameScale(float frameScale) {
        this.frameScale = frameScale;
        notifyPropertyChanged(Event.FRAME_SCALE);
    }

    @SuppressWarnings("unused")
    @AnyThread
    protected void onAspectInvalidate(TransformSettings settings, PESDKConfig config) {
        final AspectConfigInterface aspectConfig = settings.getAspectConfig();
        // Searches only when there is no config, or when the current one neither fits any aspect
        // nor matches the new one. Order of preference: same group with equal aspect, then same
        // group with free crop, then list index 0. For example, with groupId 3 and no 16:9 frame
        // in group 3, a free-crop frame of group 3 is chosen.
        if (frameConfig == null || (!frameConfig.isAspectFittingFrame() && !frameConfig.hasEqualAspect(settings.getAspectConfig()))) {
            FrameConfigInterface best = null;
            for (FrameConfigInterface frameConfigInterface : config.getFrameConfig()) {
                if (frameConfigInterface.getGroupId() == groupId && frameConfigInterface.hasEqualAspect(aspectConfig)) {
                    best = frameConfigInterface;
                    break;
                }
            }
            if (best == null) {
                for (FrameConfigInterface frameConfigInterface : config.getFrameConfig()) {
                    if (frameConfigInterface.getGroupId() == groupId && frameConfigInterface.isFreeCrop()) {
                        best = frameConfigInterface;
                        break;
                    }
                }
            }
            if (best == null) {
                best = config.getFrameConfig().get(0);
            }
            frameConfig = best;
            // Fires whenever a search ran, even if it picked the same config as before.
            notifyPropertyChanged(Event.FRAME_CONFIG);
        }
    }

    public FrameSettings setFrameConfig(FrameConfigInterface frameConfigInterface) {
        this.frameConfig = frameConfigInterface;
        // Takes the group from the new config, so later aspect changes search within its group.
        this.groupId = frameConfigInterface.getGroupId();
        notifyPropertyChanged(Event.FRAME_CONFIG);
        return this;
    }

    @Override
    public int hashCode() {
        // Hashes only by groupId, so all instances whose configs share a group get equal hash
        // codes.
        return groupId;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (PESDK.hasFeature(Feature.FRAME)) {
            dest.writeParcelable(frameConfig, flags);
            dest.writeInt(groupId);
        }
    }

    @Override
    public boolean hasNonDefaults() {
        return frameConfig != null && !frameConfig.isNonFrame();
    }

    @Override
    @NonNull
    public FrameGlLayer getOrCreateLayer(@NonNull Context context) {
        // Reuses the layer while it is still referenced. Otherwise it creates a new one and
        // re-points the weak reference.
        FrameGlLayer frameLayer = getLayer();
        if (frameLayer == null) {
            frameLayer = new FrameGlLayer(context);
            frameLayerWeakReference = new WeakReference<>(frameLayer);
        }
        return frameLayer;
    }

    @Override
    public boolean isSingleton() {
        // Reported as a single layer that has no editor tool and never enters edit mode.
        // setIsInEditMode ignores its argument.
        return true;
    }

    @Override
    public Class<? extends AbstractEditorTool> getLayerToolClass() {
        return null;
    }

    @Override
    public boolean isInEditMode() {
        return false;
    }

    @Override
    public void setIsInEditMode(boolean isInEditMode) {

    }

    @Nullable
    @Override
    public FrameGlLayer getLayer() {
        return frameLayerWeakReference.get();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @StateEvents
    public enum Event {
        STATE_REVERTED,
        FRAME_CONFIG,
        FRAME_SCALE,
        PREVIEW_DIRTY
    }
}
