/*
 * Holds one gradient row's data: a position fixed at construction plus mutable checked and locked
 * flags.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

public class GradientItemState {

    private int position;

    private boolean checked = false;
    /**
     * The constructor never sets this, so every new state starts unlocked until setLocked(true) is
     * called.
     */
    private boolean locked = false;

    public GradientItemState(int position, boolean checked) {
        this.position = position;
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isLocked() {
        return locked;
    }
}
