/*
 * Assembles the request payload for one tag read. The constructor copies identity, signature and
 * print data from an NfcTag; the caller then attaches user contact details, device model and
 * location; parseObjToString turns the whole object graph into JSON with Gson. Fields not filled
 * by these steps keep their defaults, such as the empty company name.
 */
package com.ixriRen.tagReader.Models;

import com.google.gson.Gson;

public class LeituraTagInModel {

    /**
     * -1 means no tag id; the constructor overwrites it with the tag's value.
     */
    private String idTag = "-1";
    private String idNxpTag = "";
    private String versaoDaTag = "";
    private int idMaqImprecao;
    private String dtImprecao;
    private String uriDoServidor;
    private String nomeDaEmpres;
    private String signData;
    private boolean tamper = false;
    private String modoDeLeitura;
    /**
     * Stays null until setDeviceModel is called. Gson leaves null fields out of the JSON by
     * default, so an unset model is simply absent from the payload.
     */
    private DeviceModel deviceModel = null;
    private DeviceLocation deviceLocation;
    private String userFirstName = "";
    private String userLastName = "";
    private String userEmail = "";
    private String userPhone = "";
    private int minVersion;

    /**
     * Requires a non-null tag. The read mode is fixed to NFC, and tamper starts false.
     */
    public LeituraTagInModel(NfcTag pTag) {
        //Passar os dados para a classe de envio!
        this.idTag = pTag.getTagId();
        this.idNxpTag = pTag.getTagNxpSign();
        this.versaoDaTag = pTag.getTagVersion();
        this.idMaqImprecao = pTag.getIdMaqImprecao();
        this.dtImprecao = pTag.getDtImprecao();
        this.uriDoServidor = pTag.getUriRecord();
        this.nomeDaEmpres = "";
        this.signData = pTag.getSigRecord();
        this.minVersion = pTag.getMinVersion();
        this.tamper = false;
        this.modoDeLeitura = "NFC";
        // Only the OPEN tamper state counts as tampered; CLOSE, Undefined, NONE and ERROR all
        // leave tamper false.
        if (pTag.getTt_Status() == NfcTag.TT_Status.OPEN) this.tamper = true;
    }

    public void setUserInformacion(UserInformacion pUserInformacion) {
        // Any exception while copying, such as a null argument, clears all four user fields, so no
        // partially copied set remains.
        try {
            this.userFirstName = pUserInformacion.getUserFirstName();
            this.userLastName = pUserInformacion.getUserLastName();
            this.userEmail = pUserInformacion.getUserEmail();
            this.userPhone = pUserInformacion.getUserPhone();
        } catch (Exception ex) {
            this.noUserInformacion();
        }
    }

    private void noUserInformacion() {
        this.userFirstName = "";
        this.userLastName = "";
        this.userEmail = "";
        this.userPhone = "";
    }

    public String getIdTag() {
        return idTag;
    }

    public void setIdTag(String idTag) {
        this.idTag = idTag;
    }

    public String getIdNxpTag() {
        return idNxpTag;
    }

    public void setIdNxpTag(String idNxpTag) {
        this.idNxpTag = idNxpTag;
    }

    public String getVersaoDaTag() {
        return versaoDaTag;
    }

    public void setVersaoDaTag(String versaoDaTag) {
        this.versaoDaTag = versaoDaTag;
    }

    public int getIdMaqImprecao() {
        return idMaqImprecao;
    }

    public void setIdMaqImprecao(int idMaqImprecao) {
        this.idMaqImprecao = idMaqImprecao;
    }

    public String getDtImprecao() {
        return dtImprecao;
    }

    public void setDtImprecao(String dtImprecao) {
        this.dtImprecao = dtImprecao;
    }

    public String getUriDoServidor() {
        return uriDoServidor;
    }

    public void setUriDoServidor(String uriDoServidor) {
        this.uriDoServidor = uriDoServidor;
    }

    public String getNomeDaEmpres() {
        return nomeDaEmpres;
    }

    public void setNomeDaEmpres(String nomeDaEmpres) {
        this.nomeDaEmpres = nomeDaEmpres;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public DeviceModel getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    public DeviceLocation getDeviceLocation() {
        return this.deviceLocation;
    }

    public void setDeviceLocation(DeviceLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    /**
     * getTamper and isTamper return the same field.
     */
    public boolean getTamper() {
        return this.tamper;
    }

    public void setTamper(boolean tamper) {
        this.tamper = tamper;
    }

    public boolean isTamper() {
        return tamper;
    }

    public String getModoDeLeitura() {
        return modoDeLeitura;
    }

    public void setModoDeLeitura(String modoDeLeitura) {
        this.modoDeLeitura = modoDeLeitura;
    }

    /**
     * Serializes every non-transient field reflectively, including the nested device model and
     * location objects. The field names become the JSON keys, so renaming a field changes the
     * payload.
     */
    public String parseObjToString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public int getMinVersion() {
        return this.minVersion;
    }
}
