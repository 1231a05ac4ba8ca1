/*
 * Hosts a circular slider that edits a shadow angle and offset through a ShadowView presenter,
 * which the constructor creates. User drags go from onValuesChanged to changeAngleAndOffset. The
 * presenter pushes values back through setAngle and setOffset, which set the slider's angle and
 * radius. The fragment also watches its container's layout and asks the presenter to focus on the
 * container's rectangle whenever those bounds change. The presenter's onCreate runs after the
 * activity is created, and its onDestroy runs after the view is torn down.
 */
package com.norvero.shapicalx.shadow;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.shadow.presenter.ShadowAnglePresenter;
import com.norvero.shapicalx.shadow.view.ShadowAngleOffsetView;
import com.norvero.shapicalx.shadow.view.ShadowView;
import com.norvero.shapicalx.ui.views.CircleSlider;

public class ShadowAngleFragment extends BaseAnimatedFragment
    implements ShadowAngleOffsetView,
               View.OnLayoutChangeListener,
               CircleSlider.ValuesChangeListener {

  private ShadowView presenter;
  private CircleSlider circleSlider;

  private Rect newBounds = new Rect();
  private Rect oldBounds = new Rect();
  private ViewGroup parentView;

  public ShadowAngleFragment() {
    setPresenter(new ShadowAnglePresenter());
  }

  // --- EDITOR FRAGMENT --- //

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    presenter.onCreate();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The listener was added to the container in onCreateView; removing it here stops layout
    // changes from reaching this fragment after its view is gone.
    parentView.removeOnLayoutChangeListener(this);
    presenter.onDestroy();
  }

  @Override
  public Bundle getSnapshot() {
    return PresenterHelper.createSnapshot(this);
  }

  @Override
  public void restoreState(Bundle savedInstanceState) {
    PresenterHelper.restoreSnapshot(this, savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.circle_slider_cp_layout, null);
    // The container is kept so onDestroyView can unregister from the same object; a null container
    // would throw on the next line.
    parentView = container;
    parentView.addOnLayoutChangeListener(this);

    circleSlider = (CircleSlider) view.findViewById(R.id.circleSlider);
    circleSlider.setOnValuesChangeListener(this);

    return view;
  }

  @Override
  public ShadowView getEditorView() {
    return getShadowPresenter();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Before onCreateView, circleSlider is still unset, so the call is skipped whenever there is
    // no view.
    if (getView() == null)
      return;
    circleSlider.setEnabled(enabled);
  }

  public ShadowView getShadowPresenter() {
    return presenter;
  }

  /**
   * Attaching right away lets the presenter drive setAngle and setOffset later; calling this again
   * replaces the presenter the constructor installed.
   */
  public void setPresenter(ShadowView presenter) {
    this.presenter = Preconditions.checkNotNull(presenter);
    presenter.attachView(this);
  }

  // --- BACKEND API --- //

  @Override
  public void setAngle(float angle3) {
    circleSlider.setAngle(angle3);
  }

  @Override
  public void setOffset(float offset) {
    circleSlider.setRadius(offset);
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // only refocus when the container bounds actually changed
    oldBounds.set(left, top, right, bottom);
    // Here oldBounds holds the current bounds and newBounds the previous ones. For example, a
    // height change from (0,0,1080,600) to (0,0,1080,800) makes them differ, and the presenter
    // focuses on (0,0,1080,800).
    newBounds.set(oldLeft, oldTop, oldRight, oldBottom);
    if (!oldBounds.equals(newBounds)) {
      presenter.focusOnRect(left, top, right, bottom);
    }
  }


  // --- ON VALUES CHANGES LISTENER

  @Override
  public void onValuesChanged(float angleInRad, float radius) {
    presenter.changeAngleAndOffset(angleInRad, radius);
  }
}
