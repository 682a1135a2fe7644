/*
 * Serves as the abstract base for the app's activities. onCreate opens a private preferences file
 * named after the package, builds the Dagger activity component and creates the ixriRen NFC
 * helper, and resume and pause are then passed on to that helper. On resume, an NDEF intent not
 * yet handled is stored through the injected NfcManager; if the helper accepts it, the manager's
 * NdefHandler is registered, and onNewIntent re-arms this step. Location uses one lazily built
 * listener that fills shared NetworkLocation and GPSLocation objects after a runtime permission
 * check, and both the permission answer and the return from the location settings screen loop back
 * into checkLocationPermission. Dialogs record the camera, QR-code and location-type choices in
 * the preferences file, while empty protected hooks leave the follow-up to subclasses.
 */
package com.ixriRen.tagReader;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixriRen.misc.FuncionAux;
import com.ixriRen.nfc.ixriRenNfc;
import com.ixriRen.tagReader.DebugSettings.DebugSettings;
import com.ixriRen.tagReader.Models.GPSLocation;
import com.ixriRen.tagReader.Models.NetworkLocation;
import com.ixriRen.tagReader.Models.UserInformacion;
import com.ixriRen.tagReader.di.component.ActivityComponent;
import com.ixriRen.tagReader.di.component.DaggerActivityComponent;
import com.ixriRen.tagReader.di.component.ServerComponent;
import com.ixriRen.tagReader.di.module.ActivityModule;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * Base activity that sets up Dagger injection, forwards lifecycle calls to the ixriRen NFC service,
 * listens for network and GPS locations, and keeps the first-run, camera, QR-code and
 * location-type choices in one private preferences file.
 */
public abstract class ParentActivity extends AppCompatActivity {
    /**
     * Built in initializeInjector and kept for the life of the activity; its inject call is what
     * fills nfcManager.
     */
    private ActivityComponent activityComponent;
    /**
     * Created in onCreate, so onResume and onPause can call it without a null check only after
     * onCreate has run.
     */
    protected ixriRenNfc mIxriRenNfc;
    /**
     * Private preferences file named after the package, opened first in onCreate so every getter
     * and setter below can rely on it being non-null.
     */
    protected SharedPreferences storeDataFirsttime = null;
    /**
     * Preference keys. FirstAppTime and StartWithQrCode hold booleans, and StoreNoCamera holds an
     * int in -1..1, with -1 meaning the user has not answered yet.
     */
    protected static String FirstAppTime = "FirstAppTime", StoreNoCamera = "StoreNoCamera", StartWithQrCode = "StartWithQrCode";
    /**
     * The location type (-1 not chosen, 0 none, 1 network only, 2 network and GPS) is stored under
     * this key, whose text differs from the field name.
     */
    private static String StoreTypeLocation = "StoreNoGPS";
    /**
     * Request code for the runtime location permission prompt; onRequestPermissionsResult matches
     * on it.
     */
    protected static int PermissionLocationRequestOnResumeCall = 200;
    /**
     * Request code used when opening the system location settings; onActivityResult routes it into
     * onRequestPermissionsResult.
     */
    protected static int CallToLocationSettings = 201;
    /**
     * Fixed request code for the restart PendingIntent in resetAllConfiguracion, so
     * FLAG_CANCEL_CURRENT replaces any earlier one with the same id.
     */
    private static int mPendingIntentId = 123456;
    /**
     * Set to true when the location permission is refused. It is private and never cleared in this
     * class, so from then on checkLocationPermission only stops updates for this activity
     * instance.
     */
    private Boolean noLocation = false;
    /**
     * NfcManager (injected by Dagger).
     */
    @Inject
    NfcManager nfcManager;
    /**
     * Guards onResume so one NDEF intent is processed once; onNewIntent sets it back to false for
     * the next intent.
     */
    protected boolean intentProcessed = false;
    /**
     * Only read in the startLocation catch block, where it gates the failure log.
     */
    private Boolean hasGPS  = false;
    /**
     * Used as the minimum update interval for both the network and the GPS provider, so updates
     * arrive at most every 1500 ms per provider.
     */
    private static int tempoMinLocNetworkMs  = 1500;//the minimum time interval for notifications, in milliseconds

