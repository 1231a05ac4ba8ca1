/*
 * Drives the editor's panel and overlay UI from actions delivered to onAction. A screen is
 * described by a ScreenState that names the panel for each PanelType plus saved panel bundles, an
 * effect, a pending parameter and renderer extras. setScreen first pushes the outgoing state onto
 * a back stack and then applies the new one, and refreshPanels rebuilds every panel container from
 * the active state. goBack pops that stack. Message, dialog, loading and guide fragments share the
 * message container, while store, settings and tutorials share the store container. Roll-up and
 * expand collapse the options and bottom panels to a 1 px height or restore them, and the dirty
 * flag of the screen state keeps that choice.
 */
package com.norvero.shapicalx.panels;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.tips.TipManager;
import com.norvero.shapicalx.layers.LayerController;
import com.norvero.shapicalx.about.SettingsFragment;
import com.norvero.shapicalx.f.message.GoodsPurchasedMessage;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.f.loading.LoadingFragment;
import com.norvero.shapicalx.f.loading.LoadingStub;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.MessageBuilder;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.f.store.StoreFragment;
import com.norvero.shapicalx.f.L.tutorialviews.TutorialsFragment;
import com.norvero.shapicalx.warning.WarningFragment;
import com.norvero.shapicalx.warning.WarningModel;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.GuideName;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerList.LayerListFragment;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Every UI request arrives as an action. The class turns it into fragment transactions, height or
 * alpha animations, or messages forwarded to panel editor views.
 */
public class NavigationState implements ActionListener {
    /**
     * Source of the activity, preferences, layer manager and renderer used throughout.
     */
    EditorController editorController;
    private LayerListFragment layerListFragment;
    /**
     * The active guide. While it is non-null, handleBackPressed consumes every back press, and
     * GO_TO_SCREEN resets it for each new screen.
     */
    TipManager tipManager;
    /**
     * NONE means no screen is active yet, so setScreen and resetScreen skip saving a state before
     * replacing it.
     */
    Screen screen = Screen.NONE;
    /**
     * Holds one key per PanelType; a null value means that container is empty. The constructor
     * pre-fills every key with null, so loops over values() visit all panel types and must skip
     * nulls.
     */
    private Map<PanelType, BaseAnimatedFragment> panelFragments = new HashMap<>();
    /**
     * Indexed by PanelType.toInt(), so the order of these ids must match the panel type indices
     * that showPanel and getPanelView use.
     */
    private static final int[] PANEL_CONTAINER_IDS = {R.id.topPanelContainer, R.id.bottomPanelContainer, R.id.controlsPanelContainer, R.id.optionsPanelContainer, R.id.toolsPanelContainer};
    /**
     * Sized to the five container ids. The constructor fills slot i from the id at the same index.
     */
    View[] panelContainers = new View[5];
    /**
     * Holds saved states. push and peek both work on the front of the list, so getTopScreen and
     * goBack always see the most recently saved screen first.
     */
    private LinkedList<ScreenState> screenStack = new LinkedList<>();
    /**
     * The state of the screen now shown. setScreen, goBack and resetScreen replace it, and reset
     * sets it to null.
     */
    private ScreenState screenState;
    /**
     * Holds a template state per effect. GO_TO_SCREEN builds a new ScreenState from the template
     * rather than using the stored object itself.
     */
    private Map<EffectName, ScreenState> effectScreens = new HashMap<>();
    /**
     * Set by GO_TO_SCREEN when its extra is a Pair, and consumed and cleared by the next
     * setScreen.
     */
    private Pair<EffectParamName, Object> pendingParam;
    /**
     * True when SHOW_WARNING replaced a message that was still shown. The next HIDE_WARNING is
     * then ignored once and the flag is cleared, so the newly shown message stays up.
     */
    private boolean replacingWarning = false;
    private boolean panelsVisible = true;
    /**
     * True while the options and bottom panels are collapsed to 1 px. It is restored from
     * screenState.isDirty() whenever a screen state becomes active.
     */
    private boolean rolledUp = false;
    /**
     * Nesting depth of showLoading calls. The loading fragment is removed only when it returns to
     * exactly zero.
     */
    private int _showLoadingCount = 0;
    private View trialBanner;
    /**
     * Reset to true by every setScreen, and flipped only by hideBottomPanel and showBottomPanel,
     * which use it to ignore repeated calls.
     */
    private boolean bottomPanelShown = true;

    /**
     * Non-null while a warning message is shown. It also drives isMessageShown and the back-press
     * handling.
     */
    private MessageFragment messageFragment;
    /**
     * The single overlay tracked in the message container, whether shown by SHOW_FRAGMENT,
     * SHOW_DIALOG or showLoading. A newer overlay overwrites the reference, so a later hide
     * removes only the newest one.
     */
    private BaseAnimatedFragment currentFragment;
    /**
     * Store, settings and tutorials all replace into the store container, so at most one of them
     * is on screen; switching clears the other fields.
     */
    private StoreFragment storeFragment;
    private SettingsFragment settingsFragment;
    private TutorialsFragment tutorialsFragment;
    /**
     * Parent view that receives the trial banner.
     */
    private ConstraintLayout tipsContainer;
    private View topBackground;
    private View bottomBackground;
    /**
     * The views faded together by animatePanels: the panel containers and both backgrounds.
     */
    View[] views;
    /**
     * Flag kept here for callers through its getter and setter; nothing in this class reads it.
     */
    private boolean touchReleased = true;

