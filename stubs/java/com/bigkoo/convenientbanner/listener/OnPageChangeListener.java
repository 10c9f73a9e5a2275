// Stand-in for the banner library's page listener (com.bigkoo.convenientbanner), which no registry serves.
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    /** position：停下的那一页在数据列表里的下标 */
    void onPageSelected(int position);
}
