/*
 * Holds a chip's label and a mutable selected flag, which the presenter toggles before asking the
 * view to redraw that position.
 */
package com.norvero.shapicalx.discover;

public class FilterItem {

    private boolean selected = false;
    private String title;

    public FilterItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
