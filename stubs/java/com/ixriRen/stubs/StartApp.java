package com.ixriRen.stubs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;

import com.ixriRen.tagReader.MainActivity;
import com.ixriRen.tagReader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The README's start command, on the phone stand-in: starts the validation service stand-in,
 * launches the app through its launcher intent, answers the first-start location question, then
 * taps each tag of the tag file (-Dtags=..., default stubs/data/sample-tags.tsv). After each step
 * it prints the texts on screen and writes a PNG of the window under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ValidationServer server = new ValidationServer(new File("stubs/data/known-tags.tsv"));
        Phone.useValidationServer(server);
        try {
            ActivityController<MainActivity> controller = Phone.launch();
            MainActivity activity = controller.get();
            Phone.show(activity, "00-start");

            Dialog question = ShadowDialog.getLatestDialog();
            if (question != null && question.isShowing()) {
                Phone.pressDialogButton(DialogInterface.BUTTON_NEUTRAL);
            }

            int step = 1;
            for (String line : Files.readAllLines(new File(System.getProperty("tags", "stubs/data/sample-tags.tsv")).toPath(), StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String name = String.format("%02d-%s", step++, line.split("\t")[0]);
                Phone.tap(controller, line);
                Phone.show(activity, name);
                Phone.idle(2000);
                TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
                if (tabs.isShown()) {
                    Phone.show(activity, name + "-product");
                    tabs.getTabAt(1).select();
                    Phone.idle(500);
                    Phone.show(activity, name + "-certificate");
                }
            }
        } finally {
            server.stop();
        }
    }
}
