/*
 * Opens each drawer page on a signed-in MainActivity and checks what it shows from standIn's data
 * and what its taps do. The pages covered are: lists built by each page's adapter, images that
 * open a viewer, download and share through a FileProvider, the attendance and holiday calendars,
 * the suggestion form and list, the about page and the swiping gallery. Pages load asynchronously,
 * so each check first waits for an adapter, a text or a pixel. The static helpers build rows, read
 * texts, simulate swipes, step the holiday calendar and find its day cells. MainActivityTest and
 * RulesTest reuse loadedList and pixel.
 */
package com.student.mybkschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.ik024.calendar_lib.custom.MonthView;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.CalendarDayEvent;
import com.student.mybkschool.Activity.MainActivity;
import com.student.mybkschool.Fragment.GallerySlidingImageFragment;
import com.student.mybkschool.Fragment.ImageShareFragment;
import com.student.mybkschool.Fragment.ImageViewFragment;
import com.student.mybkschool.Fragment.SuggestionListFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each page of the drawer, as MainActivity opens it, against the stand-in's data. */
public class PagesTest extends AppTestBase {

    /** Row i of a page's list, made by the page's own adapter. */
    static View row(ListView list, int i) {
        // Passing null as the view to reuse makes the adapter build row i afresh. The list never
        // adds that row, so it can be read whether or not the row is on screen.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View parent, int id) {
        // The cast fails with ClassCastException if the id names a view that is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger drawn across the view from one x to another. */
    static void swipe(View view, int fromX, int toX) {
        // One down event, ten moves 25 ms apart and an up at 300 ms, all at y 100. From 250 to 30
        // each move steps by (30 - 250) / 10 = -22, so the moves land at 228, 206 and so on down
        // to 30.
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 25 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 300, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * A page sets its adapter only when its data has arrived, so a non-null adapter means the rows
     * can be read.
     */
    static ListView loadedList(Fragment page, int id) throws InterruptedException {
        ListView list = view(page, id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void profileShowsTheChild() throws Exception {
        Fragment page = open(signIn(), R.id.nav_profile);
        // The profile is fetched after the page opens, so the name is polled first and the other
        // fields are read once it matches.
        waitFor(() -> text(page.getView(), R.id.txtName).equals("Aarav Shah"));
        assertEquals("GR-2041", text(page.getView(), R.id.txtGrNumber));
        assertEquals("9876500001", text(page.getView(), R.id.txtMo));
        assertEquals("5 A", text(page.getView(), R.id.txtStd));
        assertEquals("14/05/2015", text(page.getView(), R.id.txtDob));
        ImageView photo = view(page, R.id.imgProfile);
        // The photo loads after the texts, so its pixel colour is polled separately.
        waitFor(() -> MainActivityTest.pixel(photo) == Color.rgb(46, 125, 50));
    }

    @Test
    public void homeworkImageOpensDownloadsAndShares() throws Exception {
        MainActivity main = signIn();
        ListView list = loadedList(open(main, R.id.nav_homeWork), R.id.listHomewok);
        View withImage = row(list, 0);
        assertEquals("Maths: exercise 4.2, questions 1 to 10", text(withImage, R.id.txtDetail));
        assertEquals("14/12/2026", text(withImage, R.id.txtDate));
        // A row shows its picture only when the homework has one: the first row does and the
        // second hides it.
        assertEquals(View.VISIBLE, withImage.findViewById(R.id.img_homework).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_homework).getVisibility());

        withImage.findViewById(R.id.img_homework).performClick();
        Fragment image = page(main);
        assertTrue(image instanceof ImageViewFragment);
        // The viewer receives the picture's location as the imagePath argument.
        assertTrue(image.getArguments().getString("imagePath").endsWith("/files/homework.png"));

        // Tapping the card downloads the picture into a SmartCare folder on external storage. The
        // single .jpg there has the same length as the file standIn serves, so the bytes arrive
        // whole.
        view(image, R.id.card_view).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "SmartCare");
        waitFor(() -> "File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertEquals(new File("stubs/api/files/homework.png").length(), saved[0].length());

        // Tapping the picture in the viewer opens the share page, which loads the same picture
        // before sharing it.
        view(image, R.id.img_homework).performClick();
        Fragment share = page(main);
        assertTrue(share instanceof ImageShareFragment);
        ImageView shown = view(share, R.id.img_share_image);
        waitFor(() -> MainActivityTest.pixel(shown) == Color.rgb(255, 152, 0));
        view(share, R.id.imgShare).performClick();
        assertShared(main, "share_image.png");

        // A picture that the server no longer has: the progress closes and the failure is told.
        Fragment gone = new ImageViewFragment();
        gone.setArguments(new Bundle());
        gone.getArguments().putString("imagePath", image.getArguments().getString("imagePath").replace("homework", "gone"));
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, gone).commit();
        view(page(main), R.id.card_view).performClick();
        waitFor(() -> "File not Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // The failure must close the progress dialog as well as show the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The chooser carries ACTION_SEND with the file, in the external cache, through the FileProvider. */
    static void assertShared(MainActivity main, String name) {
        // Shared check for both share buttons. The chooser's EXTRA_INTENT holds the send intent,
        // whose stream uri is the provider authority, the external_cache path and the file name.
        // The file must also exist, non-empty, in the external cache.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.student.mybkschool.provider/external_cache/" + name, uri.toString());
        assertTrue(new File(main.getExternalCacheDir(), name).length() > 0);
    }

    @Test
    public void noticeBoardImageOpensImageView() throws Exception {
        MainActivity main = signIn();
        ListView list = loadedList(open(main, R.id.nav_noticeBoard), R.id.list_noticeBoard);
        View notice = row(list, 0);
        assertEquals("Annual day", text(notice, R.id.txtTitle));
        // The date is shown in brackets, and the detail goes into a WebView as data rather than as
        // text.
        assertEquals("(10/12/2026)", text(notice, R.id.txtDate));
        assertTrue(shadowOf((WebView) notice.findViewById(R.id.txtDetail)).getLastLoadDataWithBaseURL().data.contains("20 December"));
        notice.findViewById(R.id.img_notice).performClick();
        // The notice's picture opens the viewer with its own imagePath.
        assertTrue(page(main).getArguments().getString("imagePath").endsWith("/files/notice.png"));
    }

    @Test
    public void testResultsShowEachField() throws Exception {
        View result = row(loadedList(open(signIn(), R.id.nav_testResult), R.id.list_testResult), 0);
        assertEquals("Science", text(result, R.id.txtSubject));
        // The test type is shown in brackets; obtained and maximum marks are separate fields.
        assertEquals("(Unit Test)", text(result, R.id.txtTestType));
        assertEquals("18", text(result, R.id.txtObtainMark));
        assertEquals("20", text(result, R.id.txtMaxMark));
        assertEquals("Good work", text(result, R.id.txtTestMemo));
        assertEquals("08/12/2026", text(result, R.id.txtTestDate));
    }

    @Test
    public void marksheetImageOpensImageView() throws Exception {
        MainActivity main = signIn();
        View marksheet = row(loadedList(open(main, R.id.nav_markSheet), R.id.listMarksheet), 0);
        // Each marksheet row opens its picture in the same viewer as homework.
        assertEquals("Term 1 marksheet", text(marksheet, R.id.txtDetail));
        marksheet.findViewById(R.id.img_marksheet).performClick();
        assertTrue(page(main) instanceof ImageViewFragment);
        assertTrue(page(main).getArguments().getString("imagePath").endsWith("/files/marksheet.png"));
    }

    @Test
    public void attendanceMarksAbsentRedAndPresentGreen() throws Exception {
        Fragment page = open(signIn(), R.id.nav_attendance);
        CompactCalendarView calendar = view(page, R.id.compactcalendar_view);
        // The calendar keeps its events in a private map inside a private controller, so
        // reflection reads both fields.
        Field controllerField = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controllerField.setAccessible(true);
        Object controller = controllerField.get(calendar);
        Field eventsField = controller.getClass().getDeclaredField("events");
        eventsField.setAccessible(true);
        List<CalendarDayEvent> events = new ArrayList<>();
        // Events arrive asynchronously. Each poll rebuilds the list from every day's entries and
        // stops at exactly two.
        waitFor(() -> {
            events.clear();
            try {
                for (List<CalendarDayEvent> day : ((Map<String, List<CalendarDayEvent>>) eventsField.get(controller)).values()) {
                    events.addAll(day);
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            return events.size() == 2;
        });
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Timestamps are parsed in the default time zone at 09:00, and contains compares them with
        // CalendarDayEvent's equals. An absent day is red and a present day green.
        assertTrue(events.contains(new CalendarDayEvent(format.parse("2026-12-01 09:00").getTime(), Color.RED)));
        assertTrue(events.contains(new CalendarDayEvent(format.parse("2026-12-02 09:00").getTime(), Color.GREEN)));
        // The month label pattern gives, for example, December- 2026 in an English locale; the
        // expected text comes from the calendar's own first day of the month.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM- yyyy");
        Calendar next = Calendar.getInstance();
        next.setTime(calendar.getFirstDayOfCurrentMonth());
        assertEquals(monthFormat.format(next.getTime()), text(page.getView(), R.id.txtMonth));

        // A swipe to the left scrolls to the next month, and the label follows.
        swipe(calendar, 250, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next.add(Calendar.MONTH, 1);
        assertEquals(monthFormat.format(next.getTime()), text(page.getView(), R.id.txtMonth));
    }

    @Test
    public void assignmentRowOpensItsPdf() throws Exception {
        MainActivity main = signIn();
        ListView list = loadedList(open(main, R.id.nav_assignment), R.id.listAssignmnet);
        // Each assignment row is a TextView itself, so the row's own text is the title.
        assertEquals("Science project: the water cycle", ((TextView) row(list, 0)).getText().toString());
        // The item click asks for a PDF viewer for the assignment's file.
        list.performItemClick(row(list, 0), 0, 0);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().endsWith("/files/assignment.pdf"));
    }

    @Test
    public void holidaysAreMarkedAndNamedOnTap() throws Exception {
        MainActivity main = signIn();
        Fragment page = open(main, R.id.nav_holiday);
        // The holiday page's month view, stepped to December 2026 by its arrows; header child 1 is
        // the month title.
        MonthView month = december(page);
        assertEquals("December 2026", ((TextView) ((ViewGroup) month.getChildAt(0)).getChildAt(1)).getText().toString());
        // Holidays are marked after they load, so the 25th is polled until it gets a colour
        // background. The 24th must stay without one.
        waitFor(() -> day(month, "25").getBackground() instanceof ColorDrawable);
        assertEquals(Color.RED, ((ColorDrawable) day(month, "25").getBackground()).getColor());
        assertEquals(null, day(month, "24").getBackground());
        day(month, "25").performClick();
        // Tapping a marked day writes that holiday's name under the calendar.
        assertEquals("Christmas", text(page.getView(), R.id.txtEvent));

        // The holiday moves on the server while another page is open; back on the page, west of
        // UTC and in another language, it is marked and named on its own day alone.
        open(main, R.id.nav_profile);
        // The holiday changes at standIn while the profile page covers the holiday page. Its date
        // at exactly midnight is the case where a time-zone shift would move it onto the day
        // before.
        standIn.student("101").getJSONArray("Holidays").getJSONObject(0).put("Holiday", "Winter break").put("HolidayDate", "2026-12-21T00:00:00");
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            Locale.setDefault(Locale.FRANCE);
            // Back rebuilds the holiday page under the new zone and French locale. The old day
            // must lose its mark and the new one gain it.
            main.onBackPressed();
            MonthView again = december(page(main));
            waitFor(() -> day(again, "21").getBackground() instanceof ColorDrawable);
            assertEquals(null, day(again, "25").getBackground());
            day(again, "21").performClick();
            assertEquals("Winter break", text(page(main).getView(), R.id.txtEvent));
        } finally {
            // Only the locale is put back here.
            Locale.setDefault(locale);
        }
    }

    /** The holiday page's month view, stepped to December 2026. */
    static MonthView december(Fragment page) {
        // The month view starts at the current month, and each click on a header arrow moves one
        // month.
        MonthView month = view(page, R.id.calendar_month_view);
        Calendar now = Calendar.getInstance();
        // Months from now to the target: one year before it and in month index 5 gives 1 * 12 + 11
        // - 5 = 18 clicks on child 2, the forward arrow. Two months past it gives -2, so child 0
        // is clicked twice.
        int steps = (2026 - now.get(Calendar.YEAR)) * 12 + Calendar.DECEMBER - now.get(Calendar.MONTH);
        ViewGroup header = (ViewGroup) month.getChildAt(0);
        for (int i = 0; i < Math.abs(steps); i++) {
            header.getChildAt(steps > 0 ? 2 : 0).performClick();
        }
        return month;
    }

    static TextView day(MonthView month, String number) {
        // Child 1 of the month view is the grid of week rows. The first cell whose text equals the
        // number is returned, and an AssertionError is thrown if none matches.
        ViewGroup grid = (ViewGroup) month.getChildAt(1);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (((TextView) row.getChildAt(c)).getText().toString().equals(number)) {
                    return (TextView) row.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no day " + number);
    }

    @Test
    public void suggestionIsSentAndThenListed() throws Exception {
        MainActivity main = signIn();
        Fragment form = open(main, R.id.nav_Suggession);
        Spinner types = view(form, R.id.spnType);
        waitFor(() -> types.getAdapter() != null);
        // The spinner's three types arrive with the form, so the test waits for the adapter before
        // choosing one.
        assertEquals(3, types.getAdapter().getCount());
        // Selection 1 is what standIn then stores as ComplaintTypeId 2.
        types.setSelection(1);
        ((EditText) view(form, R.id.edtSuggesion)).setText("More sports periods, please");
        view(form, R.id.btnSend).performClick();
        // A successful send replaces the form with the suggestion list.
        waitFor(() -> page(main) instanceof SuggestionListFragment);
        ListView list = loadedList(page(main), R.id.listSuggession);
        // The two earlier suggestions stay, and the new one is third at index 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("More sports periods, please", text(row(list, 2), R.id.txtComplain));
        assertEquals("2", standIn.student("101").getJSONArray("Complaints").getJSONObject(2).getString("ComplaintTypeId"));
    }

    @Test
    public void suggestionListHidesAMissingReply() throws Exception {
        ListView list = loadedList(open(signIn(), R.id.nav_suggestionList), R.id.listSuggession);
        View answered = row(list, 0);
        assertEquals("The bus came late on Monday", text(answered, R.id.txtComplain));
        assertEquals("01/12/2026", text(answered, R.id.txtComplainDate));
        // The reply block shows only when a reply exists: the first suggestion has one and the
        // second hides it.
        assertEquals(View.VISIBLE, answered.findViewById(R.id.llReply).getVisibility());
        assertEquals("We have spoken to the driver", text(answered, R.id.txtReply));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.llReply).getVisibility());
    }

    @Test
    public void aboutUsShowsTheSchoolsHtml() throws Exception {
        WebView web = view(open(signIn(), R.id.nav_aboutus), R.id.txtAbout);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page loads the school's HTML into the WebView as data.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Green Valley School</h2>"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws for real, scroll and scale included
    public void galleryOpensItsImagesAndSharesThePageShown() throws Exception {
        MainActivity main = signIn();
        ListView list = loadedList(open(main, R.id.nav_gallery), R.id.listGallery);
        assertEquals("Annual day rehearsal", text(row(list, 0), R.id.txtDetail));
        list.performItemClick(row(list, 0), 0, 0);
        Fragment slider = page(main);
        assertTrue(slider instanceof GallerySlidingImageFragment);
        ViewPager pager = view(slider, R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // Three pictures, starting at the first unless a position is passed.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // Swiped to the second picture (gallery2.png, green), the share is that picture.
        settle();
        // Drawn from five sixths to one sixth of the width, the swipe is wide enough to turn a
        // page.
        swipe(pager, pager.getWidth() * 5 / 6, pager.getWidth() / 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll(); // the step a drawn frame takes, which Robolectric draws none of
        assertEquals(1, pager.getCurrentItem());
        view(slider, R.id.imgShare).performClick();
        // The shared file is always named logicchip.png. Its centre pixel shows that the picture
        // on screen is the one shared.
        assertShared(main, "logicchip.png");
        byte[] png = Files.readAllBytes(new File(main.getExternalCacheDir(), "logicchip.png").toPath());
        Bitmap shared = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(Color.rgb(67, 160, 71), shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2));

        // Back from another page, the gallery holds each picture once.
        open(main, R.id.nav_profile);
        main.onBackPressed();
        ViewPager back = view(page(main), R.id.pager);
        waitFor(() -> back.getAdapter() != null);
        assertEquals(3, back.getAdapter().getCount());

        // A gallery opened at another position starts there.
        GallerySlidingImageFragment third = new GallerySlidingImageFragment();
        third.setArguments(slider.getArguments());
        third.getArguments().putInt("position", 2);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, third).commit();
        ViewPager thirdPager = view(page(main), R.id.pager);
        waitFor(() -> thirdPager.getAdapter() != null);
        assertEquals(2, thirdPager.getCurrentItem());
    }
}
