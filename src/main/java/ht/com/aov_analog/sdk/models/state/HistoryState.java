/*
 * Keeps an undo/redo history per layer id. HistoryLevelList creates one SaveStateList per layer on
 * demand, and positions holds each layer's current index. Index 0 of every list is virtual. For
 * layer 0 it is the initial snapshot, and for any later layer it is the previous layer's current
 * snapshot, so layers chain together. save snapshots the named Settings classes and appends the
 * snapshot only if something changed, dropping any redo tail. undo and redo move the position and
 * apply the snapshot there.
 */
package ht.com.aov_analog.sdk.models.state;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateObservable;
import ht.com.aov_analog.sdk.utils.PrefManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a non-serializable model for the current {@code undo} and {@code redo} state.
 * It also stores the initial state of the {@link Settings} models.
 * <p/>
 * The states of the {@link Settings} models are stored in {@link SaveState}s, one list of them per layer id.
 */
public class HistoryState extends StateObservable<HistoryState.Event> {

    private static final boolean DEBUG = false;
    @NonNull
    private SparseIntArray positions = new SparseIntArray();
    private HistoryLevelList saveStates = new HistoryLevelList();
    /**
     * Serves as index 0 of layer 0's list. It should be filled before the first save, because
     * hasChanges treats a class missing here as changed.
     */
    private SaveState initialSaveState = new SaveState();

    public void saveInitialState(@NonNull Class<? extends Settings> cls, Settings.SaveState saveState) {
        initialSaveState.put(cls, saveState);
    }


    @SafeVarargs
    public final void save(@IntRange(from = 0) int layerId, @NonNull Class... classes) {
        // n is the list's virtual size after appending, one past the new entry. getPosition clamps
        // it to size()-1, which lands on that entry. For example, the first save makes size 2 and
        // stores 2, which reads as 1.
        int n = saveStates.get(layerId).save(classes);
        if (n >= 0) {
            positions.append(layerId, n);
            notifyPropertyChanged(Event.HISTORY_CREATED);
        }
    }

    @SafeVarargs
    public final void update(@IntRange(from = 0) int layerId, @NonNull Class... classes) {
        // Overwrites entries of the current snapshot in place without adding a history step.
        saveStates.get(layerId).update(classes);
        notifyPropertyChanged(Event.HISTORY_CREATED);
    }

    /**
     * Updates a SaveState only if there isn't a state for this {@link Settings} class.
     **/
    @SafeVarargs
    public final void updateMissingStates(@IntRange(from = 0) int layerId, @NonNull Class... classes) {
        saveStates.get(layerId).updateMissingStates(classes);
        notifyPropertyChanged(Event.HISTORY_CREATED);
    }

    @Nullable
    protected SaveState getStateAt(@IntRange(from = 0) int layerId, int offset) {
        // An offset above the end yields null. Any negative index yields the virtual base entry
        // instead, see SaveStateList.get.
        return saveStates.get(layerId).get(getPosition(layerId) + offset);
    }

    public boolean hasRedoState(@IntRange(from = 0) int layerId) {
        return (saveStates.get(layerId).size() - 1) > getPosition(layerId);
    }

    public boolean hasUndoState(@IntRange(from = 0) int layerId) {
        return getPosition(layerId) > 0;
    }

    @IntRange(from = 0)
    public int getPosition(@IntRange(from = 0) int layerId) {
        // Example: with virtual size 3, a stored 5 reads as 2 and a stored -1 reads as 0.
        return Math.min(Math.max(positions.get(layerId, 0), 0), saveStates.get(layerId).size() - 1);
    }

    @Nullable
    public SaveState getCurrentState(@IntRange(from = 0) int layerId) {
        return getStateAt(layerId, 0);
    }

    @Nullable
    protected SaveState getNextSate(@IntRange(from = 0) int layerId) {
        return getStateAt(layerId, 1);
    }

    @Nullable
    protected SaveState getPrevSate(@IntRange(from = 0) int layerId) {
        return getStateAt(layerId, -1);
    }

    /**
     * <p>Re-Instantiates the next state after the current index of {@code saveStates} on the input {@link Settings}.</p>
     */
    public void redo(@IntRange(from = 0) int layerId) {
        SaveState redoState = getNextSate(layerId);
        // The stored position may pass the end, and getPosition clamps it on the next read.
        positions.append(layerId, getPosition(layerId) + 1);
        if (redoState != null) {
            redoState.revertState();
            notifyPropertyChanged(Event.UNDO);
        }

    }

    /**
     * <p>Re-Instantiates the last state before the current index of {@code saveStates} on the input {@link Settings}.</p>
     */
    public void undo(@IntRange(from = 0) int layerId) {
        SaveState undoState = getPrevSate(layerId);
        // At position 0 the previous state is the base entry and the stored value becomes -1,
        // which reads as 0.
        positions.append(layerId, getPosition(layerId) - 1);
        if (undoState != null) {
            undoState.revertState();
            notifyPropertyChanged(Event.REDO);
        }

    }

    /**
     * <p>Re-Instantiates the first state of {@code saveStates} on the input {@link Settings}.</p>
     */
    @SuppressWarnings("unused")
    public void revertToInitial(@IntRange(from = 0) int layerId) {
        // Index 0 is the virtual base entry, meaning the initial snapshot or the previous layer's
        // current one, not the first saved step.
        SaveState initialState = saveStates.get(layerId).get(0);
        positions.append(layerId, 0);
        if (initialState != null) {
            initialState.revertState();
            notifyPropertyChanged(Event.REDO);
        }

    }


