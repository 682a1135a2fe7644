package com.ixriRen.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

/**
 * The NFC service of an activity: it sends the tags seen while the activity is in front to the
 * activity itself, and keeps the NDEF messages of a tag intent for the registered handler.
 */
public class ixriRenNfc {

    /**
     * Called with the NDEF messages of a tag.
     */
    public interface NdefHandler {
        long processNdef(NdefMessage[] ndefMessages);
    }

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private NdefMessage[] ndefMessages;
    private NdefHandler ndefHandler;

    public ixriRenNfc(Activity activity) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public void onCreate(Activity activity) {
        if (nfcAdapter == null) return;
        // SINGLE_TOP brings the tag intent to the running activity through onNewIntent.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
    }

    public void onResume(Activity activity) {
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    public void onPause(Activity activity) {
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(activity);
    }

    /**
     * Keeps the NDEF messages of the intent; true when it carried any.
     */
    public boolean onNewIntent(Activity activity, Intent intent) {
        ndefMessages = null;
        Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMessages == null || rawMessages.length == 0) {
            return false;
        }
        ndefMessages = new NdefMessage[rawMessages.length];
        for (int i = 0; i < rawMessages.length; i++) {
            ndefMessages[i] = (NdefMessage) rawMessages[i];
        }
        return true;
    }

    /**
     * Registers the handler and hands it the messages kept from the last tag intent, once.
     */
    public void addNdefHandler(NdefHandler handler) {
        ndefHandler = handler;
        if (ndefMessages != null) {
            NdefMessage[] messages = ndefMessages;
            ndefMessages = null;
            ndefHandler.processNdef(messages);
        }
    }
}
