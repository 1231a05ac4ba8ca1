/*
 * A list row holding one text view that shows a FilterItem's title. It draws black text on the
 * selected background or white text on the unselected one. A click reaches onItemClick through
 * ItemClickListener and is reported to the PositionListener as the adapter position.
 */
package com.norvero.shapicalx.discover;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.R;

public class DiscoverTextHolder extends RecyclerView.ViewHolder {

    private AppCompatTextView textView;
    /**
     * Both backgrounds default to -1 until TextItemAdapter sets them, right after it creates the
     * holder.
     */
    private int selectedBackground = -1;
    private int unselectedBackground = -1;

    private FilterItem item;
    private PositionListener listener;

    public DiscoverTextHolder(View itemView) {
        super(itemView);
        textView = (AppCompatTextView) itemView.findViewById(R.id.text);
        textView.setOnClickListener(new ItemClickListener(this));
    }

    public void onItemClick(View v) {
        // A listener must be set before the first click. getAdapterPosition() can be
        // RecyclerView.NO_POSITION (-1) while the adapter's data is changing.
        listener.onPositionSelected(getAdapterPosition());
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public void bind(FilterItem item) {
        this.item = item;
        textView.setText(item.getTitle());
        // Text color and background are both chosen from isSelected, so each bind fully resets a
        // reused row.
        textView.setTextColor(item.isSelected() ? Color.BLACK : Color.WHITE);
        textView.setBackgroundResource(item.isSelected() ? selectedBackground : unselectedBackground);
    }

    public void setSelectedBackground(int res) {
        selectedBackground = res;
    }

    public void setUnselectedBackground(int res) {
        unselectedBackground = res;
    }

}
