/*
 * A fragment that shows the background panel layout and leaves the work to a GradientPresetsView
 * presenter. The constructor creates a StorePanelPresenter and attaches this fragment to it. The
 * presenter's onCreate runs once the activity is created and its onDestroy when the view is
 * destroyed, and a click anywhere on the panel asks it to show presets. Saving and restoring state
 * both go through PresenterHelper, with this fragment as the argument.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.gradient.contract.GradientPresetsPresenter;
import com.norvero.shapicalx.panels.gradient.contract.GradientPresetsView;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.StorePanelPresenter;

public class BackgroundPanelFragment extends BaseAnimatedFragment implements GradientPresetsPresenter, View.OnClickListener {

	private GradientPresetsView presenter;

	public BackgroundPanelFragment() {
		// Because this runs in the constructor, every instance has its presenter before any
		// lifecycle callback or click can reach it.
		setPresenter(new StorePanelPresenter());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the container's layout params are not applied while inflating; the
		// fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.edit_shape_bp_layout, null);
		// The whole panel acts as a single button, and onClick does not check which view was
		// clicked.
		view.setOnClickListener(this);
		return view;
	}

	public GradientPresetsView getPresenter() {
		return presenter;
	}

	@Override
	public GradientPresetsView getEditorView() {
		// The editor view handed out is the presenter, not this fragment.
		return getPresenter();
	}

	@Override
	public void restoreState(Bundle savedState) {
		// The counterpart of getSnapshot: both delegate to PresenterHelper with this fragment.
		PresenterHelper.restoreSnapshot(this, savedState);
	}

	/**
	 * The presenter is attached here and used without a null check in onActivityCreated, onDestroyView and onClick, so it has
	 * to be set first.
	 */
	public void setPresenter(GradientPresetsView presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		this.presenter.attachView(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.onCreate();
	}

	@Override
	public Bundle getSnapshot() {
		return PresenterHelper.createSnapshot(this);
	}

	@Override
	public void onClick(View v) {
		presenter.showPresets();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// When getView returns null, the call changes nothing.
		if(getView() == null) return;
		getView().setEnabled(enabled);
	}
}
