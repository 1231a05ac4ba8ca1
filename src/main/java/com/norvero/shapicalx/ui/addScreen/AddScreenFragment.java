/*
 * A panel with gallery, Unsplash, object, text and close buttons, each forwarded to the matching
 * presenter call. The presenter is set in the constructor and attached to this view.
 * presenter.onCreate runs after super.c, and presenter.onDestroy runs after super.u4. setEnabled
 * does nothing, and getSnapshot returns null.
 */
package com.norvero.shapicalx.ui.addScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class AddScreenFragment extends PanelFragment implements AddScreenView, View.OnClickListener {

    private AddScreenPresenter presenter;

    public AddScreenFragment() {
        setPresenter(new AddScreenPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout parameters from XML are
        // not applied.
        View view = inflater.inflate(R.layout.add_screen_layout, null);
        // The root view listens too, so a tap outside the buttons falls through to the default
        // case and closes the panel.
        view.setOnClickListener(this);
        view.findViewById(R.id.galleryBtn).setOnClickListener(this);
        view.findViewById(R.id.unsplashBtn).setOnClickListener(this);
        view.findViewById(R.id.objectBtn).setOnClickListener(this);
        view.findViewById(R.id.textBtn).setOnClickListener(this);
        view.findViewById(R.id.closeBtn).setOnClickListener(this);

        return view;
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        presenter.onCreate();
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleryBtn:{
                presenter.onGalleryClicked();
                break;
            }
            case R.id.unsplashBtn: {
                presenter.onUnsplashClicked();
                break;
            }
            case R.id.objectBtn: {
                presenter.onObjectClicked();
                break;
            }
            case R.id.textBtn: {
                presenter.onTextClicked();
                break;
            }
            // Reached by the close button and by taps on the root view.
            default: {
                presenter.onCloseClicked();
                break;
            }
        }
    }

    @Override
    public void a(Bundle bundle) {
    }

    @Override
    public void u4() {
        super.u4();
        presenter.onDestroy();
    }

    @Override
    public AddScreenPresenter getPresenter() {
        return presenter;
    }

    /**
     * Called from the constructor, so the presenter exists before any lifecycle method runs.
     */
    public void setPresenter(AddScreenPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }
}
