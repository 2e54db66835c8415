package com.brivodex.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brivodex.Fragment.DailyChartFragment;
import com.brivodex.Fragment.DashboardFragment;
import com.brivodex.Fragment.SettingsFragment;

/**
 * The main screen's three tabs. The titles are plain text because the adapter is built from a
 * FragmentManager alone and has no Context to read string resources with.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Today", "History", "Settings"};

    /**
     * The fragment each position currently holds, as handed out by instantiateItem. This may be
     * one the FragmentManager restored, not the one getItem would build.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return DashboardFragment.newInstance();
            case 1:
                return DailyChartFragment.newInstance();
            default:
                return SettingsFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment the pager shows at position, or null while that page is not created.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
