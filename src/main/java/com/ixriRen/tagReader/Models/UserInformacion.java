/*
 * Keeps the user's name, email and phone in an app-private file and loads them into memory. The
 * constructor reads the file at once. writeUserInfOnInternalStore saves new values and then
 * rereads them, so after a successful write the in-memory fields and hasData match the file. The
 * file holds a JSON object, encoded as UTF-8 and then stored as Base64 text.
 */
package com.ixriRen.tagReader.Models;

import android.app.Activity;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInformacion {

    /**
     * Name of the file within the app's private storage.
     */
    private static String InternalStore = "InternalStore";
    private static String JsonUserFirstName = "UserFirstName";
    private static String JsonUserLastName = "UserLastName";
    private static String JsonUserEmail = "UserEmail";
    private static String JsonUserPhone = "JsonUserPhone";
    private Activity activity;
    private String userFirstName = "";
    private String userLastName = "";
    private String userEmail = "";
    private String userPhone = "";
    /**
     * Set by each read that gets past opening the file: true when the first and last names are
     * both non-empty.
     */
    private Boolean hasData = false;


    public UserInformacion(Activity pActivity) {
        this.activity = pActivity;
        this.readUSerInfOnInternalStore();
    }

    public Boolean writeUserInfOnInternalStore(String pFirstName, String pLastName, String pUserEmail, String pUserPhone) {
        JSONObject jsonSign = new JSONObject();
        try {
            jsonSign.put(JsonUserFirstName, pFirstName);
            jsonSign.put(JsonUserLastName, pLastName);
            jsonSign.put(JsonUserEmail, pUserEmail);
            jsonSign.put(JsonUserPhone, pUserPhone);
        } catch (JSONException e) {
            return false;
        }

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier contents of the file, so each write stores the
            // full record.
            fos = this.activity.openFileOutput(UserInformacion.InternalStore, Activity.MODE_PRIVATE);
            // Base64.DEFAULT wraps long output with line breaks, and decoding with the same flag
            // accepts them.
            fos.write(Base64.encodeToString(jsonSign.toString().getBytes("UTF-8"), Base64.DEFAULT).getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Rereading refreshes the fields and hasData from what was just saved, using the same
        // parsing path as a fresh start.
        this.readUSerInfOnInternalStore();

        return true;
    }

    /**
     * Reads the whole file, Base64-decodes it, decodes the UTF-8 bytes and parses the JSON. A
     * missing or unreadable file clears the fields and returns early without touching hasData. A
     * missing key clears them through the JSONException path, and hasData then becomes false.
     */
    public void readUSerInfOnInternalStore() {

        FileInputStream fis = null;
        String ret = "";
        try {
            fis = this.activity.openFileInput(UserInformacion.InternalStore);
            int ch;
            // Reading one byte per char works here because the stored content is Base64, which is
            // plain ASCII.
            while ((ch = fis.read()) != -1)
                ret += Character.toString((char) ch);
            fis.close();
        } catch (IOException e) {
            noUserData();
            return;
        }
        byte[] data = Base64.decode(ret, Base64.DEFAULT);

        try {
            ret = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JSONObject json = null;
        try {
            json = new JSONObject(ret);
            this.userFirstName = json.getString(JsonUserFirstName) == null ? "" : json.getString(JsonUserFirstName);
            this.userLastName = json.getString(JsonUserLastName) == null ? "" : json.getString(JsonUserLastName);
            this.userEmail = json.getString(JsonUserEmail) == null ? "" : json.getString(JsonUserEmail);
            this.userPhone = json.getString(JsonUserPhone) == null ? "" : json.getString(JsonUserPhone);
        } catch (JSONException e) {
            noUserData();
        }

        this.hasData = !this.userFirstName.isEmpty() && !this.userLastName.isEmpty();
    }

    private void noUserData() {
        this.userFirstName = "";
        this.userLastName = "";
        this.userEmail = "";
        this.userPhone = "";
    }

    /**
     * Saves four empty strings, so after the reread hasData is false.
     */
    public void resetUserInformacion() {
        this.noUserData();
        this.writeUserInfOnInternalStore(this.userFirstName, this.userLastName, this.userEmail, this.userPhone);
    }

    public static String getInternalStore() {
        return InternalStore;
    }

    public static String getJsonUserFirstName() {
        return JsonUserFirstName;
    }

    public static String getJsonUserLastName() {
        return JsonUserLastName;
    }

    public static String getJsonUserEmail() {
        return JsonUserEmail;
    }

    public static String getJsonUserPhone() {
        return JsonUserPhone;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public Boolean hasData() {
        return hasData;
    }
}
