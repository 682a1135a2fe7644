package com.ixriRen.nfc;

import android.net.Uri;
import android.nfc.NdefRecord;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Static helpers for reading NDEF records.
 */
public class ixriRenNdefUseful {

    /**
     * A URI record gives its URI, a text record its text without the language code, and any other
     * record its payload read as UTF-8.
     */
    public static String fromNdefRecordToString(NdefRecord record) {
        Uri uri = record.toUri();
        if (uri != null) {
            return uri.toString();
        }

        byte[] payload = record.getPayload();
        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            // Status byte: bit 7 picks UTF-16 over UTF-8, the low 6 bits give the language code
            // length.
            String encoding = (payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16";
            int languageLength = payload[0] & 0x3F;
            return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, Charset.forName(encoding));
        }

        return new String(payload, Charset.forName("UTF-8"));
    }
}
