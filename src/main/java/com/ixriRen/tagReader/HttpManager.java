/*
 * Drives the network side of tag checking and pushes the results into MainActivity.
 * callAPIToValidateNfcTag stores the tag and starts a read-tag request. setListOfValidationURLs
 * takes a newline-separated list of service URLs, and getValidationFromAPI posts the tag's form
 * parameters to one entry at a time; HttpAsyncTask calls back on failure so the next entry is
 * tried. On success updateAppWithResultOfAPI turns the JSON reply into a Validation, updates the
 * fragments and, for a genuine tag, starts image loading after a delay.
 */
package com.ixriRen.tagReader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Base64;

import com.ixriRen.restful.NewRestFullClient;
import com.ixriRen.restful.ReadTagHttpAsyncTask;
import com.ixriRen.restful.Validation;
import com.ixriRen.tagReader.DebugSettings.DebugSettings;
import com.ixriRen.tagReader.Models.DeviceLocation;
import com.ixriRen.tagReader.Models.DeviceModel;
import com.ixriRen.tagReader.Models.LeituraTagInModel;
import com.ixriRen.tagReader.Models.LeituraTagOutModel;
import com.ixriRen.tagReader.Models.NfcTag;
import com.ixriRen.tagReader.Models.UserInformacion;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * Classe que gerencia a realizacao das chamadas HTTP, assim como a atualizacao do app com os resultados das chamadas
 *
 */
public class HttpManager {

    private final static String TAG = "HttpManager";
    private MainActivity activity;
    private ConnectivityManager cm;
    private NfcTag mNfcTag;

    private String mURL_BASE = "";
    private String mURL_LER_TAG = "";
    private String mURL_POST_VALIDATION = "";
    private String mURL_GET_IMAGE = "";
    private String mBase64EncodedCredentials = "";
    private String mFormParams = "";
    /**
     * Milliseconds between showing the genuine state and filling the product and certificate
     * views, used with Handler.postDelayed.
     */
    private int delayTimeLoadImag = 1500;


    /**
     * Static, so the list is shared by every HttpManager; it is null until setListOfValidationURLs
     * runs, and getValidationFromAPI needs it set.
     */
    private static ArrayList<String> wsValidationList;
    /**
     * Position of the next list entry to try; -1 means no list has been loaded.
     */
    private int indexOfWsValidationList = -1;

