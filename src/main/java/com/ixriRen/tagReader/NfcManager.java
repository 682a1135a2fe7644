/*
 * Turns a scanned NFC tag into an NfcTag and sends it for validation, in two steps that share this
 * object's fields. First setNfcExtraData stores the tag's ID, tech list and the replies to three
 * raw commands from the discovery intent. Then mNdefHandler posts readAllNdefRecordsAndProcess to
 * the main thread, which parses the NDEF records and joins them with those stored values. A valid
 * tag goes to HttpManager; any other outcome shows a failure on the authenticity fragment.
 * setNfcExtraData must run before the handler for the same tag, because fields keep their last
 * values when an intent lacks them.
 */
package com.ixriRen.tagReader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import com.ixriRen.nfc.ixriRenNdefUseful;
import com.ixriRen.nfc.ixriRenNfc;
import com.ixriRen.nfc.misc.ixriRenConvert;
import com.ixriRen.tagReader.DebugSettings.DebugSettings;
import com.ixriRen.tagReader.Models.NfcTag;
import com.google.gson.Gson;

import java.util.Arrays;

import javax.inject.Inject;

/** Class responsible for handling NFC transactions and returns the produced NDEF */
public class NfcManager {

  // region ATTRIBUTES

  /** Store the  activty with the context*/
  private final ParentActivity activity;

  /** Store the main  activty with the context*/
  private final MainActivity mainActivity;

  /**
   * Set by NfcManager_MembersInjector after the constructor returns, so it is still null inside
   * the constructor.
   */
  @Inject
  HttpManager httpManager;

  /** The maximum number of records expected in the NDEF message */
  private static int maxNdefMessagesLength = 4;
  /**
   * Filled by setNfcExtraData and copied into every NfcTag this class builds; they start empty and
   * are overwritten only when the intent supplies the data.
   */
  private String mTagUUID = "";
  private String mTagTechList = "";
  private String mTagNxpSignature = "";
  private String mTagVersion = "";

  /**
   * Values parsed from the current NDEF message; sigRecord is cleared for each message because
   * only a four-record message carries it.
   */
  private String uriRecord = "";
  private String dtProducao = "";
  private int idMaquinaProducao = -1;
  private String sigRecord = "";

  /**
   * Set from the reply to the 0xA4 command; tt_msg and tt_Status are only written when that reply
   * is exactly 10 characters long.
   */
  private Boolean isTtTag = false;
  private String tt_msg = "";
  private String tt_Status = "";

  /**
   * Only assigned here, so every NfcTag built by this class gets 0 for this argument.
   */
  private int minVersion = 0;

  // endregion

  public Boolean nfcScanOnProgress = false;

  // region CONTRUCTOR ACTIVITY

  @Inject
  public NfcManager(Activity activity, Activity mainActivity)
  {
    // Both casts run at construction, so the first Activity must be a ParentActivity and the
    // second a MainActivity, or a ClassCastException is thrown. NfcManager_Factory passes the same
    // provided Activity for both.
    this.activity = (ParentActivity) activity;
    this.mainActivity = (MainActivity) mainActivity;
  }

  // endregion

  /** Interface method that will be called whe a ndef is detected */
  public final ixriRenNfc.NdefHandler mNdefHandler = new ixriRenNfc.NdefHandler() {

    // Only posts the work to the main thread and returns 1 at once, before any record has been
    // parsed.
    public long processNdef(final NdefMessage[] ndefMessages) {
      UIHelper.runOnUiThread(
          new Runnable() {
            public void run() {
              readAllNdefRecordsAndProcess(ndefMessages);

            }
          });
      return 1;
    }
  };

