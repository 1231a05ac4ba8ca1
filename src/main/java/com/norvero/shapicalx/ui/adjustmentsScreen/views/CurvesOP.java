/*
 * Four buttons choose the red, green, blue or luminance curve. A click looks up the button's
 * CurveType and hands it to the presenter. The presenter then marks buttons selected or unselected
 * through setCurveSelected. Two maps built in onCreateView translate between buttons and types in
 * each direction. setEnabled toggles all four buttons and is skipped when f4() returns null. The
 * presenter is attached in the constructor, started after super.c and stopped after super.u4.
 */
package com.norvero.shapicalx.ui.adjustmentsScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.curvesEffect.CurveType;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.adjustments.contracts.CurvesOPPresenter;
import com.norvero.shapicalx.ui.adjustments.contracts.CurvesOPView;
import com.norvero.shapicalx.ui.adjustments.presenters.CurvesOPPresenterImpl;

import java.util.HashMap;
import java.util.Map;

public class CurvesOP extends PanelFragment implements CurvesOPView, View.OnClickListener {
    private CurvesOPPresenter presenter;

    private Button redButton;
    private Button greenButton;
    private Button blueButton;
    private Button luminanceButton;
    /**
     * Filled with four entries in onCreateView and read by setCurveSelected to find which button
     * to restyle.
     */
    private Map<CurveType, Button> typeToButton = new HashMap<>();
    /**
     * The reverse of typeToButton, read by onClick. Its keys are the Button objects themselves, so
     * lookups match by identity, since View does not override equals.
     */
    private Map<Button, CurveType> buttonToType = new HashMap<>();

    public CurvesOP() {
        setPresenter(new CurvesOPPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.curves_op_layout, null);
        redButton = (Button) view.findViewById(R.id.redBtn);
        greenButton = (Button) view.findViewById(R.id.greenBtn);
        blueButton = (Button) view.findViewById(R.id.blueBtn);
        luminanceButton = (Button) view.findViewById(R.id.luminanceBtn);
        redButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        luminanceButton.setOnClickListener(this);
        typeToButton.put(CurveType.RED, redButton);
        typeToButton.put(CurveType.GREEN, greenButton);
        typeToButton.put(CurveType.BLUE, blueButton);
        typeToButton.put(CurveType.LUMINANCE, luminanceButton);
        buttonToType.put(redButton, CurveType.RED);
        buttonToType.put(greenButton, CurveType.GREEN);
        buttonToType.put(blueButton, CurveType.BLUE);
        buttonToType.put(luminanceButton, CurveType.LUMINANCE);
        return view;
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        presenter.onCreate();
    }

    @Override
    public void onClick(View view) {
        // Only the four buttons carry this listener, so a click that passes the check finds its
        // type in buttonToType.
        if (view instanceof Button) {
            CurveType type = buttonToType.get(view);
            presenter.selectCurveType(type);
        }
    }

    @Override
    public void setCurveSelected(CurveType type, boolean selected) {
        Button button = typeToButton.get(type);
        // Selected buttons get the mode_button background and unselected ones a transparent one.
        // Each call restyles only the button for the given type. For example, moving from RED to
        // GREEN needs one call with GREEN and true and another with RED and false.
        button.setBackgroundResource(selected ? R.drawable.mode_button : R.drawable.transparent);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (f4() != null) {
            redButton.setEnabled(enabled);
            greenButton.setEnabled(enabled);
            blueButton.setEnabled(enabled);
            luminanceButton.setEnabled(enabled);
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
    public CurvesOPPresenter getPresenter() {
        return presenter;
    }

    /**
     * Called from the constructor, so the presenter is attached before any lifecycle method uses
     * it.
     */
    public void setPresenter(CurvesOPPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

}
