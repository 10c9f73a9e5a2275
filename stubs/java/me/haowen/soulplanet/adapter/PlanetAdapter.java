// Stand-in for the planet view library's PlanetAdapter (no registry serves it): supplies SoulPlanetsView with one
// view per item; an item's popularity (0 to 9) picks the theme colour it is given.
package me.haowen.soulplanet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class PlanetAdapter {
    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract int getPopularity(int position);

    public abstract void onThemeColorChanged(View view, int themeColor);

    public abstract View getView(Context context, int position, ViewGroup parent);
}