  /**
   * Takes the NDEF records (3 or 4) and parses the information into a variable and then create a NfcTag
   * and then call the API to validate the tag if it is valid
   */
  public void readAllNdefRecordsAndProcess(NdefMessage[] ndefMessages) {
    // Any exception inside, such as a non-numeric machine id or a missing record, lands in the
    // catch below and is shown as an invalid tag.
    try {
      if(DebugSettings.debugLogMod && DebugSettings.debugMode)
        Log.d("Nfc Tag","Start of readAllNdefRecordsAndProcess");

      // A new scan is ignored while one is marked in progress or while the settings fragment is on
      // screen.
      if(!nfcScanOnProgress && !mainActivity.mFragmentSettings.isVisible())
      {
        nfcScanOnProgress = true;

        // The previous validation result is cleared and the auth screen is shown before the new
        // outcome arrives.
        mainActivity.setValidation(null);
        mainActivity.callGoBackToAuth();

        // Exactly one NDEF message is accepted; for example, 0 or 2 messages both show the
        // invalid-tag message.
        if (ndefMessages.length != 1) {

          if(DebugSettings.debugLogMod && DebugSettings.debugMode)
            Log.d("Nfc Tag","ndefMessages vazia ndefMessages.length="+ndefMessages.length);

          final String finalMsg = activity.getString(R.string.invalid_tag);
          UIHelper.runOnUiThread(
                  new Runnable() {
                    public void run() {
                      httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineStateToFail(finalMsg);
                    }
                  });
          mainActivity.setProgressBarVisible(false);

        } else {
          for (NdefMessage ndefMessage : ndefMessages) {
            // A null message ends processing without showing any message.
            if (ndefMessage == null) {
              return;
            }

            // With maxNdefMessagesLength at 4, a message of 3 or 4 records is accepted. Records 0
            // to 2 are the URI, production date and machine id; a 4th record, if present, is the
            // signature. With 3 records, sigRecord stays empty.
            if(ndefMessage.getRecords().length == maxNdefMessagesLength ||
                    ndefMessage.getRecords().length == maxNdefMessagesLength-1) {

              sigRecord = "";
              // Parse each data into an variable to be added to the NFC Tag
              uriRecord = ixriRenNdefUseful.fromNdefRecordToString(ndefMessage.getRecords()[0]);
              dtProducao = ixriRenNdefUseful.fromNdefRecordToString(ndefMessage.getRecords()[1]);
              String strIdMaquinaProducao = ixriRenNdefUseful.fromNdefRecordToString(ndefMessage.getRecords()[2]);
              // Throws NumberFormatException for text such as "A1", which the catch turns into the
              // invalid-tag message.
              idMaquinaProducao = Integer.parseInt(strIdMaquinaProducao);
              if(ndefMessage.getRecords().length == maxNdefMessagesLength) {
                sigRecord = ixriRenNdefUseful.fromNdefRecordToString(ndefMessage.getRecords()[3]);
              }

              // ID, Tech List, NXP signature, version (and ndef records)
              NfcTag nfcTag =
                      new NfcTag(mTagUUID, mTagTechList, mTagNxpSignature, mTagVersion, uriRecord,
                              dtProducao, idMaquinaProducao, -1, false, sigRecord, isTtTag, tt_msg, tt_Status, minVersion);

              // In debug mode the whole tag is logged as JSON so the parsed fields can be checked.
              if(DebugSettings.debugLogMod && DebugSettings.debugMode) {
                Gson gson = new Gson();
                String json = gson.toJson(nfcTag);
                Log.d("Nfc Tag", "dump nfcTag  ->> " + json);
              }
              // Only a tag that passes NfcTag's own check is sent to the API, with the progress
              // bar shown.
              if (nfcTag.isTagValid()) {
                // Call API to validate the NFC tag
                mainActivity.setProgressBarVisible(true);
                callAPIToValidateNfcTag(nfcTag);

              }
              else{

                // A tag whose ID came from the intent but whose signature reply is empty is
                // reported as an incomplete read rather than an invalid tag.
                if(!"".equals(nfcTag.getTagId()) && "".equals(nfcTag.getTagNxpSign()))
                {
                  if(DebugSettings.debugLogMod && DebugSettings.debugMode)
                    Log.d("Nfc Tag","Erro de meia leitura");

                  final String errormsg = activity.getString(R.string.incomplite_read);
                  UIHelper.runOnUiThread(
                          new Runnable() {
                            public void run() {
                              httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineStateToFail(errormsg);
                            }
                          });
                  mainActivity.setProgressBarVisible(false);
                }
                else {
                  if(DebugSettings.debugLogMod && DebugSettings.debugMode)
                    Log.d("Nfc Tag","tag invalida nfcTag.isTagValid()");

                  final String errormsg = activity.getString(R.string.invalid_tag);
                  UIHelper.runOnUiThread(
                          new Runnable() {
                            public void run() {
                              httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineStateToFail(errormsg);
                            }
                          });
                  mainActivity.setProgressBarVisible(false);
                }
              }
            } else {
              // Any other record count shows the invalid-tag message and stops the loop.
              if(DebugSettings.debugLogMod && DebugSettings.debugMode)
                Log.d("Nfc Tag","Comprimento de ndefMessage.getRecords().length errado ndefMessage.getRecords().length="+ndefMessage.getRecords().length);
              // Shows an error in the UI
              final String error = activity.getString(R.string.invalid_tag);
              UIHelper.runOnUiThread(
                      new Runnable() {
                        public void run() {
                          httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineStateToFail(error);
                        }
                      });
              mainActivity.setProgressBarVisible(false);
              return;
            }
          }
        }
      }
      else
      {
        return;
      }



    } catch (Exception e) {
      if(DebugSettings.debugLogMod && DebugSettings.debugMode)
        Log.d("Nfc Tag","catch readAllNdefRecordsAndProcess erro:" + e.getMessage() );
      // The message is read here, before posting, because the Runnable captures only the final
      // string.
      final String error = activity.getString(R.string.invalid_tag);
      UIHelper.runOnUiThread(
              new Runnable() {
                public void run() {
                  httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineStateToFail(error);
                }
              });
      mainActivity.setProgressBarVisible(false);

    }
    finally
    {
      // Runs on every path, including the early returns, so the end log always matches the start
      // log.
      if(DebugSettings.debugLogMod && DebugSettings.debugMode)
        Log.d("Nfc Tag","End of readAllNdefRecordsAndProcess");
    }
  }

