/*
 * Runs tasks on a fixed pool of background HandlerThreads and on the Android main thread, grouping
 * the work by integer ids. Callers get an id from generateGroupId, take the shared instance from
 * getWorker and submit WorkerThreadRunnable or GlWorkerThreadRunnable tasks. These go as messages
 * to one Supervisor thread, which keeps a FIFO queue per group and hands each head task to the GL
 * worker or to the first idle Worker. Workers report completion through a volatile idle flag that
 * the Supervisor reads. stop sends the Supervisor a self-destruction request, and once its delayed
 * quit runs it kills the GL worker and every Worker.
 */
package ht.com.aov_analog.sdk.utils;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.AnyThread;
import android.support.annotation.IntRange;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.WorkerThread;
import android.util.SparseArray;

import ht.com.aov_analog.opengl.GlWorker;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * <p/>
 * Utility class holds central core functions of application. Its provides predefine manner of execution for tasks.
 * <p/>
 * Encapsulates main thread operations and Worker thread operations.
 */
public class ThreadUtils {

    /**
     * Message codes sent to the Supervisor: DO_TASK dispatches the head of a group queue, while
     * the other two enqueue a task and differ only in whether pending tasks are dropped first.
     */
    private static final int DO_TASK = 0;
    private static final int ADD_TASK_TO_GROUP = 1;
    private static final int REPLACE_TASK_IN_GROUP = 2;
    public static final int CPU_CORE_COUNT;
    /**
     * Number of worker threads (one more than the CPU core count).
     */
    private static final int MAX_THREAD_WORKER;
    private static final Looper mainLooper;
    private static final Handler mainHandler;
    /**
     * Holds instance of worker thread
     */
    private static ThreadUtils currentInstance;
    /**
     * Next group id to hand out.
     */
    private static int GROUP_ID = Integer.MIN_VALUE + 1;
    /**
     * Name-to-id map and the pool of ids released by recycleGroupId; both are changed only inside
     * the synchronized static methods.
     */
    private static HashMap<String, Integer> groupIds = new HashMap<String, Integer>();
    private static Queue<Integer> freeGroupIds = new ConcurrentLinkedQueue<Integer>();
    /**
     * Supervisor thread that dispatches tasks to the workers.
     */
    private Supervisor supervisor = new Supervisor();

    static {
        // Set once at class load; on a 4-core device MAX_THREAD_WORKER becomes 5.
        CPU_CORE_COUNT = getNumberOfCores();
        MAX_THREAD_WORKER = CPU_CORE_COUNT + 1;

        mainLooper = Looper.getMainLooper();
        mainHandler = new Handler(mainLooper);
    }

    /**
     * Returns the id already bound to the name, else a recycled id, else the next counter value;
     * e.g. "a" gets MIN_VALUE+1 and "b" gets MIN_VALUE+2, and after recycleGroupId("a") a new name
     * "c" reuses MIN_VALUE+1.
     */
    public static synchronized int generateGroupId(String groupName) {
        Integer groupId = groupIds.get(groupName);
        if (groupId == null) {
            groupId = freeGroupIds.poll();
            if (groupId != null) {
                groupIds.put(groupName, groupId);
            }
        }
        if (groupId == null) {
            groupId = GROUP_ID++;
            groupIds.put(groupName, groupId);
        }
        return groupId;
    }

    /**
     * An unknown name is ignored, so recycling the same name twice does not put its id in the pool
     * twice.
     */
    public static synchronized void recycleGroupId(String groupName) {
        Integer groupId = groupIds.remove(groupName);
        if (groupId != null) {
            freeGroupIds.add(groupId);
        }
    }

    /**
     * Gets current instance of worker thread.
     *
     * @return Instance of worker thread.
     */
    public static synchronized ThreadUtils getWorker() {
        // Lazily creates the shared instance; its Supervisor and Workers are already running once
        // the field initializer finishes, because each WorkerTask starts its thread in its
        // constructor.
        ThreadUtils worker = currentInstance;
        if (worker == null) {
            worker = new ThreadUtils();
            worker.start();
            currentInstance = worker;
        }

        return worker;
    }

