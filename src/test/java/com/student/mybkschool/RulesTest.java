/*
 * Covers the error paths and edge rules the pages rely on. Empty answers show the no-record view,
 * offline requests raise a dialog whose retry fetches again, and refused requests still close the
 * progress dialog. A list refreshed to empty keeps no old rows, a send that fails keeps the form
 * with a toast, and a missing PDF viewer is reported. Each test signs in first and works on the
 * pages through the same helpers as PagesTest.
 */
package com.student.mybkschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.Fragment.SuggestionFragment;
import com.student.mybkschool.Utils.Utility;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that the pages rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void emptyAnswersShowNoRecord() throws Exception {
        MainActivity main = signIn();
        main.fab.performClick();
        ((LinearLayout) main.findViewById(R.id.llChild)).getChildAt(1).findViewById(R.id.imgFab).performClick();
        for (int item : new int[]{R.id.nav_markSheet, R.id.nav_noticeBoard, R.id.nav_assignment}) {
            Fragment page = open(main, item);
            waitFor(() -> view(page, R.id.llNorecord).getVisibility() == View.VISIBLE);
            main.onBackPressed();
        }
    }

    @Test
    public void offlineShowsTheDialogAndRetryFetchesOnceBack() throws Exception {
        MainActivity main = signIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network is kept so it can be put back for the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app treats itself as offline and shows its dialog instead of
        // fetching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Fragment page = open(main, R.id.nav_profile);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("No Internet Connection"));
        settle();
        // Nothing was fetched, so the name stays blank.
        assertEquals("", ((TextView) view(page, R.id.txtName)).getText().toString());

        // Offline, the photo opens the children's dialog empty.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        offline.findViewById(R.id.headerImage).performClick();
        assertEquals(0, ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radio_group)).getChildCount());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Once the network is back, the dialog's positive button runs the fetch again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) view(page, R.id.txtName)).getText().toString().equals("Aarav Shah"));
    }

    @Test
    public void aRefusedRequestClosesItsProgressDialog() throws Exception {
        MainActivity main = signIn();
        ListView galleries = PagesTest.loadedList(open(main, R.id.nav_gallery), R.id.listGallery);
        // The server forgets the session: every request from now on is refused.
        standIn.reset();
        // Opening the first gallery while every request is refused must still take the progress
        // dialog down.
        galleries.performItemClick(null, 0, 0);
        waitFor(() -> !Utility.isShowProgressDialog());
        // Two backs close the slider and then the gallery list.
        main.onBackPressed();
        main.onBackPressed();
        // Every drawer page is opened in turn, and each must clear its progress flag after the
        // refusal.
        for (Object[] entry : MainActivityTest.PAGES) {
            open(main, (Integer) entry[0]);
            waitFor(() -> !Utility.isShowProgressDialog());
            main.onBackPressed();
        }
        Fragment form = open(main, R.id.nav_Suggession);
        // The form fails once loading its types and once sending, and both failures must clear the
        // flag.
        waitFor(() -> !Utility.isShowProgressDialog());
        view(form, R.id.btnSend).performClick();
        waitFor(() -> !Utility.isShowProgressDialog());
    }

    @Test
    public void aListRefreshedToEmptyShowsNoOldRows() throws Exception {
        MainActivity main = signIn();
        // Each entry holds the drawer item, the page's list id and the key under which standIn
        // keeps that list.
        Object[][] lists = {
                {R.id.nav_homeWork, R.id.listHomewok, "HomeWork"},
                {R.id.nav_noticeBoard, R.id.list_noticeBoard, "NoticeBoard"},
                {R.id.nav_gallery, R.id.listGallery, "Galleries"},
                {R.id.nav_testResult, R.id.list_testResult, "TestResults"},
                {R.id.nav_markSheet, R.id.listMarksheet, "MarkSheets"},
                {R.id.nav_assignment, R.id.listAssignmnet, "Assignments"},
                {R.id.nav_suggestionList, R.id.listSuggession, "Complaints"},
        };
        // The listener is private in SwipeRefreshLayout, so reflection fetches it to start a
        // refresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        for (Object[] entry : lists) {
            Fragment page = open(main, (Integer) entry[0]);
            ListView list = PagesTest.loadedList(page, (Integer) entry[1]);
            settle();
            assertTrue(list.getChildCount() > 0);
            // Empties the list at standIn after the page has shown rows, so any row left
            // afterwards is stale.
            standIn.student("101").put((String) entry[2], new JSONArray());
            // A pull, as the swipe layout hands it to the page.
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(page, R.id.swiperefresh))).onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> view(page, R.id.llNorecord).getVisibility() == View.VISIBLE);
            settle();
            // No rows may remain once the no-record view shows, and the message names the list
            // that failed.
            assertEquals((String) entry[2], 0, list.getChildCount());
            main.onBackPressed();
        }
    }

    @Test
    public void sendNotAnsweredTrueSaysDataNotSend() throws Exception {
        MainActivity main = signIn();
        Fragment form = open(main, R.id.nav_Suggession);
        waitFor(() -> ((Spinner) view(form, R.id.spnType)).getAdapter() != null);
        // Sent with the form as loaded, the request does not succeed. The toast appears and the
        // form stays open.
        view(form, R.id.btnSend).performClick();
        waitFor(() -> "Data not Send".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(main) instanceof SuggestionFragment);
    }

    @Test
    public void assignmentWithoutPdfViewerSaysSo() throws Exception {
        MainActivity main = signIn();
        // With activity checking on, an intent that nothing resolves throws. The toast shows that
        // the page handles the missing viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ListView list = view(open(main, R.id.nav_assignment), R.id.listAssignmnet);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        assertEquals("No PDF Viewer Installed", ShadowToast.getTextOfLatestToast());
    }
}
