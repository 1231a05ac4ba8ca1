/*
 * A pager adapter for three fixed pages in the order main, history, font manager, created when the
 * field is initialized. The constructor casts each page to PageWithPresenter and gives its
 * presenter the shared listener. indexOf maps a PageName to its position through pageIndices,
 * which must follow the array order.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;

import com.norvero.shapicalx.ui.editTextScreen.m.PagePresenter;
import com.norvero.shapicalx.ui.editTextScreen.m.PageWithPresenter;
import com.norvero.shapicalx.ui.editTextScreen.views.FontManagerPageFragment;
import com.norvero.shapicalx.ui.editTextScreen.views.HistoryPageFragment;
import com.norvero.shapicalx.ui.editTextScreen.views.MainPageFragment;

import java.util.HashMap;
import java.util.Map;

public class PagesAdapter extends n {
    /**
     * Every element must implement PageWithPresenter, or the casts in the constructor and in
     * getPagePresenter throw ClassCastException.
     */
    private Fragment[] pages = new Fragment[] {
            new MainPageFragment(),
            new HistoryPageFragment(),
            new FontManagerPageFragment()
    };

    private Map<PageName, Integer> pageIndices;

    public PagesAdapter(androidx.fragment.app.k fm, PagesListener touchHelper) {
        super(fm);

        pageIndices = new HashMap<PageName, Integer>() {
            {
                put(PageName.MAIN, 0);
                put(PageName.HISTORY, 1);
                put(PageName.FONT_MANAGER, 2);
            }
        };

        for (Fragment p: pages) {
            PageWithPresenter f = (PageWithPresenter) p;
            f.getPresenter().a(touchHelper);
        }
    }

    public int indexOf(PageName page) {
        // A PageName missing from the map unboxes null and throws NullPointerException.
        return pageIndices.get(page);
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    public PagePresenter getPagePresenter(int position) {
        // The cast repeats the constructor's assumption that each page carries a presenter.
        return ((PageWithPresenter) pages[position]).getPresenter();
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
