package com.norvero.shapicalx.panels;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;

import com.norvero.shapicalx.AppHost;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.chooseobject.fragments.ShapeMapFragment;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class ScratchWalkTest {
    static final int[] IDS = {R.id.topPanelContainer, R.id.bottomPanelContainer, R.id.controlsPanelContainer, R.id.optionsPanelContainer, R.id.toolsPanelContainer};
    MainActivity a;
    EditorController editor;
    StringBuilder out = new StringBuilder();

    String exc(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        String[] lines = sw.toString().split("\n");
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < Math.min(9, lines.length); k++) b.append("\n   ").append(lines[k]);
        return b.toString();
    }

    void drain() {
        for (int i = 0; i < 5; i++) {
            try { AppHost.idle(100); return; } catch (Throwable t) { out.append("\n  (drain)").append(exc(t)); }
        }
    }

    void backToLayer() {
        for (int i = 0; i < 4 && editor.getScreenRouter().getCurrentScreen() != Screen.LAYER; i++) {
            try { a.onBackPressed(); AppHost.idle(300); } catch (Throwable t) { out.append("\n  (back)").append(exc(t)); }
        }
        if (editor.getScreenRouter().getCurrentScreen() != Screen.LAYER) {
            out.append("\n  (forced LAYER from ").append(editor.getScreenRouter().getCurrentScreen()).append(")");
            try { a.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null); AppHost.idle(300); } catch (Throwable t) { out.append("\n  (force)").append(exc(t)); }
        }
    }

    void visit(Screen s, Object extra) {
        try {
            a.onAction(ActionType.GO_TO_SCREEN, s, extra);
            AppHost.idle(400);
            StringBuilder bad = new StringBuilder();
            PanelName[] exp = {s.getDefaultTopPanel(), s.getDefaultBottomPanel(), s.getDefaultControlsPanel(), s.getDefaultOptionsPanel(), s.getDefaultToolsPanel()};
            for (int k = 0; k < 5; k++) {
                Fragment fr = a.getSupportFragmentManager().findFragmentById(IDS[k]);
                String got = fr == null ? "" : fr.getClass().getSimpleName();
                String want = exp[k] == PanelName.NONE ? "" : exp[k].getClassName().replaceAll(".*\\.", "");
                if (!got.equals(want)) bad.append(" ").append(PanelType.values()[k]).append(": want ").append(exp[k]).append(" got ").append(got);
            }
            out.append("\nWALK ").append(s).append(" at ").append(editor.getScreenRouter().getCurrentScreen()).append(bad.length() == 0 ? " OK" : " BAD" + bad);
        } catch (Throwable t) {
            com.norvero.shapicalx.layers.Layer l = editor.getLayerManager().getActiveLayer();
            out.append("\n  at exc: layer ").append(l).append(l == null ? "" : " " + l.getEffectNames() + " params(effect)=" + l.getEffectParams(s.getActiveEffect())).append(" current=").append(editor.getActiveEffectName()).append(" curParams=").append(editor.getActiveEffectParams());
            out.append("\nWALK ").append(s).append(" EXC").append(exc(t));
            drain();
        }
        backToLayer();
        com.norvero.shapicalx.layers.Layer l = editor.getLayerManager().getActiveLayer();
        out.append("\n  effects after back: ").append(l == null ? "no layer" : l.getEffectNames().toString()).append(" current=").append(editor.getActiveEffectName());
    }

    @Test
    public void walk() throws Exception {
        a = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("editor");
        f.setAccessible(true);
        editor = (EditorController) f.get(a);
        out.append("\nWALK start screen " + editor.getScreenRouter().getCurrentScreen());
        visit(Screen.DISCOVER, null);
        visit(Screen.OPEN_PROJECT, null);
        editor.getProjectLoader().deleteProjectAsync("blank");
        for (int i = 0; i < 100 && editor.getScreenRouter().getCurrentScreen() != Screen.LAYER; i++) AppHost.idle(100);
        AppHost.idle(1000);
        out.append("\nWALK after template " + editor.getScreenRouter().getCurrentScreen() + " layer=" + editor.getLayerManager().getActiveLayer());
        Bundle b = new Bundle();
        b.putSerializable("activeEffect", EffectName.FILL);
        b.putSerializable("colorParamName", EffectParamName.COLOR);
        ScreenState cs = new ScreenState(Screen.COLOR_SELECTION);
        cs.setPanelBundle(PanelType.BOTTOM, b);
        cs.setPanelBundle(PanelType.OPTIONS, b);
        for (Screen s : new Screen[]{Screen.LAYER, Screen.PIXELATE, Screen.CHOOSE_IMAGE, Screen.STORE, Screen.OPACITY, Screen.SHADOW, Screen.PIXELATE, Screen.BRUSH, Screen.GLOW,
                Screen.DISTORTION, Screen.LAYERS, Screen.ADJUSTMENTS, Screen.ERASER, Screen.SCISSORS, Screen.BLUR, Screen.CUSTOM_LINES, Screen.EDIT_TEXT}) {
            visit(s, null);
        }
        visit(Screen.CHOOSE_OBJECT, null);
        try {
            a.onAction(ActionType.GO_TO_SCREEN, Screen.CHOOSE_OBJECT, null);
            AppHost.idle(400);
            ShapeMapFragment sm = (ShapeMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.controlsPanelContainer);
            ViewGroup map = sm.getView().findViewById(R.id.shapeMap);
            out.append("\nWALK shapes " + map.getChildCount());
            sm.onItemClicked(map.getChildAt(0), 0, false);
            AppHost.idle(1000);
            out.append("\nWALK after shape tap " + editor.getScreenRouter().getCurrentScreen() + " layer=" + editor.getLayerManager().getActiveLayer());
        } catch (Throwable t) {
            out.append("\nWALK shape tap EXC").append(exc(t));
            drain();
        }
        visit(Screen.COLOR_SELECTION, cs);
        visit(Screen.EDIT_SHAPE, null);
        visit(Screen.THREE_D, null);
        System.out.println(out);
    }
}
