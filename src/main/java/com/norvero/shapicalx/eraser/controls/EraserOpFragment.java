/*
 * Android fragment for the eraser panel: four sliders set brush size, offset, opacity and
 * hardness, and buttons choose erase or restore mode, invert the mask and toggle the brush type.
 * User slider moves are turned into fractions from 0 to 1 and passed to the presenter. The
 * presenter pushes values back through setRadius, setSpacing, setOpacity and setHardness, which
 * scale the fraction by each slider's maximum. The presenter is attached in the constructor,
 * started in onActivityCreated and stopped in onDestroyView, so the view fields exist whenever it
 * calls back.
 */
package com.norvero.shapicalx.eraser.controls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.EraserEffect;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.eraser.contract.EraserPanelPresenter;
import com.norvero.shapicalx.editor.eraser.contract.EraserPanelView;
import com.norvero.shapicalx.editor.eraser.impl.EraserPanelPresenterImpl;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;

public class EraserOpFragment extends BaseAnimatedFragment implements EraserPanelView, SeekBar.OnSeekBarChangeListener
{
    private SeekBar brushSizeSlider;
    private SeekBar offsetSlider;
    private SeekBar opacitySlider;
    private SeekBar hardnessSlider;
    private View eraseModeBtn;
    private View repairModeBtn;
    private ImageButton magicBrushBtn;

    /**
     * Set only through setPresenter, which rejects null, so it is non-null from construction on.
     */
    private EraserPanelPresenter presenter;

    public EraserOpFragment()
    {
        // A later setPresenter call replaces this default and attaches the fragment to the new
        // presenter as well.
        setPresenter(new EraserPanelPresenterImpl());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The presenter is stopped after the superclass tears down the view, but the slider and
        // button fields still hold the old views.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent the root's layout parameters are not resolved against the container,
        // and the caller does the attaching.
        View view = inflater.inflate(R.layout.layer_op_eraser_layout, null);

        brushSizeSlider = (SeekBar) view.findViewById(R.id.brushSizeSlider);
        offsetSlider = (SeekBar) view.findViewById(R.id.offsetSlider);
        opacitySlider = (SeekBar) view.findViewById(R.id.opacitySlider);
        hardnessSlider = (SeekBar) view.findViewById(R.id.hardnessSlider);

        // All four sliders share this listener; onProgressChanged tells them apart by view id.
        brushSizeSlider.setOnSeekBarChangeListener(this);
        offsetSlider.setOnSeekBarChangeListener(this);
        opacitySlider.setOnSeekBarChangeListener(this);
        hardnessSlider.setOnSeekBarChangeListener(this);

        eraseModeBtn = view.findViewById(R.id.eraseModeBtn);
        repairModeBtn = view.findViewById(R.id.repairModeBtn);
        magicBrushBtn = (ImageButton) view.findViewById(R.id.magicBrushBtn);

        eraseModeBtn.setOnClickListener(new EraseModeClickListener(this));
        repairModeBtn.setOnClickListener(new RepairModeClickListener(this));
        // The invert button gets no field because only its click handler is needed.
        view.findViewById(R.id.invertBtn).setOnClickListener(new InvertClickListener(this));
        magicBrushBtn.setOnClickListener(new MagicBrushClickListener(this));

        return view;
    }

    public EraserPanelPresenter getPresenter()
    {
        return presenter;
    }

    @Override
    public EraserPanelPresenter getEditorView()
    {
        return getPresenter();
    }

    @Override
    public void restoreState(Bundle state)
    {
        PresenterHelper.restoreSnapshot(this, state);
    }

    @Override
    public void setBrushMode(EraserEffect.BrushMode mode)
    {
        // The chosen mode's button is fully opaque and the other is at half alpha; a mode other
        // than ERASE or RESTORE dims both.
        eraseModeBtn.setAlpha(mode == EraserEffect.BrushMode.ERASE ? 1.0f : 0.5f);
        repairModeBtn.setAlpha(mode == EraserEffect.BrushMode.RESTORE ? 1.0f : 0.5f);
    }

    @Override
    public void setBrushType(BrushType type)
    {
        // SOFT shows the inactive wand icon; every other brush type shows the active one.
        magicBrushBtn.setImageResource(type == BrushType.SOFT ? R.drawable.ic_magic_wand_inactive : R.drawable.ic_magic_wand_active);
    }

    public void setPresenter(EraserPanelPresenter presenter)
    {
        // Throws NullPointerException before any field changes, so a rejected presenter leaves the
        // old one in place.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    public void onEraseModeClick(View view)
    {
        presenter.setModeErase();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // onCreateView runs before this, so presenter callbacks made from onCreate find the
        // sliders set.
        presenter.onCreate();
    }

    public void onRepairModeClick(View view)
    {
        presenter.setModeRestore();
    }

    public void onInvertClick(View view)
    {
        presenter.applyMaskInBackground();
    }

    @Override
    public void setRadius(float progress)
    {
        // The fraction is scaled to the slider range, e.g. 0.255 with max 100 gives 25.5,
        // truncated to 25.
        brushSizeSlider.setProgress((int)(progress * brushSizeSlider.getMax()));
    }

    public void onMagicBrushClick(View view)
    {
        presenter.toggleBrushType();
    }

    @Override
    public Bundle getSnapshot()
    {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setOpacity(float progress)
    {
        opacitySlider.setProgress((int)(progress * opacitySlider.getMax()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress set in code by setRadius and the other setters arrives with fromUser false and
        // is skipped, so presenter values are not echoed back to it.
        if (fromUser)
        {
            // For example, progress 30 on a slider with max 200 gives 0.15.
            float updated = (float) progress / seekBar.getMax();
            // Sliders with any other id are ignored.
            switch (seekBar.getId())
            {
                case R.id.brushSizeSlider:
                    presenter.setRadius(updated);
                    break;
                case R.id.offsetSlider:
                    // The offset slider feeds setBrushOffset, while values coming back from the
                    // presenter reach it through setSpacing.
                    presenter.setBrushOffset(updated);
                    break;
                case R.id.opacitySlider:
                    presenter.setOpacity(updated);
                    break;
                case R.id.hardnessSlider:
                    presenter.setHardness(updated);
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void setHardness(float progress)
    {
        hardnessSlider.setProgress((int) (progress * hardnessSlider.getMax()));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
    }

    @Override
    public void setSpacing(float progress)
    {
        offsetSlider.setProgress((int)(progress * offsetSlider.getMax()));
    }
}
