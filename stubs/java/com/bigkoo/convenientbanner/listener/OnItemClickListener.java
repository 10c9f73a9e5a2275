// Stand-in for the banner library's click listener (com.bigkoo.convenientbanner), which no registry serves.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /** position：被点的那一项在数据列表里的下标 */
    void onItemClick(int position);
}