    //Location
    public Boolean isOnResumeLock = false;
    /**
     * Created lazily by checkLocationPermission; startLocation and stopLocation depend on that
     * call having happened first.
     */
    LocationManager locationManager = null;
    private LocationListener locationListener = null;
    /**
     * Shared with callers through getNetworkLocation; the listener flips its status and stores
     * each network fix.
     */
    private NetworkLocation networkLocation = new NetworkLocation();
    /**
     * Shared with callers through getGPSLocation and updated by the listener the same way for the
     * GPS provider.
     */
    private GPSLocation gpsLocation = new GPSLocation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences are opened before injection and NFC setup, so anything those steps
        // trigger can already read the stored choices.
        super.onCreate(savedInstanceState);
        storeDataFirsttime = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

        // Injection must happen here, before onResume, because onResume calls nfcManager straight
        // away.
        initializeInjector();
        initializeNfc();
    }

    /**
     * Builds the component from the application's ServerComponent and a new ActivityModule for
     * this activity. Both come from overridable getters, so a subclass can supply its own.
     */
    private void initializeInjector() {
        activityComponent = DaggerActivityComponent
                .builder()
                .serverComponent(getServerComponent())
                .activityModule(getActivityModule())
                .build();
        activityComponent.inject(this);
    }

    /**
     * The helper gets this activity twice: once as its constructor argument and once as the
     * onCreate callback argument.
     */
    private void initializeNfc() {
        // Create instance of NfcHelper
        mIxriRenNfc = new ixriRenNfc(this);
        // Call CallBack OnCreate of ixriRen NFC Service
        mIxriRenNfc.onCreate(this);
    }


    @Override
    protected void onResume() {
        // The helper's resume callback runs on every resume, before the one-time intent handling
        // below.
        super.onResume();

        // Call onResume of mIxriRenNfc Service
        mIxriRenNfc.onResume(this);

        // Check if the app was started by an NDEF intent
            if (!intentProcessed) {
                // Store NDEF Data from Intent / intent:
                if (!nfcManager.setNfcExtraData( getIntent())){
                    // app can't be started without Tag data
                    clearExtraDataOnError();
                    // Returning here skips setting intentProcessed, so the next resume tries the
                    // same intent again and shows the toast again.
                    return; // interrupt startup process
                }
                // Update UI ->  also sets (shared) mNdefHandler to data:
                if (mIxriRenNfc.onNewIntent(this, getIntent())) {
                    // Register the NdefHandler
                    mIxriRenNfc.addNdefHandler(nfcManager.mNdefHandler);
                    // Any exception thrown while switching to scan mode is discarded, so the
                    // intent is still marked as processed below.
                    try{
                        setTabLayoutScanMode();

                    }
                    catch (Exception ex){}
                }
                // This is set even when mIxriRenNfc.onNewIntent returns false, so an intent that
                // registers no NdefHandler is not processed again on later resumes.
                intentProcessed = true;
            }
    }

    /**
     * Only shows the invalid-tag message as a toast; nothing is cleared here despite the name.
     */
    private void clearExtraDataOnError() {
        showToast(getString(R.string.invalid_tag));
    }

    @Override
    protected void onPause() {
        // The helper's pause callback mirrors the resume call above.
        super.onPause();
        // Call onPause of mIxriRenNfc Service
        mIxriRenNfc.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Location updates are removed when the activity is destroyed, so the LocationManager
        // stops calling back into it. stopLocation does nothing if location was never started.
        super.onDestroy();
        stopLocation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Setting the new intent matters because onResume reads getIntent(); without it, the
        // intent that first launched the activity would be parsed again.
        super.onNewIntent(intent);
        // Prepare processing of NDEF data:
        intentProcessed = false;
        // Keep the new intent for onResume:
        setIntent(intent);
    }


    /**
     * Taken from the application object, so every activity built on this class shares one server
     * component.
     */
    protected ServerComponent getServerComponent() {
        return Ei_tagApplication.get(this).getServerComponent();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    /**
     * Empty in this class; it does nothing unless a subclass overrides it.
     */
    protected void PermissionCheckCamera() {}

    /**
     * Empty here. Both camera dialogs call it from their OK button, so a subclass override decides
     * what happens after them.
     */
    protected void PermissionCheckNfc() {}


    /**
     * Returns false when there is no active network (null info), and true only when the active
     * network is both available and connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected());

    }

    /**
     * The toast uses this activity as its context and is shown through UIHelper.runOnUiThread.
     */
    public void showToast(final String message) {
        UIHelper.runOnUiThread(() -> Toast.makeText(ParentActivity.this, message, Toast.LENGTH_SHORT).show());
    }
    public void setProgressBarVisible(final Boolean show) {
        UIHelper.runOnUiThread(() -> setProgressBarVisible(show));
    }

    /**
     * Empty hook in this class; only a subclass override gives it behaviour.
     */
    protected void setSettingSelectMode(int mode) {

    }

    public void setTabLayoutScanMode() {
        UIHelper.runOnUiThread(() -> setTabLayoutScanMode());
    }

    /**
     * Returns the activity itself, for callers that need a Context from this class.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Builds the manager and listener once, then either stops updates (after a refusal), asks for
     * permission, or starts updates. Each dialog button that enables location and each permission
     * or settings result ends up calling this method.
     */
    public void checkLocationPermission() {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationListener == null) {
            // One listener serves both providers. Each callback checks the provider name and
            // updates only the matching location object; other providers are ignored.
            locationListener = new LocationListener() { //Reagir a mudanças do provider
                @Override
                public void onLocationChanged(Location location) {
                    // A fix from the network provider marks network location as working and stores
                    // the fix for getNetworkLocation callers.
                    if(location.getProvider().equals(LocationManager.NETWORK_PROVIDER)){
                        // Logging needs both debug flags to be set; the same pattern repeats in
                        // each callback below.
                        if (DebugSettings.debugLogMod) {
                            if (DebugSettings.debugMode)
                                Log.d("Loc Tag", "local on Network " + Calendar.getInstance().getTime());
                        }
                        networkLocation.setLocationStatus(true);
                        networkLocation.setLocation(location);
                    }
                    // The GPS branch is a separate if, not else-if, but a Location has a single
                    // provider, so only one branch runs per fix.
                    if(location.getProvider().equals(LocationManager.GPS_PROVIDER)){
                        if (DebugSettings.debugLogMod) {
                            if (DebugSettings.debugMode)
                                Log.d("Loc Tag", "local on gps " + Calendar.getInstance().getTime());
                        }
                        gpsLocation.setLocationStatus(true);
                        gpsLocation.setLocation(location);
                    }
                }

                // Status changes are ignored; only enable, disable and new fixes change the stored
                // state.
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {}

                @Override
                public void onProviderEnabled(String provider) {

                    // Enabling a provider only sets its status to true. Because startLocation
                    // skips providers whose status is true, this also means a later startLocation
                    // will not request updates for that provider.
                    if(provider.equals(LocationManager.NETWORK_PROVIDER)){
                        if (DebugSettings.debugLogMod) {
                            if (DebugSettings.debugMode)
                                Log.d("Loc Tag", "Enable local on network");
                        }
                        networkLocation.setLocationStatus(true);
                    }
                    if(provider.equals(LocationManager.GPS_PROVIDER)){
                        if (DebugSettings.debugLogMod) {
                            if (DebugSettings.debugMode)
                                Log.d("Loc Tag", "Enable local on gps");
                        }
                        gpsLocation.setLocationStatus(true);
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // Disabling a provider sets its status to false, which lets the next
                    // startLocation request updates for it again.
                    if(provider.equals(LocationManager.NETWORK_PROVIDER)){
                        if (DebugSettings.debugLogMod) {
                            if (DebugSettings.debugMode)
                                Log.d("Loc Tag", "Network provider disable");
                        }
                        networkLocation.setLocationStatus(false);
                    }
                    if(provider.equals(LocationManager.GPS_PROVIDER)){
                        if (DebugSettings.debugLogMod) {
                            if (DebugSettings.debugMode)
                                Log.d("Loc Tag", "Gps provider disable");
                        }
                        gpsLocation.setLocationStatus(false);
                    }
                }
            };
        }

        // Once noLocation is true, each call just removes updates and never asks for permission
        // again.
        if(noLocation){
            //Se foi já indicado que não é possivel obter location faz reset
            stopLocation();
        }else {
            //Verificar se permissao cedida
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (DebugSettings.debugLogMod) {
                    if (DebugSettings.debugMode)
                        Log.d("Loc Tag", "No location Permission");
                }
                // Set before the prompt so code that checks it knows a permission dialog is open.
                isOnResumeLock = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PermissionLocationRequestOnResumeCall);
            }else{
                // Always passes true, so GPS updates are requested whenever GPS status is false,
                // whatever location type is stored.
                startLocation(true);
            }
        }
    }

    /**
     * Both objects must exist, because they are created only by checkLocationPermission; before
     * that first call, this method does nothing.
     */
    public void stopLocation(){
        if(locationManager!= null && locationListener!= null)
            locationManager.removeUpdates(locationListener);
    }


    /**
     * Registers the shared listener with the network provider and, if hasGps is true, with the GPS
     * provider as well. Each provider is skipped while its status object says it is already
     * active, so repeated calls do not stack duplicate requests. locationManager and
     * locationListener come from checkLocationPermission, which must run first.
     */
    public void startLocation(Boolean hasGps){
            // Same either-permission rule as checkLocationPermission. Without either permission,
            // it returns without registering anything or changing the stored state.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return; //Permissao ainda não cedida
            }
            try {
                // For example, if network status is already true from an earlier fix, only the GPS
                // request below can be issued on this call.
                if(!networkLocation.getLocationStatus()) {
                    Log.d("Loc Tag", "NETWORK_PROVIDER request Start");
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            tempoMinLocNetworkMs,//the minimum time interval for notifications, in milliseconds
                            0, //the minimum distance interval for notifications, in meters
                            locationListener);
                }

                // Both providers use the same 1500 ms interval and a 0 m distance, so movement
                // alone never holds back an update.
                if(hasGps &&!gpsLocation.getLocationStatus()) {
                    Log.d("Loc Tag", "GPS_PROVIDER request Start");
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            tempoMinLocNetworkMs,//the minimum time interval for notifications, in milliseconds
                            0, //the minimum distance interval for notifications, in meters
                            locationListener);
                }

            } catch (Exception ex) {
                // The log line needs both debug flags and requires hasGPS to be false.
                if (DebugSettings.debugLogMod) {
                    if (DebugSettings.debugMode && !hasGPS)
                        Log.d("Loc Tag", "Falha ao iniciar Location, erro: "+ex.getMessage());
                }
                // Any failure to register updates records location type 0 (no location), both
                // through the subclass hook and in the preferences.
                setSettingStatusLocation(0);
                setStatusLocation(0);
            }
    }


    /**
     * On API 19 and later, it reads the single LOCATION_MODE setting and treats any mode other
     * than off as enabled. A missing setting returns false.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //AT LEAST SDK 19
            // This is new method provided in API 19
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            // Before API 19, location counts as enabled when the allowed-providers list is
            // non-empty; TextUtils.isEmpty also treats null as empty.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Returns true only for the modes that use the network provider: high accuracy or battery
     * saving. For example, sensors-only mode returns false here but true in
     * isLocationEnabledAndGpsPower.
     */
    public static boolean isLocationEnabledAndLowAndHighPower(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //AT LEAST SDK 19
            // This is new method provided in API 19
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF && (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING);

        } else {
            // Before API 19, it checks whether the allowed-providers string contains the network
            // provider name.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true for the modes that use GPS: high accuracy or sensors only. Battery-saving mode
     * returns false.
     */
    public static boolean isLocationEnabledAndGpsPower(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //AT LEAST SDK 19
            // This is new method provided in API 19
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF && (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY || locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY);

        } else {
            // Before API 19, it checks whether the allowed-providers string contains the GPS
            // provider name.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location settings screen, started for a result, answers here; its branch is below.
        if (requestCode == CallToLocationSettings)
            onRequestPermissionsResult(requestCode, new String[0], new int[0]);
    }

    /**
     * Handles both the real permission answer and the settings return forwarded from
     * onActivityResult, which arrives with empty arrays. That is why permissions are re-checked
     * with checkSelfPermission instead of reading grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A refusal of both permissions sets noLocation, so the next checkLocationPermission only
        // stops updates. A grant goes straight back into checkLocationPermission to start them.
        if (requestCode == PermissionLocationRequestOnResumeCall) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //Nao permitido
               noLocation = true;
            }else{
                //Verificar se tipo da permissao
                checkLocationPermission();
            }
            // The lock is released whatever the answer, once the prompt has closed.
            isOnResumeLock = false;
        }
        // After the settings screen, the lock is released and the whole check runs again, because
        // the user may have turned providers on or off there.
        if (requestCode == CallToLocationSettings) {
            isOnResumeLock = false;
            checkLocationPermission();
        }
    }

    /**
     * Accepts -1 (not answered), 0 or 1; anything else is saved as 0. For example, 5 is stored as
     * 0. commit writes synchronously.
     */
    protected void setAppAsCameraPermission(int perm){
        //values outside -1..1 are stored as 0
        if(perm >=-1 &&  perm <=1)
        storeDataFirsttime.edit().putInt(StoreNoCamera, perm).commit();
        else
            storeDataFirsttime.edit().putInt(StoreNoCamera, 0).commit();

    }

    /**
     * A device that has never stored a value reads as -1.
     */
    public int getAppAsCameraPermission(){
        return storeDataFirsttime.getInt(StoreNoCamera, -1); //-1 Not anwser
    }

    /**
     * Checks only whether the hardware reports a GPS feature, not whether GPS is currently turned
     * on.
     */
    public Boolean deviceHasGps() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * Dialog offering no location or the system location settings. The settings choice is started
     * for a result, so its return comes back through onActivityResult and re-runs
     * checkLocationPermission.
     */
    protected void displayPopUpUnableStartLocationForGprs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogAbout);
        //set title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.title_StartLocationForGprs), Html.FROM_HTML_MODE_LEGACY)));
        } else {
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.title_StartLocationForGprs))));
        }

        // The dialog can only be dismissed outside its buttons when both debug flags are on;
        // otherwise the user must pick one.
        builder.setCancelable(DebugSettings.debugMode && DebugSettings.debugModePopup);

        //set message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.title_StartLocationForGprs_msg), Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.title_StartLocationForGprs_msg)));
        }

         //no location
        builder.setNegativeButton(getResources().getString(R.string.noLoc), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing no location records type 0 in both the hook and the preferences, then
                // sets the resume lock without releasing it here.
                setSettingStatusLocation(0);
                setStatusLocation(0);
                isOnResumeLock = true;
            }
        });

        //Call setting
        builder.setPositiveButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent callLocationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(callLocationSettings, CallToLocationSettings);
            }
        });

        builder.setIcon(android.R.drawable.ic_dialog_alert);

        AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours are set after show(), because AlertDialog creates its buttons only when
        // it is shown.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }


    /**
     * Three-way dialog: no location (type 0), network only (type 1, then location restarts), or
     * the system settings, whose return re-runs the location check.
     */
    protected void displayPopUpUnableStartLocationForGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomAlertDialogAbout);
        //set title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.title_StartLocationForGpsAnGprs_msg), Html.FROM_HTML_MODE_LEGACY)));
        } else {
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.title_StartLocationForGprs))));
        }

        // As in the other dialogs, it is cancelable only when both debug flags are set.
        builder.setCancelable(DebugSettings.debugMode && DebugSettings.debugModePopup);

        //set message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.title_StartLocationForGpsAnGprs_msg), Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.title_StartLocationForGpsAnGprs_msg)));
        }


        //no location
        builder.setNeutralButton(getResources().getString(R.string.noLoc), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSettingStatusLocation(0);
                setStatusLocation(0);
            }
        });

        //Only GPRS
        builder.setNegativeButton(getResources().getString(R.string.displayPopUpChooseTypeLocal_buttonGPRS), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Network-only is saved through both the hook and the preferences before location
                // restarts, so the new type is stored first.
                setSettingStatusLocation(1);
                setStatusLocation(1);
                checkLocationPermission();
            }
        });

        //Call setting
        builder.setPositiveButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent callLocationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(callLocationSettings, CallToLocationSettings);
            }
        });

        builder.setIcon(android.R.drawable.ic_dialog_alert);

        AlertDialog dialog = builder.create();
        dialog.show();
        // All three buttons exist in this dialog, so each gets its colour after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
    }


    /**
     * Shown when no GPS is detected. It offers no location (type 0) or network-only location,
     * which writes type 1 directly to the preferences without calling the setSettingStatusLocation
     * hook.
     */
    protected void displayPopUpNoGpsDetected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogAbout);
        //set title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.noGpsDetected_title), Html.FROM_HTML_MODE_LEGACY)));
        } else {
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.noGpsDetected_title))));
        }

        // Cancelable only when both debug flags are on.
        builder.setCancelable(DebugSettings.debugMode && DebugSettings.debugModePopup);

        //set message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.noGpsDetected_msg), Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.noGpsDetected_msg)));
        }

        //no location
        builder.setNeutralButton(getResources().getString(R.string.noLoc), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSettingStatusLocation(0);
                setStatusLocation(0);
            }
        });

        // location
        builder.setNegativeButton(getResources().getString(R.string.displayPopUpChooseTypeLocal_buttonGPRS), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No GPS detected, see if only GPRS works
                //save preference
                storeDataFirsttime.edit().putInt(StoreTypeLocation, 1).commit();
                //request location service.
                //Reset tag con para ter location se estiver ligado
                checkLocationPermission();
            }
        });

        builder.setIcon(android.R.drawable.ic_dialog_alert);

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }


    /**
     * Informs the user that there is no camera; its single OK button hands control to
     * PermissionCheckNfc.
     */
    protected void displayPopUpNoCamera() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogAbout);
        //set title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpNoCamera_titleText), Html.FROM_HTML_MODE_LEGACY)));
        } else {
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpNoCamera_titleText))));
        }

        // Cancelable only when both debug flags are on, so normally the OK button is the way out.
        builder.setCancelable(DebugSettings.debugMode && DebugSettings.debugModePopup);

        //set message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpNoCamera_Msg), Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpNoCamera_Msg)));
        }

        //ok
        builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionCheckNfc();
            }
        });

        builder.setIcon(android.R.drawable.ic_dialog_alert);

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.navigationBarColor_blue));
    }



    /**
     * Shown when the camera permission is missing. Its OK button first turns off QR-code mode
     * through the hook, then moves on to the NFC check.
     */
    protected void displayPopUpNoCameraLackPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogAbout);
        //set title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpNoCameraLackPermission_titleText), Html.FROM_HTML_MODE_LEGACY)));
        } else {
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpNoCameraLackPermission_titleText))));
        }

        builder.setCancelable(DebugSettings.debugMode && DebugSettings.debugModePopup);

        //set message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpNoCameraLackPermission_Msg), Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpNoCameraLackPermission_Msg)));
        }

        //ok
        builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disableQrCodeMode();
                PermissionCheckNfc();
            }
        });

        builder.setIcon(android.R.drawable.ic_dialog_alert);

        AlertDialog dialog = builder.create();

        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.navigationBarColor_blue));
    }

    /**
     * Empty here; a subclass override defines what turning off QR-code mode means.
     */
    protected void disableQrCodeMode(){}

    /**
     * First-choice dialog for the location type. Each button writes its value straight to the
     * preferences: neutral 0, negative 2 (network and GPS), positive 1 (network only). Only the
     * two location options then call checkLocationPermission.
     */
    protected void buildAlertChooseTypeLocal() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.CustomAlertDialogAbout);
        //set title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alert.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpChooseTypeLocal_titleText), Html.FROM_HTML_MODE_LEGACY)));
        } else {
            alert.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpChooseTypeLocal_titleText))));
        }

        // Cancelable only when both debug flags are on, so the type is normally chosen by a
        // button.
        alert.setCancelable(DebugSettings.debugMode && DebugSettings.debugModePopup);

        //set message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alert.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpChooseTypeLocal_Msg), Html.FROM_HTML_MODE_LEGACY));
        } else {
            alert.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpChooseTypeLocal_Msg)));
        }

        //no location
        alert.setNeutralButton(getResources().getString(R.string.noLoc), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // No location is stored as 0 and location is not started.
                storeDataFirsttime.edit().putInt(StoreTypeLocation, 0).commit();
            }
        });

        //GPRS and GPS
        alert.setNegativeButton(getResources().getString(R.string.displayPopUpChooseTypeLocal_buttonGPRSandGPS), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Stores 2, then starts location; checkLocationPermission asks for GPS as well as
                // network.
                storeDataFirsttime.edit().putInt(StoreTypeLocation, 2).commit();
                //Reset tag con para ter location se estiver ligado
                checkLocationPermission();
            }
        });

        //eiGprs
        alert.setPositiveButton(getResources().getString(R.string.displayPopUpChooseTypeLocal_buttonGPRS), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Stores 1, then starts location the same way as the option above.
                storeDataFirsttime.edit().putInt(StoreTypeLocation, 1).commit();
                //Reset tag con para ter location se estiver ligado
               checkLocationPermission();
            }
        });


        alert.setIcon(android.R.drawable.ic_dialog_info);

        AlertDialog dialog = alert.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        // The positive network-only button gets the blue highlight, while the other two stay
        // black.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.navigationBarColor_blue));
    }

    /**
     * Returns the shared object the listener keeps updating, so callers see later fixes through
     * the same reference.
     */
    public NetworkLocation getNetworkLocation() {
        return networkLocation;
    }

    /**
     * Same shared-object behaviour for the GPS fixes.
     */
    public GPSLocation getGPSLocation() {
        return gpsLocation;
    }

    /**
     * Empty hook in this class; it does nothing unless a subclass overrides it.
     */
    protected void onResumeCall(){}

    /**
     * Restores first-run values: FirstAppTime true, QR start off, camera answer -1, location type
     * -1. It also clears user information, then restarts the app.
     */
    public void resetAllConfiguracion() {
        //set para app correr primeira vez
        storeDataFirsttime.edit().putBoolean(FirstAppTime, true).commit();
        storeDataFirsttime.edit().putBoolean(StartWithQrCode, false).commit();
        storeDataFirsttime.edit().putInt(StoreNoCamera, -1).commit();
        storeDataFirsttime.edit().putInt(StoreTypeLocation, -1).commit();
        new UserInformacion(this).resetUserInformacion();

        // An alarm about 100 ms in the future launches MainActivity after the process has exited.
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code.
        Intent mStartActivity = new Intent(this, MainActivity.class);
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        // Ends the whole process immediately, so no code after this line runs and no lifecycle
        // callbacks follow.
        System.exit(0);
    }

    /**
     * Defaults to false when the key has never been written.
     */
    public boolean isStartWithQrCode() {
        return storeDataFirsttime.getBoolean(ParentActivity.StartWithQrCode, false);
    }

    public void setStartWithQrCode(boolean set) {
        storeDataFirsttime.edit().putBoolean(ParentActivity.StartWithQrCode, set).commit();
    }

    /**
     * The default of -1 is returned when no type has been stored, including right after
     * resetAllConfiguracion.
     */
    public int getStatusLocation() {
        //-1 não escolhido
        //0 sem localização
        //1 GPRS
        //2 GPRS E GPS
        return storeDataFirsttime.getInt(StoreTypeLocation, -1);
    }

    /**
     * Values from -2 to 2 are stored and anything else is ignored, leaving the old value in place.
     * For example, 3 writes nothing.
     */
    public void setStatusLocation(int type) {
        if (type >= -2 && type <= 2)
            storeDataFirsttime.edit().putInt(StoreTypeLocation, type).commit();
    }


    /**
     * Empty here; it is called with 0 on location failure and with 0 or 1 from the dialogs, next
     * to setStatusLocation.
     */
    protected void setSettingStatusLocation(int type) {
    }


    /**
     * Delegates to NfcManager's static check, with this activity as the context.
     */
    public Boolean isNfcSuportad() {
        return NfcManager.isNfcSupported(this);
    }

    /**
     * Any camera counts, front or back; a device reporting 0 cameras returns false.
     */
    public Boolean isCamerasuportad() {
        return Camera.getNumberOfCameras() > 0;
    }

}
