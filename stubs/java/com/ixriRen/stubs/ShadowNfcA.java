package com.ixriRen.stubs;

import android.nfc.TagLostException;
import android.nfc.tech.NfcA;

import com.ixriRen.nfc.misc.ixriRenConvert;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NFC tag's chip (a device), as a Robolectric shadow of NfcA: it answers
 * transceive for READ_SIG (3C 00), GET_VERSION (60) and the tamper status read (A4 00: 4 bytes of
 * message, then 4F open or 43 closed) from the tag data given to putTag. A tag given as "lost" is
 * taken away before it answers and throws TagLostException; a tag with no tamper status answers
 * A4 00 with a transceive failure, as a chip without it does.
 */
@Implements(NfcA.class)
public class ShadowNfcA extends ShadowBasicTagTechnology {

    private static final Map<String, String[]> tags = new HashMap<>();

    @RealObject
    private NfcA realNfcA;

    /** Hex texts of the chip's answers; signature "lost" or tamper "-" as above. */
    public static void putTag(String idHex, String signature, String version, String tamper) {
        tags.put(idHex, new String[]{signature, version, tamper});
    }

    @Implementation
    protected void setTimeout(int timeout) {
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        String[] tag = tags.get(ixriRenConvert.bytesToHexString(realNfcA.getTag().getId()));
        if (tag == null || "lost".equals(tag[0])) {
            throw new TagLostException("Tag was lost.");
        }
        String command = ixriRenConvert.bytesToHexString(data);
        if ("3C00".equals(command)) {
            return ixriRenConvert.hexStringToByteArray(tag[0]);
        }
        if ("60".equals(command)) {
            return ixriRenConvert.hexStringToByteArray(tag[1]);
        }
        if ("A400".equals(command) && !"-".equals(tag[2])) {
            return ixriRenConvert.hexStringToByteArray(tag[2]);
        }
        throw new IOException("Transceive failed");
    }
}
