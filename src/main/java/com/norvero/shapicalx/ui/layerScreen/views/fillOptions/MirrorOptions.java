/*
 * Mirror fill-options panel with a move toggle and three image-source buttons (background,
 * gallery, Unsplash) styled as radio buttons, backed by a MirrorOptionsContract presenter. A click
 * reaches the presenter either as a move click or as a source click carrying the ImageSource
 * mapped from the pressed view's id. The presenter answers through setMoveActive and
 * setSourceActive, which swap drawables and text color. Which source counts as selected is decided
 * by the presenter; this view only renders what it is told. The presenter is attached in the
 * constructor, started in onCreate and stopped on pause.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.ImageSource;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.MirrorOptionsContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.MirrorOptionsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.MirrorOptionsPresenter;

import java.util.HashMap;
import java.util.Map;

public class MirrorOptions extends PanelFragment implements MirrorOptionsView, View.OnClickListener {
    private MirrorOptionsContract presenter;

    private ImageButton moveButton;

    private AppCompatButton backgroundButton;
    private AppCompatButton galleryButton;
    private AppCompatButton unsplashButton;

    /**
     * Maps each source button's view id to the ImageSource sent with its click; it is filled once
     * per fragment by an instance initializer of an anonymous HashMap subclass.
     */
    private final Map<Integer, ImageSource> sourceButtons = new HashMap<Integer, ImageSource>() {{
        put(R.id.backgroundBtn, ImageSource.BACKGROUND);
        put(R.id.galleryBtn   , ImageSource.GALLERY);
        put(R.id.unsplashBtn  , ImageSource.UNSPLASH);
    }};

    public MirrorOptions() {
        setPresenter(new MirrorOptionsPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layer_op_fill_mirror_options, null);

        moveButton = layout.findViewById(R.id.moveBtn);
        backgroundButton = layout.findViewById(R.id.backgroundBtn);
        galleryButton = layout.findViewById(R.id.galleryBtn);
        unsplashButton = layout.findViewById(R.id.unsplashBtn);

        // All four buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        moveButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        unsplashButton.setOnClickListener(this);


        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        // Any id other than moveBtn is looked up in sourceButtons, so a new clickable button here
        // also needs an entry in that map.
        if (v.getId() == R.id.moveBtn)
            presenter.onMoveClick();
        else
            presenter.onSourceClick(sourceButtons.get(v.getId()));
    }

    @Override
    public void setMoveActive(boolean isActive) {
        // The move state is shown only by swapping icons; the button stays clickable either way.
        moveButton.setImageResource(isActive ? R.drawable.ic_move_selected : R.drawable.ic_move);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void restoreSnapshot(Bundle savedState) {
        // no state to restore
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public MirrorOptionsContract getPresenter() {
        return presenter;
    }

    @Override
    public void setSourceActive(ImageSource src, boolean isActive) {
        AppCompatButton srcButton;
        // Picks the button that matches the source, so one method can style any of the three.
        switch (src) {
            case BACKGROUND: srcButton = backgroundButton; break;
            case GALLERY:    srcButton = galleryButton; break;
            case UNSPLASH:   srcButton = unsplashButton; break;
            default: srcButton = null;
        }

        // Active sources show black text on the active radio background; inactive ones show white
        // text on the inactive background.
        int textColor = isActive ? Color.BLACK : Color.WHITE;
        srcButton.setTextColor(textColor);

        int resId = isActive ? R.drawable.radio_btn_active : R.drawable.radio_btn_inactive;
        srcButton.setBackgroundResource(resId);
    }

    public void setPresenter(MirrorOptionsContract presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }
}