    /**
     * construtor
     *
     * @param activity
     */
    @Inject
    public HttpManager(Activity activity) {
        // The cast throws ClassCastException unless the injected Activity is a MainActivity.
        this.activity = (MainActivity) activity;
        cm = (ConnectivityManager) getParentActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns true when minVersion is at or below the installed versionCode, for example 5 against
     * 7; if the package lookup fails it returns false.
     */
    boolean checkVerion(int minVersion) {

        boolean res = false;
        try {
            if (minVersion <= activity.getContext().getPackageManager().getPackageInfo(activity.getContext().getPackageName(), 0).versionCode) {
                res = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            res = false;
        }

        return res;
    }

    public ParentActivity getParentActivity() {
        return activity;
    }

    public void setActivity(MainActivity parentActivity) {
        activity = parentActivity;
    }

    public MainActivity getMainActivity() {
        return activity;
    }

    /**
     * monta os parametros e cria o ReadTagHttpAsyncTask para fazer a chamada a API usando o UID da TAG
     */
    public void callAPIToValidateNfcTag(NfcTag nfcTag) {
        // Kept for later steps: getValidationFromAPI reads its form parameters and
        // updateAppWithResultOfAPI attaches it to the Validation.
        mNfcTag = nfcTag;

        mURL_BASE = Validation.URL_BASE;

        if (DebugSettings.debugUsingHub && DebugSettings.debugMode)
            mURL_BASE = DebugSettings.uriHubTomCatServer;

        mURL_LER_TAG = mURL_BASE + Validation.RESTFUL_READ_TAG;

        String httpMethod = NewRestFullClient.getHttpMethodRequest(NewRestFullClient.REQUEST_METHOD.POST);

        LeituraTagInModel leituraTagInModel = new LeituraTagInModel(nfcTag);
        leituraTagInModel.setUserInformacion(new UserInformacion(activity));
        leituraTagInModel.setDeviceModel(new DeviceModel());
        leituraTagInModel.setDeviceLocation(getDeviceLocation());
        String jsonTag = leituraTagInModel.parseObjToString();

        ReadTagHttpAsyncTask readTagHttpAsyncTask = new ReadTagHttpAsyncTask(this, activity.getContext());
        readTagHttpAsyncTask.execute(mURL_LER_TAG, mBase64EncodedCredentials, httpMethod, jsonTag);

    }

    public DeviceLocation getDeviceLocation() {
        DeviceLocation dl = new DeviceLocation();
        dl.setNetworkLocation(getParentActivity().getNetworkLocation());
        dl.setGpsLocation(getParentActivity().getGPSLocation());
        return dl;
    }

    /**
     * atualiza a imagem e os textos com o informados pelo WS
     *
     * @param receivedInfoFromWS String em formato Json com as informacoes da validacao
     * @param context
     */
    public void updateAppWithResultOfAPI(String receivedInfoFromWS, Context context) {
        Gson gson = new Gson();

        // A reply that is not valid JSON for LeituraTagOutModel throws here; HttpAsyncTask catches
        // it and shows the parse_json_fail toast.
        LeituraTagOutModel leituraTagOutModel = gson.fromJson(receivedInfoFromWS, LeituraTagOutModel.class);

        Validation validation = leituraTagOutModel.convertToValidationClass();

        validation.setmNfcTag(mNfcTag);

        UIHelper.runOnUiThread(() -> {
            activity.mFragmentAuthenticity.updateGenuineState(validation);
            activity.setValidation(validation);

            if (validation.isGenuine()) {

                checkVerion(validation.getMinVersion());

                // Created inside the UI-thread runnable, so the delayed loading also runs on the
                // main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.mFragmentProductInformation.loadData(validation, activity);
                        activity.mFragmentDiploma.loadData(validation, activity);
                        new ImgLoader(validation, activity); // trigger Img/Load
                    }
                }, delayTimeLoadImag);

            }
        });
    }

    public void setListOfValidationURLs(String receivedInfo) {
        wsValidationList = new ArrayList<String>(Arrays.asList(receivedInfo.split("\n")));
        if (wsValidationList.size() > 0) {
            indexOfWsValidationList = 0;
            getValidationFromAPI();
        }
    }

    public void getValidationFromAPI() {
        // Tries the entry at the current index; once every entry has been used it shows the
        // network_fail toast instead.
        if (wsValidationList.size() > indexOfWsValidationList) {
            String defaultWsValidationURL = wsValidationList.get(indexOfWsValidationList);
            try {
                URL convertedURL = new URL(defaultWsValidationURL);
                if (convertedURL.getPort() != -1) {
                    mURL_BASE = defaultWsValidationURL.substring(0, defaultWsValidationURL.indexOf(":" + String.valueOf(convertedURL.getPort())));
                } else {
                    mURL_BASE = defaultWsValidationURL;
                }
            } catch (MalformedURLException e) {

            }
            // The request URLs, unlike mURL_BASE, keep the full entry including any port.
            mURL_POST_VALIDATION = defaultWsValidationURL + Validation.RESTFUL_POST_VALIDATION;
            mURL_GET_IMAGE = defaultWsValidationURL + Validation.RESTFUL_GET_IMAGE;
            byte[] data = (Validation.RESTFUL_USER + ":" + Validation.RESTFUL_PASS).getBytes();
            // NO_WRAP keeps the encoded value on one line with no trailing newline, as a header
            // value needs.
            mBase64EncodedCredentials = "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);

            // Requires callAPIToValidateNfcTag to have stored a tag first.
            mFormParams = mNfcTag.getFormParams();

            HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this, activity.getContext());

            httpAsyncTask.execute(mURL_POST_VALIDATION,
                    mBase64EncodedCredentials,
                    mFormParams);
            // execute returns at once, so the index moves on before the task finishes; a failed
            // call then retries with the following entry.
            indexOfWsValidationList++;
        } else {
            activity.showToast(activity.getString(R.string.network_fail));
        }
    }


    public void startWifiConnection() {
        WifiManager wifiManager = (WifiManager) getParentActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }
}
