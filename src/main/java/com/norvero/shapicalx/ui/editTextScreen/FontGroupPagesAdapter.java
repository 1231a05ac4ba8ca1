/*
 * A pager adapter with one FontGroupPageFragment for each of four font groups, where the null
 * entry counts as a group of its own at position 0. All fragments are created in the constructor,
 * and each one's presenter gets its group and the shared listener. fontGroups maps a position to a
 * group, and groupIndices maps a group back to a position, so the two must be kept in the same
 * order.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;

import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.ui.editTextScreen.m.FontGroupPresenter;
import com.norvero.shapicalx.ui.editTextScreen.views.FontGroupPageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontGroupPagesAdapter extends n {
    /**
     * Array order sets page order. The leading null is passed to the first page's presenter as its
     * group.
     */
    private final FontGroup[] fontGroups = new FontGroup[] {
            null,
            FontGroup.SANS_SERIF,
            FontGroup.DISPLAY,
            FontGroup.CYRILLIC
    };

    private List<FontGroupPageFragment> fragments;
    private Map<FontGroup, Integer> groupIndices;

    public FontGroupPagesAdapter(androidx.fragment.app.k fm, FontGroupPagesListener touchHelper) {
        super(fm);

        fragments = new ArrayList<>(fontGroups.length);
        // HashMap accepts a null key, so indexOf(null) returns 0. The values must match the
        // positions in fontGroups: for example, DISPLAY is at index 2 in both.
        groupIndices = new HashMap<FontGroup, Integer>() {
            {
                put(null, 0);
                put(FontGroup.SANS_SERIF, 1);
                put(FontGroup.DISPLAY, 2);
                put(FontGroup.CYRILLIC, 3);
            }
        };

        // Fragments are added in array order, so the list index always equals the fontGroups index
        // used by getGroup.
        for (FontGroup g: fontGroups) {
            FontGroupPageFragment fragment = new FontGroupPageFragment();
            fragment.getPresenter().a(g);
            fragment.getPresenter().a(touchHelper);
            fragments.add(fragment);
        }
    }

    public int indexOf(FontGroup group) {
        // For a group not in the map, get returns null and unboxing it to int throws
        // NullPointerException.
        return groupIndices.get(group);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public FontGroup getGroup(int position) {
        return fontGroups[position];
    }

    public FontGroupPresenter getFragmentPresenter(int position) {
        return fragments.get(position).getPresenter();
    }

    @Override
    public int getCount() {
        return fontGroups.length;
    }
}
