package ht.com.aov_analog.sdk.models.state.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import ht.com.aov_analog.sdk.models.chunk.RelativeRectFast;
import ht.com.aov_analog.sdk.models.constant.RevertStrategy;
import ht.com.aov_analog.sdk.models.state.HistoryState;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.ui.utilities.EnumMagic;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base Settings class hold the settings state save the state of the instance.
 * Give the delegation methods to the StateObservable.
 * To know the {@link EventEnum} we have an auto-casting for these class.
 */
abstract public class Settings<EventEnum extends Enum> extends StateObservable<EventEnum>
        implements Cloneable, Parcelable {
    /**
     * This is the identifier of the state who's observed it.
     */
    public static final String STATE_REVERTED = "STATE_REVERTED";
    private static final boolean DEBUG_HAS_CHANGES = false;
    /**
     * Filled once in the constructor with the annotated fields of the runtime class. SaveState
     * reads and writes field values through these entries.
     */
    protected Map<Field, RevertibleField> revertibleFields = new ConcurrentHashMap<>();
    /**
     * Constant fired after a revert that changed something. When it is null, isRevertible is false
     * and the revert methods throw.
     */
    private final EventEnum revertEnum;
    protected final boolean isRevertible;
    private boolean isFrozen = false;
    private SaveState saveState;
    SaveState initState = null;

    /**
     * This is the default constructor for the parcelable implementation.
     * You need to call it on your own parcelable constructor.
     * @param parcelIn
     */
    protected Settings(final Parcel parcelIn) {
        super(parcelIn);
        // Uses enumClass as it was left by the super constructor.
        revertEnum = EnumMagic.convertTo(enumClass, STATE_REVERTED);
        isRevertible = revertEnum != null;
        searchRevertibleFields();
    }

    public Settings(final Class<? extends Enum> enumClass) {
        super(enumClass);
        revertEnum = EnumMagic.convertTo(this.enumClass, STATE_REVERTED);
        isRevertible = revertEnum != null;
        searchRevertibleFields();
    }

    private void searchRevertibleFields() {
        // getDeclaredFields covers only the concrete class itself, so annotated fields declared in
        // an intermediate superclass are never collected. Only Field objects are stored, so it
        // does no harm that subclass initializers have not run yet.
        for (Field field : this.getClass().getDeclaredFields()) {
            try {
                boolean isRevertible = false;
                RevertibleField ann = null;
                for (Annotation annotation : field.getDeclaredAnnotations())
                    if (annotation.annotationType() == RevertibleField.class) {
                        isRevertible = true;
                        ann = (RevertibleField) annotation;
                        break;
                    }
                if (isRevertible) {
                    // Needed so SaveState can read and write private fields declared in
                    // subclasses.
                    field.setAccessible(true); // skip "special" field modifiers (keep it here or you have to set the access to all fields manually)
                    revertibleFields.put(field, ann);
                }
            } catch (Exception e) {
                // A field that fails here is left out, and construction still succeeds.
                Log.w("Settings", "ValueField \"" + field.getName() + "\" is not revertible.", e);
            }
        }
    }

    @Override
    public boolean isFrozen() {
        return isFrozen;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
    }

    /**
     * Return if we can revert the state.
     *
     * @return True if we can.
     */
    public boolean isRevertible() {
        // A frozen copy never reports itself as revertible, even if its enum supports reverting.
        return !isFrozen && isRevertible;
    }

    /**
     * Call this method to save the state of your model class.
     * It's protected so only the model class can call this method.
     */
    protected void saveState() {
        //If is frozen we ignore the save call and keep the state frozen.
        if (!isFrozen)
            saveState = createSaveState();
    }

    /**
     * Creates a snapshot of all revertible fields. Can be overridden.
     */
    public SaveState createSaveState() {
        return new SaveState(this);
    }

    /**
     * You can call this method to check if the model class has now a state to revert.
     *
     * @return True if the model class has a {@link SaveState} instance.
     */
    public boolean hasRevertableState() {
        return !isFrozen && isRevertible && saveState != null;
    }

    /**
     * Call this method to revert the state of your model class.
     * It's protected so only the model class can call this method.
     * <p>
     * <p>After the reverting the save state will be removed</p>
     */
    protected void revertState() {
        // A frozen instance ignores the call entirely and keeps its pending snapshot.
        if (!isFrozen) {
            //A model class is not revertible by definition - if that happens you can check it via #isRevertible().
            if (!isRevertible)
                throw new RuntimeException("\n This Settings class is not revertible please check #isRevertible()");
            //A revert without a saveState are ignored please check #hasRevertableState()
            if (saveState == null)
                Log.w("Settings", "A revert without a saveState are ignored. Please check #hasRevertableState()");
            else if (saveState.revertTo(this))
                notifyPropertyChanged(revertEnum);
            // The snapshot is single use: it is dropped even when nothing differed or no snapshot
            // existed.
            saveState = null;
        }
    }

    /**
     * Unlike revertState(), the given snapshot is not consumed and the pending one is untouched,
     * so the same snapshot can be applied more than once.
     */
    public void revertState(final SaveState saveState) {
        if (!isFrozen) {
            //A model class is not revertible by definition - if that happens you can check it via #isRevertible().
            if (!isRevertible)
                throw new RuntimeException("\n This Settings class is not revertible please check #isRevertible()");
            //A revert without a saveState are ignored.
            if (saveState == null)
                Log.w("Settings", "A revert without a saveState are ignored.");
            else if (saveState.revertTo(this))
                notifyPropertyChanged(revertEnum);
        }
    }

    /**
     * This method return a clone of this Settings class so you can share your settings state.
     * If cloning is not supported this instance is returned.
     *
     * @param <StateClass> The type of the Settings class.
     * @return A cloned version of your Settings.
     */
    public <StateClass extends Settings> StateClass getFrozenSettings() {
        try {
            // Unless clone is overridden, Object.clone makes a shallow copy, so the copy shares
            // field objects, including revertibleFields, with this instance.
            Settings klone = (Settings) this.clone();
            // Only the copy is frozen. From now on it ignores save and revert calls.
            klone.isFrozen = true;
            //noinspection unchecked
            return (StateClass) klone;
        } catch (CloneNotSupportedException e) {
            //noinspection unchecked
            return (StateClass) this;
        }
    }

    /**
     * Provides access to other stateModelSettings from within its bind SettingsList. This Method only
     * works properly if this Instance of model instance binds to the SettingsList.
     *
     * @param StateModelSettingClass Class of StateModelSetting to be accessed
     * @param <StateClass>           Type of the requested model instance.
     * @return The model instance stored in the bound {@link SettingsList}.
     * @throws StateUnbindedException
     */
    public <StateClass extends Settings> StateClass getSettingsModel(Class<StateClass> StateModelSettingClass) throws StateUnbindedException {
        return getStateModelSetting(StateModelSettingClass);
    }

    /**
     * Saves the current values as the new initial state and registers it in the {@link HistoryState}.
     */
    public void saveInitState() {
        // Config objects and non-revertible settings keep initState null, which makes hasChanges
        // always false for them.
        if (!isConfigObject && isRevertible) {
            // This snapshot becomes the baseline for hasChanges.
            initState = new SaveState(this);
            getStateModel(HistoryState.class).saveInitialState(getClass(), initState);
        }
    }

    /**
     * Indicates whether or not the current settings has at least one non default setting value.
     * Is pure virtual, needs to be implemented by all extending {@link Settings} classes
     *
     * @return {@code true} if this {@link Settings} has any non default values, {@code false} otherwise
     */
    abstract public boolean hasNonDefaults();

    /**
     * Indicates whether or not the current settings has changed since last initialization.
     *
     * @return {@code true} if this {@link Settings} has any changed values, {@code false} otherwise
     */
    public boolean hasChanges() {
        // Compares the baseline with a fresh snapshot. Fields marked isNonHasChangesMarker are
        // skipped by value but still count toward the entry count.
        return !isConfigObject && isRevertible && initState != null && initState.nonEquals(new SaveState(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    protected @interface RevertibleField {
        /**
         * PRIMITIVE keeps the field's reference as is, so changing a mutable object in place also
         * changes the snapshot.
         */
        RevertStrategy strategy() default RevertStrategy.PRIMITIVE;

        /**
         * The field is saved and reverted, but its value is ignored when snapshots are compared.
         */
        boolean isNonHasChangesMarker() default false;

        /**
         * The field is saved and compared, but revertTo never writes it back.
         */
        boolean isOnlyHasChangesMarker() default false;
    }

    /**
     * This class is used to save a state of a {@link Settings} class.
     * It's created via looking a all {@link RevertibleField} of the passed class.
     */
    public static class SaveState extends ConcurrentHashMap<String, Object> {
        /**
         * Snapshot keyed by field name. Null field values are not stored, because
         * ConcurrentHashMap rejects null values, so on revert they read back as null.
         */
        private String type;
        private HashSet<String> compareIgnore = new HashSet<>();

        SaveState(final Settings<?> stateModel) {
            this.type = stateModel.getClass().toString();
            for (Map.Entry<Field, RevertibleField> entry : stateModel.revertibleFields.entrySet()) {
                Field field = entry.getKey();
                RevertibleField ann = entry.getValue();
                try {
                    Object value = field.get(stateModel);
                    RevertStrategy strategy = ann.strategy();
                    switch (strategy) {
                        case CLONE_REVERT:
                            // Deep copy through a Parcel round trip, so later changes to the live
                            // object do not reach the snapshot.
                            value = clone(value);
                            break;
                        case SETTINGS_LIST_REVERT:
                            // Stores a list of SettingsListHistoryItem, each holding the layer
                            // object and its own snapshot, rather than a copy of the list.
                            value = cloneSettingsList(value);
                            break;
                        case REVERTIBLE_INTERFACE:
                            // Stores the value's own snapshot rather than the value itself.
                            value = ((Revertible) value).createSaveState();
                            break;
                        case PRIMITIVE:
                        default:
                            // reference type - keep it
                            break;
                    }
                    if (field.getName() != null && value != null) {
                        if (ann.isNonHasChangesMarker()) {
                            // Recorded only for stored values, so null fields never reach
                            // compareIgnore.
                            compareIgnore.add(field.getName());
                        }
                        this.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    Log.w("Settings", "Value \"" + field.getName() + "\" is not readable.", e);
                }
            }
        }

        private static Object clone(final Object obj) {
            if (obj == null) {
                return null;
            }
            final Parcel parcel = Parcel.obtain();
            parcel.writeValue(obj);
            // Rewind to the start, otherwise readValue would read past the written data.
            parcel.setDataPosition(0);
            final Object result = parcel.readValue(obj.getClass().getClassLoader());
            // Returns the Parcel to the pool, so it must not be used after this.
            parcel.recycle();
            return result;
        }

        private static Object cloneSettingsList(final Object obj) {
            if (obj == null) {
                return null;
            }
            // Only a List is accepted. Its elements are cast to LayerSettings in the loop and fail
            // with ClassCastException if they are anything else.
            if (!(obj instanceof List)) {
                throw new RuntimeException("SETTINGS_LIST_REVERT Strategy for type "
                        + obj.getClass() + " is not possible");
            }

            final List<LayerListSettings.LayerSettings> list = (List<LayerListSettings.LayerSettings>) obj;
            final List<SettingsListHistoryItem> copy = new ArrayList<>(list.size());
            for (final LayerListSettings.LayerSettings settings : list) {
                copy.add(new SettingsListHistoryItem(settings));
            }
            return copy;
        }

        public boolean revertTo(final Settings<?> settings) {
            boolean hasChanged = false;
            // Iterates the target's own annotated fields, so snapshot entries without a matching
            // field are ignored. Returns true if at least one field differed.
            for (Map.Entry<Field, RevertibleField> entry : settings.revertibleFields.entrySet()) {
                Field field = entry.getKey();
                RevertibleField ann = entry.getValue();
                if (!ann.isOnlyHasChangesMarker()) {
                    try {
                        String fieldName = field.getName();
                        Object savedValue = this.get(fieldName);
                        Object currentValue = field.get(settings);
                        // Fields whose current value equals the saved one are left untouched.
                        if (valuesNonEquals(currentValue, savedValue, fieldName)) {
                            hasChanged = true;
                            // For PRIMITIVE, a reference field missing from the snapshot is set
                            // back to null. A primitive field keeps its value, because Field.set
                            // rejects null for it.
                            if (ann.strategy() == RevertStrategy.CLONE_REVERT) {
                                // Cloned again so the snapshot stays intact for later reverts with
                                // the same SaveState.
                                field.set(settings, clone(savedValue));
                            } else if (ann.strategy() == RevertStrategy.REVERTIBLE_INTERFACE) {
                                ((Revertible) currentValue).revertState(savedValue);
                            } else if (ann.strategy() == RevertStrategy.SETTINGS_LIST_REVERT) {
                                // The existing list object is kept and refilled with the original
                                // layer objects, each reverted to its own snapshot. A null current
                                // list stays null.
                                if (savedValue instanceof List) {
                                    final List list = (List) field.get(settings);
                                    if (list != null) {
                                        list.clear(); // clear and recreate the list with the saved values
                                        for (final Object saved : (List) savedValue) {
                                            if (saved instanceof SettingsListHistoryItem) {
                                                final SettingsListHistoryItem historyItem = (SettingsListHistoryItem) saved;
                                                historyItem.revertState();
                                                list.add(historyItem.layerSettings);
                                            }
                                        }
                                    }
                                }
                            } else if (!field.getType().isPrimitive() || savedValue != null)
                                field.set(settings, savedValue);
                        }
                    } catch (IllegalAccessException e) {
                        Log.w("Settings", "Value \"" + field.getName() + "\" is not revertible.", e);
                    }
                }
            }
            return hasChanged;
        }

        public boolean nonEquals(final SaveState saveState) {
            // Differing entry counts mean a field was null on one side only.
            if (this.entrySet().size() != saveState.entrySet().size())
                return true;
            for (Map.Entry<String, Object> entry : this.entrySet()) {
                String fieldName = entry.getKey();
                // Ignored fields come from this snapshot only. A key missing on the other side
                // reads as null and counts as a difference.
                if (!compareIgnore.contains(fieldName) &&
                        valuesNonEquals(entry.getValue(), saveState.get(fieldName), entry.getKey()))
                    return true;
            }
            return false;
        }

        /**
         * Both null counts as equal. Lists compare element by element in order, maps by key, sets
         * by contains, and nested Settings by fresh snapshots of both.
         */
        private boolean valuesNonEquals(final Object savedValue, final Object currentValue, final String fieldName) {
            if (savedValue == null && currentValue != null ||
                    savedValue != null && currentValue == null)
                return true;
            if (savedValue instanceof List && currentValue instanceof List) {
                List savedList = (List) savedValue;
                List currentList = (List) currentValue;
                if (savedList.size() != currentList.size())
                    return true;
                for (int i = 0, length = savedList.size(); i < length; i++) {
                    if (valuesNonEquals(savedList.get(i), currentList.get(i), fieldName))
                        return true;
                }
                return false;
            }
            if (savedValue instanceof Map && currentValue instanceof Map) {
                Map savedMap = (Map) savedValue;
                Map currentMap = (Map) currentValue;
                if (savedMap.size() != currentMap.size())
                    return true;
                for (Object key : savedMap.keySet()) {
                    Object current = currentMap.get(key);
                    if (valuesNonEquals(savedMap.get(key), current, fieldName))
                        return true;
                }
                return false;
            }
            if (savedValue instanceof Set && currentValue instanceof Set) {
                Set savedSet = (Set) savedValue;
                Set currentSet = (Set) currentValue;
                if (savedSet.size() != currentSet.size())
                    return true;
                for (Object saved : savedSet) {
                    // Set elements are not compared recursively; they rely on their own equals and
                    // hashCode.
                    if (!currentSet.contains(saved))
                        return true;
                }
                return false;
            }
            if (savedValue instanceof Settings && currentValue instanceof Settings) {
                final Settings savedSettings = (Settings) savedValue;
                final Settings currentSettings = (Settings) currentValue;
                // Settings of different classes always differ.
                if (currentValue.getClass() != savedValue.getClass())
                    return true;
                SaveState savedSaveState = new SaveState(savedSettings);
                SaveState currentSaveState = new SaveState(currentSettings);
                return savedSaveState.nonEquals(currentSaveState); //Recursive call of nonEquals
            }

            // layer settings of the same type count as equal
            if (savedValue instanceof LayerListSettings.LayerSettings && currentValue instanceof LayerListSettings.LayerSettings) {
                if (currentValue.getClass() == savedValue.getClass())
                    return false;
            }

            //In normal case try with the equals method of the object
            if (savedValue != currentValue && !savedValue.equals(currentValue)) {
                // When equals fails, two RelativeRectFast values still count as equal if similar()
                // accepts them.
                if (savedValue instanceof RelativeRectFast && currentValue instanceof RelativeRectFast) {
                    return !((RelativeRectFast) savedValue).similar(currentValue);
                } else
                    return true;
            }

            return false;
        }

        /**
         * Wrapper for the entries of a {@link LayerListSettings.LayerSettings} list. The difference
         * to the behaviour of REVERTIBLE_INTERFACE is the distinction whether
         * {@link LayerListSettings.LayerSettings#isSingleton} returns true or false. If isSingleton() returns true
         * then no {@link SaveState} will be created and the entry wont be "reverted".
         */
        private static final class SettingsListHistoryItem {
            // ------------------------------------------------------------------------------
            // ------------------------------- priv fields ---------------------------------
            // ------------------------------------------------------------------------------
            @NonNull
            private final LayerListSettings.LayerSettings layerSettings;
            /**
             * The item's snapshot is taken when the item is created, which happens while the
             * owning SaveState is built.
             */
            @Nullable
            private final SaveState saveState; // nullable in case of singleton objects

            public SettingsListHistoryItem(@NonNull final LayerListSettings.LayerSettings layerSettings) {
                this.layerSettings = layerSettings;
                // in case of singleton objects no saveState will be created because they wont be "revertible"
                saveState = layerSettings instanceof Settings && !layerSettings.isSingleton()
                        ? ((Settings) layerSettings).createSaveState()
                        : null;

            }

            // ------------------------------------------------------------------------------
            // ------------------------------- public methods ------------------------------
            // ------------------------------------------------------------------------------

            // called by SaveState's revertTo(Settings settings) to restore the wrapped layer settings
            public void revertState() {
                // Non-Settings layers and singleton layers are put back unchanged, without
                // reverting.
                if (layerSettings instanceof Settings) {
                    if (saveState != null) // if singleton object then revert does not happen
                        ((Settings) layerSettings).revertState(saveState);
                }
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass() || o instanceof LayerListSettings.LayerSettings) return false;
                final SettingsListHistoryItem that = (o instanceof SettingsListHistoryItem) ? (SettingsListHistoryItem) o // cast
                        : new SettingsListHistoryItem((LayerListSettings.LayerSettings) o);
                // Two items are equal when they wrap the same layer class and have equal
                // snapshots, or when both have no snapshot.
                return (layerSettings.getClass() == that.layerSettings.getClass())
                        && (saveState != null ? !saveState.nonEquals(that.saveState) : that.saveState == null);
            }


            // ------------------------------------------------------------------------------
            // ------------------------------- public overridden methods --------------------
            // ------------------------------------------------------------------------------
            @Override
            public String toString() {
                return "SettingsListHistoryItem{" +
                        "layerSettings=" + layerSettings.getClass() +
                        ", saveState=" + saveState +
                        '}';
            }

            @Override
            public int hashCode() {
                int result = layerSettings.hashCode();
                result = 31 * result + (saveState != null ? saveState.hashCode() : 0);
                return result;
            }

        }
    }
}
