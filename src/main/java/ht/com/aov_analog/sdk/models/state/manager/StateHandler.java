package ht.com.aov_analog.sdk.models.state.manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcel;

import ht.com.aov_analog.PESDKEvents;
import ht.com.aov_analog.ui.activities.ImgLyActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live state of one editor or camera screen. It holds one instance of each state model class,
 * taking {@link Settings} from its {@link SettingsList}, binds them to itself and routes their
 * change events to a {@link PESDKEvents} processor.
 */
public class StateHandler implements SettingsHolderInterface {

    private final SettingsList settingsList;
    private final EventHandlerInterface eventProcessor;
    private final Map<Class<?>, StateObservable> stateModels = new ConcurrentHashMap<>();

    /**
     * @param context      the screen this handler belongs to.
     * @param settingsList the settings to edit; models missing there are added to it on demand.
     */
    public StateHandler(Context context, SettingsList settingsList) {
        this.settingsList = settingsList;
        this.eventProcessor = new PESDKEvents(this);
    }

    /**
     * Returns the handler of the {@link ImgLyActivity} the given (possibly wrapped) context
     * belongs to.
     */
    public static StateHandler findInViewContext(Context context) throws StateHandlerNotFoundException {
        while (context != null) {
            if (context instanceof ImgLyActivity) {
                return ((ImgLyActivity) context).getStateHandler();
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        throw new StateHandlerNotFoundException();
    }

    /**
     * Returns this handler's instance of the given model class, creating and binding it on first
     * use. Settings come from (or are added to) the settings list; other models are created here.
     */
    @SuppressWarnings("unchecked")
    public <T extends StateObservable> T getStateModel(Class<T> stateClass) {
        StateObservable model;
        synchronized (stateModels) {
            model = stateModels.get(stateClass);
            if (model == null) {
                model = createStateModel(stateClass);
            }
        }
        return (T) model;
    }

    @SuppressWarnings("unchecked")
    private StateObservable createStateModel(Class<? extends StateObservable> stateClass) {
        StateObservable model;
        if (Settings.class.isAssignableFrom(stateClass)) {
            model = settingsList.getSettingsModel((Class<? extends Settings>) stateClass);
        } else {
            try {
                model = stateClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("StateClass: \"" + stateClass + "\" can not be created", e);
            }
        }
        // Stored before binding, so models asked for while binding get this same instance.
        stateModels.put(stateClass, model);
        model.onBind(this);
        if (model instanceof Settings) {
            ((Settings) model).saveInitState();
        }
        // Models with an event accessor (e.g. FrameSettings, TransformSettings) listen to others.
        eventProcessor.register(model);
        return model;
    }

    @Override
    public <T extends Settings> T getSettingsModel(Class<T> settingsClass) {
        return getStateModel(settingsClass);
    }

    /**
     * Fires the event id of the given event constant: the offset of the class declaring its enum
     * plus its ordinal.
     */
    void onStateChangeEvent(Enum event) {
        Class<?> observer = event.getDeclaringClass().getEnclosingClass();
        eventProcessor.onStateChangeEvent(eventProcessor.getObserverOffset(observer) + event.ordinal());
    }

    public void registerSettingsEventListener(Object listener) {
        eventProcessor.register(listener);
    }

    public void unregisterSettingsEventListener(Object listener) {
        eventProcessor.unregister(listener);
    }

    /**
     * Returns an independent copy of the current settings (through a parcel), e.g. to hand them
     * to another screen.
     */
    public SettingsList createSettingsListDump() {
        Parcel parcel = Parcel.obtain();
        try {
            settingsList.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return SettingsList.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Thrown when no {@link ImgLyActivity} is found for a context.
     */
    public static class StateHandlerNotFoundException extends Exception {
        public StateHandlerNotFoundException() {
            super("No StateHandler found: the context does not belong to an ImgLyActivity");
        }
    }
}
