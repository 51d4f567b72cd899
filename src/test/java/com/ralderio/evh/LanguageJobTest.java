/*
 * Drives the language control on the first screen through its picker dialog and confirms the
 * choice, then checks that SharedPref stores "hi". It then follows the activities started after
 * the confirm to the screen the app ends on. The test passes when that screen is
 * OnboardScreenActivity and it shows the language name and both buttons in Hindi.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.activity.OnboardScreenActivity;
import com.ralderio.evh.dbhelper.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Choose the app language from the first screen; the app restarts in it. */
@RunWith(AppTestRunner.class)
public class LanguageJobTest {

    @Before
    public void setUp() {
        AccountSteps.freshApp();
    }

    @Test
    public void pickingHindiRestartsTheAppInHindi() {
        Activity first = AppStart.launch();
        first.findViewById(R.id.langName).performClick();
        SignedIn.idle();
        // The item is matched by its exact label, so the picker must list Hindi under its native
        // name "हिन्दी".
        TodoJobsTest.pickItem(SignedIn.<MaterialDialog>shownDialog(), "हिन्दी");
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.idle();
        assertEquals("hi", SharedPref.getLanguageId());

        Activity restarted = null;
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records started intents, so each one is started by hand and the next
        // one is read. If the restart goes A then B, restarted ends as B. Ten hops bounds a chain
        // that keeps starting screens.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            restarted = AppStart.start(intent);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(OnboardScreenActivity.class, restarted.getClass());
        List<String> texts = AppStart.visibleTexts(restarted.getWindow().getDecorView());
        // Passing texts.toString() as the message makes a failure print everything that was
        // visible.
        assertTrue(texts.toString(), texts.containsAll(List.of("हिन्दी", "रजिस्टर करें", "लॉग इन करें")));
    }
}
