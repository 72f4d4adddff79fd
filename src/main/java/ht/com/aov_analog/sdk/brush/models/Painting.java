package ht.com.aov_analog.sdk.brush.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

import ht.com.aov_analog.sdk.models.state.manager.Revertible;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The strokes (chunks) of the brush tool, in drawing order. A stroke is built with
 * {@link #startPaintChunk(Brush)}, {@link #addPoint(float, float)} and
 * {@link #finalizePaintChunk()}. As {@link Revertible} it saves and restores its list of strokes
 * for undo and redo.
 */
public class Painting implements Revertible<List<PaintChunk>> {

    private final PaintingChunkList paintChunks = new PaintingChunkList();
    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    @Nullable
    private volatile PaintChunk currentChunk = null;

    @NonNull
    public PaintingChunkList getPaintChunks() {
        return paintChunks;
    }

    /**
     * Start a new stroke at the end of the list; an unfinished stroke is finished first.
     *
     * @return the new stroke
     */
    @NonNull
    public PaintChunk startPaintChunk(@NonNull Brush brush) {
        finalizePaintChunk();
        PaintChunk chunk = new PaintChunk(brush, new float[0]);
        paintChunks.lock();
        paintChunks.add(chunk);
        paintChunks.unlock();
        currentChunk = chunk;
        for (Callback callback : callbacks) {
            callback.paintingChunkCreate(this, chunk);
        }
        return chunk;
    }

    /**
     * Add a point to the current stroke; ignored without one.
     *
     * @param point x, y relative to the image
     */
    public void addPoint(@NonNull @Size(min = 2) float[] point) {
        addPoint(point[0], point[1]);
    }

    /**
     * Add a point to the current stroke; ignored without one.
     */
    public void addPoint(float x, float y) {
        PaintChunk chunk = currentChunk;
        if (chunk != null) {
            paintChunks.lock();
            chunk.points.add(x, y);
            paintChunks.unlock();
            for (Callback callback : callbacks) {
                callback.paintingHasChanged(this);
            }
        }
    }

    /**
     * Finish the current stroke. A stroke without points is removed again.
     *
     * @return true if a stroke with points was finished.
     */
    public boolean finalizePaintChunk() {
        PaintChunk chunk = currentChunk;
        currentChunk = null;
        if (chunk == null) {
            return false;
        }
        if (chunk.points.createArray().length < 2) {
            paintChunks.lock();
            paintChunks.remove(chunk);
            paintChunks.unlock();
            for (Callback callback : callbacks) {
                callback.paintingChunkDestroy(this, chunk);
            }
            return false;
        }
        return true;
    }

    public void addCallback(@NonNull Callback callback) {
        callbacks.addIfAbsent(callback);
    }

    public void removeCallback(@NonNull Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public List<PaintChunk> createSaveState() {
        paintChunks.lock();
        List<PaintChunk> state = new ArrayList<>(paintChunks.chunks);
        paintChunks.unlock();
        return state;
    }

    @Override
    public void revertState(List<PaintChunk> saveState) {
        currentChunk = null;
        paintChunks.lock();
        paintChunks.chunks.clear();
        paintChunks.chunks.addAll(saveState);
        paintChunks.unlock();
        for (Callback callback : callbacks) {
            callback.paintingChunkListChanged(this);
        }
    }

    /**
     * Listener of painting changes.
     */
    public interface Callback {
        /**
         * Points were added to the current stroke.
         */
        void paintingHasChanged(@NonNull Painting painting);

        void paintingChunkCreate(@NonNull Painting painting, PaintChunk chunk);

        /**
         * A stroke was removed.
         */
        void paintingChunkDestroy(@NonNull Painting painting, PaintChunk chunk);

        /**
         * The list of strokes was replaced (undo, redo).
         */
        void paintingChunkListChanged(@NonNull Painting painting);
    }

    /**
     * The list of strokes. Readers and writers on other threads hold {@link #lock()} while they
     * use it.
     */
    public static class PaintingChunkList {

        private final ArrayList<PaintChunk> chunks = new ArrayList<>();
        private final ReentrantLock lock = new ReentrantLock();

        public void lock() {
            lock.lock();
        }

        public void unlock() {
            lock.unlock();
        }

        public int size() {
            return chunks.size();
        }

        public PaintChunk get(int index) {
            return chunks.get(index);
        }

        public void add(@NonNull PaintChunk chunk) {
            chunks.add(chunk);
        }

        public void clear() {
            chunks.clear();
        }

        void remove(@NonNull PaintChunk chunk) {
            chunks.remove(chunk);
        }
    }
}
