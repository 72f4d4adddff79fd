/*
 * Tests how a StateHandler passes settings events to registered listener objects, using a
 * hand-written accessor that setUp maps to Listener in the static $EventAccessorMap, and how
 * HistoryState undo and redo at level 0 restore a focus value. The mapping is added before each
 * handler is built and removed after each test, so the static map keeps no entry between tests.
 * The plain handler records the thread that fired the change, and the main-thread handler records
 * the thread the main looper ran it on.
 */
package ht.com.aov_analog.sdk.models.state.manager;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ht.com.aov_analog.events.$EventAccessorMap;
import ht.com.aov_analog.events.$EventCall_FocusSettings_INTENSITY;
import ht.com.aov_analog.events.$EventCall_FocusSettings_INTENSITY_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.models.state.HistoryState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A settings change reaches registered listeners (firing thread and main thread), and
 * the history restores values on undo and redo.
 */
@RunWith(RobolectricTestRunner.class)
public class StateHandlerTest {

    /** Listener that records the thread each handler ran on. */
    public static class Listener {
        /**
         * volatile, because a worker or the main thread writes these fields and the test thread
         * reads them.
         */
        volatile Thread plainThread;
        volatile Thread mainThread;
    }

    /** Accessor for Listener, as the generated ones for app classes are written. */
    public static class Listener_EventAccessor extends $EventSet implements
            $EventCall_FocusSettings_INTENSITY<Listener>, $EventCall_FocusSettings_INTENSITY_MainThread<Listener> {
        @Override
        public void $callEvent_FocusSettings_INTENSITY(Listener listener) {
            // Runs for a focus intensity change and records the thread that delivered it.
            listener.plainThread = Thread.currentThread();
        }

        @Override
        public void $callEvent_FocusSettings_INTENSITY_MainThread(Listener listener) {
            // The main-thread variant, recording the thread that ran it.
            listener.mainThread = Thread.currentThread();
        }
    }

    private StateHandler stateHandler;

    @Before
    public void setUp() {
        // The accessor must be in the map when a Listener is registered; tearDown removes it
        // again.
        $EventAccessorMap.classAccessorsMap.put(Listener.class, Listener_EventAccessor.class);
        stateHandler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());
    }

    @After
    public void tearDown() {
        $EventAccessorMap.classAccessorsMap.remove(Listener.class);
    }

    @Test
    public void changeReachesListenerOnFiringThreadAndOnMainThread() throws Exception {
        Listener listener = new Listener();
        stateHandler.registerSettingsEventListener(listener);
        final FocusSettings focus = stateHandler.getStateModel(FocusSettings.class);

        // The change is made on a worker thread to tell the firing thread apart from the main
        // thread.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                focus.setIntensity(0.8f);
            }
        });
        worker.start();
        worker.join();

        // The plain handler ran on the worker, while the main-thread handler has not run yet.
        assertEquals(worker, listener.plainThread);
        assertNull(listener.mainThread);
        // Idling the main looper runs the posted main-thread call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), listener.mainThread);
    }

    @Test
    public void listenerOfASharedClassGetsNoEventAfterItsUnregister() {
        Listener first = new Listener();
        Listener second = new Listener();
        stateHandler.registerSettingsEventListener(first);
        stateHandler.registerSettingsEventListener(second);
        // Both listeners share one class; unregistering the first one must not remove the second.
        stateHandler.unregisterSettingsEventListener(first);

        stateHandler.getStateModel(FocusSettings.class).setIntensity(0.8f);
        assertNull(first.plainThread);
        // The plain handler runs on the thread that set the value, here the test thread.
        assertEquals(Thread.currentThread(), second.plainThread);
    }

    @Test
    public void undoAndRedoRestoreTheValue() {
        FocusSettings focus = stateHandler.getStateModel(FocusSettings.class);
        HistoryState history = stateHandler.getStateModel(HistoryState.class);

        focus.setIntensity(0.9f);
        // A save at level 0 holds intensity 0.9.
        history.save(0, FocusSettings.class);

        // Undo returns to the default 0.5 from before the save.
        history.undo(0);
        assertEquals(0.5f, focus.getFocusIntensity(), 0f);
        history.redo(0);
        assertEquals(0.9f, focus.getFocusIntensity(), 0f);
    }
}
