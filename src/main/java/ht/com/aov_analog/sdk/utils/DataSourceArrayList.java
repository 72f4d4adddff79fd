/*
 * Each mutator applies its change through ArrayList first and then reports the affected index or
 * range to every live callback. The callback registry has its own lock. Notifications loop over a
 * snapshot taken by getCallbacks, so no lock is held while callbacks run. The list contents use no
 * lock.
 */
package ht.com.aov_analog.sdk.utils;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An ArrayList that tells its callbacks (the list adapters showing it) about every change.
 * Callbacks are held weakly, so a list kept in a config does not keep its adapters alive.
 */
public class DataSourceArrayList<T> extends ArrayList<T> {

    /**
     * Guarded by synchronizing on itself; references whose callback was collected are pruned by
     * removeCallback.
     */
    private final List<WeakReference<Callback>> callbacks = new ArrayList<>();

    public DataSourceArrayList() {
        super();
    }

    public DataSourceArrayList(@NonNull Collection<? extends T> collection) {
        super(collection);
    }

    public void addCallback(Callback callback) {
        synchronized (callbacks) {
            // Removing first keeps each callback registered at most once and also drops cleared
            // references.
            removeCallback(callback);
            callbacks.add(new WeakReference<>(callback));
        }
    }

    public void removeCallback(Callback callback) {
        synchronized (callbacks) {
            // Walks backwards so removing an entry does not shift the ones not yet visited.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                Callback item = callbacks.get(i).get();
                if (item == null || item == callback) {
                    callbacks.remove(i);
                }
            }
        }
    }

    /**
     * Replaces the whole content by the given items.
     */
    public void set(Collection<? extends T> items) {
        // Uses the super methods so no per-item events fire; callbacks get a single listInvalid
        // instead.
        super.clear();
        if (items != null) {
            super.addAll(items);
        }
        for (Callback callback : getCallbacks()) {
            callback.listInvalid(this);
        }
    }

    @Override
    public boolean add(T item) {
        boolean added = super.add(item);
        // The appended item sits at the last index, e.g. a list of 3 becomes 4 and reports index
        // 3.
        int index = size() - 1;
        for (Callback callback : getCallbacks()) {
            callback.listItemAdded(this, index);
        }
        return added;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        for (Callback callback : getCallbacks()) {
            callback.listItemAdded(this, index);
        }
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> items) {
        // Delegating to the indexed form reports the whole batch as one range, e.g. 3 items
        // appended to 2 report [2, 5).
        return addAll(size(), items);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> items) {
        boolean added = super.addAll(index, items);
        // An empty collection changes nothing, so no event is sent.
        if (added) {
            for (Callback callback : getCallbacks()) {
                callback.listItemsAdded(this, index, index + items.size());
            }
        }
        return added;
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        for (Callback callback : getCallbacks()) {
            callback.listItemChanged(this, index);
        }
        return old;
    }

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        for (Callback callback : getCallbacks()) {
            callback.listItemRemoved(this, index);
        }
        return removed;
    }

    @Override
    public boolean remove(Object item) {
        // Goes through remove(int) so listItemRemoved fires with the index; only the first equal
        // element is removed.
        int index = indexOf(item);
        if (index >= 0) {
            remove(index);
            return true;
        }
        return false;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        for (Callback callback : getCallbacks()) {
            callback.listItemsRemoved(this, fromIndex, toIndex);
        }
    }

    @Override
    public void clear() {
        // The size is read before clearing because the reported range [0, size) needs it; an empty
        // list sends nothing.
        int size = size();
        super.clear();
        if (size > 0) {
            for (Callback callback : getCallbacks()) {
                callback.listItemsRemoved(this, 0, size);
            }
        }
    }

    private List<Callback> getCallbacks() {
        // Copies the live callbacks under the lock so they can be called after it is released,
        // skipping cleared references.
        List<Callback> result = new ArrayList<>();
        synchronized (callbacks) {
            for (WeakReference<Callback> reference : callbacks) {
                Callback callback = reference.get();
                if (callback != null) {
                    result.add(callback);
                }
            }
        }
        return result;
    }

    /**
     * Change listener of a {@link DataSourceArrayList}; index ranges are [fromIndex, toIndex).
     */
    public interface Callback {
        void listInvalid(List list);

        void listItemChanged(List list, int index);

        void listItemAdded(List list, int index);

        void listItemsAdded(List list, int fromIndex, int toIndex);

        void listItemRemoved(List list, int index);

        void listItemsRemoved(List list, int fromIndex, int toIndex);
    }
}
