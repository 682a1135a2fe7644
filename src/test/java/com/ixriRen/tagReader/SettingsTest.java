/*
 * Drives MainActivity's settings under Robolectric. The tests cover swapping the settings with the
 * panel, the location type spinner and its GPS rule, network fixes reaching the validation
 * request, the location popups and lock at resume time, the reset-all flow ending the process, and
 * the debug popup tool. Each test starts from a freshly launched activity. Helpers click or select
 * and then let posted work run for 100 ms, and GPS hardware is toggled through the package
 * manager's feature list. The debug flags are static, so tearDown clears them for later tests.
 */
package com.ixriRen.tagReader;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ixriRen.stubs.Phone;
import com.ixriRen.stubs.ValidationServer;
import com.ixriRen.tagReader.CustomClass.CustomizedSpinnerAdapter;
import com.ixriRen.tagReader.DebugSettings.DebugSettings;
import com.ixriRen.tagReader.Models.UserInformacion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = Phone.launch();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        DebugSettings.debugMode = false;
        DebugSettings.debugModePopup = false;
    }

    /**
     * The short idle lets listeners and dialogs posted by the click run before the test looks.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        Phone.idle(100);
    }

    private void select(int position) {
        ((Spinner) activity.findViewById(R.id.choseLocationMode)).setSelection(position);
        Phone.idle(100);
    }

    private void setGps(boolean present) {
        // Toggles the GPS feature; the tests show the no-GPS popup and the greyed spinner entry
        // following it.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, present);
    }

    private boolean shows(int text) {
        // True when the screen, dialogs included, shows the given string.
        return Phone.screenTexts(activity).contains(activity.getString(text));
    }

    @Test
    public void settingsTakeThePanelsPlaceAndBackReturns() {
        Phone.menu(activity, R.id.action_settings);
        // The settings replace the panel in the same container rather than opening a new screen.
        assertTrue(activity.mFragmentSettings.isVisible());
        assertFalse(activity.mFragmentAuthenticity.isVisible());

        click(R.id.bBack);
        assertFalse(activity.mFragmentSettings.isVisible());
        assertTrue(activity.mFragmentAuthenticity.isVisible());
    }

    @Test
    public void locationSpinnerStoresTypeAndGreysGpsWithoutIt() {
        setGps(false);
        activity.setStatusLocation(1);
        Phone.menu(activity, R.id.action_settings);
        // Opening the settings for the first time shows the stored type 1 on the spinner.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.choseLocationMode)).getSelectedItemPosition());
        assertEquals(1, activity.getStatusLocation());
        select(0);
        assertEquals(0, activity.getStatusLocation());

        // Without GPS the third entry is disabled, and picking it leaves the stored type at 0.
        assertFalse(((CustomizedSpinnerAdapter) ((Spinner) activity.findViewById(R.id.choseLocationMode)).getAdapter()).isEnabled(2));
        select(2);
        assertEquals(0, activity.getStatusLocation());

        setGps(true);
        // Going through 1 first makes choosing 2 a change of position, which the spinner needs in
        // order to report a selection; with GPS present, type 2 is then stored.
        select(1);
        select(2);
        assertEquals(2, activity.getStatusLocation());
    }

    @Test
    public void networkFixReachesTheNextTagRequest() throws Exception {
        ValidationServer server = new ValidationServer(new File("stubs/data/known-tags.tsv"));
        Phone.useValidationServer(server);
        try {
            // Location permissions are granted so that choosing network location can start
            // updates.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            Phone.menu(activity, R.id.action_settings);
            // Type 1, chosen through the spinner, is the type whose network fix the request
            // carries.
            select(1);
            click(R.id.bBack);

            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(38.72);
            fix.setLongitude(-9.14);
            // A fix from the network provider at 38.72, -9.14 reaches the activity's location
            // listener.
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            Phone.idle(100);

            Phone.tap(controller, Phone.sampleTag("genuine"));
            // The stub server keeps the last read request; its networkLocation holds the fix and a
            // true status.
            JsonObject network = server.lastReadRequest.getAsJsonObject("deviceLocation").getAsJsonObject("networkLocation");
            assertTrue(network.get("locationStatus").getAsBoolean());
            assertEquals(38.72, network.get("latitude").getAsDouble(), 1e-9);
            assertEquals(-9.14, network.get("longitude").getAsDouble(), 1e-9);
        } finally {
            server.stop();
        }
    }

    @Test
    public void onResumeWarnsByLocationTypeElseStartsLocation() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        activity.setStatusLocation(1);
        // Type 1 with the provider off shows the popup asking to turn on network location.
        shadowOf(locationManager).setLocationEnabled(false);
        controller.pause().resume();
        assertTrue(shows(R.string.title_StartLocationForGprs_msg));

        activity.setStatusLocation(2);
        // Type 2 without GPS shows the no-GPS popup, whatever the provider state.
        setGps(false);
        controller.pause().resume();
        assertTrue(shows(R.string.noGpsDetected_msg));

        // With GPS present but the provider still off, the popup asking to turn on GPS location
        // shows.
        setGps(true);
        controller.pause().resume();
        assertTrue(shows(R.string.title_StartLocationForGpsAnGprs_msg));

        // With the provider on, location permission is requested with the on-resume request code,
        // and the lock is then set.
        shadowOf(locationManager).setLocationEnabled(true);
        controller.pause().resume();
        assertEquals(ParentActivity.PermissionLocationRequestOnResumeCall, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(activity.isOnResumeLock);

        // With the lock set, a resume skips onResumeCall, so even type -1 shows no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.setStatusLocation(-1);
        controller.pause().resume();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void returningFromLocationSettingsClearsTheLockAndStartsLocation() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Permissions are granted up front so that location can start as soon as the lock clears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.setStatusLocation(1);
        shadowOf(locationManager).setLocationEnabled(false);
        controller.pause().resume();
        // The first popup is kept so its button can be pressed later, after a second resume has
        // shown the popup again.
        AlertDialog behind = (AlertDialog) ShadowDialog.getLatestDialog();
        controller.pause().resume();
        // Declining leaves the lock set, so resumes keep skipping the location checks.
        Phone.pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isOnResumeLock);

        // The older popup's positive button opens the system location settings for a result.
        behind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(100);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(locationManager).setLocationEnabled(true);
        controller.pause();
        // Coming back from the settings, even cancelled, clears the lock; with the provider now
        // on, the next resume registers location listeners.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertFalse(activity.isOnResumeLock);
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void resetAllClearsSettingsAndUserSchedulesRestartAndEnds() {
        activity.setStatusLocation(1);
        // Stored user data lets the test see that reset clears it too.
        new UserInformacion(activity).writeUserInfOnInternalStore("Ana", "Silva", "ana@example.com", "");
        Phone.menu(activity, R.id.action_settings);
        click(R.id.bReset);
        assertTrue(shows(R.string.displayPopUpWhishToResetAll_titleText));

        // System.exit would end the test JVM, so a security manager turns it into a
        // SecurityException carrying the status. Every other check is allowed, so the manager can
        // be swapped back.
        SecurityManager original = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Phone.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
            fail("the process should end");
        } catch (SecurityException exit) {
            // Status 0 proves the reset ended the process normally.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(original);
        }

        // After the exit, the location type is back to -1, the user data is gone, and an alarm is
        // set to relaunch MainActivity.
        assertEquals(-1, activity.getStatusLocation());
        assertFalse(new UserInformacion(activity).hasData());
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void debugPopupToolShowsPopupsOneToSix() throws Exception {
        // The flags are set before a new activity is launched, and that activity's settings then
        // show the debug tool.
        DebugSettings.debugMode = true;
        DebugSettings.debugModePopup = true;
        controller = Phone.launch();
        activity = controller.get();
        Phone.menu(activity, R.id.action_settings);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popupDebugLayOut).getVisibility());

        EditText id = (EditText) activity.findViewById(R.id.textIdOfPopup);
        // The titles follow the order of callDisplayDebug's cases 1 to 6.
        int[] titles = {R.string.title_StartLocationForGprs, R.string.title_StartLocationForGpsAnGprs_msg, R.string.noGpsDetected_title,
                R.string.displayPopUpNoCamera_titleText, R.string.displayPopUpNoCameraLackPermission_titleText, R.string.displayPopUpChooseTypeLocal_titleText};
        for (int i = 0; i < titles.length; i++) {
            id.setText(String.valueOf(i + 1));
            click(R.id.callPopup);
            assertTrue(shows(titles[i]));
            // Each popup is dismissed so the next check sees only the new one.
            ShadowDialog.getLatestDialog().dismiss();
        }

        // Empty or non-numeric input opens no dialog, and the typed text stays in the field.
        Dialog before = ShadowDialog.getLatestDialog();
        id.setText("");
        click(R.id.callPopup);
        id.setText("x");
        click(R.id.callPopup);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals("x", id.getText().toString());
    }
}
