package com.norvero.shapicalx;

import android.content.Intent;
import android.view.View;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.views.shapemap.OnItemActionListener;
import com.norvero.shapicalx.ui.views.shapemap.ShapeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchSt2Test {
    static void waitFor(MainActivity a, Screen s) throws Exception {
        for (int i = 0; i < 100 && a.editor.getScreenRouter().getCurrentScreen() != s; i++) AppHost.idle(200);
        System.out.println("WAITED " + s + " now " + a.editor.getScreenRouter().getCurrentScreen());
    }
    static String d(MainActivity a) { return AppHost.describe(a).replaceAll("(?m)^.*(PathView|^\\s*FrameLayout)$\\n", ""); }
    @Test
    public void explore() throws Exception {
        MainActivity a = AppHost.start(new Intent(Intent.ACTION_MAIN)).get();
        a.editor.getProjectLoader().deleteProjectAsync("blank");
        waitFor(a, Screen.LAYER);
        AppHost.idle(500);
        a.onAction(ActionType.GO_TO_SCREEN, Screen.CHOOSE_OBJECT, null);
        AppHost.idle(1000);
        ShapeMap map = (ShapeMap) a.findViewById(R.id.shapeMap);
        ((OnItemActionListener) a.editor.getScreenRouter().getPanel(PanelType.CONTROLS)).onItemClicked(map.getChildAt(0), 0, true);
        AppHost.idle(1500);
        System.out.println("LAYER " + d(a));
        System.out.println("active " + a.editor.getLayerManager().getActiveLayer() + " effects " + a.editor.getLayerManager().getActiveLayer().getEffectNames());
        for (Screen s : new Screen[]{Screen.EDIT_SHAPE, Screen.GLOW, Screen.BLUR, Screen.SHADOW, Screen.PIXELATE, Screen.OPACITY, Screen.ADJUSTMENTS, Screen.COLOR_SELECTION, Screen.THREE_D}) {
            try {
                a.onAction(ActionType.GO_TO_SCREEN, s, null);
                AppHost.idle(1000);
                System.out.println("SCREEN " + s + " active effect " + a.editor.getActiveEffectName() + " params " + a.editor.getActiveEffectParams() + "\n" + d(a));
                a.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
                AppHost.idle(800);
            } catch (Throwable t) { System.out.println("FAIL " + s); t.printStackTrace(System.out); }
        }
    }
}
