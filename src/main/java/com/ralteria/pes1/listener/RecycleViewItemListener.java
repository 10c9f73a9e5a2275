/*
 * Item callback interface taking a position for clicks and long clicks; the long-click method
 * returns a boolean.
 */
package com.ralteria.pes1.listener;

public interface RecycleViewItemListener {

    void onItemClick(int pos);

    boolean onItemLongClick(int pos);
}
