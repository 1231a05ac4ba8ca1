/*
 * Shows a small panel with a back button and an add-object-layer button, and forwards taps on them
 * to a MergePresenter. The constructor creates the presenter and attaches this fragment as its
 * view. onCreateView then inflates the layout and wires both buttons. Lifecycle events are passed
 * to the presenter from onActivityCreated and onDestroy. Snapshot save and restore go through
 * PresenterHelper, and getPreviewRect reports the add button's on-screen rect.
 */
package com.norvero.shapicalx.layers2;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.layers.contract.MergePresenter;
import com.norvero.shapicalx.layers.contract.MergeView;
import com.norvero.shapicalx.layers.presenter.MergePresenterImpl;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.utils.Utils;

public class AddLayerFragment extends BaseAnimatedFragment implements MergeView, View.OnClickListener {

  private View backButton;
  private View addObjectLayerButton;
  private MergePresenter presenter;

  /**
   * The presenter is attached here, before any view exists, so presenter calls that arrive early
   * must tolerate null buttons.
   */
  public AddLayerFragment() {
    setPresenter(new MergePresenterImpl());
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Both buttons stay null until onCreateView runs. The call is skipped while getView() returns null.
    if (getView() != null) {
      backButton.setEnabled(enabled);
      addObjectLayerButton.setEnabled(enabled);
    }
  }

  public void setPresenter(MergePresenter presenter) {
    Preconditions.checkNotNull(presenter);
    this.presenter = presenter;
    this.presenter.attachView(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflating with a null root means the layout root's layout_ attributes are not resolved
    // against the container.
    View view = inflater.inflate(R.layout.layers_tp_layout, null);
    backButton = view.findViewById(R.id.backBtn);
    addObjectLayerButton = view.findViewById(R.id.addObjectLayerBtn);
    backButton.setOnClickListener(this);
    addObjectLayerButton.setOnClickListener(this);
    return view;
  }

  @Override
  public MergePresenter getEditorView() {
    return presenter;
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
  public void restoreState(Bundle snapshot) {
    PresenterHelper.restoreSnapshot(this, snapshot);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDestroy();
  }

  @Override
  public Rect getPreviewRect() {
    // Measures addObjectLayerButton, which is only assigned once onCreateView has run.
    return Utils.getViewRect(addObjectLayerButton);
  }

  @Override
  public void onClick(View v) {
    // Routing is by view id; the back button reports onMergeConfirmed rather than a separate back
    // action.
    switch (v.getId()) {
      case R.id.addObjectLayerBtn:
        presenter.openMergeFragment();
        break;
      case R.id.backBtn:
        presenter.onMergeConfirmed();
        break;
    }
  }
}
