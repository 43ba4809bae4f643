package com.student.mybkschool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.student.mybkschool.Activity.LoginActivity;
import com.student.mybkschool.Activity.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolapi.SchoolApiStandIn;

/** Points the app at the stand-in API, with its data as in the file, and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SchoolApiStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = SchoolApiStandIn.shared();
        // The server's dates are UTC; the pages show them in the device's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Android creates the manifest's providers when the app starts; Robolectric on first use.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.student.mybkschool.com.squareup.picasso");
        // Each test is a new app in the same class loader: FileProvider would keep the first one's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** Runs the main looper, where Volley and Picasso deliver, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Gives answers that nothing visible waits for a second to arrive. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    protected static LoginActivity submitSignIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText("parent");
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Signs in through LoginActivity and starts the MainActivity that it opens. */
    protected static MainActivity signIn() throws InterruptedException {
        LoginActivity login = submitSignIn("secret123");
        waitFor(login::isFinishing);
        return startMain(shadowOf(login).getNextStartedActivity());
    }

    /** Starts MainActivity with the intent and waits for the children of getStudent. */
    protected static MainActivity startMain(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> main.txt_badge_fab.getText().length() > 0);
        return main;
    }

    /** Opens a drawer item the way a tap on it does. */
    protected static Fragment open(MainActivity main, int item) throws InterruptedException {
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(item, 0);
        return page(main);
    }

    protected static Fragment page(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static <T extends View> T view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }
}
