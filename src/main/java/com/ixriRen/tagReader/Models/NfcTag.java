/*
 * Represents one scanned NFC tag with the values read from it: id, tech list, signatures, record
 * contents, print machine and date, and tamper state. The constructor decodes the raw tamper
 * status code into the TT_Status enum. getFormParams encodes the main string fields as a
 * URL-encoded form body, and isTagValid checks that the fields needed for verification are
 * present. The static transceive sends raw bytes to a tag over NfcA and returns the reply as hex.
 */
package com.ixriRen.tagReader.Models;

import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.NfcA;

import com.ixriRen.nfc.misc.ixriRenConvert;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NfcTag implements Serializable {

    /**
     * NONE is the field default. The constructor maps the tag's status code to OPEN, CLOSE or
     * Undefined, and any other code to ERROR.
     */
    public enum TT_Status {
        NONE,
        OPEN,
        CLOSE,
        Undefined,
        ERROR;
    }

    public static final String PARAM_SEPARATOR = "&";

    public static String TT_Status_Open = "4F";//Um 'O' em hexa, é o estado aberto
    public static String TT_Status_Close = "43";//Um 'C' em hexa, é o estado fechado
    public static String TT_Status_Undefined = "49";//Um 'I' em hexa (inicialização)
    /**
     * Time limit, in milliseconds, for each NfcA exchange in transceive.
     */
    private static int timeOutInMs = 500;
    public static final String CHARSET_NAME = "UTF-8";

    private String tagId;
    private String techList;
    private String tagNxpSign;
    private String tagVersion;
    private String dtImprecao;
    private int idEmpresa;
    private NdefMessage ndefMessage;
    private String textRecord;
    private String uriRecord;
    private String sigRecord;
    /**
     * Not taken by the constructor; it starts at -1 and changes only through setIdNotaEncomenda.
     */
    private int idNotaEncomenda;
    private int idMaqImprecao;
    private Boolean lockTag;
    private Boolean isTT = false;   //TT indica tamper-tag
    private String tt_msg = "";     //String para avisar sobre o estado do tamper tag!
    private TT_Status tt_Status = TT_Status.NONE;     //Estado do tamper tag
    public static final String TAG_PASSWORD = "";
    private int minVersion;

    /**
     * Stores the given values as they are, except tt_status, which must be a non-null status code
     * and is turned into an enum. ndefMessage and textRecord are left unset.
     */
    public NfcTag(String pTagId, String pTechList, String pTagNxpSign, String pTagVersion, String pUriRecord, String pDtImprecao, int pIdMaqImprecao, int pIdEmpresa, boolean pLockTag, String pSigRecord, Boolean pIsTT, String pTt_msg, String tt_status, int pMinVersion) {
        //Passar os dados para a classe de envio!
        this.tagId = pTagId;
        this.techList = pTechList;
        this.tagNxpSign = pTagNxpSign;
        this.tagVersion = pTagVersion;
        this.dtImprecao = pDtImprecao;
        this.idEmpresa = pIdEmpresa;
        this.idMaqImprecao = pIdMaqImprecao;
        this.uriRecord = pUriRecord;
        this.sigRecord = pSigRecord;
        this.idNotaEncomenda = -1;
        this.lockTag = pLockTag;
        this.isTT = pIsTT;
        this.tt_msg = pTt_msg;
        this.tt_Status = getEnumTTStatusFromString(tt_status);
        this.minVersion = pMinVersion;
    }

    /**
     * Uses an exact, case-sensitive match against the three codes. For example, "4F" gives OPEN,
     * while "4f" or "" gives ERROR; a null argument throws.
     */
    private TT_Status getEnumTTStatusFromString(String tt_status) {
        if (tt_status.equals(TT_Status_Close)) return NfcTag.TT_Status.CLOSE;
        if (tt_status.equals(TT_Status_Open)) return NfcTag.TT_Status.OPEN;
        if (tt_status.equals(TT_Status_Undefined)) return NfcTag.TT_Status.Undefined;
        return NfcTag.TT_Status.ERROR;
    }

    public void processNfcData(String pNfcData) {
    }

    public NdefMessage getNdefMessage() {
        return ndefMessage;
    }

    public void setNdefMessage(NdefMessage ndefMessage) {
        this.ndefMessage = ndefMessage;
    }

    /**
     * Builds key=value pairs joined by &, in a fixed order. All seven fields must be non-null,
     * including textRecord, which only setTextRecord fills. An empty field still emits its key
     * with no value, e.g. "techlist=". Values are URL-encoded as UTF-8, so a tagId of "04 A1"
     * becomes uidtag=04+A1.
     */
    public String getFormParams() {
        StringBuilder result = new StringBuilder();

        try {
            // The builder is still empty at this first check, so no separator comes before the
            // first key. Every later check is true because a key has already been appended.
            if (result.length() > 0) {
                result.append(PARAM_SEPARATOR);
            }
            result.append("uidtag").append("=");
            if (tagId.length() > 0) {
                result.append(URLEncoder.encode(tagId, CHARSET_NAME));
            }

            if (result.length() > 0) {
                result.append(PARAM_SEPARATOR);
            }
            result.append("techlist").append("=");
            if (techList.length() > 0) {
                result.append(URLEncoder.encode(techList, CHARSET_NAME));
            }

            if (result.length() > 0) {
                result.append(PARAM_SEPARATOR);
            }
            result.append("tagsignature").append("=");
            if (tagNxpSign.length() > 0) {
                result.append(URLEncoder.encode(tagNxpSign, CHARSET_NAME));
            }

            if (result.length() > 0) {
                result.append(PARAM_SEPARATOR);
            }
            result.append("tagversion").append("=");
            if (tagVersion.length() > 0) {
                result.append(URLEncoder.encode(tagVersion, CHARSET_NAME));
            }

            if (result.length() > 0) {
                result.append(PARAM_SEPARATOR);
            }
            result.append("recorduri").append("=");
            if (uriRecord.length() > 0) {
                result.append(URLEncoder.encode(uriRecord, CHARSET_NAME));
            }

            if (result.length() > 0) {
                result.append(PARAM_SEPARATOR);
            }
            result.append("recordtext").append("=");
            if (textRecord.length() > 0) {
                result.append(URLEncoder.encode(textRecord, CHARSET_NAME));
            }

            if (result.length() > 0) {
                result.append(PARAM_SEPARATOR);
            }
            result.append("recordsignature").append("=");
            if (sigRecord.length() > 0) {
                result.append(URLEncoder.encode(sigRecord, CHARSET_NAME));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard Java charset, but if encoding did fail, the whole body becomes
            // empty rather than partial.
            return "";
        }

        return result.toString();
    }

    /**
     * A tag is valid only when the id, NXP signature, URI record, signature record and print date
     * are non-empty and the print machine id is not -1. These fields must be non-null. Tech list,
     * version and text record are not checked.
     */
    public boolean isTagValid() {
        //isTagValid --> Validar!
        if (this.getTagId().isEmpty()) return false;
        if (this.getTagNxpSign().isEmpty()) return false;
        if (this.getUriRecord().isEmpty()) return false;
        if (this.getSigRecord().isEmpty()) return false;
        if (this.getIdMaqImprecao() == -1) return false;
        if (this.getDtImprecao().isEmpty()) return false;

        return true;
    }


    /**
     * Returns the reply as a hex string, or null when the tag answers with no data. Returns an
     * empty string when the tag is null, when the exchange throws, or when closing fails after a
     * reply. The connection is opened and closed within each call.
     */
    public static String transceive(Tag tag, byte[] bytes) {
        String response = "";
        if (tag != null) {
            NfcA mNfcA = NfcA.get(tag);
            try {
                if (mNfcA != null)
                    mNfcA.connect();
                // Check if connected to the tag, return empty response if tagloss
                // before transceive
                if (mNfcA.isConnected()) {

                    mNfcA.setTimeout(timeOutInMs);
                    byte[] data = mNfcA.transceive(bytes);
                    if (data != null) {
                        response = ixriRenConvert.bytesToHexString(data);
                    } else {
                        // The finally block still closes the connection before this null is
                        // returned.
                        return null;
                    }
                }
            } catch (Exception cne) {
                // Em caso de erro devolve a resposta vazia
            } finally {
                try {
                    if (mNfcA != null)
                        mNfcA.close();
                } catch (IOException ex) {
                    // A failed close throws away any reply already received.
                    response = "";
                }
            }
        }

        return response;
    }


    //GETTERS/SETTERS

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTechList() {
        return techList;
    }

    public void setTechList(String techList) {
        this.techList = techList;
    }

    public String getTagNxpSign() {
        return tagNxpSign;
    }

    public void setTagNxpSign(String tagNxpSign) {
        this.tagNxpSign = tagNxpSign;
    }

    public String getTagVersion() {
        return tagVersion;
    }

    public void setTagVersion(String tagVersion) {
        this.tagVersion = tagVersion;
    }

    public String getTextRecord() {
        return textRecord;
    }

    public void setTextRecord(String textRecord) {
        this.textRecord = textRecord;
    }

    public String getUriRecord() {
        return uriRecord;
    }

    public void setUriRecord(String uriRecord) {
        this.uriRecord = uriRecord;
    }

    public String getSigRecord() {
        return sigRecord;
    }

    public void setSigRecord(String sigRecord) {
        this.sigRecord = sigRecord;
    }

    public int getIdNotaEncomenda() {
        return idNotaEncomenda;
    }

    public void setIdNotaEncomenda(int idNotaEncomenda) {
        this.idNotaEncomenda = idNotaEncomenda;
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

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public Boolean getLockTag() {
        return lockTag;
    }

    public void setLockTag(Boolean lockTag) {
        this.lockTag = lockTag;
    }

    /**
     * isTT is set only by the constructor; there is no setter.
     */
    public Boolean getTT() {
        return this.isTT;
    }


    public TT_Status getTt_Status() {
        return tt_Status;
    }

    public int getMinVersion() {
        return this.minVersion;
    }

}
