package com.weldabex.sportstv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.b.k;
import android.support.v4.b.p;

import java.util.ArrayList;

/**
 * The tab pages and their titles, in the order they are added.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<k> fragments;
    private ArrayList<String> titles;

    public MainPagerAdapter(p manager) {
        super(manager.a);
    }

    public void initFragments() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    public void addFragment(k fragment, String title) {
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