    /**
     * Must run after the activity layout is inflated, because it looks up the layer list fragment,
     * the tips container and every panel container by id.
     */
    public NavigationState(EditorController editorController) {
        this.editorController = editorController;

        FragmentActivity activity = this.editorController.getActivity();
        layerListFragment = (LayerListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layerList);
        layerListFragment.getEditorView().showModel(this.editorController);
        tipsContainer = activity.findViewById(R.id.tipsContainer);

        // Pairs the i-th PanelType value with the i-th container id, which is the same index
        // mapping that PanelType.toInt() is expected to give.
        for (int i = 0; i < PANEL_CONTAINER_IDS.length; ++i) {
            panelContainers[i] = activity.findViewById(PANEL_CONTAINER_IDS[i]);
            PanelType panelType = PanelType.values()[i];
            panelFragments.put(panelType, null);
        }
        topBackground = activity.findViewById(R.id.topBackground);
        bottomBackground = activity.findViewById(R.id.bottomBackground);
        // Holds the five panel containers followed by the top and bottom backgrounds, which are
        // the targets of the alpha fade.
        views = new View[]{panelContainers[0], panelContainers[1], panelContainers[2], panelContainers[3], panelContainers[4], topBackground, bottomBackground};

        // Fills the effect templates before any GO_TO_SCREEN with an EffectName can read them.
        initEffectScreens();
    }

    /**
     * Animates the container from its current height to targetHeight. One listener applies each
     * value as it comes, and the other handles the end of the animation. The duration is the
     * scaled height-change duration, so concurrent resizes stay in step.
     */
    private Animator createHeightAnimator(View container, int targetHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(container.getHeight(), targetHeight);
        valueAnimator.addUpdateListener(new HeightAnimationListener(this, container, targetHeight));
        valueAnimator.addListener(new HeightResetListener(this, container, targetHeight));
        valueAnimator.setDuration(DisplayConstants.scaledContainerHeightChangeDuration);
        return valueAnimator;
    }

