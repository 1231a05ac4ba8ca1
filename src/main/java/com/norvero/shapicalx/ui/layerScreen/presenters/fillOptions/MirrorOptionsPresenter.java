/*
 * Lets the user choose where the mirror fill's image comes from: the background (the base layer's
 * texture), the gallery or Unsplash. showModel reads the current source from the active
 * MirrorFillParams, and onCreate marks it as selected in the view. onSourceChanged moves the
 * selection to the new source. For BACKGROUND it points the params back at the base layer texture
 * at once. For the other two it opens the choose-image screen with a FillImageHandler registered,
 * which later installs the picked bitmap using this presenter's imageSource. onPickImage toggles
 * between object and effect touch handling and tells the OPTIONS panel.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.effectParams.MirrorFillParams;
import com.norvero.shapicalx.enums.ImageSource;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.f.s.events.TouchHandlerChangedEvent;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.PlaygroundName;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.ImageSourcePresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.ImageSourceView;
import com.norvero.shapicalx.ui.layerScreen.enums.TouchHandlerType;

public class MirrorOptionsPresenter implements ImageSourcePresenter {
    private ImageSourceView view;
    private EditorController screen;
    /**
     * Package-private so FillImageHandler can read it. It is set to the new source before the
     * chooser opens, so the handler records GALLERY or UNSPLASH in the params.
     */
    ImageSource imageSource = ImageSource.BACKGROUND;
    /**
     * false means the EFFECT touch handler is active, and true means OBJECT.
     */
    private boolean touchObjectMode = false;

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void showModel(EditorController screen) {
        this.screen = screen;
        // Get image source from params
        this.imageSource = ((MirrorFillParams)this.screen.getActiveEffectParams()).getMirrorImageSource();
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        // Show cur image source as selected
        view.showSource(imageSource, true);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSourceChanged(ImageSource newSource) {
        // Choosing the source that is already current does nothing, so picking GALLERY again while
        // GALLERY is active does not reopen the chooser.
        if (imageSource != newSource) {
            // Unselect previous image source and select new one
            view.showSource(imageSource, false);
            view.showSource(newSource, true);
            imageSource = newSource;
            // Switch between photo sources
            switch(imageSource) {
                // Switching back to the background releases the loaded mirror texture and resets
                // the translation. It then reuses the base layer's texture, which FillImageHandler
                // will not release because the source is BACKGROUND.
                case BACKGROUND:
                    // Obtain params
                    MirrorFillParams mirrorParams = (MirrorFillParams) screen.getActiveEffectParams();
                    // Release texture
                    screen.releaseResource(mirrorParams.getMirrorTexture());
                    // Use background texture
                    mirrorParams.setMirrorTranslation((Point2f) null);
                    mirrorParams.setMirrorImageSource(ImageSource.BACKGROUND);
                    mirrorParams.setMirrorTexture(screen.getLayerManager().getBaseLayer().getTexture());
                    screen.requestRender();
                    break;
                // The params are not changed here; FillImageHandler updates them once the chosen
                // bitmap arrives.
                case GALLERY:
                    openGalleryChooser();
                    break;
                case UNSPLASH:
                    openUnsplashChooser();
                    break;
            }

        }
    }

    @Override
    public void attachView(ImageSourceView view) {
        this.view = (ImageSourceView) Preconditions.checkNotNull(view);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public int getHeight() {
        return screen.getContext().getResources().getDimensionPixelSize(R.dimen.mirrorOptionsHeight);
    }

    @Override
    public void onPickImage() {
        // Toggle 'Touch object' mode
        touchObjectMode = !touchObjectMode;
        // Update view and send message to 'Options'
        view.setPickerEnabled(touchObjectMode);
        // OPTIONS receives OBJECT when the mode turns on and EFFECT when it turns off.
        screen.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS,
                new TouchHandlerChangedEvent(touchObjectMode ? TouchHandlerType.OBJECT : TouchHandlerType.EFFECT));
    }

    /**
     * Builds a choose-image screen with a back-only top panel, no bottom or options panel, and a
     * background-only playground. It passes GALLERY to the controls and top panels.
     */
    private void openGalleryChooser() {
        // Create choose image screen state
        ScreenState screenState = new ScreenState(Screen.CHOOSE_IMAGE);
        screenState.setPanel(PanelType.TOP, PanelName.TP_CHOOSE_IMAGE_BACK_ONLY);
        screenState.setPanel(PanelType.BOTTOM, PanelName.NONE);
        screenState.setPanel(PanelType.OPTIONS, PanelName.NONE);
        screenState.setPlayground(PlaygroundName.BACKGROUND_ONLY);
        // Create bundle for 'Controls'
        Bundle controlsBundle = new Bundle();
        controlsBundle.putSerializable("imageSource", com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource.GALLERY);
        screenState.setPanelBundle(PanelType.CONTROLS, controlsBundle);
        // Create bundle for 'Top panel'
        Bundle topBundle = new Bundle();
        topBundle.putSerializable("imageSource", com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource.GALLERY);
        screenState.setPanelBundle(PanelType.TOP, topBundle);
        // Setup bitmap callback
        setupFillHandler();
        // Go to screen with custom setup
        screen.onAction(ActionType.GO_TO_SCREEN, Screen.CHOOSE_IMAGE, screenState);
    }

    /**
     * Same layout as the gallery chooser, except that the OPTIONS panel shows the Unsplash chooser
     * and both bundles carry UNSPLASH.
     */
    private void openUnsplashChooser() {
        // Create choose image screen state
        ScreenState screenState = new ScreenState(Screen.CHOOSE_IMAGE);
        screenState.setPanel(PanelType.TOP, PanelName.TP_CHOOSE_IMAGE_BACK_ONLY);
        screenState.setPanel(PanelType.BOTTOM, PanelName.NONE);
        screenState.setPanel(PanelType.OPTIONS, PanelName.OP_CHOOSE_IMAGE_UNSPLASH);
        screenState.setPlayground(PlaygroundName.BACKGROUND_ONLY);
        // Create bundle for 'Controls'
        Bundle controlsBundle = new Bundle();
        controlsBundle.putSerializable("imageSource", com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource.UNSPLASH);
        screenState.setPanelBundle(PanelType.CONTROLS, controlsBundle);
        // Create bundle for 'Top panel'
        Bundle topBundle = new Bundle();
        topBundle.putSerializable("imageSource", com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource.UNSPLASH);
        screenState.setPanelBundle(PanelType.TOP, topBundle);
        // Setup bitmap callback
        setupFillHandler();
        // Go to screen with custom setup
        screen.onAction(ActionType.GO_TO_SCREEN, Screen.CHOOSE_IMAGE, screenState);
    }

    /**
     * Called before GO_TO_SCREEN is sent, so the editor already holds a fresh FillImageHandler
     * tied to this presenter when the chooser opens.
     */
    private void setupFillHandler() {
        screen.setBitmapCallback(new FillImageHandler(this, this.screen));
    }
}
