/*
 * Options panel fragment that turns taps on eleven buttons into gradient type selections for its
 * presenter. The constructor creates an ImageGradientPresenterImpl and attaches this fragment to
 * it, so a presenter exists before any lifecycle callback. onCreate and onDestroyView then forward
 * to the presenter's onCreate and onDestroy. onCreateView registers this fragment as click
 * listener on each button, and onClick looks the tapped view's id up in typeByViewId before
 * calling selectType. Snapshots are built and restored through PresenterHelper.
 */
package com.norvero.shapicalx.ui.imageGradientScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.ImageGradientEffect.IGType;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;

import java.util.HashMap;
import java.util.Map;

public class ImageGradientOptionsPanel extends BaseAnimatedFragment implements ImageGradientView, View.OnClickListener {

    private ImageGradientPresenter presenter;
    /**
     * Maps each button id wired in onCreateView to the IGType it selects, so onClick needs no
     * switch; this id list and the listener list there have to match, or a tap would pass null to
     * selectType.
     */
    private static final Map<Integer, IGType> typeByViewId = new HashMap<Integer, IGType>() {{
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
    
    public ImageGradientOptionsPanel() {
        setPresenter(new ImageGradientPresenterImpl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.image_gradient_op_layout, null);
        res.findViewById(R.id.ig0).setOnClickListener(this);
        res.findViewById(R.id.ig1).setOnClickListener(this);
        res.findViewById(R.id.ig2).setOnClickListener(this);
        res.findViewById(R.id.ig3).setOnClickListener(this);
        res.findViewById(R.id.ig4).setOnClickListener(this);
        res.findViewById(R.id.ig5).setOnClickListener(this);
        res.findViewById(R.id.ig6).setOnClickListener(this);
        res.findViewById(R.id.ig7).setOnClickListener(this);
        res.findViewById(R.id.ig8).setOnClickListener(this);
        res.findViewById(R.id.ig9).setOnClickListener(this);
        res.findViewById(R.id.ig10).setOnClickListener(this);
        return res;
    }

    @Override
    public ImageGradientPresenter getEditorView() {
        return getCurrentPresenter();
    }

    public ImageGradientPresenter getCurrentPresenter() {
        return presenter;
    }

    @Override
    public void setEnabled(boolean enabled) {}

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    /**
     * Rejects null with a NullPointerException, then attaches this fragment as the presenter's
     * view so the presenter can reach it as soon as it is set.
     */
    public void setPresenter(ImageGradientPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on ig3, for example, looks up IGType.IG3 and hands it to the presenter.
        presenter.selectType(typeByViewId.get(v.getId()));
    }
}
