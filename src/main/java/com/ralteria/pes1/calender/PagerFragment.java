/*
 * Base for the page fragments shown under the calendar; each subclass reports through isScrollTop
 * whether its list is at its top.
 */
package com.ralteria.pes1.calender;

import androidx.fragment.app.Fragment;

/**
 * 日历下方分页里的 Fragment：告诉外层其列表是否已滚到顶部。
 */
public abstract class PagerFragment extends Fragment {

    protected abstract boolean isScrollTop();
}
