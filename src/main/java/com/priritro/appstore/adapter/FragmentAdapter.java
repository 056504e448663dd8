/*
 * Pages a fixed list of fragments without ever removing them, and records the current page's
 * fragment in primaryFragment for callers to read.
 */
package com.priritro.appstore.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    public Fragment primaryFragment;
    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm);
        // A null list becomes an empty one, so getCount returns 0.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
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
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不销毁，每个Fragment中的View只加载一次
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the pager no saved fragment states to restore.
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stored before calling super so the field tracks the page the pager is making current.
        primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
