/*
 * Runs StartupControllerImpl's private queue through reflection with stub tasks that record their
 * names. It checks the order in which tasks run, the stop at a task that throws, and the
 * startMainActivity call on the dialog holder once the queue is empty. Each stub task calls the
 * controller's task listener to advance, so the next task runs from inside the previous one's
 * execute.
 */
package com.jalnetec.app.nexgen.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnetec.app.nexgen.n.m.tasks.LaunchTask;
import com.jalnetec.app.nexgen.support.LogHandler;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController;
import com.jalnetec.app.nexgen.ui.dialog.DialogHolder;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The startup queue runs its tasks one at a time, each after the previous one advanced, stops at a
 * task that fails, and hands over to the main screen once it has drained.
 */
public class StartupControllerImplTest {
    private final List<String> uiCalls = new ArrayList<String>();
    private final List<String> ran = new ArrayList<String>();
    private StartupControllerImpl controller;

    /**
     * Builds a proxy that logs each method name into the given list and returns false, 0 or null
     * by return type, so no collaborator does real work.
     */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, final List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            calls.add(m.getName());
            Class<?> r = m.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == long.class ? (Object) 0L : r == int.class ? (Object) 0 : null;
        });
    }

    private LaunchTask task(final String name, final boolean fails) {
        return new LaunchTask() {
            public boolean isEnabled() { return true; }
            public boolean handleEvent(AppUiController.DialogResult result) { return false; }
            public void onPrepare() { }
            public void onCleanup() { }
            // A failing task throws before advancing, so the listener is never told to move on
            // from it and c never runs.
            public void execute() {
                ran.add(name);
                if (fails) {
                    throw new IllegalStateException(name);
                }
                controller.taskListener.advance();
            }
        };
    }

    /**
     * enqueueTask and runNextTask are private, so they are reached by reflection; all tasks are
     * queued before the single runNextTask call starts the chain.
     */
    private void run(LaunchTask... tasks) throws Exception {
        Method enqueue = StartupControllerImpl.class.getDeclaredMethod("enqueueTask", LaunchTask.class);
        enqueue.setAccessible(true);
        for (LaunchTask t : tasks) {
            enqueue.invoke(controller, t);
        }
        Method start = StartupControllerImpl.class.getDeclaredMethod("runNextTask");
        start.setAccessible(true);
        start.invoke(controller);
    }

    @Before
    public void setUp() {
        Logger.setDelegate(recorder(LogHandler.class, new ArrayList<String>()));
        controller = new StartupControllerImpl();
        // The dialog holder passed here is the one whose calls are checked for startMainActivity;
        // the records of the log delegate and the session are thrown away.
        controller.showDialog(recorder(StartupSession.class, new ArrayList<String>()),
                recorder(DialogHolder.class, uiCalls));
    }

    @Test
    public void runsTasksInOrderThenStartsMainScreen() throws Exception {
        run(task("a", false), task("b", false), task("c", false));
        assertEquals(Arrays.asList("a", "b", "c"), ran);
        assertTrue(uiCalls.contains("startMainActivity"));
    }

    @Test
    public void stopsAtAFailingTask() throws Exception {
        run(task("a", false), task("b", true), task("c", false));
        assertEquals(Arrays.asList("a", "b"), ran);
        assertFalse(uiCalls.contains("startMainActivity"));
    }
}
