/*
 * Drives MissPunchActivity under Robolectric against a StubServer, tapping views as a user would
 * and checking both the screen and what the server kept. Before each test, a fresh server starts
 * on a free port, the worldscrap.api property points the app at it, and a token is stored as
 * sign-in would store it, all before the activity is built. Replies arrive asynchronously, so the
 * helpers poll while idling the main looper until the awaited change shows. The tests cover
 * choosing a type and recipients, date and time picks, the checks made before submit, server
 * failures, refused duplicates and the offline path.
 */
package com.gardenex.worldscrap.ui.MissPunch;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gardenex.worldscrap.R;
import com.gardenex.worldscrap.ui.dashboard.DashboardActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MissPunchActivityTest {

    StubServer stub;
    MissPunchActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so runs don't clash with each other or with a
        // server on 8080; getPort reports the port chosen.
        stub = new StubServer(0);
        // RetroFitEngine reads this property each time it builds a client, so it must be set
        // before the activity makes any call.
        System.setProperty("worldscrap.api", "http://localhost:" + stub.getPort() + "/");
        // What sign-in would keep.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("token", "token-1").commit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gardenex.worldscrap");
        // This checks that the app's launcher entry is this form, so the test builds the screen
        // users open first.
        assertEquals(MissPunchActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views are ready for
        // taps.
        activity = Robolectric.buildActivity(MissPunchActivity.class, launch).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping frees the port, and idling then runs any callbacks still posted to the main
        // thread before the test ends.
        stub.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(View view) {
        view.performClick();
        // A click can post work to the main thread; idling runs that work, so the following checks
        // see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop polls up to 400 times at 25 ms, about ten seconds, idling the main looper each
        // round so that callbacks posted by replies run; the final assert fails the test if done
        // never becomes true.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    AlertDialog openChooser(int id) throws InterruptedException {
        // Waiting for a dialog other than the one held before the click is how a newly opened
        // chooser is told apart from an earlier one.
        final AlertDialog before = activity.chooserAlertDialog;
        click(activity.findViewById(id));
        waitFor(() -> activity.chooserAlertDialog != before);
        return activity.chooserAlertDialog;
    }

    // The shown row (a TextView or a CheckBox) whose text is name.
    TextView row(AlertDialog dialog, String name) {
        // Only rows the RecyclerView has laid out are its children, so this finds rows on screen,
        // not every adapter item.
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.items_data_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().equals(name)) {
                return row;
            }
        }
        // Throwing here, instead of returning null, names the missing row in the failure.
        throw new AssertionError("no row " + name);
    }

    int rows(AlertDialog dialog) {
        // This counts the adapter's filtered items rather than the laid-out children, so the count
        // reflects the search.
        return ((RecyclerView) dialog.findViewById(R.id.items_data_list)).getAdapter().getItemCount();
    }

    /**
     * month is zero-based as in Calendar, so 11 means December.
     */
    void pickDate(int id, int year, int month, int day) {
        click(activity.findViewById(id));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the picker and pressing its positive button lets the activity's own listener
        // fill the field, as a real pick would.
        dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    void pickTime(int id, int hour, int minute) {
        click(activity.findViewById(id));
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    void chooseType(String name) throws InterruptedException {
        click(row(openChooser(R.id.request_for), name));
    }

    // An "In Punch Missing" request filled in as a user does, forwarded to Vijay Kumar.
    void fillInPunchRequest() throws InterruptedException {
        // Ids follow the server's list order from 1, so this type is request 1, and Vijay Kumar is
        // employee 2.
        chooseType("In Punch Missing");
        // Month 11 is December, so the server receives 2026-12-10.
        pickDate(R.id.punch_date, 2026, 11, 10);
        pickTime(R.id.punch_time, 9, 5);
        text(R.id.punch_reason).setText("Card reader down");
        AlertDialog dialog = openChooser(R.id.forward_to);
        click(row(dialog, "Vijay Kumar"));
        dialog.dismiss();
    }

    @Test
    public void launcherOpensMisspunchRequest() {
        // The launcher opens this form with its title set and the type field still unset.
        assertEquals("Misspunch Request", activity.getSupportActionBar().getTitle());
        assertEquals("--SELECT--", text(R.id.request_for).getText().toString());
    }

    @Test
    public void requestTypeChosenFromServerList() throws Exception {
        AlertDialog dialog = openChooser(R.id.request_for);
        // All five of the server's types show before any search.
        assertEquals("Misspunch", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals(5, rows(dialog));
        ((EditText) dialog.findViewById(R.id.search_type)).setText("Out");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows(dialog));
        // A single tap picks the type and closes the chooser.
        click(row(dialog, "In-Out Punch Missing"));
        assertFalse(dialog.isShowing());
        assertEquals("In-Out Punch Missing", text(R.id.request_for).getText().toString());
        // In-Out Punch Missing shows the inout_punch group and hides in_out_punch; choosing In
        // Punch Missing swaps them back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inout_punch).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.in_out_punch).getVisibility());

        chooseType("In Punch Missing");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.in_out_punch).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.inout_punch).getVisibility());
    }

    @Test
    public void requestTypeErrorsAreShown() throws Exception {
        // With no token, the request goes out without an Authorization header, the server answers
        // 401, and the activity shows Server Problem.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("token").commit();
        click(text(R.id.request_for));
        waitFor(() -> "Server Problem".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must close on this failure as well.
        assertFalse(activity.pDialog.isShowing());

        // With the server stopped, the call fails to connect, and the toast then carries an error
        // naming the port it couldn't reach.
        stub.stop();
        click(text(R.id.request_for));
        waitFor(() -> !"Server Problem".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(stub.getPort())));
        assertFalse(activity.pDialog.isShowing());
        // No chooser opened successfully in this test, so the field is still null.
        assertEquals(null, activity.chooserAlertDialog);
    }

    @Test
    public void forwardToChosenFromServerEmployees() throws Exception {
        AlertDialog dialog = openChooser(R.id.forward_to);
        assertEquals("Forward To", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        // The server lists three employees.
        assertEquals(3, rows(dialog));
        click(row(dialog, "Anita Rao"));
        click(row(dialog, "Meera Das"));
        // Each check updates the field at once, with the names joined by a comma and a space.
        assertEquals("Anita Rao, Meera Das", text(R.id.forward_to).getText().toString());
        dialog.dismiss();

        dialog = openChooser(R.id.forward_to);
        // Reopening binds rows from the kept selection, so the earlier checks reappear.
        assertTrue(((CheckBox) row(dialog, "Anita Rao")).isChecked());
        assertFalse(((CheckBox) row(dialog, "Vijay Kumar")).isChecked());
        ((EditText) dialog.findViewById(R.id.search_type)).setText("anita");
        shadowOf(Looper.getMainLooper()).idle();
        // The lowercase search leaves only Anita Rao; unchecking her there leaves Meera Das, whose
        // empid 3 is then the whole forward id list.
        assertEquals(1, rows(dialog));
        click(row(dialog, "Anita Rao"));
        assertEquals("Meera Das", text(R.id.forward_to).getText().toString());
        assertEquals("3", activity.forwardIds);
    }

    @Test
    public void inPunchRequestReachesServer() throws Exception {
        fillInPunchRequest();
        click(activity.findViewById(R.id.submit));
        // The success toast is the server's message, so seeing "sent to" means the save came back.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("sent to"));

        // Exactly one request was kept, holding the fields below as the form built them.
        assertEquals(1, stub.saved.size());
        JsonObject saved = stub.saved.get(0);
        assertEquals(1, saved.get("request").getAsInt());
        assertEquals("2026-12-10", saved.get("date").getAsString());
        // Times are hour:minute:00 without zero padding, so a pick of 9:05 is sent as 9:5:00.
        assertEquals("9:5:00", saved.get("time").getAsString());
        assertEquals("Card reader down", saved.get("reason").getAsString());
        // forward holds Vijay Kumar's empid, 2.
        assertEquals("2", saved.get("forward").getAsString());
        // The toast repeats the server's message word for word: type name, count of kept requests,
        // date and forward ids.
        assertEquals("In Punch Missing request 1 on 2026-12-10 sent to 2", ShadowToast.getTextOfLatestToast());
        // A successful save starts the dashboard.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second request on that date is refused: its message shows and the form stays.
        click(activity.findViewById(R.id.submit));
        // The server refuses a second request on the same date, and the activity shows that
        // refusal as a toast.
        waitFor(() -> "Leave Requested On This Date".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stub.saved.size());
        // A refusal starts nothing; the earlier dashboard start was already taken off the queue by
        // the previous getNextStartedActivity call.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void picksShowAndAreSent() throws Exception {
        // The plain punch date and time are picked before switching types, and time is still sent
        // afterwards, as checked below.
        pickDate(R.id.punch_date, 2026, 11, 1);
        pickTime(R.id.punch_time, 8, 30);
        // Fields show dates as dd-MM-yyyy, while the server receives yyyy-MM-dd.
        assertEquals("01-12-2026", text(R.id.punch_date).getText().toString());
        assertEquals("8:30:00", text(R.id.punch_time).getText().toString());
        chooseType("In-Out Punch Missing");
        pickDate(R.id.inout_date, 2026, 11, 3);
        pickDate(R.id.to_date, 2026, 11, 5);
        pickTime(R.id.in_time, 9, 5);
        pickTime(R.id.out_time, 18, 0);
        assertEquals("03-12-2026", text(R.id.inout_date).getText().toString());
        assertEquals("05-12-2026", text(R.id.to_date).getText().toString());
        assertEquals("9:5:00", text(R.id.in_time).getText().toString());
        assertEquals("18:0:00", text(R.id.out_time).getText().toString());
        text(R.id.inout_reason).setText("Forgot card");
        AlertDialog dialog = openChooser(R.id.forward_to);
        click(row(dialog, "Anita Rao"));
        dialog.dismiss();
        click(activity.findViewById(R.id.submit));
        waitFor(() -> stub.saved.size() == 1);

        JsonObject saved = stub.saved.get(0);
        // In-Out Punch Missing is the third type, so request is 3.
        assertEquals(3, saved.get("request").getAsInt());
        assertEquals("2026-12-03", saved.get("date").getAsString());
        // date and date_out both carry the In-Out date, 2026-12-03, in place of the earlier punch
        // date, and outin carries the to-date, 2026-12-05.
        assertEquals("2026-12-03", saved.get("date_out").getAsString());
        assertEquals("2026-12-05", saved.get("outin").getAsString());
        // time still holds the earlier plain pick, 8:30:00, even though the type changed.
        assertEquals("8:30:00", saved.get("time").getAsString());
        assertEquals("9:5:00", saved.get("intime").getAsString());
        assertEquals("18:0:00", saved.get("outime").getAsString());
        // The In-Out form's reason is sent under reason_out, not reason.
        assertEquals("Forgot card", saved.get("reason_out").getAsString());
    }

    @Test
    public void submitChecksBlockIncompleteRequests() throws Exception {
        click(activity.findViewById(R.id.submit));
        // With no type chosen, submit stops at a toast.
        assertEquals("Select Request For", ShadowToast.getTextOfLatestToast());

        chooseType("In Punch Missing");
        click(activity.findViewById(R.id.submit));
        // With In Punch Missing and nothing filled in, the error appears on punch_date.
        assertEquals("Please Enter Reason", text(R.id.punch_date).getError());

        chooseType("In-Out Punch Missing");
        pickDate(R.id.inout_date, 2026, 11, 3);
        pickTime(R.id.in_time, 9, 0);
        pickTime(R.id.out_time, 18, 0);
        click(activity.findViewById(R.id.submit));
        // Without a to-date, the error lands on to_date and inout_reason gets none, even though it
        // is empty too.
        assertEquals("Please Enter Reason", text(R.id.to_date).getError());
        assertEquals(null, text(R.id.inout_reason).getError());

        pickDate(R.id.to_date, 2026, 11, 3);
        text(R.id.inout_reason).setText("Forgot card");
        click(activity.findViewById(R.id.submit));
        // With every field filled but no recipient, submit shows a toast, leaves the loading
        // dialog closed and sends nothing.
        assertEquals("Please select forward to", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.pDialog.isShowing());
        assertTrue(stub.saved.isEmpty());
    }

    void assertNoInternetSnackbar() {
        // The snackbar's text view exists only while a bar is showing.
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No internet connection", snackbar.getText().toString());
        assertFalse(activity.pDialog.isShowing());
        // Lets the bar time out and go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the long duration passes, the bar is removed from the view tree.
        assertEquals(null, activity.findViewById(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        fillInPunchRequest();
        // The chooser left over from filling the form is kept to prove that no new one opens while
        // offline.
        AlertDialog chooser = activity.chooserAlertDialog;

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(activity.findViewById(R.id.forward_to));
        assertNoInternetSnackbar();
        // Offline, the forward-to tap opens no new chooser.
        assertEquals(chooser, activity.chooserAlertDialog);
        click(activity.findViewById(R.id.submit));
        assertNoInternetSnackbar();
        // Neither offline tap reached the server.
        assertTrue(stub.saved.isEmpty());
    }
}
