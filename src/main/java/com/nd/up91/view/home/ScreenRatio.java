/*
 * Maps a screen's height-to-width ratio to one of two item layouts. Each layout gives paddings and
 * item size in units where the width is 320, and UnMatched carries all zeros.
 */
package com.nd.up91.view.home;

/**
 * 首页的屏幕比例类型, 尺寸以宽320为基准
 */
public enum ScreenRatio {
    // 320x480
    Normal(10, 10, 145, 120, 70),
    // 320x569
    VerticalStrech(10, 10, 145, 140, 85),
    UnMatched(0, 0, 0, 0, 0);

    private final int leftPadding, rightPadding, itemWidth, itemHeight, itemTopPadding;

    ScreenRatio(int leftPadding, int rightPadding, int itemWidth, int itemHeight, int itemTopPadding) {
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.itemTopPadding = itemTopPadding;
    }

    /** 高宽比: 1.4~1.64为Normal(1.5), 1.64~1.9为VerticalStrech(1.78), 其余不缩放 */
    public static ScreenRatio getType(double heightToWidth) {
        // The ranges are half-open, so exactly 1.64 gives VerticalStrech and exactly 1.9 gives
        // UnMatched. Example: 480/320 = 1.5 gives Normal, and 569/320 ≈ 1.78 gives VerticalStrech.
        if (heightToWidth >= 1.4 && heightToWidth < 1.64) {
            return Normal;
        }
        if (heightToWidth >= 1.64 && heightToWidth < 1.9) {
            return VerticalStrech;
        }
        return UnMatched;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPading() {
        return rightPadding;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemTopPadding() {
        return itemTopPadding;
    }
}
