/*
 * Pager adapter that shows a fixed list of fragments, one page each, and labels each page from a
 * separate title list.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTitlePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private List<String> titles;

    public FragmentTitlePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap by modulo: with 5 fragments and 2 titles, page 3 gets title 1. An empty
        // title list makes the modulo throw ArithmeticException.
        int id = position % titles.size();
        return titles.get(id);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
