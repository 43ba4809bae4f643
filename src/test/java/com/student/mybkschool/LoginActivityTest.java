/*
 * Checks sign-in and sign-out under Robolectric against standIn. A wrong password leaves the login
 * screen open with a toast, and the right one saves the session into preferences and registers the
 * device. A launch carrying a click_action is passed on to MainActivity. Logging out unregisters
 * the device, clears the session and returns to a login screen that stays open.
 */
package com.student.mybkschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.student.mybkschool.Activity.LoginActivity;
import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.Fragment.HomeWorkFragment;
import com.student.mybkschool.Utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Reads a value the app stored, through the same Utility preference call the app itself uses.
     */
    static String saved(String key) {
        return Utility.getPreferenceData(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void signsInWithTheRightPasswordOnly() throws Exception {
        LoginActivity refused = submitSignIn("wrong");
        // The toast follows an asynchronous reply, so the test polls for it rather than reading it
        // at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertEquals("", saved("GeneratedId"));

        MainActivity main = signIn();
        assertEquals("G1001", saved("GeneratedId"));
        assertEquals("device-1", saved("DeviceId"));
        assertEquals("Green Valley School", saved("SchoolName"));
        assertFalse(saved("Token").isEmpty());
        // Registration happens after sign-in, so wait until standIn records the generated id and
        // device id joined by one space.
        waitFor(() -> standIn.devices.contains("G1001 device-1"));
        assertEquals("101", saved("StudentId"));

        // A notification opens the launcher with its data: click_action reaches MainActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("click_action", "HomeWorkPage")).setup().get();
        // With a session saved, the login screen finishes itself and forwards the notification's
        // extras.
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeWorkPage", next.getStringExtra("click_action"));
        assertTrue(page(startMain(next)) instanceof HomeWorkFragment);
    }

    @Test
    public void logOutDropsTheDeviceAndReturnsToSignIn() throws Exception {
        MainActivity main = signIn();
        waitFor(() -> standIn.devices.contains("G1001 device-1"));
        open(main, R.id.nav_logout);
        waitFor(() -> standIn.devices.isEmpty());
        assertEquals("", saved("GeneratedId"));
        assertEquals("", saved("Token"));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The session was cleared, so the login screen that logout starts does not finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
    }
}
