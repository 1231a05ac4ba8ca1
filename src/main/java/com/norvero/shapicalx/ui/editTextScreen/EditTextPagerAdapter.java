/*
 * Supplies the three edit-text pages to a ViewPager and passes the shared EditTextCallbacks to
 * each page's presenter at construction. The host maps a PageName to a pager position with
 * indexOfPage, then reaches that page's presenter, typed as a TextEntityConsumer, with
 * getPagePresenter.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvero.shapicalx.ui.editTextScreen.contracts.TextEditPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextEntityConsumer;
import com.norvero.shapicalx.ui.editTextScreen.views.EditTextFragment;
import com.norvero.shapicalx.ui.editTextScreen.views.FontGroupFragment;
import com.norvero.shapicalx.ui.editTextScreen.views.HistoryFragment;

import java.util.HashMap;
import java.util.Map;

public class EditTextPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order of this array fixes each page's position and must agree with pageIndexes.
     */
    private Fragment[] pages = {new EditTextFragment(), new HistoryFragment(), new FontGroupFragment()};

    private Map<PageName, Integer> pageIndexes;

    public EditTextPagerAdapter(FragmentManager fm, EditTextCallbacks callbacks) {
        super(fm);

        pageIndexes = new HashMap<PageName, Integer>() {{
            put(PageName.MAIN, 0);
            put(PageName.HISTORY, 1);
            put(PageName.FONT_MANAGER, 2);
        }};

        // Each fragment must implement TextEditPresenter, or the cast throws ClassCastException.
        for (Fragment p : pages) {
            ((TextEditPresenter<?>) p).getPresenter().setCallbacks(callbacks);
        }
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    /**
     * Every PageName constant has an entry, e.g. HISTORY gives 1.
     */
    public int indexOfPage(PageName pn) {
        return pageIndexes.get(pn);
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    public TextEntityConsumer getPagePresenter(int position) {
        return ((TextEditPresenter<?>)pages[position]).getPresenter();
    }
}
