/*
 * RecyclerView row that shows one color circle. Each holder creates its own OpacityPresenterImpl
 * and attaches itself to it. The presenter then draws the circle through setColor4 and gets clicks
 * back as adapter positions.
 */
package com.norvero.shapicalx.f.s.layerviews;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.layerScreen.contracts.ColorPickerPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.ColorPickerView;
import com.norvero.shapicalx.ui.layerScreen.presenters.OpacityPresenterImpl;

/**
 * View holder for the color circles
 */
public class ColorCircleViewHolder extends RecyclerView.ViewHolder implements ColorPickerView, View.OnClickListener {
	private View circleView;
	private ColorPickerPresenter presenter;

	public ColorCircleViewHolder(View itemView) {
		super(itemView);
		circleView = itemView.findViewById(R.id.circle);
		itemView.setOnClickListener(this);
		setPresenter(new OpacityPresenterImpl());
	}

	@Override
	public void setColor4(int size, int color, boolean selected) {
		// The layout params are changed in place, and one size goes to both width and height so
		// the circle stays round.
		ViewGroup.LayoutParams layoutParams = circleView.getLayoutParams();
		layoutParams.height = size;
		layoutParams.width = size;
		circleView.setBackgroundResource(selected ? R.drawable.color_circle_bg_selected : R.drawable.color_circle_bg);
		// mutate() gives this view its own drawable state, so setting the color here does not tint
		// other views that loaded the same background resource.
		Drawable background = circleView.getBackground().mutate();
		// A plain GradientDrawable is colored directly. For a LayerDrawable only layer 0 gets the
		// color, and other layers keep theirs. Any other drawable type is left uncolored.
		if (background instanceof GradientDrawable) {
			((GradientDrawable) background).setColor(color);
		} else if (background instanceof LayerDrawable) {
			((GradientDrawable) ((LayerDrawable) background).getDrawable(0)).setColor(color);
		}
		circleView.invalidate();
	}

	public ColorPickerPresenter getPresenter() {
		return presenter;
	}

	public void setPresenter(ColorPickerPresenter presenter) {
		// Throws NullPointerException on null before the field changes or attachView runs.
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		presenter.attachView(this);
	}

	/**
	 * getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while updates are pending or after
	 * the item is removed, and that value is passed on unchanged.
	 */
	@Override public void onClick(View v) {
		// Every click passes getAdapterPosition() to the presenter.
		presenter.onColorSelected(getAdapterPosition());
	}
}
