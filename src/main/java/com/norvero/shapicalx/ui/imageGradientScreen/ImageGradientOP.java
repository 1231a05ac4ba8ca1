/*
 * Gradient picker panel: eleven buttons all use this fragment as their click listener, and one
 * shared handler maps the tapped button's id to a gradient type and passes it to the presenter.
 * The static table and the listener registrations in onCreateView must list the same ids. The
 * presenter is attached in the constructor, started after super.c and released after super.u4.
 */
package com.norvero.shapicalx.ui.imageGradientScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.ImageGradientEffect.IGType;
import com.norvero.shapicalx.ui.PanelFragment;

import java.util.HashMap;
import java.util.Map;

public class ImageGradientOP extends PanelFragment implements ImageGradientView, View.OnClickListener {
    // Maps each gradient button id to its gradient type
    private static final Map<Integer, IGType> gradientTypes = new HashMap<Integer, IGType>() {{
        put(R.id.ig0, IGType.IG0);
        put(R.id.ig1, IGType.IG1);
        put(R.id.ig2, IGType.IG2);
        put(R.id.ig3, IGType.IG3);
        put(R.id.ig4, IGType.IG4);
        put(R.id.ig5, IGType.IG5);
        put(R.id.ig6, IGType.IG6);
        put(R.id.ig7, IGType.IG7);
        put(R.id.ig8, IGType.IG8);
        put(R.id.ig9, IGType.IG9);
        put(R.id.ig10, IGType.IG10);
    }};
    private GradientPresenter presenter;

    public ImageGradientOP() {
        setPresenter(new ImageGradientPresenter());
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_gradient_op_layout, null);

        // Each id registered here needs an entry in gradientTypes, or onClick will look it up and
        // pass null.
        v.findViewById(R.id.ig0).setOnClickListener(this);
        v.findViewById(R.id.ig1).setOnClickListener(this);
        v.findViewById(R.id.ig2).setOnClickListener(this);
        v.findViewById(R.id.ig3).setOnClickListener(this);
        v.findViewById(R.id.ig4).setOnClickListener(this);
        v.findViewById(R.id.ig5).setOnClickListener(this);
        v.findViewById(R.id.ig6).setOnClickListener(this);
        v.findViewById(R.id.ig7).setOnClickListener(this);
        v.findViewById(R.id.ig8).setOnClickListener(this);
        v.findViewById(R.id.ig9).setOnClickListener(this);
        v.findViewById(R.id.ig10).setOnClickListener(this);

        return v;
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        presenter.init();
    }

    @Override
    public void onClick(View v) {
        // Example: tapping ig3 sends IGType.IG3. An id missing from the map makes HashMap.get
        // return null, and that null is passed on unchanged.
        presenter.onTypeSelected(gradientTypes.get(v.getId()));
    }

    @Override
    public void u4() {
        super.u4();
        presenter.release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public GradientPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(GradientPresenter presenter) {
        // j.a is applied before the presenter is stored; attachView lets the presenter call back
        // into this view.
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
