/*
 * Checks the about page's link and back button. Also checks that the product page button of a
 * genuine tag opens its web address, using a stub validation server fed from a file of known tags.
 */
package com.ixriRen.tagReader;

import android.content.Intent;

import com.ixriRen.stubs.Phone;
import com.ixriRen.stubs.ValidationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAndLinksTest {

    @Test
    public void aboutOpensItsPageAndBackCloses() throws Exception {
        MainActivity main = Phone.launch().get();
        Phone.menu(main, R.id.action_about);
        // Builds AboutActivity from the intent that MainActivity started, as the system would.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        about.findViewById(R.id.button_aboutUrl).performClick();
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(about.getString(R.string.about_url), view.getDataString());

        about.findViewById(R.id.bBack).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void productPageButtonOpensTheProductAddressWithHttp() throws Exception {
        ValidationServer server = new ValidationServer(new File("stubs/data/known-tags.tsv"));
        Phone.useValidationServer(server);
        try {
            ActivityController<MainActivity> controller = Phone.launch();
            // Location type 0 matches none of onResumeCall's cases, so no popup or permission
            // request gets in the way.
            controller.get().setStatusLocation(0);
            Phone.tap(controller, Phone.sampleTag("genuine"));
            // Gives the tag's validation time to finish before the product page is used.
            Phone.idle(2000);

            controller.get().findViewById(R.id.button_infoUrl).performClick();
            Intent view = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://www.example.com/olive-oil", view.getDataString());
        } finally {
            // Stopped in finally so the server does not outlive a failing test.
            server.stop();
        }
    }
}
