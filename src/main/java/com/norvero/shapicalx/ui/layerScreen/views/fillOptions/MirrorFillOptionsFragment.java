/*
 * Lets the user pick where a mirror fill takes its image from (background, gallery or Unsplash)
 * and switch a move picker, and reports each choice to a MirrorOptionsPresenter. Clicks on all
 * four buttons arrive at onClick. It sends the move button to onPickImage and maps the other ids
 * through sourceButtonIds to an ImageSource for onSourceChanged. The presenter answers through
 * showSource and setPickerEnabled. Both touch buttons assigned in onCreateView, so the presenter
 * is started with onCreate only in onActivityCreated.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.ImageSource;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.ImageSourcePresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.ImageSourceView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.MirrorOptionsPresenter;

import java.util.HashMap;
import java.util.Map;

public class MirrorFillOptionsFragment extends BaseAnimatedFragment implements ImageSourceView, View.OnClickListener {
    private ImageSourcePresenter presenter;

    private ImageButton moveButton;
    private AppCompatButton backgroundButton;
    private AppCompatButton galleryButton;
    private AppCompatButton unsplashButton;
    /**
     * Maps the id of each source button to the ImageSource it selects, and onClick looks up the
     * clicked id here. The move button has no entry and is handled before the lookup.
     */
    private final Map<Integer, ImageSource> sourceButtonIds = new HashMap<Integer, ImageSource>(){{
        put(R.id.backgroundBtn, ImageSource.BACKGROUND);
        put(R.id.galleryBtn, ImageSource.GALLERY);
        put(R.id.unsplashBtn, ImageSource.UNSPLASH);
    }};

    public MirrorFillOptionsFragment(){
        super();
        setPresenter(new MirrorOptionsPresenter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.layer_op_fill_mirror_options, null);
        moveButton = rootView.findViewById(R.id.moveBtn);
        backgroundButton = rootView.findViewById(R.id.backgroundBtn);
        galleryButton = rootView.findViewById(R.id.galleryBtn);
        unsplashButton = rootView.findViewById(R.id.unsplashBtn);

        moveButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        unsplashButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public ImageSourcePresenter getEditorView() {
        return getMirrorPresenter();
    }

    public ImageSourcePresenter getMirrorPresenter(){
        return presenter;
    }

    @Override
    public void restoreState(Bundle data) {
        PresenterHelper.restoreSnapshot(this, data);
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void showSource(ImageSource imageSource, boolean selected) {
        AppCompatButton button = null;

        // Picks the button for the given source. The three cases match the three entries of
        // sourceButtonIds.
        switch (imageSource){
            case BACKGROUND:
                button = backgroundButton;
                break;
            case GALLERY:
                button = galleryButton;
                break;
            case UNSPLASH:
                button = unsplashButton;
                break;
        }

        // A selected button gets opaque black text over the active radio background, an unselected
        // one opaque white text over the inactive background. Each call restyles only one button,
        // so clearing another button takes its own call with selected false.
        button.setTextColor(selected ? 0xff000000 : 0xffffffff);
        button.setBackgroundResource(selected ? R.drawable.radio_btn_active : R.drawable.radio_btn_inactive);
    }

    @Override
    public void setPickerEnabled(boolean enabled) {
        // Shows the highlighted move icon while the picker is on.
        moveButton.setImageResource(enabled ? R.drawable.ic_move_selected : R.drawable.ic_move);
    }

    public void setPresenter(ImageSourcePresenter presenter){
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is started only after onCreateView has assigned all four buttons.
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot(){
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View view) {
        // The move button is tested first because its id is not in sourceButtonIds.
        if (view.getId() == R.id.moveBtn)
            presenter.onPickImage();
        else
            presenter.onSourceChanged(sourceButtonIds.get(view.getId()));
    }
}
