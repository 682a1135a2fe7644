/*
 * Carries the outcome of a tag validation back to the app, together with the endpoint paths and
 * login used to reach the validation service. HttpManager parses a service reply into one of
 * these, attaches the scanned tag and hands it to the UI. ImgLoader later reads the tag and image
 * fields from it to request the product and certificate images. The fields are plain mutable state
 * with getters and setters and no checks.
 */
package com.ixriRen.restful;

import com.ixriRen.tagReader.Models.NfcTag;

public class Validation {

    public final static String URL_BASE = "https://ws.validator.example/service/";
    /**
     * Begins with a slash and is appended to each URL from the validation list in
     * HttpManager.getValidationFromAPI, not to URL_BASE.
     */
    public final static String RESTFUL_POST_VALIDATION = "/rfidvalidator/v1/validation/json/validation/verifygenuinereturninfo";
    /**
     * Joined with RESTFUL_PASS as user:password and Base64-encoded into the Basic authorization
     * value built in HttpManager.
     */
    public static final String RESTFUL_USER = "BasicUser";
    public static final String RESTFUL_PASS = "YOUR_PASSWORD";
    public final static String RESTFUL_GET_IMAGE = "/rfidvalidator/v1/validation/img/";
    /**
     * Has no leading slash: it relies on the trailing slash of URL_BASE when HttpManager and
     * ImgLoader concatenate them, as do the two image paths below.
     */
    public final static String RESTFUL_READ_TAG = "lertag";
    public final static String RESTFULL_GET_IMAG_PRODUCT_TAG = "getimagitem";
    public final static String RESTFULL_GET_IMAG_CERTIF_TAG = "getimagdip";

    private boolean genuine;
    private String infoText;
    private String infoImage;
    private String infoUrl;
    private String certificadoText;
    private String certificadoImage;
    private String genuineVerificationType;
    /**
     * Boxed, so it stays null after the no-argument constructor until setNotProduct is called.
     */
    private Boolean isNotProduct;

    private NfcTag mNfcTag;
    /**
     * Compared by HttpManager.checkVerion against the installed app's versionCode; the check
     * passes when this value is lower or equal.
     */
    private int minVersion;

    public Validation() {
        genuine = false;
    }

    /**
     * genuine is unboxed into the primitive field, so a null argument throws NullPointerException.
     */
    public Validation(Boolean genuine, String infoText, String infoImage, String infoUrl, String certificadoText, String certificadoImage, String genuineVerificationType, boolean isNotProduct, int minVersion) {
        this.genuine = genuine;
        this.infoText = infoText;
        this.infoImage = infoImage;
        this.infoUrl = infoUrl;
        this.certificadoText = certificadoText;
        this.certificadoImage = certificadoImage;
        this.genuineVerificationType = genuineVerificationType;
        this.isNotProduct = isNotProduct;
        this.minVersion = minVersion;
    }

    public boolean isGenuine() {
        return genuine;
    }

    public void setGenuine(boolean genuine) {
        this.genuine = genuine;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getInfoImage() {
        return infoImage;
    }

    public void setInfoImage(String infoImage) {
        this.infoImage = infoImage;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getCertificadoText() {
        return certificadoText;
    }

    public void setCertificadoText(String certificadoText) {
        this.certificadoText = certificadoText;
    }

    public String getCertificadoImage() {
        return certificadoImage;
    }

    public void setCertificadoImage(String certificadoImage) {
        this.certificadoImage = certificadoImage;
    }

    public String getGenuineVerificationType() {
        return genuineVerificationType;
    }

    public void setGenuineVerificationType(String genuineVerificationType) {
        this.genuineVerificationType = genuineVerificationType;
    }

    public Boolean isNotProduct() {
        return isNotProduct;
    }

    public void setNotProduct(Boolean isNotProduct) {
        this.isNotProduct = isNotProduct;
    }


    public NfcTag getmNfcTag() {
        return mNfcTag;
    }

    public void setmNfcTag(NfcTag mNfcTag) {
        this.mNfcTag = mNfcTag;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }
}
