/*
 * Supplies the two tabs of a ViewPager: a product-information page at position 0 and a diploma
 * page at position 1. Both fragments are created once, in the constructor, and returned by index.
 * The tab count is fixed at 2.
 */
package com.ixriRen.tagReader;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixriRen.tagReader.Fragments.FragmentDiploma;
import com.ixriRen.tagReader.Fragments.FragmentProductInformation;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the size of fragmentList, since getItem indexes that list directly.
     */
    private int numOfTabs = 2;
    private List<Fragment> fragmentList = new ArrayList<>();
    private MainActivity mainActivity;

    PagerAdapter(FragmentManager fm, MainActivity mainActivity) {
        super(fm);
        this.mainActivity = mainActivity;

        initFragmentList();
    }

    private void initFragmentList(){
        fragmentList.add(new FragmentProductInformation());
        fragmentList.add(new FragmentDiploma());
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 1 throws IndexOutOfBoundsException.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
