package com.bravavik.common.widget;

/**
 * One tab of a TabView: its text, whether it is selected, and where TabView draws its text.
 */
public class TabItem {

    private final String tabText;
    private final boolean selected;
    private float x;
    private float y;

    public TabItem(String tabText, boolean selected) {
        this.tabText = tabText;
        this.selected = selected;
    }

    public String getTabText() {
        return tabText;
    }

    public boolean isSelected() {
        return selected;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
