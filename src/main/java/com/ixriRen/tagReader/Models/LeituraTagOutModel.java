/*
 * Carries the server's verdict on a tag read (authentication flag, info and certificate text and
 * images, a URL and a not-product flag) and converts it into a Validation object. Two accessor
 * pairs expose the same authentication field under different names.
 */
package com.ixriRen.tagReader.Models;

import com.ixriRen.restful.Validation;

public class LeituraTagOutModel {
    /**
     * No constructor or setter in this class assigns minVersion. convertToValidationClass still
     * passes it on, and it is 0 if never filled.
     */
    private int minVersion;
    /**
     * The boxed flags may be null, for example after the no-argument constructor, and are passed
     * on to Validation unchanged.
     */
    private Boolean isAuthenticated;
    private String infoText;
    private String infoImage;
    private String infoUrl;
    private String CertificadoText;
    private String CertificadoImage;
    private Boolean isNotProduct;

    public LeituraTagOutModel() {
    }

    public LeituraTagOutModel(Boolean isAuthenticated, String infoText, String infoImage, String infoUrl, String certificadoText, String certificadoImage, Boolean isNotProduct) {
        this.isAuthenticated = isAuthenticated;
        this.infoText = infoText;
        this.infoImage = infoImage;
        this.infoUrl = infoUrl;
        this.CertificadoText = certificadoText;
        this.CertificadoImage = certificadoImage;
        this.isNotProduct = isNotProduct;
    }

    public Boolean getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(Boolean authenticated) {
        isAuthenticated = authenticated;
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
        return CertificadoText;
    }

    public void setCertificadoText(String certificadoText) {
        CertificadoText = certificadoText;
    }

    public String getCertificadoImage() {
        return CertificadoImage;
    }

    public void setCertificadoImage(String certificadoImage) {
        CertificadoImage = certificadoImage;
    }

    /**
     * Reads and writes the same field as getIsAuthenticated and setIsAuthenticated.
     */
    public Boolean getAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(Boolean authenticated) {
        isAuthenticated = authenticated;
    }

    public Boolean getNotProduct() {
        return isNotProduct;
    }

    public void setNotProduct(Boolean notProduct) {
        isNotProduct = notProduct;
    }

    /**
     * Arguments follow Validation's constructor order. The seventh is always an empty string, and
     * minVersion comes last.
     */
    public Validation convertToValidationClass() {
        return new Validation(this.getAuthenticated(), this.getInfoText(), this.getInfoImage(), this.getInfoUrl(), this.getCertificadoText(), this.getCertificadoImage(), "", this.getNotProduct(), this.minVersion);
    }
}
