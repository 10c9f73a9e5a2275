/*
 * Builds four fragments once in the constructor and returns those instances by position, so each
 * page always shows the same object. The student list and EventBus given here are handed over only
 * at construction. Field order differs from page order: getItem maps 0 to myFragment41, 1 to
 * myFragment2, 2 to the no-argument MyFragment3 and 3 to the one built with the context.
 */
package com.ralteria.pes1.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralteria.pes1.bean.Student;
import com.ralteria.pes1.fragment.MyFragment2;
import com.ralteria.pes1.fragment.MyFragment3;
import com.ralteria.pes1.fragment.MyFragment41;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Same four-page layout as MyFragmentPagerAdapter, but page 0 is MyFragment41.
 */
public class MyFragmentPagerAdapter1 extends FragmentPagerAdapter {
    private Context context;
    /**
     * Page count; getItem has a case for each of these four positions and returns null for any
     * other.
     */
    private final int PAGER_COUNT = 4;

    private MyFragment41 myFragment41 = null;
    private MyFragment3 myFragment4 = null;
    private MyFragment2 myFragment2 = null;
    private MyFragment3 myFragment3 = null;


    private List<Student> list;
    public MyFragmentPagerAdapter1(FragmentManager fm, Context context, List<Student> list, EventBus eventBus) {
        super(fm);
        this.context = context;
        this.list = list;
        // Only page 0 receives the student list, and only page 1 receives the EventBus.
        myFragment41 = new MyFragment41(this.list,context);
        myFragment2 = new MyFragment2(context,eventBus);
        myFragment3 = new MyFragment3();
        myFragment4 = new MyFragment3(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Logs, then defers to FragmentPagerAdapter, which detaches the fragment but keeps it in
        // the FragmentManager for reuse.
        System.out.println("position Destory" + position);
        super.destroyItem(container, position, object);

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = myFragment41;
                break;
            case 1:
                fragment = myFragment2;
                break;
            case 2:
                fragment = myFragment3;
                break;
            case 3:
                fragment = myFragment4;
                break;


        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }
}
