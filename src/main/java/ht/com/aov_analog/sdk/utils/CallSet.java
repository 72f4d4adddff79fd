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
    private final SingleIterator iterator = new SingleIterator();

    /**
     * Returns the one single iterator, must only used stand-alone per thread.
     * The lock is held until hasNext() returns false.
     *
     * @return the shared iterator
     */
    @Override
    public Iterator<E> iterator() {
        // The lock taken here is released only when hasNext returns false, so leaving a loop early
        // keeps it held. The one shared iterator restarts at index 0 on every call, so nested
        // loops over the same set interfere.
        lock.lock();
        iterator.index = 0;
        return iterator;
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

    private final class SingleIterator implements Iterator<E> {
        protected int index = 0;

        @Override
        public boolean hasNext() {
            if (set.size() > index) return true;
            lock.unlock();
            return false;
        }

        @Override
        public E next() {
            return set.get(index++);
        }
    }
}
