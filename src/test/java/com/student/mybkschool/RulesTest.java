package com.student.mybkschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.Fragment.SuggestionFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Fragment page = open(main, R.id.nav_profile);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("No Internet Connection"));
        settle();
        assertEquals("", ((TextView) view(page, R.id.txtName)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) view(page, R.id.txtName)).getText().toString().equals("Aarav Shah"));
    }

    @Test
    public void sendNotAnsweredTrueSaysDataNotSend() throws Exception {
        MainActivity main = signIn();
        Fragment form = open(main, R.id.nav_Suggession);
        waitFor(() -> ((Spinner) view(form, R.id.spnType)).getAdapter() != null);
        view(form, R.id.btnSend).performClick();
        waitFor(() -> "Data not Send".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(main) instanceof SuggestionFragment);
    }

    @Test
    public void assignmentWithoutPdfViewerSaysSo() throws Exception {
        MainActivity main = signIn();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ListView list = view(open(main, R.id.nav_assignment), R.id.listAssignmnet);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        assertEquals("No PDF Viewer Installed", ShadowToast.getTextOfLatestToast());
    }
}
