/*
 * Root presenter of the text edit screen. It owns the TextEntity being edited, passes it to page
 * presenters through setTextConsumer, and answers font lookups and selection from the controller's
 * FontManager. showModel fills the entity from the controller's pending text entity when there is
 * one, or otherwise gives it a default font. On the next click it either writes the entity into
 * the active text layer or adds a new object layer, then goes to the layer screen. attachView and
 * showModel must both run before page changes or messages.
 */
package com.norvero.shapicalx.ui.editTextScreen.presenters;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.fontsAndText.FontManager;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.ui.editTextScreen.PageName;
import com.norvero.shapicalx.ui.editTextScreen.contracts.PageNavigationView;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextEditContract;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextEntityConsumer;
import com.norvero.shapicalx.ui.editTextScreen.messages.PageChangedMessage;
import com.norvero.shapicalx.ui.editTextScreen.messages.SetPageMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerBPContract;

import java.util.List;

public class TextEditPresenterImpl implements TextEditContract {
    private PageNavigationView pageNavigationView;
    private FontManager fontManager;
    private EditorController editorController;
    private BillingManager billingManager;
    /**
     * Created here and never reassigned. showModel fills it through set, and setTextConsumer
     * passes this same object to each consumer.
     */
    private TextEntity textEntity = new TextEntity();

    @Override
    public List<Font> getFontsByStyle(FontGroup fontGroup, FontStyle fontStyle) {
        return fontManager.getFonts(fontGroup, fontStyle);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Positions refer to the selected-font list that getFonts returns.
        fontManager.moveSelectedFont(fromPosition, toPosition);
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void showModel(EditorController editorController) {
        this.editorController = editorController;
        this.fontManager = editorController.getFontManager();
        this.billingManager = editorController.getProjectStore();

        // With no pending entity, the font is the first selected font, or when none are selected,
        // the first regular sans-serif font. That fallback needs FontManager to hold at least one
        // such font, or get(0) throws.
        if (this.editorController.getTextEntity() == null) {
            List<Font> fonts = fontManager.getSelectedFonts();
            Font font = fonts.isEmpty() ?
                    fontManager.getFonts(FontGroup.SANS_SERIF, FontStyle.REGULAR).get(0) : fonts.get(0);
            textEntity.setFont(font);
        } else {
            // A pending entity means an existing text is being edited; its values are set into the
            // local entity.
            textEntity.set(this.editorController.getTextEntity());
        }
    }

    @Override
    public void setFontSelected(Font font, boolean isSelected) {
        fontManager.setFontSelected(font, isSelected);
    }

    @Override
    public void showPage(PageName pageName) {
        pageNavigationView.showPage(pageName);
        // The page view switches first, then the top panel is told, so PageNavigationPresenterImpl
        // can update the title and buttons for that page.
        editorController.onAction(ActionType.MSG_TO_PANEL, PanelType.TOP,
                new PageChangedMessage(pageName));
    }

    @Override
    public void setTextConsumer(TextEntityConsumer presenter) {
        // Each consumer receives this presenter's entity as its model.
        presenter.setModel(textEntity);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void attachView(PageNavigationView view) {
        Preconditions.checkNotNull(view);
        this.pageNavigationView = view;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case PRO_BTN_CLICK:
                // The store opens and the banner is hidden in the same step.
                editorController.onAction(ActionType.SHOW_STORE, null, null);
                pageNavigationView.hideBanner();
                break;
            case GOODS_PURCHASED:
                // After a purchase the page view returns to its root page.
                pageNavigationView.showRoot();
                break;
            case EDIT_TEXT_NEXT_CLICK:
                // With empty text the click is still reported as handled, but no layer is touched
                // and the screen stays.
                if (!textEntity.getText().isEmpty()) {
                    pageNavigationView.hideBanner();
                    // A non-null pending entity marks an edit of an existing layer rather than new
                    // text.
                    if (editorController.getTextEntity() != null) {
                        Layer layer = editorController.getLayerManager().getActiveLayer();
                        // The entity is written only when the active layer is an object layer
                        // whose object is named TEXT; in any other case it is not applied.
                        if (layer.getLayerType() == LayerType.OBJECT) {
                            ObjectLayer objectLayer = (ObjectLayer) layer;
                            if (objectLayer.getGObject().getObjectName() == GObjectName.TEXT) {
                                ((TextObject) objectLayer.getGObject()).setTextEntity(textEntity);
                            }
                        }
                        // Clearing the pending entity means the next showModel treats the text
                        // screen as new text.
                        editorController.setTextEntity((TextEntity) null);
                        editorController.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
                    } else {
                        // New text becomes an object layer with the FILL effect. The layer screen
                        // then opens with its bottom panel bundle holding FILL under the
                        // "activeBtn" key.
                        editorController.onAction(ActionType.ADD_OBJECT_LAYER, textEntity, EffectName.FILL);
                        ScreenState screenState = new ScreenState(Screen.LAYER);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("activeBtn", NewLayerBPContract.BtnName.FILL);
                        screenState.setPanelBundle(PanelType.BOTTOM, bundle);
                        editorController.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, screenState);
                    }
                }
                break;
            case SET_PAGE:
                // The controls panel receives SET_PAGE from PageNavigationPresenterImpl on back,
                // and the page view switches without sending PAGE_CHANGED again.
                pageNavigationView.showPage(((SetPageMessage) message).getPage());
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean isFontSelected(Font font) {
        return fontManager.isFontSelected(font);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Visibility is passed on as the page view's enabled state.
        pageNavigationView.setEnabled(isVisible);
    }

    @Override
    public boolean isEditMode() {
        // The root presenter always reports edit mode, unlike FontListPresenterImpl, which asks
        // its callbacks.
        return true;
    }

    @Override
    public List<Font> getFonts() {
        // The full list for ungrouped font lists is the selected fonts only, not every font.
        return fontManager.getSelectedFonts();
    }

    @Override
    public void onBackPressed() {
        // Back stores the selected fonts, including any order changed through moveItem.
        fontManager.saveSelectedFonts();
    }

    @Override
    public List<TextEntity> getTexts() {
        // The text list is taken from FontManager rather than from the entity being edited.
        return fontManager.getTextEntities();
    }
}
