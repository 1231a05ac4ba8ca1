/*
 * Builds one FontListFragment per entry of groups, including a leading page whose model is null,
 * and gives each page's presenter its group and the shared FontManagerCallbacks. groups maps
 * position to group and groupIndexes maps back, so getGroup and indexOfGroup convert between pager
 * positions and groups.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.ui.editTextScreen.contracts.FontListPresenter;
import com.norvero.shapicalx.ui.editTextScreen.views.FontListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontManagerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Null is a real entry here, at position 0; HashMap accepts it as a key.
     */
    private final FontGroup[] groups = {null, FontGroup.SANS_SERIF, FontGroup.DISPLAY, FontGroup.CYRILLIC};

    private List<FontListFragment> groupPages;

    private Map<FontGroup, Integer> groupIndexes;

    public FontManagerPagerAdapter(FragmentManager fm, FontManagerCallbacks callbacks) {
        super(fm);
        groupPages = new ArrayList<>(groups.length);
        groupIndexes = new HashMap<FontGroup, Integer>() {{
            put(null, 0);
            put(FontGroup.SANS_SERIF, 1);
            put(FontGroup.DISPLAY, 2);
            put(FontGroup.CYRILLIC, 3);
        }};
        // Pages are created eagerly in group order, so groupPages.get(i) serves groups[i].
        for (FontGroup g : groups) {
            FontListFragment page = new FontListFragment();
            page.getPresenter().setModel(g);
            page.getPresenter().setCallbacks(callbacks);
            groupPages.add(page);
        }
    }

    @Override
    public int getCount() {
        return groups.length;
    }

    /**
     * E.g. DISPLAY gives 2 and null gives 0; a group with no entry unboxes a null Integer and
     * throws NullPointerException.
     */
    public int indexOfGroup(FontGroup g) {
        return groupIndexes.get(g);
    }

    @Override
    public Fragment getItem(int position) {
        return groupPages.get(position);
    }

    public FontGroup getGroup(int p) {
        return groups[p];
    }

    public FontListPresenter getGroupPresenter(int p) {
        return groupPages.get(p).getPresenter();
    }
}
