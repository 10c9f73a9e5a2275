// Stand-in for the bubble dialog library's Auto (no registry serves it): how BubbleDialog picks its side.
package com.xujiaji.happybubble;

public enum Auto {
    // 下方放得下就放在点击的 View 下方，否则放在上方
    AROUND
}
