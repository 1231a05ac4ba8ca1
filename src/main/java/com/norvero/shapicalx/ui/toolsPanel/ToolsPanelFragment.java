/*
 * Builds the tools panel with undo, redo, tutorials and expand/collapse buttons, and routes their
 * taps to the presenter through one onClick switch on view id. The presenter is created in the
 * constructor and drives the panel back through the view methods. These set each button's
 * visibility, set undo and redo enablement with a matching alpha, swap the expand or collapse icon
 * and report the panel's rect. Button fields are set only in createView, so those methods need the
 * view to exist first. Lifecycle hooks pass onCreate and onResume through to the presenter, and
 * snapshots are empty.
 */
package com.norvero.shapicalx.ui.toolsPanel;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.utils.AlphaValues;
import com.norvero.shapicalx.utils.Utils;

public class ToolsPanelFragment extends PanelFragment implements ToolsPanelView, View.OnClickListener
{
    private ToolsPanelPresenter presenter;
    private ImageButton undoBtn;
    private ImageButton redoBtn;
    private ImageButton tutorialsBtn;
    private ImageView expandCollapseIcon;
    private View expandCollapseBtn;

    public ToolsPanelFragment()
    {
        setPresenter(new ToolsPanelPresenterImpl());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root element's layout attributes have no parent to build
        // params from and are dropped.
        View view = inflater.inflate(R.layout.tools_panel, null);

        this.undoBtn = view.findViewById(R.id.undoBtn);
        this.redoBtn = view.findViewById(R.id.redoBtn);
        this.tutorialsBtn = view.findViewById(R.id.tutorialsBtn);
        this.expandCollapseBtn = view.findViewById(R.id.expandCollapseBtn);
        this.expandCollapseIcon = view.findViewById(R.id.expandCollapseBtnIcon);

        // All four buttons share this fragment as their listener, and onClick tells them apart by
        // id.
        this.undoBtn.setOnClickListener(this);
        this.redoBtn.setOnClickListener(this);
        this.tutorialsBtn.setOnClickListener(this);
        this.expandCollapseBtn.setOnClickListener(this);

        return view;
    }


    @Override
    public ToolsPanelPresenter getPresenter()
    {
        return this.presenter;
    }

    /**
     * Null is rejected up front, and attachView gives the presenter its view right away, before
     * any lifecycle call.
     */
    public void setPresenter(ToolsPanelPresenter presenter)
    {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(this.presenter == null)
        {
            return;
        }
        this.presenter.onCreate();
    }

    @Override
    public void showExpandIcon()
    {
        this.expandCollapseIcon.setImageResource(R.drawable.ic_expand);
    }

    @Override
    public void setRedoVisible(boolean visible)
    {
        this.redoBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUndoEnabled(boolean enabled)
    {
        if(this.f4() == null)
        {
            return;
        }

        // Alpha follows enablement so a disabled button looks faded: enabled picks
        // AlphaValues.enabledAlpha and disabled picks AlphaValues.disabledAlpha.
        this.undoBtn.setAlpha(enabled ? AlphaValues.enabledAlpha : AlphaValues.disabledAlpha);
        this.undoBtn.setEnabled(enabled);
        // Asks for a redraw so the new alpha shows at once.
        this.undoBtn.invalidate();
    }

    @Override
    public void setExpandCollapseVisible(boolean visible)
    {
        // Button and icon are separate views, so both get the same visibility, and GONE also frees
        // their layout space.
        int value = visible ? View.VISIBLE : View.GONE;
        this.expandCollapseBtn.setVisibility(value);
        this.expandCollapseIcon.setVisibility(value);
    }

    @Override
    public void showCollapseIcon()
    {
        this.expandCollapseIcon.setImageResource(R.drawable.ic_collapse);
    }

    @Override
    public Rect getToolsRect()
    {
        return Utils.getViewRect(this.f4());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(this.presenter == null)
        {
            return;
        }
        this.presenter.onResume();
    }

    @Override
    public void setUndoVisible(boolean visible)
    {
        this.undoBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRedoEnabled(boolean enabled)
    {
        if(this.f4() == null)
        {
            return;
        }

        this.redoBtn.setAlpha(enabled ? AlphaValues.enabledAlpha : AlphaValues.disabledAlpha);
        this.redoBtn.setEnabled(enabled);
        this.redoBtn.invalidate();
    }

    @Override
    public void setTutorialsVisible(boolean visible)
    {
        this.tutorialsBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        if(this.presenter == null)
        {
            return;
        }

        // The last case has no break, which does no harm because it ends the switch, and ids not
        // listed here are ignored.
        switch (v.getId())
        {
            case R.id.undoBtn:
                this.presenter.onUndoClick();
                break;
            case R.id.redoBtn:
                this.presenter.onRedoClick();
                break;
            case R.id.tutorialsBtn:
                this.presenter.onTutorialsClick();
                break;
            case R.id.expandCollapseBtn:
                this.presenter.onExpandCollapseClick();
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if(this.f4() == null)
        {
            return;
        }

        // Only enablement changes here, not alpha, so disabled buttons keep their current look,
        // unlike in setUndoEnabled and setRedoEnabled.
        this.undoBtn.setEnabled(enabled);
        this.redoBtn.setEnabled(enabled);
        this.tutorialsBtn.setEnabled(enabled);
        this.expandCollapseBtn.setEnabled(enabled);
    }
    /**
     * The panel keeps no state to save, and restoring does nothing.
     */
    @Override
    public void setSnapshot(Bundle state) { }

    @Override
    public Bundle getSnapshot()
    {
        return null;
    }
}
