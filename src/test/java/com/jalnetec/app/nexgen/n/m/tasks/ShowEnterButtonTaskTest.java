package com.jalnetec.app.nexgen.n.m.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evridor.appsupport.profile.ProfileInformation;
import com.evridor.common.data.Pair;
import com.jalnetec.app.nexgen.support.LogHandler;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * The Enter button of the startup screen (the acceptance of the terms) appears only after both
 * billing and the privacy profile have reported back, and pressing it lets the launch go on. The
 * privacy profile's answer is kept as the privacy setting that the startup status reads.
 */
public class ShowEnterButtonTaskTest {
    private final List<String> calls = new ArrayList<String>();

    private LaunchContext host() {
        return (LaunchContext) Proxy.newProxyInstance(LaunchContext.class.getClassLoader(),
                new Class<?>[] { LaunchContext.class }, (p, m, a) -> {
                    calls.add(a != null && a.length == 1 && a[0] instanceof String
                            ? m.getName() + " " + a[0] : m.getName());
                    Class<?> r = m.getReturnType();
                    // A startup status other than "0" means the button must be shown.
                    return r == String.class ? "1" : r == boolean.class ? Boolean.FALSE : null;
                });
    }

    @Test
    public void enterWaitsForBillingAndPrivacy() {
        Logger.setDelegate((LogHandler) Proxy.newProxyInstance(LogHandler.class.getClassLoader(),
                new Class<?>[] { LogHandler.class }, (p, m, a) -> null));
        ShowEnterButtonTask task = new ShowEnterButtonTask(host());
        task.execute();
        task.onTaskCompleted("Billing");
        assertFalse(calls.contains("showEnterButton"));
        task.onTaskCompleted("Privacy");
        assertTrue(calls.contains("showEnterButton"));

        calls.clear();
        assertTrue(task.handleEvent(AppUiController.DialogResult.ENTER_BUTTON_PRESSED));
        assertEquals(Arrays.asList("markEnterPressed", "advance"),
                calls.subList(calls.size() - 2, calls.size()));
    }

    @Test
    public void privacyAnswerIsStoredAsThePrivacySetting() {
        Logger.setDelegate((LogHandler) Proxy.newProxyInstance(LogHandler.class.getClassLoader(),
                new Class<?>[] { LogHandler.class }, (p, m, a) -> null));
        final Vector<Pair> values = new Vector<Pair>(Arrays.asList(new Pair("privacy", "deny")));
        new PrivacyProfileTask(host()).onProfile((ProfileInformation) Proxy.newProxyInstance(
                ProfileInformation.class.getClassLoader(), new Class<?>[] { ProfileInformation.class },
                (p, m, a) -> values), null);
        assertEquals(Arrays.asList("setRegisterTag 2", "logPrivacyEvent Privacy"), calls);
    }
}