    /**
     * This method removes all saved states of the given layer.
     */
    @SuppressWarnings("unused")
    public void removeAll(@IntRange(from = 0) int layerId) {
        // Removes only the real entries, leaving the base entry. A stale position clamps back to 0
        // on read.
        saveStates.get(layerId).clear();
        notifyPropertyChanged(Event.HISTORY_LEVEL_LIST_CREATED);
    }

    @StateEvents
    public enum Event {
        UNDO,
        REDO,
        HISTORY_LEVEL_LIST_CREATED,
        CURRENT_STATE_UPDATED,
        /**
         * Used to delegate the creation of new {@link SaveState}s
         */
        HISTORY_CREATED
    }


    /**
     * The {@link SaveState}s of one layer. Index 0 is the current state of the previous layer, or the initial state for the first layer.
     */
    protected class SaveStateList extends ArrayList<SaveState> {

        private final PrefManger.Config.StringPref latestSourceImagePref = new PrefManger.Config.StringPref(new PrefManger.PropertyConfig("LATEST_SOURCE_IMAGE", ""));
        private final int layerId;

        public SaveStateList(int layerId) {
            this.layerId = layerId;
        }

        @SafeVarargs
        @IntRange(from = -1)
        public final int save(@NonNull Class... classes) {
            // Takes a fresh snapshot of each named model through createSaveState.
            SaveState save = new SaveState();
            for (Class aClass : classes) {
                save.put(aClass, HistoryState.this.<Settings>getStateModel(aClass).createSaveState());
            }

            // Compares only the classes in the new snapshot. When it differs, entries after the
            // current position are dropped before appending, so the redo branch is lost.
            if (getCurrentState().hasChanges(save)) {
                deleteAfter(HistoryState.this.getPosition(layerId));
                add(save);
                return size();
            }
            return -1;
        }

        @SafeVarargs
        public final void update(@NonNull Class... classes) {
            // At position 0 this writes into the base entry, which is initialSaveState or the
            // previous layer's current snapshot.
            SaveState save = getCurrentState();
            for (Class aClass : classes) {
                save.put(aClass, HistoryState.this.<Settings>getStateModel(aClass).createSaveState());
            }
        }

        /**
         * Updates a SaveState only if there isn't a state for this {@link Settings} class.
         **/
        @SafeVarargs
        public final void updateMissingStates(@NonNull Class... classes) {
            SaveState save = getCurrentState();
            for (Class aClass : classes) {
                if (!save.contains(aClass)) {

                    save.put(aClass, HistoryState.this.<Settings>getStateModel(aClass).createSaveState());
                }
            }
        }

        @NonNull
        public SaveState getLatestState() {
            return get(size() - 1);
        }

        @NonNull
        public SaveState getCurrentState() {
            return get(HistoryState.this.getPosition(layerId));
        }


        @Nullable
        @Override
        public SaveState get(@IntRange(from = 0) int index) {
            // Shifts virtual indices onto the backing list. 0 maps to the base, i maps to real
            // index i-1, and anything past the end gives null.
            index -= 1;
            if (index >= 0) {
                if (index < super.size()) {
                    return super.get(index);
                }
                return null;
            }
            // Layer ids of 0 or less use initialSaveState. Every other layer recurses into the
            // list of layerId-1, so a chain resolves down to layer 0.
            return layerId <= 0 ? initialSaveState : saveStates.get(layerId - 1).getCurrentState();
        }


        @Override
        public int size() {
            // Counts the base entry, so the size is never below 1.
            return super.size() + 1;
        }

        public void deleteAfter(@IntRange(from = 0) int position) {
            final int size = size();
            // Example: with size 4 (three real entries) and position 1, this calls removeRange(2,
            // 4), which removes real indices 1 and 2.
            if (size > 0 && size >= position + 1) {
                removeRange(position + 1, size);
            }
        }

        @Override
        protected void removeRange(@IntRange(from = 1) int fromIndex, int toIndex) {
            // Converts virtual indices to real ones. fromIndex must be at least 1 so the base
            // entry cannot be targeted.
            super.removeRange(fromIndex - 1, toIndex - 1);
        }
    }

    /**
     * One history step, holding one Settings snapshot per model class.
     */
    public class SaveState {
        private HashMap<Class<? extends Settings>, Settings.SaveState> state = new HashMap<>();

        public void put(Class<? extends Settings> clz, Settings.SaveState saveState) {
            state.put(clz, saveState);
        }

        protected void revertState() {
            for (Map.Entry<Class<? extends Settings>, Settings.SaveState> entry : state.entrySet()) {
                // Applies every stored snapshot to the model registered for its class.
                HistoryState.this.<Settings>getStateModel(entry.getKey()).revertState(entry.getValue());
            }
        }

        /**
         * Returns true if any class in the argument is missing here or differs. Classes present
         * only here are ignored, and an empty argument returns false.
         */
        protected boolean hasChanges(SaveState saveState) {
            for (Map.Entry<Class<? extends Settings>, Settings.SaveState> entry : saveState.state.entrySet()) {
                Settings.SaveState existedState = this.state.get(entry.getKey());
                if (existedState == null || existedState.nonEquals(entry.getValue())) {
                    return true;
                }
            }
            return false;
        }

        protected boolean contains(Class<? extends Settings> cls) {
            return state.containsKey(cls);
        }
    }

    /**
     * get never returns null. Querying an unknown layer creates and stores an empty list, which
     * holds only the base entry.
     */
    private class HistoryLevelList extends SparseArray<SaveStateList> {
        @NonNull
        @Override
        public SaveStateList get(@IntRange(from = 0) int layerId) {
            SaveStateList r = super.get(layerId);
            if (r == null) {
                r = new SaveStateList(layerId);
                put(layerId, r);
            }
            return r;
        }
    }
}
