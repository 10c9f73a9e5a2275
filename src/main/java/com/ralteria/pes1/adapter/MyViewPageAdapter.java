/*
 * Page adapter over two parallel lists: fragments supply the pages and the count, and titles
 * supply each page's label at the same index.
 */
package com.ralteria.pes1.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的页面适配器：第 i 页是 fragments 的第 i 个，标题是 titles 的第 i 个（供 TabLayout 显示）
 */
public class MyViewPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public MyViewPageAdapter(List<Fragment> fragments, FragmentManager fm, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments alone, so titles must have at least as many entries.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than fragments throws IndexOutOfBoundsException for the first page
        // without a title.
        return titles.get(position);
    }
}
