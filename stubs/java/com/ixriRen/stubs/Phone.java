package com.ixriRen.stubs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriRen.nfc.misc.ixriRenConvert;
import com.ixriRen.tagReader.DebugSettings.DebugSettings;
import com.ixriRen.tagReader.MainActivity;
import com.ixriRen.tagReader.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Stand-in for the phone: Robolectric is the Android host. It launches the app through the
 * manifest's launcher intent, taps stand-in tags on it (ShadowNfcA answers for their chips), lets
 * the app's work run, and reads the screen back as text and as a PNG.
 */
public class Phone {

    /** Points the app's debug settings at the validation service stand-in. */
    public static void useValidationServer(ValidationServer server) {
        DebugSettings.debugMode = true;
        DebugSettings.debugUsingHub = true;
        DebugSettings.uriHubTomCatServer = server.baseUri();
    }

    /**
     * Starts the activity that the manifest's launcher intent names. The app's AsyncTasks run in
     * line on the phone's main thread, so that each step runs to its end before it is read.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        idle(1000);
        return (ActivityController<MainActivity>) controller;
    }

    /**
     * Taps the tag of one line of a tag file (see stubs/data/sample-tags.tsv) on the phone in
     * front, and waits one second: long enough for the validation, not for the images.
     */
    public static void tap(ActivityController<?> controller, String line) {
        String[] fields = line.split("\t", -1);
        ShadowNfcA.putTag(fields[1], fields[2], fields[3], fields[4]);
        byte[] id = ixriRenConvert.hexStringToByteArray(fields[1]);
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0);
        nfcA.putByteArray("atqa", new byte[]{0x44, 0x00});
        Tag tag = Tag.createMockTag(id, new int[]{TagTechnology.NFC_A}, new Bundle[]{nfcA}, 1L);

        String[] texts = fields[5].split("\\|");
        NdefRecord[] records = new NdefRecord[texts.length];
        records[0] = NdefRecord.createUri(texts[0]);
        for (int i = 1; i < texts.length; i++) {
            records[i] = NdefRecord.createTextRecord("en", texts[i]);
        }
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, id)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(records)});
        // Android pauses a singleTop activity in front, hands it the intent and resumes it.
        controller.pause().newIntent(intent).resume();
        idle(1000);
    }

    /** The line of the sample tag file (stubs/data/sample-tags.tsv) whose name is given. */
    public static String sampleTag(String name) throws IOException {
        for (String line : Files.readAllLines(new File("stubs/data/sample-tags.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith(name + "\t")) {
                return line;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Taps the toolbar menu item with the given id. */
    public static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle(100);
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the dialog in front. */
    public static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(100);
    }

    /** Lets the phone's clock run on, and the app's work with it. */
    public static void idle(long millis) {
        shadowMainLooper().idleFor(Duration.ofMillis(millis));
    }

    /** The texts shown in the activity's window and in the dialog in front of it. */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Prints the step's screen texts and menu, and writes a PNG of the window. */
    public static void show(Activity activity, String step) throws IOException {
        System.out.println("== " + step);
        for (String text : screenTexts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        Menu menu = toolbar == null ? null : toolbar.getMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            System.out.println("   menu: " + menu.getItem(i).getTitle());
        }
        System.out.println("   screen: " + screenshot(activity, step));
    }

    /** Draws the window, and a dialog in front of it, into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
