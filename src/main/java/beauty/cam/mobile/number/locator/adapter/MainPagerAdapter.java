/*
 * Supplies the pages of a view pager: position 0 is a PinCodeFragment and position 1 is a
 * PostOfficeFragment. The page count comes from the caller. A fresh fragment is built only when
 * the FragmentPagerAdapter base class asks for one.
 */
package beauty.cam.mobile.number.locator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import beauty.cam.mobile.number.locator.fragment.PinCodeFragment;
import beauty.cam.mobile.number.locator.fragment.PostOfficeFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public MainPagerAdapter(FragmentManager manager, int pageCount) {
        super(manager);
        this.pageCount = pageCount;
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final Fragment getItem(int i) {
        // Only positions 0 and 1 produce a fragment and all others return null, so the pager works
        // only while pageCount is at most 2.
        switch (i) {
            case 0:
                return new PinCodeFragment();
            case 1:
                return new PostOfficeFragment();
            default:
                return null;
        }
    }
}
