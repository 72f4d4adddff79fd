/*
 * Tracks preview and export progress, notifying observers only on real transitions: atomic flags
 * make each busy/idle and start/finish change fire once even across threads. Export progress lives
 * in a LevelProgress that is reset when an export finishes.
 */
package ht.com.aov_analog.sdk.models.state;

import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.sdk.models.state.manager.StateObservable;
import ht.com.aov_analog.sdk.utils.LevelProgress;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProgressState extends StateObservable<ProgressState.Event> {

    private AtomicBoolean exportRunning = new AtomicBoolean(false);
    private AtomicBoolean previewBusy = new AtomicBoolean(false);
    private LevelProgress levelProgress = new LevelProgress();

    public ProgressState() {
        super(Event.class);
    }

    public void setPreviewBusy(boolean busy) {
        // compareAndSet from the opposite value means a repeated call with the same value fires
        // nothing, while true after false fires PREVIEW_BUSY once.
        if (previewBusy.compareAndSet(!busy, busy)) {
            notifyPropertyChanged(busy ? Event.PREVIEW_BUSY : Event.PREVIEW_IDLE);
        }
    }

    public void notifyExportStart() {
        // A second start before a finish fires nothing.
        if (this.exportRunning.compareAndSet(false, true)) {
            notifyPropertyChanged(Event.EXPORT_START);
        }

    }

    public synchronized void notifyExportFinish() {
        // Progress is reset only after EXPORT_FINISH fires, so observers of that event still read
        // the final value.
        if (exportRunning.compareAndSet(true, false)) {
            notifyPropertyChanged(Event.EXPORT_FINISH);
            levelProgress.reset();
        }
    }

    public void setExportProgress(int level, int progress, int totalLevel) {
        // Fires EXPORT_PROGRESS on every call, whether or not an export is running.
        this.levelProgress.setLevelProgress(level, progress, totalLevel);
        notifyPropertyChanged(Event.EXPORT_PROGRESS);
    }


    public boolean isExportRunning() {
        return exportRunning.get();
    }

    public float getExportProgress() {
        return levelProgress.getProgressF();
    }

    @StateEvents
    public enum Event {
        PREVIEW_BUSY, PREVIEW_IDLE, EXPORT_START, EXPORT_FINISH, EXPORT_PROGRESS
    }
}
