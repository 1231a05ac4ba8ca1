/*
 * Shows four channel buttons (red, green, blue, luminance), passes the user's choice to a
 * CurveTypesPanel presenter, and lets that presenter highlight a channel or enable the buttons.
 * The constructor creates a CurveTypesPresenter and attaches this fragment to it. The presenter's
 * onCreate runs once the activity is created, and its onDestroy runs when the fragment is
 * destroyed. onCreateView fills two lookup maps, channel to button and button to channel, so a
 * click becomes a CurveType and a selection update becomes a button. Snapshot saving and restoring
 * go through PresenterHelper.
 */
package com.norvero.shapicalx.panels.curves;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.curvesEffect.CurveType;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.adjustments.contracts.CurveTypesPanel;
import com.norvero.shapicalx.adjustments.contracts.CurveTypesView;
import com.norvero.shapicalx.adjustments.presenters.CurveTypesPresenter;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;

import java.util.HashMap;
import java.util.Map;

public class CurveChannelFragment extends BaseAnimatedFragment implements CurveTypesView, View.OnClickListener
{
    private CurveTypesPanel presenter;
    private Button redButton;
    private Button greenButton;
    private Button blueButton;
    private Button luminanceButton;

    /**
     * Filled only in onCreateView, so a setCurveSelected call before the view exists gets null
     * from this map and throws on setBackgroundResource.
     */
    private Map<CurveType, Button> buttonsByType = new HashMap<>();
    /**
     * Keyed by the Button objects themselves; onClick turns the clicked view back into its channel
     * through this map.
     */
    private Map<Button, CurveType> typesByButton = new HashMap<>();

    public CurveChannelFragment()
    {
        // Attaching in the constructor makes presenter non-null from the start, so the lifecycle
        // methods call it without a null check.
        setPresenter(new CurveTypesPresenter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated follows onCreateView in the fragment lifecycle, so the buttons and
        // maps are already in place for any presenter call back into this view.
        presenter.onCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.curves_op_layout, null);

        redButton = (Button) view.findViewById(R.id.redBtn);
        greenButton = (Button) view.findViewById(R.id.greenBtn);
        blueButton = (Button) view.findViewById(R.id.blueBtn);
        luminanceButton = (Button) view.findViewById(R.id.luminanceBtn);

        // One listener serves all four buttons, and onClick tells them apart only through
        // typesByButton.
        redButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        luminanceButton.setOnClickListener(this);

        // The two maps must hold the same four pairs as exact inverses; a channel missing from
        // either one would break either its clicks or its highlighting.
        buttonsByType.put(CurveType.RED, redButton);
        buttonsByType.put(CurveType.GREEN, greenButton);
        buttonsByType.put(CurveType.BLUE, blueButton);
        buttonsByType.put(CurveType.LUMINANCE, luminanceButton);

        typesByButton.put(redButton, CurveType.RED);
        typesByButton.put(greenButton, CurveType.GREEN);
        typesByButton.put(blueButton, CurveType.BLUE);
        typesByButton.put(luminanceButton, CurveType.LUMINANCE);

        return view;
    }

    @Override public CurveTypesPanel getEditorView()
    {
        // The editor-view slot of the interface is filled with the presenter object.
        return getChannelPresenter();
    }

    @Override
    public void restoreState(Bundle savedInstanceState)
    {
        PresenterHelper.restoreSnapshot(this, savedInstanceState);
    }

    @Override
    public Bundle getSnapshot()
    {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View v)
    {
        // For a Button that is not one of the four, typesByButton.get returns null and
        // setCurveType receives null.
        if (v instanceof Button)
        {
            CurveType curveType = typesByButton.get(v);
            // Clicking greenButton, for example, looks up CurveType.GREEN and hands it to the
            // presenter.
            presenter.setCurveType(curveType);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // The buttons are only assigned in onCreateView; nothing changes while getView() is null.
        if (getView() != null)
        {
            redButton.setEnabled(enabled);
            greenButton.setEnabled(enabled);
            blueButton.setEnabled(enabled);
            luminanceButton.setEnabled(enabled);
        }
    }

    @Override
    public void setCurveSelected(CurveType type, boolean isSelected)
    {
        // Each call changes one button only: mode_button when selected, transparent when not.
        // Clearing the previously chosen channel therefore needs its own call with isSelected
        // false.
        buttonsByType.get(type).setBackgroundResource(isSelected ? R.drawable.mode_button : R.drawable.transparent);
    }

    public void setPresenter(CurveTypesPanel presenter)
    {
        // A null presenter throws NullPointerException before any field is changed.
        Preconditions.checkNotNull(presenter);

        this.presenter = presenter;
        // The view is attached before onCreateView has run, so at that point the buttons are still
        // null.
        this.presenter.attachView(this);
    }

    public CurveTypesPanel getChannelPresenter()
    {
        return presenter;
    }

}
