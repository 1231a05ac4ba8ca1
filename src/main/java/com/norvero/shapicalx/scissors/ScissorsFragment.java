/*
 * Scissors control panel: hosts the ScissorsView where the user draws a cut-out, forwards finished
 * strokes and reset taps to a ScissorsFragmentPresenter, and reports the container's bounds when
 * they change so the image is fitted into them. The presenter is created and attached in the
 * constructor, and its onCreate and onDestroy follow the fragment's onCreate and onDestroyView.
 */
package com.norvero.shapicalx.scissors;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.views.ScissorsView;

public class ScissorsFragment extends BaseAnimatedFragment implements ScissorsFragmentView, View.OnLayoutChangeListener, View.OnClickListener {

    private ScissorsView scissorsView;
    private ViewGroup viewGroup;

    private Rect oldLayoutBounds = new Rect();
    private Rect layoutBounds = new Rect();

    private AppCompatTextView resetText;

    private ScissorsFragmentPresenter presenter;

    public ScissorsFragment() {
        setPresenter(new ScissorsFragmentPresenterImpl());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scissors_cp_layout, container, false);

        viewGroup = container;
        // The listener sits on the parent container, not the inflated view, and is removed in
        // onDestroyView so no reports arrive after the view is gone.
        viewGroup.addOnLayoutChangeListener(this);

        scissorsView = view.findViewById(R.id.scissorsView);
        // Finished strokes go straight to the presenter's onCutOutEnd without passing through the
        // fragment.
        scissorsView.setOnCutOutEndListener(presenter);

        resetText = view.findViewById(R.id.resetBtnText);

        view.findViewById(R.id.resetBtn).setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
        viewGroup.removeOnLayoutChangeListener(this);
    }

    @Override
    public ScissorsFragmentPresenter getEditorView() {
        return presenter;
    }

    /**
     * Used to attach appropriate {@link ScissorsFragmentPresenter} impl.
     */
    public void setPresenter(ScissorsFragmentPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = (ScissorsFragmentPresenter) presenter;
        this.presenter.attachView(this);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        PresenterHelper.restoreSnapshot(this, savedInstanceState);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void resetScissors() {
        // getView() is null before onCreateView returns and after onDestroyView, so presenter
        // calls made then do nothing.
        if (getView() != null) {
            scissorsView.clear();
        }
    }

    @Override
    public void setHasSelection(boolean hasSelection) {
        if (getView() != null) {
            // The label becomes a reset prompt when a selection exists and the scissors tip
            // otherwise.
            resetText.setText(hasSelection ? R.string.resetSelection : R.string.scissorsTip);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the reset button is registered, so no id check is needed.
        presenter.onResetClick();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        layoutBounds.set(left, top, right, bottom);
        oldLayoutBounds.set(oldLeft, oldTop, oldRight, oldBottom);
        // A relayout with unchanged bounds, e.g. 0,0,1080,1500 before and after, skips the
        // presenter and so does not refit the image.
        if (!layoutBounds.equals(oldLayoutBounds)) {
            presenter.setLayoutBounds(left, top, right, bottom);
        }
    }
}
