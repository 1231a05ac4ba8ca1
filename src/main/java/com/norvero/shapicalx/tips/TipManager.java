/*
 * Keeps named tip state for the editor: subclasses register hit areas, highlight them and show
 * text tips, and each highlight or tip is sent to the overlay fragment under an id from one shared
 * counter, remembered per name for later removal. attach must come first, since it creates the
 * fragment and makes this manager the model of its presenter.
 */
package com.norvero.shapicalx.tips;

import android.graphics.Rect;

import androidx.fragment.app.Fragment;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.interfaces.TipConfigurator;
import com.norvero.shapicalx.ui.enums.Screen;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TipManager
{
    protected EditorController host;
    protected TipOverlayFragment tipFragment;

    private Map<String, Rect> hitAreas = new HashMap<>();
    private Map<String, Integer> highlightIds = new HashMap<>();
    private Map<String, Integer> tipIds = new HashMap<>();
    private AtomicInteger idCounter = new AtomicInteger(0);

    public Fragment getFragment ()
    {
        return tipFragment;
    }

    public void attach(EditorController controller)
    {
        host = controller;
        tipFragment = new TipOverlayFragment();
        tipFragment.getPresenter().setModel(this);
    }

    public void onScreenChanged (Screen screen)
    {
    }

    protected void onTipTapped (String key)
    {
    }

    protected void addHitArea (String key, Rect rect)
    {
        hitAreas.put(key, rect);
    }

    protected void showTip (String key, String text, TipConfigurator.Align align, Rect bounds)
    {
        // A repeated key replaces the stored id, so only the newest tip under that key is removed
        // by removeShownTips.
        Integer tipKey = idCounter.getAndIncrement();
        tipIds.put(key, tipKey);

        tipFragment.addTip(tipKey, new TipConfig(this, text, align, bounds));
    }

    public boolean handleTouch (int x, int y)
    {
        // HashMap order is unspecified, so with overlapping areas any one of them may win; the
        // first match ends the search.
        for (Map.Entry<String, Rect> entry : hitAreas.entrySet())
        {
            if (entry.getValue().contains(x, y))
            {
                onTipTapped(entry.getKey());
                return true;
            }
        }
        return false;
    }

    protected void removeShownTips ()
    {
        for (Integer key : tipIds.values())
        {
            tipFragment.removeTip(key);
        }

        tipIds.clear();
    }

    public void resetForScreen(Screen screen)
    {
        clearHitAreas();
        removeHighlights();
        removeShownTips();
    }

    protected void showHighlight (String key)
    {
        Rect highlight = hitAreas.get(key);
        // An id is consumed and recorded even when no hit area exists for the key; removing it
        // later just removes nothing from the overlay.
        Integer highlightKey = idCounter.getAndIncrement();
        highlightIds.put(key, highlightKey);

        if (highlight != null)
            tipFragment.addHighlight(highlightKey, highlight);
    }

    protected void removeHighlights()
    {
        for (Integer key : highlightIds.values())
        {
            tipFragment.removeHighlight(key);
        }

        highlightIds.clear();
    }

    protected void clearHitAreas()
    {
        hitAreas.clear();
    }
}
