/*
 * Checks under Robolectric that MainActivity's NFC dispatch is on while it is in front and off
 * after a pause. Also checks how fromNdefRecordToString reads URI records, UTF-8 and UTF-16 text
 * records, and MIME records.
 */
package com.ixriRen.nfc;

import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.ixriRen.stubs.Phone;
import com.ixriRen.tagReader.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IxriRenNfcTest {

    @Test
    public void tagsGoToTheActivityInFrontUntilItPauses() throws Exception {
        ActivityController<MainActivity> controller = Phone.launch();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(controller.get());
        assertSame(controller.get(), shadowOf(adapter).getEnabledActivity());
        // The pending intent given to the adapter points back at MainActivity itself.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shadowOf(adapter).getIntent()).getSavedIntent().getComponent().getClassName());

        controller.pause();
        assertSame(controller.get(), shadowOf(adapter).getDisabledActivity());
    }

    @Test
    public void recordsGiveUriTextWithoutLanguageOrPayload() {
        assertEquals("https://www.example.com/t/1",
                ixriRenNdefUseful.fromNdefRecordToString(NdefRecord.createUri("https://www.example.com/t/1")));
        // The language code is skipped: createTextRecord writes UTF-8 text with status byte 5, the
        // length of "pt-PT".
        assertEquals("2024-05-01 10:00:00",
                ixriRenNdefUseful.fromNdefRecordToString(NdefRecord.createTextRecord("pt-PT", "2024-05-01 10:00:00")));

        // A UTF-16 text record built by hand. The encoder adds a byte-order mark, so the 4 text
        // bytes follow status 0x82 (UTF-16, language length 2) and "en". The reader skips 1 + 2
        // bytes and decodes the 4.
        byte[] text = "7".getBytes(StandardCharsets.UTF_16);
        byte[] payload = new byte[3 + text.length];
        payload[0] = (byte) (0x80 | 2);
        payload[1] = 'e';
        payload[2] = 'n';
        System.arraycopy(text, 0, payload, 3, text.length);
        assertEquals("7", ixriRenNdefUseful.fromNdefRecordToString(
                new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload)));

        // A MIME record has no URI and is not a text record, so its whole payload is read as
        // UTF-8.
        assertEquals("3045022100B1", ixriRenNdefUseful.fromNdefRecordToString(
                NdefRecord.createMime("text/plain", "3045022100B1".getBytes(StandardCharsets.UTF_8))));
    }
}
