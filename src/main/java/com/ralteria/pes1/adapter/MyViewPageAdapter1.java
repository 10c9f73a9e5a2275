/*
 * Serves a fixed list of fragments to a pager, one page per entry in list order. The list is
 * stored as given, so the caller keeps owning it.
 */
package com.ralteria.pes1.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 不带标题的页面适配器：第 i 页是 fragments 的第 i 个
 */
public class MyViewPageAdapter1 extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MyViewPageAdapter1(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position throws from List.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The list size is read on each call, so it must not be null.
        return fragments.size();
    }
}
