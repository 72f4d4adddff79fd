package ht.com.aov_analog.sdk.utils;

/**
 * Progress over nested levels: each step of level n is split into the steps of level n + 1.
 * Setting a level clears the deeper ones.
 */
public class LevelProgress {

    private static final int MAX_LEVELS = 8;

    private final int[] progress = new int[MAX_LEVELS];
    private final int[] total = new int[MAX_LEVELS];

    /**
     * Marks progress steps of totalLevel as done on the given level.
     */
    public synchronized void setLevelProgress(int level, int progress, int totalLevel) {
        this.progress[level] = progress;
        this.total[level] = totalLevel;
        for (int i = level + 1; i < MAX_LEVELS; i++) {
            this.progress[i] = 0;
            this.total[i] = 0;
        }
    }

    public synchronized void reset() {
        for (int i = 0; i < MAX_LEVELS; i++) {
            progress[i] = 0;
            total[i] = 0;
        }
    }

    /**
     * Returns the overall progress from 0 to 1.
     */
    public synchronized float getProgressF() {
        float result = 0;
        float scale = 1;
        for (int i = 0; i < MAX_LEVELS; i++) {
            if (total[i] > 0) {
                result += scale * Math.min(progress[i], total[i]) / total[i];
                scale /= total[i];
            }
        }
        return Math.min(result, 1f);
    }
}