    /**
     * Instantiates the guide class named by the GuideName through reflection, which needs a public
     * no-argument constructor. It then attaches the guide to the editor. On a lookup or
     * instantiation failure it prints the stack trace and returns null.
     */
    private TipManager createGuide(GuideName guideName) {
        TipManager guide = null;
        try {
            guide = (TipManager) Class.forName(guideName.getGuideClassName()).newInstance();
            guide.attach(editorController);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return guide;
    }

    /**
     * Every panel passed here must implement EditablePresenter; otherwise the cast throws.
     */
    private EditorView editorViewOf(BaseAnimatedFragment fragment) {
        return ((EditablePresenter) fragment).getEditorView();
    }

    /**
     * A null panel name means the screen has no panel of that type. Callers treat the null result,
     * which also comes back when reflection fails, as an instruction to remove the container's
     * panel.
     */
    private BaseAnimatedFragment createPanel(PanelName panelName) {
        if (panelName != null) {
            try {
                return (BaseAnimatedFragment) Class.forName(panelName.getClassName()).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The banner is inflated without a parent, so its layout params are built here. It spans the
     * tips container with 5 dp side margins, and its top margin equals the bottom edge of the top
     * panel container, so it sits just below that panel. Tapping it opens the store.
     */
    private void showTrialBanner(int nameResourceId, int descriptionResourceId) {
        trialBanner = editorController.getActivity().getLayoutInflater().inflate(R.layout.trial_mode_banner, null);
        AppCompatTextView name = trialBanner.findViewById(R.id.name);
        AppCompatTextView description = trialBanner.findViewById(R.id.description);

        name.setText(nameResourceId);
        description.setText(descriptionResourceId);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topToTop = tipsContainer.getId();
        params.startToStart = tipsContainer.getId();
        params.topMargin = panelContainers[PanelType.TOP.toInt()].getBottom();
        params.leftMargin = Utils.dpToPx(5.0F);
        params.rightMargin = Utils.dpToPx(5.0F);
        trialBanner.setOnClickListener(new ShowStoreClickListener(this));
        tipsContainer.addView(trialBanner, params);
    }

    /**
     * Removes the fragment with the exit-to-bottom animation. A null argument is ignored, so
     * callers can pass fields that were never set.
     */
    private void hideFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = editorController.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.enter_from_bottom, R.animator.exit_to_bottom);
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    /**
     * Uses replace, so whatever fragment already sits in the container is removed in the same
     * transaction.
     */
    private void showFragmentIn(Fragment pf, int id) {
        if (pf == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = editorController.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.enter_from_bottom, R.animator.exit_to_bottom);
        fragmentTransaction.replace(id, pf);
        fragmentTransaction.commit();
    }

    /**
     * Replaces the content of the message container. Any warning, dialog, loading or guide
     * fragment already there is swapped out, not stacked.
     */
    private void showInMessageContainer(Fragment pf) {
        if (pf == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = editorController.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.enter_from_bottom, R.animator.exit_to_bottom);
        fragmentTransaction.replace(R.id.msgContainer, pf);
        fragmentTransaction.commit();
    }

    public BaseAnimatedFragment getPanel(PanelType panelType) {
        return panelFragments.get(panelType);
    }

    public Screen getCurrentScreen() {
        return screen;
    }

    public boolean isMessageShown() {
        return messageFragment != null;
    }

    public boolean isTouchReleased() {
        return touchReleased;
    }

    public void setTouchReleased(boolean released) {
        touchReleased = released;
    }

    /**
     * Enables or disables every panel shown, e.g. while a gesture runs on the canvas.
     */
    public void setEnabled(boolean enabled) {
        // Values can be null; the instanceof check skips empty containers as well as panels that
        // are not presenters.
        for (BaseAnimatedFragment fragment : panelFragments.values()) {
            if (fragment instanceof EditablePresenter) {
                ((EditablePresenter) fragment).setEnabled(enabled);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAction(ActionType actionType, Object data, Object extra) {
        // Casts data and extra according to the action type, so each sender must pass the argument
        // types its case expects.
        switch (actionType) {
            // The extra Boolean true restarts the new guide on the current screen. Its screen tips
            // are posted slightly after a panel slide finishes, at the scaled slide duration plus
            // 100 ms.
            case SET_ACTIVE_GUIDE:
                if (data instanceof GuideName) {
                    tipManager = createGuide((GuideName) data);
                    showInMessageContainer(tipManager.getFragment());
                    showInMessageContainer(tipManager.getFragment());
                    if (extra instanceof Boolean) {
                        if ((Boolean) extra) {
                            tipManager.resetForScreen(screen);
                            editorController.postDelayed(new ShowCurrentScreenRunnable(this), DisplayConstants.scaledSlideDuration + 100);
                        }
                    }
                }
                Log.d("", "");
                break;
            case REMOVE_ACTIVE_GUIDE:
                if (tipManager != null) {
                    hideFragment(tipManager.getFragment());
                    tipManager = null;
                }
                break;
            // Any tracked overlay reference is dropped, because the message takes over the message
            // container through replace.
            case SHOW_WARNING:
                if (currentFragment != null) {
                    currentFragment = null;
                }
                replacingWarning = messageFragment != null;
                messageFragment = new MessageFragment();
                messageFragment.setListeners(this, (MessageBuilder) data);
                showInMessageContainer(messageFragment);
                break;
            // Skipped once right after a replacing SHOW_WARNING, so the hide aimed at the old
            // message does not remove the new one.
            case HIDE_WARNING:
                if (!replacingWarning) {
                    hideFragment(messageFragment);
                    messageFragment = null;
                }
                replacingWarning = false;
                break;
            // data is either an EffectName, which opens a new state built from that effect's
            // template, or a Screen. With a Screen, extra may be a saved ScreenState to restore or
            // a parameter Pair to apply on arrival.
            case GO_TO_SCREEN:
                ScreenState targetState = null;
                Screen targetScreen;
                // an effect name opens a copy of that effect's preset screen state
                if (data instanceof EffectName) {
                    targetState = new ScreenState(effectScreens.get(data));
                    targetScreen = targetState.getScreen();
                } else {
                    targetScreen = (Screen) data;
                    if (extra instanceof ScreenState) {
                        targetState = (ScreenState) extra;
                    } else if (extra instanceof Pair) {
                        pendingParam = (Pair<EffectParamName, Object>) extra;
                    }
                }
                setScreen(targetScreen, targetState);
                // The guide is reset for the new screen, and its tips are posted after the panel
                // slide plus 100 ms, so they appear once the panels have settled.
                if (tipManager != null) {
                    tipManager.resetForScreen(targetScreen);
                    editorController.postDelayed(new ShowScreenRunnable(this, targetScreen), DisplayConstants.scaledSlideDuration + 100);
                }
                // The first project shown on the layer screen starts the first-launch guide, once.
                if (targetScreen == Screen.LAYER && editorController.getPreferences().getBoolean("fstLaunchGuide")) {
                    // The flag is cleared before the guide starts, so later visits to the layer
                    // screen do not launch it again.
                    editorController.getPreferences().setBoolean("fstLaunchGuide", false);
                    onAction(ActionType.SET_ACTIVE_GUIDE, GuideName.FST_LAUNCH, true);
                }
                break;
            case SHOW_FRAGMENT:
                // Editor-style overlays get the controller's model bound before the fragment is
                // attached.
                currentFragment = (BaseAnimatedFragment) data;
                if (currentFragment instanceof EditablePresenter) {
                    ((EditablePresenter) currentFragment).getEditorView().showModel(editorController);
                }
                showInMessageContainer(currentFragment);
                break;
            case HIDE_FRAGMENT:
                hideFragment(currentFragment);
                currentFragment = null;
                break;
            case HIDE_PANELS:
                animatePanels(false);
                break;
            case SHOW_PANELS:
                animatePanels(true);
                break;
            // Settings replaces whatever sits in the store container, so the store reference is
            // cleared; HIDE_STORE and back presses then no longer target a removed fragment.
            case SHOW_SETTINGS:
                settingsFragment = new SettingsFragment();
                settingsFragment.getEditorView().showModel(editorController);
                storeFragment = null;
                showFragmentIn(settingsFragment, R.id.storeContainer);
                break;
            case HIDE_SETTINGS:
                hideFragment(settingsFragment);
                settingsFragment = null;
                break;
            case SHOW_STORE:
                storeFragment = new StoreFragment();
                storeFragment.getEditorView().showModel(editorController);
                // data is a Boolean from the start-up banner or a String product id (the "goods" extra).
                if (data instanceof Boolean) {
                    storeFragment.getEditorView().setBusy((Boolean) data);
                }
                settingsFragment = null;
                showFragmentIn(storeFragment, R.id.storeContainer);
                break;

            // Also replaces the store container, so both settings and store references are
            // cleared.
            case SHOW_TUTORIALS:
                tutorialsFragment = new TutorialsFragment();
                tutorialsFragment.getEditorView().showModel(editorController);
                settingsFragment = null;
                storeFragment = null;
                showFragmentIn(tutorialsFragment, R.id.storeContainer);
                break;
            case HIDE_TUTORIALS:
                hideFragment(tutorialsFragment);
                tutorialsFragment = null;
                break;

            case HIDE_STORE:
                hideFragment(storeFragment);
                storeFragment = null;
                break;
            // The dialog displaces a loading fragment in the message container, so the loading
            // counter is zeroed. For example, with a count of 2, a dialog sets it to 0; a later
            // hideLoading brings it to -1, which is not zero, so the dialog is not removed by that
            // call.
            case SHOW_DIALOG:
                currentFragment = new WarningFragment();
                _showLoadingCount = 0;
                ((WarningFragment) currentFragment).getPresenter().setModel((WarningModel) data);
                showInMessageContainer(currentFragment);
                break;
            case HIDE_DIALOG:
                hideFragment(currentFragment);
                currentFragment = null;
                break;
            case SHOW_LOADING:
                showLoading();
                break;
            case HIDE_LOADING:
                hideLoading();
                break;
            // Saves the current screen to the back stack, then clears every container.
            case REMOVE_SCREEN:
                resetScreen();
                break;
            // Records the new panel name and discards any saved bundle, so the new panel starts
            // without restored state. A null or unloadable panel name empties the container
            // instead.
            case CHANGE_PANEL:
                PanelType panelType = (PanelType) data;
                PanelName panelName = (PanelName) extra;
                screenState.setPanel(panelType, panelName);
                screenState.setPanelBundle(panelType, null);
                BaseAnimatedFragment bf = loadPanel(panelType);
                if (bf == null) {
                    removePanel(panelType);
                } else {
                    showPanel(panelType, bf);
                }
                break;
            // extra is unboxed to an int height in pixels; animateHeight does nothing if the
            // container already has that height.
            case CHANGE_PANEL_HEIGHT:
                View panelContainer = getPanelView((PanelType) data);
                int h = (int) extra;
                animateHeight(panelContainer, h);
                break;
            // Ignored when extra is not a Message or when no panel of that type is shown.
            case MSG_TO_PANEL:
                PanelType panelType2 = (PanelType) data;
                if (extra instanceof Message) {
                    if (panelFragments.get(panelType2) != null) {
                        ((EditablePresenter) panelFragments.get(panelType2)).getEditorView().onMessage((Message) extra);
                    }
                }
                break;
            case MSG_TO_LAYER_LIST:
                layerListFragment.getEditorView().onMessage((Message) data);
                break;
            // Sent to every non-null panel, in the iteration order of the map.
            case MSG_TO_PANELS:
                Message message = (Message) data;
                for (BaseAnimatedFragment f : panelFragments.values()) {
                    if (f != null) {
                        ((EditablePresenter) f).getEditorView().onMessage(message);
                    }
                }
                break;

            case EXPAND:
                expand();
                break;

            case ROLL_UP:
                rollUp();
                break;

            // Empties the back stack. When a screen is given, a fresh default state for it becomes
            // the only entry, so the next back goes there.
            case CLEAR_TRACE:
                Screen s = (Screen) data;
                screenStack.clear();
                if (s != null) {
                    screenStack.add(new ScreenState(s));
                }
                break;
            case BACK_TO_PREVIOUS_SCREEN:
                goBack();
                break;

            // data is the purchased product id. It is wrapped once and delivered to every shown
            // panel.
            case GOODS_PURCHASED:
                GoodsPurchasedMessage goodsPurchasedMessage = new GoodsPurchasedMessage((String) data);
                for (BaseAnimatedFragment f : panelFragments.values()) {
                    if (f == null) {
                        continue;
                    }
                    editorViewOf(f).onMessage(goodsPurchasedMessage);
                }
                break;

            // data and extra are string resource ids for the banner's name and description.
            case SHOW_TRIAL_BANNER:
                showTrialBanner((int) data, (int) extra);
                break;

            case HIDE_TRIAL_BANNER:
                removeTrialBanner();
                break;

            case HIDE_BOTTOM_PANEL:
                hideBottomPanel();
                break;

            case SHOW_BOTTOM_PANEL:
                showBottomPanel();
                break;

            default:
                break;
        }
    }

    /**
     * Tolerates being called with no banner shown.
     */
    private void removeTrialBanner() {
        if (trialBanner != null) {
            tipsContainer.removeView(trialBanner);
        }
        trialBanner = null;
    }

    /**
     * Opens the screen with a fresh default state and no preset bundles.
     */
    public void showScreen(Screen screen) {
        setScreen(screen, null);
    }

    /**
     * The outgoing state must be saved before screenState is overwritten, because saveScreenState
     * snapshots the panels into the current field and pushes it onto the stack. The panels are
     * rebuilt last, after the new state's effect, parameter and playground are set.
     */
    private void setScreen(Screen s, ScreenState ss) {
        if (screen != Screen.NONE) {
            saveScreenState();
        }
        // a layer screen state without a saved bottom panel is rebuilt from scratch
        if (s == Screen.LAYER) {
            // A layer state without a saved bottom-panel bundle is dropped, so the layer screen is
            // then built from a new default state.
            if (ss == null || ss.getPanelBundle(PanelType.BOTTOM) == null) {
                ss = null;
            }
        }

        bottomPanelShown = true;
        screen = s;
        screenState = ss == null ? new ScreenState(s) : ss;
        // A state saved while rolled up comes back rolled up, which makes showPanel keep its
        // options and bottom panels collapsed.
        rolledUp = screenState.isDirty();

        LayerController layerManager = editorController.getLayerManager();
        layerManager.setEffect(screenState.getEffect());
        // A newly requested parameter wins and is also stored in the state, so restoring this
        // state later reapplies it. Otherwise the state's own stored parameter, if any, is
        // applied.
        if (pendingParam != null) {
            layerManager.getCurrentParams().setParam(pendingParam);
            screenState.setPendingParam(pendingParam);
            pendingParam = null;
        } else if (screenState.getPendingParam() != null) {
            layerManager.getCurrentParams().setParam(screenState.getPendingParam());
        }
        editorController.getRenderer().setPlayground(screenState.getPlayground(), screenState.getExtras());
        refreshPanels();
    }

    /**
     * Returns null when the state names no panel for this type, clearing any stale bundle.
     * Otherwise the model is bound before the saved bundle is restored, and that bundle may be
     * null for a panel shown for the first time.
     */
    private BaseAnimatedFragment loadPanel(PanelType panelType) {
        PanelName panelName = screenState.getPanel(panelType);
        BaseAnimatedFragment panelFragment = createPanel(panelName);
        if (panelFragment == null) {
            screenState.setPanelBundle(panelType, null);
            return null;
        }
        Bundle extras = screenState.getPanelBundle(panelType);
        EditorView editorView = editorViewOf(panelFragment);
        if (editorView != null) {
            editorView.showModel(editorController);
            editorView.restoreState(extras);
        }

        return panelFragment;
    }

    /**
     * Swaps the fragment into its container and then sets the container height. Enter and exit
     * animations are used unless the screen's default top panel is the layer top panel. While
     * rolled up, options and bottom panels get no exit animation.
     */
    private void showPanel(PanelType panelType, BaseAnimatedFragment bf) {
        int i = panelType.toInt();
        View panelContainer = getPanelView(panelType);

        // while rolled up, options and bottom panels are swapped without an exit animation
        int startImmediately = 0;
        if (rolledUp && (panelType == PanelType.OPTIONS || panelType == PanelType.BOTTOM)) {
            startImmediately = 1;
        }

        FragmentTransaction tx = editorController.getActivity().getSupportFragmentManager().beginTransaction();
        if (screen.getDefaultTopPanel() != PanelName.TP_LAYER) {
            tx.setCustomAnimations(panelType.getEnterAnimatorResource(), startImmediately != 0 ? 0 : panelType.getExitAnimatorResource());
        }
        tx.replace(PANEL_CONTAINER_IDS[i], bf);
        tx.commit();

        // The panel's editor view reports the height it wants. A result of 0 means its height
        // comes from elsewhere, handled by the branch below.
        int targetHeight = editorViewOf(bf).getHeight();

        if (targetHeight != 0) {
            // A rolled-up state keeps options and bottom collapsed, but the tools panel still
            // grows to its height.
            if (!screenState.isDirty() || panelType == PanelType.TOOLS) {
                panelContainer.setVisibility(View.VISIBLE);
                animateHeight(panelContainer, targetHeight);
            }
        }

        if (targetHeight == 0) {
            // A bottom panel that is collapsed at 0 or 1 px grows to the default bottom height
            // when the state is not rolled up. In a rolled-up state it is pinned at 1 px without
            // animation, matching the height rollUp uses.
            if (!screenState.isDirty() && panelType == PanelType.BOTTOM && (panelContainer.getHeight() == 0 || panelContainer.getHeight() == 1)) {
                animateHeight(panelContainer, DisplayConstants.bottomPanelHeight);
            } else if (screenState.isDirty() && panelType == PanelType.BOTTOM) {
                ViewGroup.LayoutParams params = panelContainer.getLayoutParams();
                params.height = 1;
                panelContainer.setLayoutParams(params);
            }
            panelContainer.setVisibility(View.VISIBLE);
        }

        // Recorded after the transaction, so saveScreenState, removePanel and message broadcasts
        // find this panel.
        panelFragments.put(panelType, bf);
    }

    /**
     * Stores a snapshot of each shown panel under its type, along with the active effect. Renderer
     * extras are taken only when the running animation belongs to this state's playground, so
     * another screen's extras are never saved here. The state is then pushed onto the front of the
     * back stack.
     */
    private void saveScreenState() {
        PanelType[] values = PanelType.values();
        for (PanelType panelType : values) {
            BaseAnimatedFragment fragment = panelFragments.get(panelType);
            if (fragment != null) {
                Bundle b = ((EditablePresenter) fragment).getEditorView().getSnapshot();
                screenState.setPanelBundle(panelType, b);
            }
        }
        screenState.setEffect(editorController.getActiveEffectName());
        EffectPanelController epc = editorController.getRenderer().getAnimation();
        if (epc != null) {
            if (epc.getPlayground() == screenState.getPlayground()) {
                screenState.setExtras(epc.getInitialBundle());
            }
        }
        screenStack.push(screenState);
    }

    /**
     * Applies the change only when the value actually changes, then pushes it to every shown
     * panel's editor view.
     */
    public void setPanelsVisible(boolean visible) {
        if (panelsVisible != visible) {
            panelsVisible = visible;
            for (BaseAnimatedFragment fragment : panelFragments.values()) {
                setPanelVisible(fragment, panelsVisible);
            }
        }
    }

    private void setPanelVisible(BaseAnimatedFragment fragment, boolean visible) {
        if (fragment == null) {
            return;
        }
        editorViewOf(fragment).setVisible(visible);
    }

    /**
     * Indexes the containers by PanelType.toInt(), the same index used for the container ids.
     */
    public View getPanelView(PanelType panelType) {
        return panelContainers[panelType.toInt()];
    }

    public ScreenState getScreenState() {
        return screenState;
    }

    /**
     * Top and controls containers are simply hidden. Other containers shrink to 0 height, animated
     * normally, or set at once when rolled up and the panel is options or bottom. The map entry is
     * always cleared, even if no fragment was shown.
     */
    private void removePanel(PanelType panelType) {
        BaseAnimatedFragment fragment = panelFragments.get(panelType);
        int immediately = 0;
        if (rolledUp && (panelType == PanelType.OPTIONS || panelType == PanelType.BOTTOM)) {
            immediately = 1;
        }
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = editorController.getActivity().getSupportFragmentManager().beginTransaction();
            if (immediately == 0) {
                fragmentTransaction.setCustomAnimations(panelType.getEnterAnimatorResource(), panelType.getExitAnimatorResource());
            }
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }

        if (panelType == PanelType.TOP || panelType == PanelType.CONTROLS) {
            panelContainers[panelType.toInt()].setVisibility(View.GONE);
        } else {
            if (immediately != 0) {
                View immediateView = panelContainers[panelType.toInt()];
                ViewGroup.LayoutParams params = immediateView.getLayoutParams();
                params.height = 0;
                immediateView.setLayoutParams(params);
            } else {
                animateHeight(panelContainers[panelType.toInt()], 0);
            }
        }
        panelFragments.put(panelType, null);
    }

    /**
     * Returns the most recently saved screen, or NONE when nothing has been saved.
     */
    public Screen getTopScreen() {
        if (screenStack.isEmpty()) {
            return Screen.NONE;
        } else {
            return screenStack.peek().getScreen();
        }
    }

    /**
     * Fades the panel containers and backgrounds from alpha 0 to 1 when showing, or 1 to 0 when
     * hiding. The listeners apply each alpha value and toggle visibility at the ends, using the
     * unscaled slide duration.
     */
    private void animatePanels(boolean show) {
        float b = 0;
        float a = show ? 0 : 1;
        float a1 = show ? 1 : b;
        ValueAnimator topPanelAnimation = ValueAnimator.ofFloat(a, a1);
        topPanelAnimation.addUpdateListener(new AlphaUpdateListener(this));
        topPanelAnimation.addListener(new VisibilityAlphaListener(this, a, a1, show));
        topPanelAnimation.setDuration(DisplayConstants.slideDuration);
        topPanelAnimation.start();
    }

    /**
     * No animator is created when the container already has the target height, for example a
     * repeated CHANGE_PANEL_HEIGHT with the same value.
     */
    private void animateHeight(View v, int targetHeight) {
        if (v.getHeight() == targetHeight) {
            return;
        }
        Animator animator = createHeightAnimator(v, targetHeight);
        animator.start();
    }

    /**
     * Pops the most recent saved state without saving the current one. Leaving the color selection
     * screen reuses the popped state whole, and collapses the bottom panel when returning to the
     * layer screen. Any other screen keeps only the screen kind and starts from a fresh default
     * state. An empty stack leaves everything unchanged.
     */
    private void goBack() {
        if (!screenStack.isEmpty()) {
            ScreenState ss = screenStack.pop();
            if (screen == Screen.COLOR_SELECTION) {
                screen = ss.getScreen();
                screenState = ss;
                if (ss.getScreen() == Screen.LAYER) {
                    hideBottomPanel();
                }
            } else {
                screen = ss.getScreen();
                screenState = new ScreenState(screen);
            }
            rolledUp = screenState.isDirty();
            LayerController layerManager = editorController.getLayerManager();
            layerManager.setEffect(screenState.getEffect());
            if (screenState.getPendingParam() != null) {
                layerManager.getCurrentParams().setParam(screenState.getPendingParam());
            }
            editorController.getRenderer().setPlayground(screenState.getPlayground(), screenState.getExtras());
            refreshPanels();
        }
    }

    /**
     * Saves the active screen if there is one, then switches to an empty state, so refreshPanels
     * removes every panel.
     */
    private void resetScreen() {
        if (screen != Screen.NONE) {
            saveScreenState();
        }
        screen = Screen.NONE;
        screenState = new ScreenState(Screen.NONE);
        refreshPanels();
        return;
    }

    /**
     * Visits every panel type, so after this each container either shows the panel named by
     * screenState or is empty.
     */
    private void refreshPanels() {
        PanelType[] panelTypes = PanelType.values();
        for (int i = 0; i < panelTypes.length; i++) {
            PanelType panelType = panelTypes[i];
            BaseAnimatedFragment panelFragment = loadPanel(panelType);
            if (panelFragment != null) {
                showPanel(panelType, panelFragment);
            } else {
                removePanel(panelType);
            }
        }

    }

    /**
     * Runs only when rolled up and both options and bottom panels exist. It clears the dirty flag,
     * then slides both panels in while growing options to its view's height and bottom to the
     * default height. Finally it takes every panel out of the loading state.
     */
    private void expand() {
        BaseAnimatedFragment op = panelFragments.get(PanelType.OPTIONS);
        BaseAnimatedFragment bp = panelFragments.get(PanelType.BOTTOM);
        BaseAnimatedFragment tp = panelFragments.get(PanelType.TOOLS);
        if (op == null || bp == null || !rolledUp) {
            return;
        }
        screenState.setDirty(false);
        AnimatorSet optionsPanelEnterAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(editorController.getContext(), R.animator.enter_from_bottom);
        optionsPanelEnterAnimatorSet.setTarget(op.getView());
        AnimatorSet bottomPanelEnterAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(editorController.getContext(), R.animator.enter_from_bottom);
        bottomPanelEnterAnimatorSet.setTarget(bp.getView());

        Animator optionsPanelEnterResizeAnimation = createHeightAnimator(getPanelView(PanelType.OPTIONS), editorViewOf(op).getHeight());
        Animator bottomPanelEnterResizeAnimation = createHeightAnimator(getPanelView(PanelType.BOTTOM), DisplayConstants.bottomPanelHeight);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(optionsPanelEnterAnimatorSet, bottomPanelEnterAnimatorSet, optionsPanelEnterResizeAnimation, bottomPanelEnterResizeAnimation);

        animatorSet.start();

        for (BaseAnimatedFragment f : panelFragments.values()) {
            if (f == null) {
                continue;
            }
            editorViewOf(f).setLoading(false);
        }
        if (tp != null) {
            editorViewOf(tp).setLoading(false);
        }
        rolledUp = false;
    }

    /**
     * Ignored if the bottom panel is already hidden or absent. It shrinks to 1 px rather than 0,
     * which is the collapsed height that showPanel tests for.
     */
    private void hideBottomPanel() {
        if (!bottomPanelShown) {
            return;
        }
        BaseAnimatedFragment bp = panelFragments.get(PanelType.BOTTOM);
        if (bp == null) {
            return;
        }
        bottomPanelShown = false;
        AnimatorSet optionsPanelEnterAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(editorController.getContext(), R.animator.exit_to_bottom);
        optionsPanelEnterAnimatorSet.setTarget(bp.getView());

        Animator optionsPanelEnterResizeAnimation = createHeightAnimator(getPanelView(PanelType.BOTTOM), 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(optionsPanelEnterAnimatorSet, optionsPanelEnterResizeAnimation);

        animatorSet.start();
    }
    /**
     * Mirror of hideBottomPanel. It slides the bottom panel in and grows it back to the default
     * bottom height.
     */
    private void showBottomPanel() {
        if (bottomPanelShown) {
            return;
        }
        BaseAnimatedFragment bp = panelFragments.get(PanelType.BOTTOM);
        if (bp == null) {
            return;
        }
        bottomPanelShown = true;
        AnimatorSet optionsPanelEnterAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(editorController.getContext(), R.animator.enter_from_bottom);
        optionsPanelEnterAnimatorSet.setTarget(bp.getView());

        Animator optionsPanelEnterResizeAnimation = createHeightAnimator(getPanelView(PanelType.BOTTOM), DisplayConstants.bottomPanelHeight);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(optionsPanelEnterAnimatorSet, optionsPanelEnterResizeAnimation);

        animatorSet.start();
    }

    /**
     * Runs only when not already rolled up and both options and bottom panels exist. It marks the
     * state dirty so the collapse survives screen saves and panel reloads. Both panels slide out
     * and shrink to 1 px, and every panel is put into the loading state.
     */
    private void rollUp() {
        BaseAnimatedFragment op = panelFragments.get(PanelType.OPTIONS);
        BaseAnimatedFragment bp = panelFragments.get(PanelType.BOTTOM);
        BaseAnimatedFragment tp = panelFragments.get(PanelType.TOOLS);

        if (op == null || bp == null || rolledUp) {
            return;
        }

        rolledUp = true;
        screenState.setDirty(true);
        AnimatorSet optionsPanelExitAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(editorController.getContext(), R.animator.exit_to_bottom);
        optionsPanelExitAnimatorSet.setTarget(op.getView());
        AnimatorSet bottomPanelExitAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(editorController.getContext(), R.animator.exit_to_bottom);
        bottomPanelExitAnimatorSet.setTarget(bp.getView());

        Animator optionsPanelExitResizeAnimation = createHeightAnimator(getPanelView(PanelType.OPTIONS), 1);
        Animator bottomPanelExitResizeAnimation = createHeightAnimator(getPanelView(PanelType.BOTTOM), 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(optionsPanelExitAnimatorSet, bottomPanelExitAnimatorSet, optionsPanelExitResizeAnimation, bottomPanelExitResizeAnimation);

        animatorSet.start();

        for (BaseAnimatedFragment f : panelFragments.values()) {
            if (f == null) {
                continue;
            }
            editorViewOf(f).setLoading(true);
        }
        if (tp != null) {
            editorViewOf(tp).setLoading(true);
        }
    }

    /**
     * Registers a default screen state for each of the six effects that GO_TO_SCREEN accepts as an
     * EffectName.
     */
    public void initEffectScreens() {
        effectScreens.put(EffectName.GLOW, new ScreenState(Screen.GLOW));
        effectScreens.put(EffectName.SHADOW, new ScreenState(Screen.SHADOW));
        effectScreens.put(EffectName.PIXELATE, new ScreenState(Screen.PIXELATE));
        effectScreens.put(EffectName.DISTORTION, new ScreenState(Screen.DISTORTION));
        effectScreens.put(EffectName.BRUSH, new ScreenState(Screen.BRUSH));
        effectScreens.put(EffectName.ERASER, new ScreenState(Screen.ERASER));
    }

    public boolean isBottomPanelShown() {
        return bottomPanelShown;
    }

    public boolean hasGuide() {
        return tipManager != null;
    }

    public boolean arePanelsVisible() {
        return panelsVisible;
    }

    public boolean isRolledUp() {
        return rolledUp;
    }

    /**
     * Returns true when the press was consumed. Checks run in priority order: hidden panels and an
     * active guide swallow the press; then the web view, message, store and settings close one at
     * a time. Tutorials decide for themselves, and a rolled-up state expands. Next, the overlay
     * fragment is asked. With no overlay, each panel is asked in map order until one handles it.
     */
    public boolean handleBackPressed() {
        if (!panelsVisible) {
            return true;
        }

        if (tipManager != null) {
            return true;
        }

        if (editorController.isWebViewShown()) {
            editorController.hideWebView();
            return true;
        }

        if (messageFragment != null) {
            hideFragment(messageFragment);
            messageFragment = null;
            return true;
        }

        if (storeFragment != null) {
            hideFragment(storeFragment);
            storeFragment = null;
            return true;
        }

        if (settingsFragment != null) {
            hideFragment(settingsFragment);
            settingsFragment = null;
            return true;
        }

        if (tutorialsFragment != null) {
            return tutorialsFragment.getEditorView().onMessage(new SignalMessage(MsgType.BACK_PRESSED));
        }

        if (rolledUp) {
            expand();
            return true;
        }

        if (currentFragment == null) {
            SignalMessage msg = new SignalMessage(MsgType.BACK_PRESSED);
            for (BaseAnimatedFragment panel : panelFragments.values()) {
                if (panel instanceof EditablePresenter) {
                    if (((EditablePresenter)panel).getEditorView().onMessage(msg)) {
                        return true;
                    }
                }
            }
        } else {
            if (currentFragment instanceof EditablePresenter) {
                return ((EditablePresenter) currentFragment).getEditorView().onMessage(new SignalMessage(MsgType.BACK_PRESSED));
            } else if (currentFragment instanceof WarningFragment) {
                return ((WarningFragment) currentFragment).getPresenter().onMessage(new SignalMessage(MsgType.BACK_PRESSED));
            }
        }
        return false;
    }

    /**
     * Clears navigation state only; shown panels and overlays other than tutorials stay as they
     * are. Because screen becomes NONE, the next setScreen does not save anything to the back
     * stack.
     */
    public void reset() {
        screenStack = new LinkedList<>();
        screen = Screen.NONE;
        pendingParam = null;
        screenState = null;
        screenStack = new LinkedList<>();
        replacingWarning = false;
        tutorialsFragment = null;
    }

    /**
     * Only the first call shows the loading fragment; nested calls just increase the count. For
     * example, two calls give a count of 2, the first hideLoading leaves 1 and keeps the fragment,
     * and the second reaches 0 and removes it. A count at or below zero restarts at 1.
     */
    public void showLoading() {
        if (_showLoadingCount <= 0) {
            _showLoadingCount = 1;
            currentFragment = new LoadingFragment();
            ((LoadingFragment) currentFragment).setPresenter(new LoadingStub());
            showInMessageContainer(currentFragment);
        } else {
            _showLoadingCount++;
        }
        Log.d("PanelController", "_showLoadingCount " + _showLoadingCount);
    }

    /**
     * Hides the overlay only when the count reaches exactly zero. A hide without a matching show
     * makes the count negative and leaves the overlay in place.
     */
    public void hideLoading() {
        _showLoadingCount--;
        Log.d("PanelController", "_showLoadingCount " + _showLoadingCount);
        if (_showLoadingCount == 0) {
            hideFragment(currentFragment);
            currentFragment = null;
        }
    }
}
