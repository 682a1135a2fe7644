package com.ixriRen.tagReader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ixriRen.stubs.Phone;
import com.ixriRen.stubs.ValidationServer;
import com.ixriRen.tagReader.Fragments.FragmentAuthenticity;
import com.ixriRen.tagReader.Fragments.FragmentDiploma;
import com.ixriRen.tagReader.Fragments.FragmentProductInformation;
import com.ixriRen.tagReader.Models.NfcTag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TapTagTest {

    private ValidationServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ValidationServer(new File("stubs/data/known-tags.tsv"));
        Phone.useValidationServer(server);
        controller = Phone.launch();
        activity = controller.get();
        activity.setStatusLocation(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds the line of stubs/data/sample-tags.tsv that starts with the name and a tab, or throws
     * IllegalArgumentException if there is none. The tap then waits one second of looper time,
     * enough for the validation result but not for the images.
     */
    private void tap(String name) throws Exception {
        Phone.tap(controller, Phone.sampleTag(name));
    }

    /**
     * Checks both halves of a result: the text must equal the string resource as the activity
     * resolves it, and the background of Frag_layout must have been inflated from the given
     * drawable id, which Robolectric's drawable shadow records as getCreatedFromResId.
     */
    private void assertPanel(int text, int background) {
        assertEquals(activity.getString(text), FragmentAuthenticity.mTextViewAuth.getText().toString());
        assertEquals(background, shadowOf(activity.findViewById(R.id.Frag_layout).getBackground()).getCreatedFromResId());
    }

    /** The bitmap an image view shows: setImageBitmap(null) still sets a drawable, without one. */
    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void genuineTagShowsGreenPanelThenProductAndCertificate() throws Exception {
        tap("genuine");
        assertPanel(R.string.auth_authentic_product, R.drawable.green_gradiante);

        // Two more seconds of looper time let the product and certificate pages fill in, images
        // included, after the panel has shown.
        Phone.idle(2000);
        assertTrue(activity.findViewById(R.id.viewPager).isShown());
        assertEquals("Extra virgin olive oil, 500 ml, harvest 2024.", FragmentProductInformation.mTextView_infoText.getText().toString());
        assertNotNull(bitmap(FragmentProductInformation.mImageView_infoImage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_infoUrl).getVisibility());
        assertEquals("Protected designation of origin, certificate 2024/118.", FragmentDiploma.mTextViewDiploma.getText().toString());
        assertNotNull(bitmap(FragmentDiploma.mImageViewDiploma));

        // tamper-closed sends the same idTag as tamper-open does in the last test; ShadowNfcA keys
        // its answers by chip id in a map, so each tap's putTag replaces the earlier answers for
        // that id.
        tap("tamper-closed");
        assertEquals("04A1B2C3D4E581", server.lastReadRequest.get("idTag").getAsString());
        Phone.idle(2000);
        // A second product result replaces the first tag's product text rather than keeping it.
        assertEquals("Red wine, 750 ml, vintage 2019.", FragmentProductInformation.mTextView_infoText.getText().toString());
    }

    @Test
    public void tamperTagShowsOpenYellowAndClosedGreen() throws Exception {
        tap("tamper-open");
        assertPanel(R.string.auth_authentic_product_open, R.drawable.yellow_gradiante);
        // Each green or yellow result here is followed by the same two-second idle the genuine
        // case needs before the next tap; red results are followed straight by the next tap.
        Phone.idle(2000);

        tap("tamper-closed");
        assertPanel(R.string.auth_authentic_product_close, R.drawable.green_gradiante);
    }

    @Test
    public void itemsThatAreNotProductsAreWordedByCertificateAndTamperStatus() throws Exception {
        tap("not-product");
        assertPanel(R.string.auth_authentic, R.drawable.green_gradiante);
        Phone.idle(2000);

        tap("not-product-no-certificate");
        assertPanel(R.string.product_found, R.drawable.green_gradiante);
        Phone.idle(2000);
        assertTrue(activity.findViewById(R.id.viewPager).isShown());
        // Without a certificate the pager is still shown, but the certificate view holds a
        // drawable with no bitmap.
        assertNull(bitmap(FragmentDiploma.mImageViewDiploma));

        tap("not-product-other-signature");
        assertPanel(R.string.auth_not_found, R.drawable.red_gradiante);

        tap("not-product-tamper-open");
        assertPanel(R.string.auth_authentic_open, R.drawable.yellow_gradiante);
        Phone.idle(2000);

        tap("not-product-tamper-closed");
        assertPanel(R.string.auth_authentic_close, R.drawable.green_gradiante);
    }

    @Test
    public void serviceAnswersOtherSignatureUnknownTagAndNoService() throws Exception {
        tap("other-signature");
        assertPanel(R.string.auth_product_not_found, R.drawable.red_gradiante);

        tap("unknown");
        assertPanel(R.string.notFound, R.drawable.red_gradiante);

        server.stop();
        tap("genuine");
        assertPanel(R.string.noNetworkConnaction, R.drawable.red_gradiante);
    }

    @Test
    public void badReadsFailBeforeReachingTheService() throws Exception {
        tap("two-records");
        assertPanel(R.string.invalid_tag, R.drawable.red_gradiante);

        tap("taken-away");
        assertPanel(R.string.incomplite_read, R.drawable.red_gradiante);
        // Neither failed read posts anything, so lastReadRequest is still null on this test's
        // fresh server.
        assertNull(server.lastReadRequest);

        // A mock tag offering only NfcB, with no NfcA, lets NfcTag.transceive be checked directly;
        // the test expects an empty string back, not an exception.
        Tag withoutNfcA = Tag.createMockTag(new byte[]{4}, new int[]{TagTechnology.NFC_B}, new Bundle[]{new Bundle()}, 1L);
        assertEquals("", NfcTag.transceive(withoutNfcA, new byte[]{0x60}));
    }

    @Test
    public void requestCarriesTagDataAndDeviceModel() throws Exception {
        tap("tamper-open");

        // The expected values below are what the tamper-open sample line and the chip answers
        // Phone.tap registers for it lead the app to send.
        JsonObject request = server.lastReadRequest;
        assertEquals("04A1B2C3D4E581", request.get("idTag").getAsString());
        // The tech list holds NfcA alone because Phone.tap builds its mock tag with that one
        // technology.
        assertEquals("[android.nfc.tech.NfcA]", activity.nfcManager.getmTagTechList());
        assertEquals("A0B1C2D3E4F5061728394A5B6C7D8E9FA0B1C2D3E4F5061728394A5B6C7D8E9F", request.get("idNxpTag").getAsString());
        assertEquals("0004040201001103", request.get("versaoDaTag").getAsString());
        assertEquals("https://www.example.com/t/04A1B2C3D4E581", request.get("uriDoServidor").getAsString());
        assertEquals("2019-10-02 08:30:00", request.get("dtImprecao").getAsString());
        assertEquals(3, request.get("idMaqImprecao").getAsInt());
        assertEquals("3045022100C2", request.get("signData").getAsString());
        assertTrue(request.get("tamper").getAsBoolean());
        // deviceModel is a nested object; the test reads Build.MODEL from the runtime rather than
        // comparing with a literal.
        assertEquals(android.os.Build.MODEL, request.getAsJsonObject("deviceModel").get("model").getAsString());
        // Only the presence of deviceLocation is checked, not its content.
        assertTrue(request.has("deviceLocation"));
    }
}