  /** Gets the ID, techolist, nxp signature, version and TT status of the NFC tag */
  public boolean setNfcExtraData(Intent intent) {
    try {

      if(DebugSettings.debugLogMod && DebugSettings.debugMode)
        Log.d("Nfc Tag", "Start of setNfcExtraData");

      // The raw ID bytes are stored as a hex string, so the bytes {0x04, 0xA1} become "04A1" or
      // "04a1" depending on the converter.
      if (intent.hasExtra(NfcAdapter.EXTRA_ID)) {
        byte[] myUUID = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        mTagUUID = ixriRenConvert.bytesToHexString(myUUID);
      }
      Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
      if (tagFromIntent != null) {
        // Arrays.toString gives a form like "[android.nfc.tech.NfcA, android.nfc.tech.Ndef]".
        mTagTechList = Arrays.toString(tagFromIntent.getTechList());
        // Each raw command is sent through NfcTag.transceive and its reply is kept as the returned
        // string.
        mTagNxpSignature =
            NfcTag.transceive(tagFromIntent, new byte[] {(byte) 0x3C, (byte) 0x00});

        if(DebugSettings.debugLogMod && DebugSettings.debugMode)
          Log.d("Nfc Tag","mTagNxpSignature : "+mTagNxpSignature);

        mTagVersion = NfcTag.transceive(tagFromIntent, new byte[] {(byte) 0x60});

        String tt_status = NfcTag.transceive(tagFromIntent, new byte[] {(byte) 0xA4, (byte) 0x00});

        // Only a 10-character reply marks a TT tag. For example, "AABBCCDD01" gives tt_msg
        // "AABBCCDD" and tt_Status "01"; any other length sets isTtTag to false but keeps the
        // older tt_msg and tt_Status.
        if(!tt_status.isEmpty() && tt_status.length() == 10) {
          isTtTag = true;
          tt_msg = tt_status.substring(0, 8);
          tt_Status = tt_status.substring(8,tt_status.length());

        }
        else
          isTtTag = false;

      }

      if(DebugSettings.debugLogMod && DebugSettings.debugMode)
        Log.d("Nfc Tag","End of setNfcExtraData");

      // Returns true once all reads finish; an exception returns false, and fields written before
      // it keep their new values.
      return true;
    } catch (Exception e) {
      if(DebugSettings.debugLogMod && DebugSettings.debugMode)
        Log.d("Nfc Tag","Catch of setNfcExtraData erro: " + e.getMessage());
    }
    return false;
  }

  /**
   * Calls the API Passing the NfcTag
   *
   * @param nfcTag the tag to validate
   */
  public void callAPIToValidateNfcTag(NfcTag nfcTag) {
    // Delegates to the injected HttpManager, so it needs member injection to have run.
    httpManager.callAPIToValidateNfcTag(nfcTag);
  }

  /**
   * check if nfc is supported
   *
   * @param context The context
   * @return true if the device has an NFC adapter
   */
  public static boolean isNfcSupported(Context context) {
    // Checks only that an adapter exists; NFC may still be switched off, which isNfcEnabled also
    // checks.
    android.nfc.NfcManager sNfcManager = (android.nfc.NfcManager) context.getSystemService(Context.NFC_SERVICE);
    NfcAdapter sNfcAdapter = sNfcManager.getDefaultAdapter();
    return sNfcAdapter != null;
  }

  public static boolean isNfcEnabled(Context context) {
    android.nfc.NfcManager sNfcManager =
        (android.nfc.NfcManager) context.getSystemService(Context.NFC_SERVICE);
    NfcAdapter sNfcAdapter = sNfcManager.getDefaultAdapter();
    // True only when an adapter exists and is turned on.
    return sNfcAdapter != null && sNfcAdapter.isEnabled();
  }

  // region ACESSORS

  /**
   * @return the mTagUUID
   */
  public String getmTagUUID() {
    return mTagUUID;
  }

  /**
   * @param mTagUUID the mTagUUID to set
   */
  public void setmTagUUID(String mTagUUID) {
    // These setters overwrite values that setNfcExtraData would otherwise fill, and the next
    // NfcTag built picks them up.
    this.mTagUUID = mTagUUID;
  }

  /**
   * @return the mTagTechList
   */
  public String getmTagTechList() {
    return mTagTechList;
  }

  /**
   * @param mTagTechList the mTagTechList to set
   */
  public void setmTagTechList(String mTagTechList) {
    this.mTagTechList = mTagTechList;
  }

  /**
   * @return the mTagNxpSignature
   */
  public String getmTagNxpSignature() {
    return mTagNxpSignature;
  }

  /**
   * @param mTagNxpSignature the mTagNxpSignature to set
   */
  public void setmTagNxpSignature(String mTagNxpSignature) {
    this.mTagNxpSignature = mTagNxpSignature;
  }

  /**
   * @return the mTagVersion
   */
  public String getmTagVersion() {
    return mTagVersion;
  }

  /**
   * @param mTagVersion the mTagVersion to set
   */
  public void setmTagVersion(String mTagVersion) {
    this.mTagVersion = mTagVersion;
  }

  // endregion
}
