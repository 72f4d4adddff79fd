package ht.com.aov_analog.sdk.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Listener list with no duplicates (compared with equals), guarded by a single ReentrantLock.
 */
public abstract class CallSet<E> implements Iterable<E> {

    private final Lock lock = new ReentrantLock();
    private final ArrayList<E> set = new ArrayList<>();

    /**
     * Returns an iterator over a snapshot of the current calls.
     * The lock is held only while the snapshot is taken.
     *
     * @return an iterator over the snapshot
     */
    @Override
    public Iterator<E> iterator() {
        // Iterating a copy lets loops exit early and lets listeners add or remove during
        // iteration without affecting the loop in progress.
        lock.lock();
        try {
            return new ArrayList<>(set).iterator();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Add new call,
     * will be not added when the listener already exist
     *
     * @param listener The new listener
     */
    public void add(E listener) {
        lock.lock();
        for (int i = 0; i < set.size(); i++) {
            // Unlocks before the early return, because the lock is not released in a finally
            // block.
            if (set.get(i).equals(listener)) {
                lock.unlock();
                return;
            }
        }
        set.add(listener);
        lock.unlock();
    }

    /**
     * Remove an existing call,
     * will be not removed when the listener not exist
     *
     * @param listener The exist listener
     */
    public void remove(E listener) {
        lock.lock();
        // Removes only the first element equal to listener.
        set.remove(listener);
        lock.unlock();
    }

    /**
     * Remove all existing calls
     */
    public void clear() {
        lock.lock();
        set.clear();
        lock.unlock();
    }
}
