package ht.com.aov_analog.sdk.models.state.manager;

import android.os.Parcel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of every state model. A model is bound either to a {@link SettingsList} (a config object
 * that only holds values) or to a {@link StateHandler} (live: its changes fire events).
 * {@link #notifyPropertyChanged(Enum)} informs the callbacks added here and, when bound to a
 * handler, fires the event id {@code getObserverOffset(declaring class) + ordinal()}.
 *
 * @param <E> the nested event enum of the model.
 */
public abstract class StateObservable<E extends Enum> {

    protected Class<? extends Enum> enumClass;
    /**
     * True while the model is bound to a SettingsList only: it keeps no history then.
     */
    protected boolean isConfigObject = false;

    private StateHandler stateHandler;
    private SettingsList settingsList;
    private final CopyOnWriteArraySet<EventListenerInterface<E>> callbacks = new CopyOnWriteArraySet<>();

    /**
     * Takes the event enum from the type argument given to StateObservable by the subclass.
     */
    protected StateObservable() {
        Class<?> cls = getClass();
        while (!(cls.getGenericSuperclass() instanceof ParameterizedType) || ((ParameterizedType) cls.getGenericSuperclass()).getRawType() != StateObservable.class) {
            cls = cls.getSuperclass();
        }
        Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        //noinspection unchecked
        this.enumClass = (Class<? extends Enum>) type;
    }

    public StateObservable(Class<? extends Enum> enumClass) {
        this.enumClass = enumClass;
    }

    protected StateObservable(Parcel in) {
        //noinspection unchecked
        this.enumClass = (Class<? extends Enum>) in.readSerializable();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(enumClass);
    }

    public boolean isFrozen() {
        return false;
    }

    /**
     * Binds the model to a live handler; subclasses override to fetch the models they depend on.
     */
    protected void onBind(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
        this.isConfigObject = false;
    }

    /**
     * Binds the model to a settings list as a config object.
     */
    protected void onBind(SettingsList settingsList) {
        this.settingsList = settingsList;
        this.isConfigObject = true;
    }

    public void addCallback(EventListenerInterface<E> callback) {
        callbacks.add(callback);
    }

    public void removeCallback(EventListenerInterface<E> callback) {
        callbacks.remove(callback);
    }

    /**
     * Tells the callbacks and, if bound, the handler's event processor that event changed.
     */
    protected void notifyPropertyChanged(E event) {
        for (EventListenerInterface<E> callback : callbacks) {
            callback.onStateChangeEvent(event);
        }
        StateHandler handler = stateHandler;
        if (handler != null) {
            handler.onStateChangeEvent(event);
        }
    }

    /**
     * Returns the model of the given class from the handler (or, for Settings, from the list) this
     * model is bound to.
     */
    @SuppressWarnings("unchecked")
    public <T extends StateObservable> T getStateModel(Class<? extends T> stateClass) {
        if (stateHandler != null) {
            return stateHandler.getStateModel(stateClass);
        } else if (settingsList != null && Settings.class.isAssignableFrom(stateClass)) {
            return (T) settingsList.getSettingsModel((Class<? extends Settings>) stateClass);
        }
        throw new StateUnbindedException("\"" + getClass() + "\" is not bound, it can not provide \"" + stateClass + "\"");
    }

    /**
     * Returns the settings model of the given class from the handler or list this model is bound
     * to.
     */
    public <T extends Settings> T getStateModelSetting(Class<T> settingsClass) throws StateUnbindedException {
        if (stateHandler != null) {
            return stateHandler.getSettingsModel(settingsClass);
        } else if (settingsList != null) {
            return settingsList.getSettingsModel(settingsClass);
        }
        throw new StateUnbindedException("\"" + getClass() + "\" is not bound, it can not provide \"" + settingsClass + "\"");
    }
}
