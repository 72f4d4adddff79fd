package ht.com.aov_analog.sdk.utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A {@link WeakCallSet} extends {@link Iterable}. This allows for-loops on {@link WeakCallSet}s.
 * @param <E> Type of WeakReferences
 *
 */
public abstract class WeakCallSet<E> implements Iterable<E>
{

    /**
     * A slot that is null or holds a cleared reference counts as empty and is reused by the add
     * methods. The array grows by one slot at a time and never shrinks.
     */
    protected WeakReference<E> set[]; //list containing all added references.
    private final Lock lock = new ReentrantLock();	//locked by iterator(), unlocked when the iteration reaches the end

    @SuppressWarnings("unchecked")
    public WeakCallSet()
    {
        // The array starts with one empty slot, so the first add fills it without growing the
        // array.
        set = new WeakReference[1];
    }

    @Override
    public Iterator<E> iterator()
    {
        // The lock is released only when hasNext() returns false or next() returns null, so every
        // iteration must run to the end. The lock is reentrant, so the iterating thread may still
        // add or remove, while other threads block.
        lock.lock();	//locks the eventSet
        // Each loop gets its own iterator, so nested loops on the same thread keep separate indices.
        return new SingleIterator(); //return a new iterator
    }

    private final class SingleIterator implements java.util.Iterator<E>
    {

        protected int index = 0;

        @Override
        public boolean hasNext()
        {
            // Empty slots are skipped, and index is left on the live element so next() returns it
            // without searching again.
            while (index < set.length)
                if ((set[index] == null? null : set[index].get()) != null) return true; //until an element with a non-null reference was found
                else index++; //try the next index

            lock.unlock(); //end was reached, our eventSet is unlocked
            return false; //the end was reached
        }

        @Override
        public E next()
        {
            E o = null; //default return value
            while (index < set.length)
                if ((o = set[index] == null? null : set[index].get()) != null) { //until an element with a non-null reference was found:
                    index++; //for the next call 'next'
                    break; //return this element
                } else index++; //or try the next index

            // A null return means the end was reached and the lock has been released.
            if (o == null) lock.unlock(); //end was reached, our eventSet is unlocked
            return o;
        }

    }

    /**
     * adds a given Object to this set if not added yet (checked by equals())
     * @param event
     */
    public void addOnceEqual(E event)
    {
        lock.lock(); //lock the eventSet
        boolean notFound = true;

        int firstEmpty = -1; //first found position where NO reference is set
        for (int i = 0; i < set.length; i++) {
            Object lookup = set[i] == null? null : set[i].get(); //reference here

            if (lookup == null) { //look if we found an empty place
                // The new entry goes into the leftmost empty slot, so the array only grows when no
                // slot is free.
                if (firstEmpty == -1) firstEmpty = i; //remember the most left empty place
            } else if (lookup.equals(event)) { //found the same object, so skip adding
                notFound = false;
                break;
            }
        }

        if (notFound) if (firstEmpty == -1) { //finally, add the object to the end or an empty place
            // Appending copies the whole array, so each growth costs time proportional to the
            // current length.
            WeakReference[] newArray = new WeakReference[set.length + 1]; //copy the array to another one, enlarged by one
            System.arraycopy(set, 0, newArray, 0, set.length);
            newArray[set.length] = new WeakReference<E>(event); //insert the new object on the end
            set = newArray; //use this new array from now on
        } else set[firstEmpty] = new WeakReference<E>(event); //use an empty place

        lock.unlock();
    }

    /**
     * add a given Object to this set if not added yet (checked by ==)
     * @param call
     */
    public void addOnceStrict(E call)
    {
        lock.lock(); //lock the eventSet
        boolean notFound = true;

        int firstEmpty = -1; //first found position where NO reference is set
        for (int i = 0; i < set.length; i++) {
            Object lookup = set[i] == null? null : set[i].get(); //reference here

            // Matching is by identity, so an equal but distinct object is still added.
            if (lookup == call) { //skip this method when found
                notFound = false;
                break;
            }

            if (lookup == null && firstEmpty == -1) {
                firstEmpty = i; //so set firstEmpty to the most left place. The new 'call' will be added here if needed
            }
        }

        if (notFound) if (firstEmpty == -1) { //finally, add the call to the end or an empty place
            WeakReference[] newArray = new WeakReference[set.length + 1]; //copy the array to another one, enlarged by one
            System.arraycopy(set, 0, newArray, 0, set.length);
            newArray[set.length] = new WeakReference<E>(call); //insert the new object on the end
            set = newArray; //use this new array from now on
        } else set[firstEmpty] = new WeakReference<E>(call); //use an empty place

        lock.unlock();
    }

    /**
     * add a given Object to this set
     * @param call
     */
    public void add(E call)
    {
        // The reference is created before locking, which keeps the locked section short. No
        // duplicate check is made, so the same object can be stored twice.
        WeakReference<E> reference = new WeakReference<E>(call); //make a new reference
        lock.lock(); //lock the eventSet

        boolean notFound = true;
        for (int i = 0; i < set.length; i++) //look if there is an empty place
            if ((set[i] == null? null : set[i].get()) == null) { //if yes, use this empty place...
                set[i] = reference;
                notFound = false;
                break;
            }

        if (notFound) { //...otherwise, add the call to the end
            WeakReference[] newArray = new WeakReference[set.length + 1]; //copy the array to another one, enlarged by one
            System.arraycopy(set, 0, newArray, 0, set.length);
            newArray[set.length] = reference; //insert the new object on the end
            set = newArray; //use this new array from now on
        }
        lock.unlock();
    }

    /**
     * remove an object from this set
     * @param call
     * @return <code>true</code>, if object was found; <code>false</code>, if object was not found
     */
    public boolean remove(E call)
    {
        lock.lock(); //lock the eventSet
        boolean contained = false;

        for (int i = 0; i < set.length; i++) //look if the object is contained
            if ((set[i] == null? null : set[i].get()) == call) {
                set[i] = null;
                contained = true;
                break;
            }

        lock.unlock();
        return contained;
    }

    /**
     * removes all containing objects
     */
    public void clear()
    {
        lock.lock(); //lock the eventSet
        // The array keeps its length, and the cleared slots are reused by later adds.
        for (int i = 0; i < set.length; i++)
            set[i] = null;

        lock.unlock();
    }

}
