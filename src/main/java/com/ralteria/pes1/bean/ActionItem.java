/*
 * Holds a title and an optional drawable for one item, taking them either as given values or by
 * looking them up in the context's resources.
 */
package com.ralteria.pes1.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem( Drawable drawable, CharSequence charsequence)
    {
        mDrawable = drawable;
        mTitle = charsequence;
    }
    /**
     * The drawable stays null here, so code reading mDrawable must handle a missing icon.
     */
    public ActionItem(  CharSequence charsequence)
    {
        mDrawable = null;
        mTitle = charsequence;
    }
    /**
     * i is a text resource id and j a drawable resource id; an unknown id makes the resource
     * lookup throw.
     */
    public ActionItem(Context context, int i, int j)
    {
        mTitle = context.getResources().getText(i);
        mDrawable = context.getResources().getDrawable(j);
    }
    public ActionItem(  Context context, CharSequence charsequence, int j)
    {
        mTitle = charsequence;
        mDrawable = context.getResources().getDrawable(j);
    }

    public void setItemTv( CharSequence ch){
        this.mTitle = ch;
    }
}
