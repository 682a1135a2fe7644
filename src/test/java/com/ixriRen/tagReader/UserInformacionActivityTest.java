/*
 * Tests the user details screen opened from MainActivity's toolbar menu: the about popup shown on
 * opening while no details are stored, the save checks and their toasts, the reset and back
 * confirmations, and that saved details travel with the next tag read. Each open() starts a fresh
 * UserInformacionActivity from the intent the main activity fired. Stored details persist across
 * opens within one test, so a later open or a tag tap sees what an earlier save wrote. Dialogs are
 * driven through Phone, which presses buttons of the latest dialog and then idles the looper.
 */
package com.ixriRen.tagReader;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixriRen.stubs.Phone;
import com.ixriRen.stubs.ValidationServer;
import com.ixriRen.tagReader.Models.UserInformacion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInformacionActivityTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // No validation service is pointed at here; only the test that taps a tag starts one.
        main = Phone.launch();
        main.get().setStatusLocation(0);
    }

    /**
     * Under Robolectric the menu action only records the started intent; buildActivity with
     * setup() creates and resumes the activity that intent names, so each call returns a new
     * instance.
     */
    private UserInformacionActivity open() {
        Phone.menu(main.get(), R.id.action_user_informacion);
        return Robolectric.buildActivity(UserInformacionActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    private static void fill(UserInformacionActivity activity, String first, String last, String email, String phone) {
        ((EditText) activity.findViewById(R.id.userEditNameFirstText)).setText(first);
        ((EditText) activity.findViewById(R.id.userEditNameLastText)).setText(last);
        ((EditText) activity.findViewById(R.id.userEditEmailText)).setText(email);
        ((EditText) activity.findViewById(R.id.userEditTelefoneText)).setText(phone);
    }

    /**
     * The 100 ms idle lets any dialog or toast the click posts appear before the test reads the
     * screen.
     */
    private static void click(UserInformacionActivity activity, int id) {
        activity.findViewById(id).performClick();
        Phone.idle(100);
    }

    /**
     * Looks for the resolved title among the visible texts of the window and of a showing dialog,
     * so a dismissed dialog no longer counts.
     */
    private static boolean dialogShows(UserInformacionActivity activity, int title) {
        return Phone.screenTexts(activity).contains(activity.getString(title));
    }

    @Test
    public void noticeOnlyWithoutDetailsThenSavedDetailsShowAgainAndGoOutWithTheNextTag() throws Exception {
        ValidationServer server = new ValidationServer(new File("stubs/data/known-tags.tsv"));
        Phone.useValidationServer(server);
        try {
            UserInformacionActivity activity = open();
            // Nothing is stored yet, so opening shows the about popup; its neutral button leaves
            // the screen, while the positive one below keeps it open.
            assertTrue(dialogShows(activity, R.string.displayPopUpUserDataAddAbout_titleText));
            Phone.pressDialogButton(DialogInterface.BUTTON_NEUTRAL);
            assertTrue(activity.isFinishing());

            activity = open();
            Phone.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
            assertFalse(activity.isFinishing());
            fill(activity, "Ana", "Silva", "ana@example.com", "912345678");
            click(activity, R.id.bSave);
            assertTrue(activity.isFinishing());

            activity = open();
            // Once details are saved the popup is skipped and the fields load the stored values.
            assertFalse(dialogShows(activity, R.string.displayPopUpUserDataAddAbout_titleText));
            assertEquals("Silva", ((EditText) activity.findViewById(R.id.userEditNameLastText)).getText().toString());

            // The tap goes through the main activity's controller, and the request it sends
            // carries all four saved fields.
            Phone.tap(main, Phone.sampleTag("genuine"));
            JsonObject request = server.lastReadRequest;
            assertEquals("Ana", request.get("userFirstName").getAsString());
            assertEquals("Silva", request.get("userLastName").getAsString());
            assertEquals("ana@example.com", request.get("userEmail").getAsString());
            assertEquals("912345678", request.get("userPhone").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void saveChecksNamesContactAndEmailFormat() {
        UserInformacionActivity activity = open();
        // cases and inputs are parallel arrays: row i of inputs is typed in and row i of cases
        // names the expected toast. Each check is therefore reached only after the earlier fields
        // are filled; for example, a first name alone gives the missing last name toast.
        int[][] cases = {
                {R.string.showToast_NoInputName},
                {R.string.showToast_NoInputLastName},
                {R.string.showToast_NoInputEmailPhone},
                {R.string.showToast_InputIncorrectRmailFormat}};
        // The last row has both names and the email "ana@example", which gives the email format
        // toast.
        String[][] inputs = {{"", "", "", ""}, {"Ana", "", "", ""}, {"Ana", "Silva", "", ""}, {"Ana", "Silva", "ana@example", ""}};
        for (int i = 0; i < cases.length; i++) {
            fill(activity, inputs[i][0], inputs[i][1], inputs[i][2], inputs[i][3]);
            click(activity, R.id.bSave);
            assertEquals(activity.getString(cases[i][0]), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        // None of the rejected saves stored anything.
        assertFalse(new UserInformacion(activity).hasData());

        // An empty email with a phone number is accepted: either contact is enough.
        fill(activity, "Ana", "Silva", "", "912345678");
        click(activity, R.id.bSave);
        assertTrue(activity.isFinishing());
        assertTrue(new UserInformacion(activity).hasData());
    }

    @Test
    public void resetAsksOnlyWithBothNamesStoredThenClearsThem() {
        UserInformacionActivity activity = open();
        // open() left the about popup as the latest dialog; with no names stored, reset must not
        // raise another one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity, R.id.bReset);
        assertSame(before, ShadowDialog.getLatestDialog());

        // Writes both names straight to the store, then reopens so the new activity loads them.
        new UserInformacion(activity).writeUserInfOnInternalStore("Ana", "Silva", "ana@example.com", "");
        activity = open();
        click(activity, R.id.bReset);
        assertTrue(dialogShows(activity, R.string.displayPopUpWhishToResetUserInformacion_titleText));
        Phone.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new UserInformacion(activity).hasData());
    }

    @Test
    public void backAsksOnlyWithUnsavedChanges() {
        UserInformacionActivity activity = open();
        // With nothing changed, back finishes the screen at once without asking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open();
        ((EditText) activity.findViewById(R.id.userEditNameFirstText)).setText("Ana");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(dialogShows(activity, R.string.displayPopUpLeaveWithOutSave_titleText));
        Phone.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutButtonShowsTheDataUsePopup() {
        UserInformacionActivity activity = open();
        // The positive button closes the popup shown on opening, so the check below only passes if
        // the About button raises it again.
        Phone.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        click(activity, R.id.bAbout);
        assertTrue(dialogShows(activity, R.string.displayPopUpUserDataAddAbout_titleText));
    }
}