    public synchronized void initGlWorker(EGL10 egl, EGLContext eglContext, EGLDisplay eglDisplay, EGLConfig eglConfig, int eglContextAttributeList) {
        supervisor.glWorker.init(egl, eglContext, eglDisplay, eglConfig, eglContextAttributeList);
    }

    /**
     * Starts thread.
     */
    public synchronized void start() {

        if (supervisor == null) {
            Supervisor worker = new Supervisor();
            try {
                worker.start();
            } catch (IllegalThreadStateException e) {
            }
        }

    }

    /**
     * Kill and removes from memory.
     */
    public static void stop() {
        // Clears the shared slot first, so the next getWorker builds a fresh instance while the
        // old one shuts down.
        ThreadUtils worker = currentInstance;
        currentInstance = null;
        if (worker != null) {
            worker.kill();
        }
    }

    private void kill() {
        Supervisor supervisor = this.supervisor;
        if (supervisor != null) {
            supervisor.kill();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        kill();
        super.finalize();
    }

    /**
     * Compute the amount of total cpu core available in this device.
     * Below SDK 17 (Jelly Bean MR1) the cores are counted from /sys/devices/system/cpu/.
     *
     * @return Number of cores.
     */
    private static int getNumberOfCores() {
        // API 17 and above use the runtime's processor count; older devices count the cpuN entries
        // under sysfs, and if listFiles returns null, files.length throws and the catch yields 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();
        } else {
            try {
                //Get directory containing CPU info
                File cpuDir = new File("/sys/devices/system/cpu/");
                //Filter to only list the devices we care about
                File[] files = cpuDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        //Check if filename is "cpu", followed by a number
                        if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        }
                        return false;
                    }
                });
                //Return the number of cores (virtual CPU devices)
                return files.length;
            } catch (Exception e) {
                return 1; //Default to return 1 core
            }
        }
    }

    @AnyThread
    public static void postToMainThread(@NonNull MainThreadRunnable mainThreadRunnable) {
        // Always posts, even from the main thread, so the task runs after the current main-thread
        // message finishes.
        mainHandler.post(mainThreadRunnable);
    }

    public static void runOnMainThread(@NonNull MainThreadRunnable mainThreadRunnable) {
        // Runs inline when already on the main looper, so unlike postToMainThread the task can
        // finish before this call returns.
        if (thisIsUiThread()) {
            mainThreadRunnable.run();
        } else {
            mainHandler.post(mainThreadRunnable);
        }
    }

    public static boolean thisIsUiThread() {
        // Looper.myLooper() is null on threads without a looper, which compares unequal and gives
        // false.
        return Looper.myLooper() == mainLooper;
    }

    /**
     * Post a runnable to the tasks.
     *
     * @param runnable Runnable to post.
     */
    public void addTaskToGroup(int groupId, @NonNull WorkerThreadRunnable runnable) {
        // Tasks of one group are dispatched in FIFO order but may run at the same time on
        // different Workers, since dispatch does not wait for the previous task to finish.
        supervisor.sendAction(ADD_TASK_TO_GROUP, groupId, runnable);
    }

    public void addTaskToGroup(int groupId, @NonNull GlWorkerThreadRunnable runnable) {
        supervisor.sendAction(ADD_TASK_TO_GROUP, groupId, runnable);
    }

    /**
     * Drops every task of the group not yet handed to a thread and queues this one; a task already
     * running is not affected.
     */
    public void replaceTaskOnGroup(int groupId, @NonNull WorkerThreadRunnable runnable) {
        supervisor.sendAction(REPLACE_TASK_IN_GROUP, groupId, runnable);
    }

    public void replaceTaskOnGroup(int groupId, @NonNull GlWorkerThreadRunnable runnable) {
        supervisor.sendAction(REPLACE_TASK_IN_GROUP, groupId, runnable);
    }

    private abstract static class Task implements Runnable {
    }

    /**
     * Base for message-driven threads: sendAction packs an action, a group id and a task into a
     * message, and handleMessage passes it to doWork on this thread.
     */
    private abstract static class WorkerTask extends HandlerThread implements Handler.Callback {

        private static final int SELF_DESTRUCTION_COMMAND = Integer.MIN_VALUE;
        /**
         * Handler for messaging.
         */
        private Handler handler;

        /**
         * Set by a self-destruction request and cleared by any other message; read by the delayed
         * safeStop runnable.
         */
        private volatile boolean deletable = false;

        /**
         * Runs 5 s after a self-destruction request and quits if no other message arrived
         * meanwhile; otherwise safeStop() sets deletable again and re-arms, so the next check
         * quits unless yet another message arrives.
         */
        private Runnable safeStop = new Runnable() {
            @Override
            public void run() {
                if (deletable) {
                    quit();
                } else {
                    safeStop();
                }
            }
        };

        public WorkerTask(String threadName) {
            this(threadName, Process.THREAD_PRIORITY_BACKGROUND);
        }

        public WorkerTask(String threadName, int priority) {
            super(threadName, priority);
            // The thread must be started before getLooper(), which waits until the looper exists;
            // the handler then delivers messages on this thread.
            start();
            handler = new Handler(getLooper(), this);
        }

        private void safeStop() {
            deletable = true;
            // new Handler() binds to the calling thread's looper, which is this task's own thread
            // because safeStop runs from handleMessage or from the runnable.
            new Handler().postDelayed(safeStop, 5000);
        }

        public void sendAction(@IntRange(from = Integer.MIN_VALUE + 1) int action, int groupId, Object runnable) {
            Message message = handler.obtainMessage();
            message.obj = runnable;
            message.arg1 = groupId;
            message.what = action;
            handler.sendMessage(message);
        }

        @RestrictTo(RestrictTo.Scope.SUBCLASSES)
        @Override
        public final boolean handleMessage(Message msg) {
            int action = msg.what;
            int groupId = msg.arg1;
            Object runnable = msg.obj;
            // Any real message marks the thread busy again, which cancels a pending quit.
            if (action != SELF_DESTRUCTION_COMMAND) {
                deletable = false;
                doWork(action, groupId, runnable);
            } else {
                safeStop();
            }

            return false;
        }

        protected abstract void doWork(int action, int groupId, Object runnable);

        /**
         * Goes through the thread's own queue, so messages sent earlier are handled before the
         * quit is armed.
         */
        public void kill() {
            sendAction(SELF_DESTRUCTION_COMMAND, 0, this);
        }
    }

    public static class Worker extends WorkerTask {
        /**
         * Cleared in sendAction on the Supervisor thread before the message is queued, and set
         * again after the task runs; kill also goes through this sendAction, so a killed Worker
         * stays non-idle and gets no more work.
         */
        public volatile boolean idle = true;

        public Worker(String name) {
            super(name);
        }

        public Worker(String name, int priority) {
            super(name, priority);
        }

        public void sendAction(@IntRange(from = Integer.MIN_VALUE + 1) int action, int groupId, Object task) {
            idle = false;
            super.sendAction(action, groupId, task);
        }

        protected void doWork(int action, int groupId, Object runnable) {
            ((Task) runnable).run();
            idle = true;
        }
    }

    private static class Supervisor extends WorkerTask {
        /**
         * Pending tasks per group; guarded by its own lock because kill clears it from other
         * threads while assignWork reads it on the Supervisor thread.
         */
        private final SparseArray<Queue<Task>> groupTasksQueue = new SparseArray<>();

        private final Worker[] workers;
        private final GlWorker glWorker;

        public Supervisor() {
            super("Supervisor-" + (new Date().getTime()));
            // One Worker per slot, MAX_THREAD_WORKER in all, each started by its WorkerTask
            // constructor.
            workers = new Worker[MAX_THREAD_WORKER];
            //-- Create the worker threads --//
            for (int i = 0; i < workers.length; i++) {
                workers[i] = new Worker("WorkerThread-" + i + "-" + System.currentTimeMillis());
            }
            glWorker = new GlWorker();
        }

        public void sendAction(int action, int groupId, Task runnable) {
            super.sendAction(action, groupId, runnable);
        }

        @Override
        protected void doWork(int action, int groupId, Object runnable) {
            assignWork(action, groupId, (Task) runnable);
        }

        public void kill() {
            // Pending tasks are dropped at once; the threads themselves stop only after the
            // delayed quit runs.
            synchronized (groupTasksQueue) {
                groupTasksQueue.clear();
            }
            super.kill();
        }

        @Override
        public boolean quit() {
            glWorker.kill();
            for (Worker worker : workers) {
                worker.kill();
            }
            return super.quit();
        }

        private Queue<Task> getQueue(int groupId) {
            synchronized (groupTasksQueue) {
                Queue<Task> taskQueue = groupTasksQueue.get(groupId);
                // Creates an empty queue the first time a group id is seen.
                if (taskQueue == null) groupTasksQueue.put(groupId, taskQueue = new ConcurrentLinkedQueue<>());
                return taskQueue;
            }
        }

        @WorkerThread
        private void assignWork(int action, int groupId, Task task) {
            // Each queued task has at least one DO_TASK message pending, so a REPLACE on a
            // non-empty queue need not send another; surplus DO_TASKs find an empty queue and
            // return.
            boolean sendNext = true;
            Queue<Task> taskQueue = getQueue(groupId);
            switch (action) {
                case DO_TASK:
                    Task onThread;
                    // GL tasks skip the idle check and go straight to the GL worker.
                    if ((onThread = taskQueue.peek()) instanceof GlWorkerThreadRunnable) {
                        taskQueue.remove();
                        glWorker.sendAction(DO_TASK, groupId, onThread);
                        return;
                    } else if (onThread != null) {
                        for (Worker worker : workers) {
                            if (worker.idle) {
                                taskQueue.remove();
                                worker.sendAction(DO_TASK, groupId, onThread);
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                    // No idle Worker: falling through resends DO_TASK, so the Supervisor keeps
                    // polling through its own queue until a Worker frees up.
                    break;
                case ADD_TASK_TO_GROUP:
                    taskQueue.add(task);
                    break;
                case REPLACE_TASK_IN_GROUP:
                    // A non-empty queue already has a DO_TASK on the way, and that message picks
                    // up the replacement.
                    if (taskQueue.size() > 0) {
                        taskQueue.clear();
                        sendNext = false;
                    }
                    taskQueue.add(task);
                    break;
                default:
                    return;
            }
            if (sendNext) {
                sendAction(DO_TASK, groupId, null);
            }
        }
    }

    public abstract static class MainThreadRunnable extends Task {

        /**
         * Implemented in ths subclasses of worker thread task.
         */
        @Override
        @MainThread
        public abstract void run();

    }

    public abstract static class WorkerThreadRunnable extends Task {

        public int priority;

        /**
         * Always posts, so the task never runs inline, even when called on the main thread.
         */
        protected void runOnUi(MainThreadRunnable runnable) {
            ThreadUtils.postToMainThread(runnable);
        }

        /**
         * Causes the currently executing thread to sleep (temporarily cease execution) for the specified number of milliseconds.
         *
         * @param time the length of time to sleep in milliseconds.
         * @return <tt>true</tt> if time to sleep pass (otherwise interrupted).
         */
        protected boolean sleep(int time) {
            // Returns false instead of throwing when interrupted; the exception clears the
            // thread's interrupt status.
            try {
                Thread.sleep(time);
                return true;
            } catch (InterruptedException e) {
                return false;
            }
        }

        /**
         * Implemented in ths subclasses of worker thread task.
         */
        @Override
        @WorkerThread
        public abstract void run();
    }

    /**
     * Marker type: assignWork sends tasks of this type to the GL worker instead of a Worker.
     */
    public abstract static class GlWorkerThreadRunnable extends WorkerThreadRunnable {
    }
}
