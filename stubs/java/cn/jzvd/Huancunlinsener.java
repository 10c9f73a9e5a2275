// Stand-in for the video player's download ("缓存") listener from the author's copy of the player (no registry
// serves it): JzvdStd calls it when its download button is tapped.
package cn.jzvd;

public interface Huancunlinsener {
    void onItemClick();
}
