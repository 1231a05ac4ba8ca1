/*
 * Presenter behind the add screen that turns each button into a sequence of editor actions on the
 * EditorController passed to showModel. Each open method hides the fragment, navigates to a
 * screen, shows the panels again and then removes the layer manager's current effect. The two
 * image sources also register the AddImageCallback built in showModel before navigating. showModel
 * must therefore run before any of these methods, since the controller field starts null. The
 * remaining interface methods are empty or return fixed values.
 */
package com.norvero.shapicalx.addScreen;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.PlaygroundName;
import com.norvero.shapicalx.ui.enums.Screen;

public class AddScreenPresenterImpl implements AddScreenPresenter {

    private AddScreenView view;
    private EditorController host;
    private EditorController.BitmapCallback callback;

    /**
     * Reads the current effect from the layer manager and removes it from the host; each open
     * method calls this last, after navigation.
     */
    private void applyEffect() {
        EffectName effectName = host.getLayerManager().getCurrentEffect();
        host.removeEffect(effectName);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void back() {
        // Shows the panels and hides this fragment without moving to another screen.
        host.onAction(ActionType.SHOW_PANELS, null, null);
        host.onAction(ActionType.HIDE_FRAGMENT, null, null);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public Bundle getSnapshot() {
        // No state is saved; callers always receive null.
        return null;
    }

    @Override
    public void attachView(@NonNull AddScreenView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }


    @Override
    public boolean onMessage(@NonNull Message message) {
        return false;
    }

    @Override
    public void showModel(@Nullable EditorController model) {
        // A null model is stored as is and the callback is still built around it; any later host
        // call then throws NullPointerException.
        host = model;
        // A new callback is made for each model, so the callback targets the controller most
        // recently passed here.
        callback = new AddImageCallback(this, host);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void openUnsplash() {
        host.onAction(ActionType.HIDE_FRAGMENT, null, null);
        // The choose-image state has a back-only top panel, no bottom panel, the Unsplash options
        // panel and a background-only playground.
        ScreenState imageSourceState = new ScreenState(Screen.CHOOSE_IMAGE);
        imageSourceState.setPanel(PanelType.TOP, PanelName.TP_CHOOSE_IMAGE_BACK_ONLY);
        imageSourceState.setPanel(PanelType.BOTTOM, PanelName.NONE);
        imageSourceState.setPanel(PanelType.OPTIONS, PanelName.OP_CHOOSE_IMAGE_UNSPLASH);
        imageSourceState.setPlayground(PlaygroundName.BACKGROUND_ONLY);
        Bundle args = new Bundle();
        // The controls panel and the top panel each get their own Bundle carrying the same source
        // under the key imageSource.
        args.putSerializable("imageSource", ImageSource.UNSPLASH);
        imageSourceState.setPanelBundle(PanelType.CONTROLS, args);
        Bundle topArgs = new Bundle();
        topArgs.putSerializable("imageSource", ImageSource.UNSPLASH);
        imageSourceState.setPanelBundle(PanelType.TOP, topArgs);

        // Registered before GO_TO_SCREEN, so the host holds this presenter's callback while the
        // choose-image screen is shown.
        host.setBitmapCallback(callback);
        host.onAction(ActionType.GO_TO_SCREEN, Screen.CHOOSE_IMAGE, imageSourceState);
        host.onAction(ActionType.SHOW_PANELS, null, null);
        applyEffect();
    }

    @Override
    public void openObject() {
        host.onAction(ActionType.HIDE_FRAGMENT, null, null);
        // The object and text screens are opened with a null state, unlike the image screens.
        host.onAction(ActionType.GO_TO_SCREEN, Screen.CHOOSE_OBJECT, null);
        host.onAction(ActionType.SHOW_PANELS, null, null);
        applyEffect();
    }

    @Override
    public void openText() {
        host.onAction(ActionType.HIDE_FRAGMENT, null, null);
        host.onAction(ActionType.GO_TO_SCREEN, Screen.EDIT_TEXT, null);
        host.onAction(ActionType.SHOW_PANELS, null, null);
        applyEffect();
    }

    @Override
    public void openGallery() {
        host.onAction(ActionType.HIDE_FRAGMENT, null, null);
        // Same state as openUnsplash except that the options panel is NONE and the source is
        // GALLERY.
        ScreenState imageSourceState = new ScreenState(Screen.CHOOSE_IMAGE);
        imageSourceState.setPanel(PanelType.TOP, PanelName.TP_CHOOSE_IMAGE_BACK_ONLY);
        imageSourceState.setPanel(PanelType.BOTTOM, PanelName.NONE);
        imageSourceState.setPanel(PanelType.OPTIONS, PanelName.NONE);
        imageSourceState.setPlayground(PlaygroundName.BACKGROUND_ONLY);
        Bundle args = new Bundle();
        args.putSerializable("imageSource", ImageSource.GALLERY);
        imageSourceState.setPanelBundle(PanelType.CONTROLS, args);
        Bundle topArgs = new Bundle();
        topArgs.putSerializable("imageSource", ImageSource.GALLERY);
        imageSourceState.setPanelBundle(PanelType.TOP, topArgs);

        host.setBitmapCallback(callback);
        host.onAction(ActionType.GO_TO_SCREEN, Screen.CHOOSE_IMAGE, imageSourceState);
        host.onAction(ActionType.SHOW_PANELS, null, null);
        applyEffect();
    }
}
