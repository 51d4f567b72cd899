/*
 * Checks that a fresh launch, following the launcher's own routing through AppStart.launch, ends
 * on the onboarding screen and that its visible texts include both the register and login strings;
 * a failure prints every text found.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralderio.evh.activity.OnboardScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallRoutesFromLauncherToOnboarding() {
        Activity activity = AppStart.launch();
        assertEquals(OnboardScreenActivity.class, activity.getClass());
        List<String> texts = AppStart.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.register)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.login)));
    }
}
