/*
 * Panel that shows a CircleSlider for a shadow's offset and relays values between it and a
 * ShadowCPPresenter. The presenter pushes radius and angle into the slider through setRadius and
 * setAngle, while setOffset hands an angle and radius back to the presenter. The fragment also
 * watches its container's layout and reports bounds to the presenter only when they differ from
 * the previous ones. That layout listener is added in onCreateView and removed in u4, before the
 * presenter's onDestroy.
 */
package com.norvero.shapicalx.ui.shadowScreen.views;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.views.CircleSlider;
import com.norvero.shapicalx.ui.shadow.contract.ShadowCPPresenter;
import com.norvero.shapicalx.ui.shadow.contract.ShadowCPView;
import com.norvero.shapicalx.ui.shadow.presenter.ShadowCPPresenterImpl;

public class ShadowCP extends PanelFragment implements ShadowCPView, View.OnLayoutChangeListener,
        CircleSlider.OnValuesChangeListener {
    /**
     * Both rectangles are reused on every layout pass, so comparing old and new bounds allocates
     * nothing.
     */
    private Rect oldBounds = new Rect();
    private Rect newBounds = new Rect();
    private CircleSlider circleSlider;
    private ViewGroup parentView;
    private ShadowCPPresenter presenter;

    public ShadowCP() {
        setPresenter(new ShadowCPPresenterImpl());
    }

    @Override
    public void setRadius(float radius) {
        circleSlider.setRadius(radius);
    }

    @Override
    public void setAngle(float angle) {
        circleSlider.setAngle(angle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.circle_slider_cp_layout, null);
        // The container is kept so that u4 can remove this same layout listener later.
        this.parentView = container;
        parentView.addOnLayoutChangeListener(this);
        circleSlider = (CircleSlider) v.findViewById(R.id.circleSlider);
        circleSlider.setOnValuesChangeListener(this);
        return v;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void setOffset(float angle, float radius) {
        presenter.onOffsetChanged(angle, radius);
    }

    @Override
    public void onLayoutChange(View view, int newL, int newT, int newR, int newB, int oldL, int oldT, int oldR, int oldB) {
        newBounds.set(newL, newT, newR, newB);
        oldBounds.set(oldL, oldT, oldR, oldB);
        // Passes that leave the rectangle unchanged are not reported, e.g. a relayout at
        // 0,0,1080,600 both before and after.
        if (!newBounds.equals(oldBounds)) {
            presenter.onBoundsChanged(newL, newT, newR, newB);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does nothing while f4() returns null; circleSlider is only assigned in onCreateView.
        if(f4() != null){
            circleSlider.setEnabled(enabled);
        }
    }

    @Override
    public void u4() {
        super.u4();
        parentView.removeOnLayoutChangeListener(this);
        presenter.onDestroy();
    }


    @Override
    public ShadowCPPresenter getPresenter() {
        return presenter;
    }

    /**
     * Called from the constructor, so a presenter exists before any callback runs. checkNotNull
     * throws on null, and attachView links the presenter to this view.
     */
    public void setPresenter(@NonNull ShadowCPPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void a(@NonNull Bundle bundle) {

    }
}
