/*
 * Backs the tab pager with two parallel lists holding one fragment and one title per page, in
 * insertion order. initFragments must run before addFragment or any pager query, because the lists
 * are created there. Calling it again drops every page.
 */
package com.weldabex.sportstv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The tab pages and their titles, in the order they are added.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public MainPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void initFragments() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    /**
     * Both lists grow together, so one position indexes the matching fragment and title.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
