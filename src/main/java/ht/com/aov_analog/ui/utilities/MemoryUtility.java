package ht.com.aov_analog.ui.utilities;

/**
 * Memory figures of the running VM.
 */
public class MemoryUtility {

    /**
     * Bytes the VM can still allocate: the maximum heap minus what is in use now.
     */
    public static long getMaxFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
