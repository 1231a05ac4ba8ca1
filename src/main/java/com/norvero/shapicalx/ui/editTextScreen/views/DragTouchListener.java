/*
 * On each press of a row's drag handle, this listener passes the row's adapter position to the
 * row's presenter as the style index. Returning false leaves the touch unconsumed.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {

    final TextItemViewHolder holder;

    DragTouchListener(TextItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            holder.presenter.setStyleIndex(holder.getAdapterPosition());
        }
        return false;
    }
}
