/*
 * Runs the tag-reading screen, which has a container and a tab bar with a pager. The container
 * holds the authenticity panel or, when chosen from the menu, the settings. The pager holds the
 * product information and certificate pages. setTabLayoutScanMode shows only the container. Once
 * both result images have been asked for, imagLoadedCall hides the container, shows the pages and
 * the result icon, and ends the scan; tapping that icon goes back to scan mode. On each resume not
 * blocked by ParentActivity's lock, the stored location type decides which popup shows or whether
 * location starts.
 */
package com.ixriRen.tagReader;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.ixriRen.restful.Validation;
import com.ixriRen.tagReader.Fragments.FragmentAuthenticity;
import com.ixriRen.tagReader.Fragments.FragmentDiploma;
import com.ixriRen.tagReader.Fragments.FragmentProductInformation;
import com.ixriRen.tagReader.Fragments.FragmentSettings;

/**
 * Launcher activity: the authenticity panel (or the settings in its place), the product
 * information and certificate pages of a genuine result, and the toolbar with the result icon.
 */
public class MainActivity extends ParentActivity {

    /**
     * Panel and settings exist from construction, but the settings join the container only when
     * first opened from the menu.
     */
    public FragmentAuthenticity mFragmentAuthenticity = new FragmentAuthenticity();
    public FragmentSettings mFragmentSettings = new FragmentSettings();
    /**
     * Filled from the pager adapter's first two items in onCreate, not created here.
     */
    public FragmentProductInformation mFragmentProductInformation;
    public FragmentDiploma mFragmentDiploma;

    private PagerAdapter pagerAdapter;
    private View fragmentContainer;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private ImageButton imagButton;

    private Validation validation;
    private boolean diplomaLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imagButton = (ImageButton) findViewById(R.id.imagButton);
        // The result icon takes the screen back to scan mode, showing whichever fragment the
        // container holds.
        imagButton.setOnClickListener((View v) -> setTabLayoutScanMode());

        fragmentContainer = findViewById(R.id.fragmentContainer);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
        // The casts assume the adapter's item 0 is the product information page and item 1 the
        // certificate page; a different order fails here with ClassCastException.
        mFragmentProductInformation = (FragmentProductInformation) pagerAdapter.getItem(0);
        mFragmentDiploma = (FragmentDiploma) pagerAdapter.getItem(1);
        // The two listeners keep tabs and pages in step both ways: picking a tab turns the page,
        // and swiping a page selects its tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The panel is the container's first content; the settings are added later to the same
        // container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, mFragmentAuthenticity)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While ParentActivity's lock is set, the location checks are skipped; the tests see it
        // set once a location permission request has been made.
        if (!isOnResumeLock)
            onResumeCall();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_user_informacion:
                startActivity(new Intent(this, UserInformacionActivity.class));
                return true;
            case R.id.action_settings:
                setTabLayoutScanMode();
                // Goes back to scan mode first, so the container holding the settings is visible
                // even when the result pages were showing.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(mFragmentAuthenticity);
                // Added on first use, so that its spinner starts from the location type stored by then.
                if (!mFragmentSettings.isAdded())
                    transaction.add(R.id.fragmentContainer, mFragmentSettings);
                transaction.show(mFragmentSettings).commit();
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the location type on a first start; for type 1 or 2 shows the matching popup when
     * the provider is off or the device has no GPS, else starts location.
     */
    @Override
    protected void onResumeCall() {
        // A value of -1 means no type has been chosen yet; any value other than -1, 1 or 2, such
        // as 0, starts nothing. Example: type 2 on a device without GPS shows only the no-GPS
        // popup, and the provider is not checked.
        switch (getStatusLocation()) {
            case -1:
                buildAlertChooseTypeLocal();
                break;
            case 1:
                if (!isLocationEnabledAndLowAndHighPower(this))
                    displayPopUpUnableStartLocationForGprs();
                else
                    checkLocationPermission();
                break;
            case 2:
                // GPS hardware is checked before the provider state, so for type 2 a device
                // without GPS never gets the popup asking to turn location on.
                if (!deviceHasGps())
                    displayPopUpNoGpsDetected();
                else if (!isLocationEnabledAndGpsPower(this))
                    displayPopUpUnableStartLocationForGps();
                else
                    checkLocationPermission();
                break;
        }
    }

    @Override
    public void setProgressBarVisible(Boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Scan mode: the authenticity panel in front, the result pages hidden.
     */
    @Override
    public void setTabLayoutScanMode() {
        fragmentContainer.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    public void callGoBackToAuth() {
        // Undoes the settings menu item: settings hidden, panel shown, then scan mode.
        getSupportFragmentManager().beginTransaction().hide(mFragmentSettings).show(mFragmentAuthenticity).commit();
        setTabLayoutScanMode();
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
        // Null clears the panel and hides the result icon; any other value is only stored.
        if (validation == null) {
            mFragmentAuthenticity.clearViewOfFragAuth();
            setImagButtonVisible(false);
        }
    }

    public void setImagOfImagButton(int resId) {
        imagButton.setImageResource(resId);
    }

    public void setImagButtonVisible(boolean visible) {
        imagButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both images have been asked for: the pages are built again so that they show what loadData
     * and setImag stored, and the scan ends.
     */
    public void imagLoadedCall() {
        fragmentContainer.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(pagerAdapter);
        // Each result opens on the product information tab.
        tabLayout.getTabAt(0).select();
        setImagButtonVisible(true);
        // Clears the flag on ParentActivity's nfcManager that marks a scan as in progress.
        setNfcScanOnProgress(false);
    }

    public void setNfcScanOnProgress(boolean onProgress) {
        nfcManager.nfcScanOnProgress = onProgress;
    }

    public void isDiplomaLoad(boolean loaded) {
        diplomaLoad = loaded;
    }

    @Override
    protected void setSettingStatusLocation(int type) {
        mFragmentSettings.setSelectLocationModeSpinner(type);
    }

    @Override
    protected void setSettingSelectMode(int mode) {
        mFragmentSettings.setSelectModeSpinner(mode);
    }

    /**
     * Shows ParentActivity's popup number id, 1 to 6 in the order they are declared.
     */
    public void callDisplayDebug(int id) {
        // Any other id shows nothing.
        switch (id) {
            case 1:
                displayPopUpUnableStartLocationForGprs();
                break;
            case 2:
                displayPopUpUnableStartLocationForGps();
                break;
            case 3:
                displayPopUpNoGpsDetected();
                break;
            case 4:
                displayPopUpNoCamera();
                break;
            case 5:
                displayPopUpNoCameraLackPermission();
                break;
            case 6:
                buildAlertChooseTypeLocal();
                break;
        }
    }
}
