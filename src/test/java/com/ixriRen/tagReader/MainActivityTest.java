/*
 * Launches MainActivity fresh and checks the three menu items in order, the scan instructions and
 * image on the authenticity panel, and the popup asking for the location type.
 */
package com.ixriRen.tagReader;

import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.ixriRen.stubs.Phone;
import com.ixriRen.tagReader.Fragments.FragmentAuthenticity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsScanPanelMenuAndAsksForLocationType() throws Exception {
        MainActivity activity = Phone.launch().get();

        // Items are read from the toolbar, which the activity uses as its action bar.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals(activity.getString(R.string.action_user_informacion), menu.getItem(0).getTitle());
        assertEquals(activity.getString(R.string.action_settings), menu.getItem(1).getTitle());
        assertEquals(activity.getString(R.string.action_about), menu.getItem(2).getTitle());

        // The panel's views are reached through static fields of FragmentAuthenticity.
        assertTrue(FragmentAuthenticity.mTextViewAuth.isShown());
        assertEquals(activity.getString(R.string.auth_instructions), FragmentAuthenticity.mTextViewAuth.getText().toString());
        assertEquals(R.drawable.scan_main_image, shadowOf(FragmentAuthenticity.mImageViewAuth.getDrawable()).getCreatedFromResId());

        // No location type has been stored yet, so onResumeCall's -1 case shows the choose-type
        // popup.
        List<String> texts = Phone.screenTexts(activity);
        assertTrue(texts.contains(activity.getString(R.string.displayPopUpChooseTypeLocal_titleText)));
        assertTrue(texts.contains(activity.getString(R.string.displayPopUpChooseTypeLocal_Msg)));
    }
}
