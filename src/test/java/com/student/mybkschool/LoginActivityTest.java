package com.student.mybkschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.student.mybkschool.Activity.LoginActivity;
import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.Utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    static String saved(String key) {
        return Utility.getPreferenceData(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void signsInWithTheRightPasswordOnly() throws Exception {
        LoginActivity refused = submitSignIn("wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertEquals("", saved("GeneratedId"));

        MainActivity main = signIn();
        assertEquals("G1001", saved("GeneratedId"));
        assertEquals("device-1", saved("DeviceId"));
        assertEquals("Green Valley School", saved("SchoolName"));
        assertFalse(saved("Token").isEmpty());
        waitFor(() -> standIn.devices.contains("G1001 device-1"));
        assertEquals("101", saved("StudentId"));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
    }
}
