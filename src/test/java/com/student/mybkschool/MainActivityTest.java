/*
 * Exercises MainActivity after signIn: the drawer, toolbar title and starting dashboard, and the
 * floating button that lists each child with a badge. It covers both ways of switching child, a
 * child's picture or the header photo's dialog, each of which stores StudentId and StudentPosition
 * and swaps in a new dashboard. It also covers routing a notification's click_action to its page,
 * opening every page from the drawer and from the dashboard tiles with back returning, and the
 * update prompt when standIn reports a newer version. PAGES pairs each drawer item with its
 * fragment class and click_action, and RulesTest walks the same table.
 */
package com.student.mybkschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.Fragment.AboutUsFragment;
import com.student.mybkschool.Fragment.AssignmentFragmnet;
import com.student.mybkschool.Fragment.AttendanceFragmnet;
import com.student.mybkschool.Fragment.DashBoardFragment;
import com.student.mybkschool.Fragment.GalleryFragment;
import com.student.mybkschool.Fragment.HolidayFragment;
import com.student.mybkschool.Fragment.HomeWorkFragment;
import com.student.mybkschool.Fragment.MarksheetFragment;
import com.student.mybkschool.Fragment.NoticeBoardFragment;
import com.student.mybkschool.Fragment.ProfileFragment;
import com.student.mybkschool.Fragment.SuggestionFragment;
import com.student.mybkschool.Fragment.SuggestionListFragment;
import com.student.mybkschool.Fragment.TestResultFragment;
import com.student.mybkschool.Utils.Utility;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    /** Each drawer page: its item, its class and the click_action of a notification that opens it. */
    static final Object[][] PAGES = {
            {R.id.nav_profile, ProfileFragment.class, null},
            {R.id.nav_homeWork, HomeWorkFragment.class, "HomeWorkPage"},
            {R.id.nav_noticeBoard, NoticeBoardFragment.class, "NoticeBoardPage"},
            {R.id.nav_gallery, GalleryFragment.class, "GalleriesPage"},
            {R.id.nav_testResult, TestResultFragment.class, "TestResultPage"},
            {R.id.nav_markSheet, MarksheetFragment.class, "StudentMarkSheetPage"},
            {R.id.nav_attendance, AttendanceFragmnet.class, "AttendancePage"},
            {R.id.nav_assignment, AssignmentFragmnet.class, "AssignmentPage"},
            {R.id.nav_holiday, HolidayFragment.class, "CalendarPage"},
            {R.id.nav_Suggession, SuggestionFragment.class, "ComplainPage"},
            {R.id.nav_suggestionList, SuggestionListFragment.class, "ComplainListPage"},
            {R.id.nav_aboutus, AboutUsFragment.class, null},
    };

    /**
     * Text of the dashboard tile that reuses the drawer's homework id; it reads Homework plus a
     * count, for example Homework 2 for the second child.
     */
    static String homeWorkTile(MainActivity main) {
        return ((TextView) view(page(main), R.id.nav_homeWork)).getText().toString();
    }

    /**
     * Colour of the top-left pixel. The cast fails until the image holds a bitmap, which is why
     * the header check tests the drawable type before calling this.
     */
    static int pixel(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void startsWithDrawerToolbarAndDashboard() throws Exception {
        MainActivity main = signIn();
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertEquals("Green Valley School", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertTrue(page(main) instanceof DashBoardFragment);

        // Recreated, as after a rotation, it is set up again: title, children and FAB.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().recreate();
        MainActivity again = controller.get();
        // The badge is filled once the children arrive, so non-empty badge text marks the end of
        // setup.
        waitFor(() -> again.txt_badge_fab.getText().length() > 0);
        assertEquals("Green Valley School", ((Toolbar) again.findViewById(R.id.toolbar)).getTitle());
        again.fab.performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.llChild).getVisibility());
    }

    @Test
    public void fabShowsEachChildWithItsBadgeAndSwitchesChild() throws Exception {
        MainActivity main = signIn();
        LinearLayout children = main.findViewById(R.id.llChild);
        // The account has two children with badges 7 and 4, and the button's own badge shows their
        // sum, 11.
        assertEquals(2, children.getChildCount());
        assertEquals("7", ((TextView) children.getChildAt(0).findViewById(R.id.txtBadgeFab)).getText().toString());
        assertEquals("4", ((TextView) children.getChildAt(1).findViewById(R.id.txtBadgeFab)).getText().toString());
        assertEquals("11", main.txt_badge_fab.getText().toString());

        main.fab.performClick();
        assertEquals(View.VISIBLE, children.getVisibility());
        Fragment before = page(main);
        // Tapping the second child's picture selects it: StudentId becomes 102 and StudentPosition
        // becomes 1.
        children.getChildAt(1).findViewById(R.id.imgFab).performClick();
        assertEquals("102", Utility.getPreferenceData(main, "StudentId"));
        assertEquals(1, (int) Utility.getIntPreferenceData(main, "StudentPosition"));
        ImageView photo = main.findViewById(R.id.headerImage);
        // The header photo reloads for the chosen child. The type check comes first so that pixel
        // is not called on a drawable that is not yet a bitmap.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && pixel(photo) == Color.rgb(173, 20, 87));
        assertTrue(page(main) instanceof DashBoardFragment);
        // A new dashboard instance replaces the old one, so its tile shows the new child's count.
        assertNotSame(before, page(main));
        assertEquals("Homework 2", homeWorkTile(main));

        // The button toggles the list, so a second click hides it again.
        main.fab.performClick();
        assertEquals(View.GONE, children.getVisibility());

        // Back from a page read fetches the children again: the chosen one stays, its badges lower.
        PagesTest.loadedList(open(main, R.id.nav_homeWork), R.id.listHomewok);
        main.onBackPressed();
        // After back, the children are fetched again. The second child's badge drops from 4 to 2,
        // so the total drops from 7 + 4 = 11 to 7 + 2 = 9, and the tile reads Homework 0.
        waitFor(() -> homeWorkTile(main).equals("Homework 0"));
        waitFor(() -> main.txt_badge_fab.getText().toString().equals("9"));
        assertEquals("2", ((TextView) ((LinearLayout) main.findViewById(R.id.llChild)).getChildAt(1).findViewById(R.id.txtBadgeFab)).getText().toString());
        assertEquals("102", Utility.getPreferenceData(main, "StudentId"));
    }

    @Test
    public void photoDialogSwitchesChild() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.headerImage).performClick();
        // The dialog holds one radio button per child, with the child's position as its id, so id
        // 0 is checked for the first child.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.radio_group);
        assertEquals("Aarav Shah", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("Diya Shah", ((RadioButton) group.getChildAt(1)).getText().toString());
        assertEquals(0, group.getCheckedRadioButtonId());

        // Cancel closes the dialog without switching child.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        main.findViewById(R.id.headerImage).performClick();
        dialog = ShadowDialog.getLatestDialog();
        Fragment before = page(main);
        ((RadioGroup) dialog.findViewById(R.id.radio_group)).check(1);
        assertEquals("102", Utility.getPreferenceData(main, "StudentId"));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertNotSame(before, page(main));
        assertTrue(page(main) instanceof DashBoardFragment);
        assertEquals("Homework 2", homeWorkTile(main));
    }

    @Test
    public void notificationOpensItsPageAndAnyOtherTheDashboard() throws Exception {
        signIn();
        // Only pages that have a click_action are tried, and the assertion message names the
        // action when it fails.
        for (Object[] entry : PAGES) {
            if (entry[2] != null) {
                MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("click_action", (String) entry[2]));
                assertEquals((String) entry[2], entry[1], page(main).getClass());
            }
        }
        // startMain waits for the children that getStudent fills: the unknown value sets up too.
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("click_action", "SomethingNew"));
        // An action the activity does not know falls back to the dashboard, while title and
        // children are still set up.
        assertTrue(page(main) instanceof DashBoardFragment);
        assertEquals("Green Valley School", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        main.fab.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llChild).getVisibility());
    }

    @Test
    public void drawerAndDashboardOpenEachPageAndBackReturns() throws Exception {
        MainActivity main = signIn();
        // The tile shows the count that getStudent saved after the dashboard's view was made.
        assertEquals("Homework 1", homeWorkTile(main));
        // First pass goes through the drawer, and each back returns to the dashboard.
        for (Object[] entry : PAGES) {
            assertEquals(entry[1], open(main, (Integer) entry[0]).getClass());
            main.onBackPressed();
            assertTrue(page(main) instanceof DashBoardFragment);
        }
        // Lets a second of delayed main-thread work run before the button's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.fab.getVisibility());
        for (Object[] entry : PAGES) {
            // Second pass taps the dashboard tiles, which carry the same ids as the drawer items,
            // so the table's first column finds them too.
            view(page(main), (Integer) entry[0]).performClick();
            assertEquals(entry[1], page(main).getClass());
            main.onBackPressed();
        }
    }

    @Test
    public void newerServerVersionAsksForTheUpdate() throws Exception {
        // Version 1.1 at standIn opens the update dialog. Its OK button starts a view intent whose
        // uri names this package.
        standIn.school().put("AndroidVersion", "1.1");
        MainActivity main = signIn();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains("id=com.student.mybkschool"));

        standIn.school().put("AndroidVersion", "1.0");
        // reset forgets earlier dialogs, so the null check sees only what the new activity opens,
        // and at version 1.0 it opens none.
        ShadowDialog.reset();
        startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
