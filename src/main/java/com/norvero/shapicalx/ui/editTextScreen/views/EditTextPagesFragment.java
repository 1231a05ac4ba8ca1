/*
 * Hosts the text-editing pages in a ViewPager and acts as the page-navigation view for a
 * TextEditContract presenter created in the constructor. That presenter is handed to the pager
 * adapter, which supplies a page presenter for each index. On a page change, the previous page's
 * presenter is closed and the new one is shown, with currentPage recording which page is open.
 * Lifecycle calls are forwarded: onActivityCreated calls presenter.onCreate and onDestroyView
 * calls presenter.onDestroy. Saved state goes through PresenterHelper snapshots in both
 * directions.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.editTextScreen.EditTextPagerAdapter;
import com.norvero.shapicalx.ui.editTextScreen.PageName;
import com.norvero.shapicalx.ui.editTextScreen.PageSlideTransformer;
import com.norvero.shapicalx.ui.editTextScreen.contracts.PageNavigationView;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextEditContract;
import com.norvero.shapicalx.ui.editTextScreen.presenters.TextEditPresenterImpl;
import com.norvero.shapicalx.utils.Utils;

public class EditTextPagesFragment extends BaseAnimatedFragment implements
        PageNavigationView,  ViewPager.OnPageChangeListener {

    private TextEditContract presenter;
    private ViewPager pager;
    /**
     * Index of the page whose presenter was last shown. onPageSelected closes that page's
     * presenter before switching, and showRoot refreshes it.
     */
    private int currentPage = 0;
    private EditTextPagerAdapter pagerAdapter;

    /**
     * The presenter is created and attached in the constructor, so getEditPresenter and
     * getEditorView never return null.
     */
    public EditTextPagesFragment() {
        setPresenter(new TextEditPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.edit_text_cp_layout, null);
        // Resize mode lets the layout shrink above the soft keyboard while this screen is shown;
        // onDestroyView and hideBanner set it back to ADJUST_NOTHING.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        pager = (ViewPager) content.findViewById(R.id.pages);
        pagerAdapter = new EditTextPagerAdapter(getChildFragmentManager(), presenter);
        // Keeps up to three pages on each side of the current one created instead of tearing them
        // down.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        pager.setPageTransformer(false, new PageSlideTransformer());

        return content;
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    @Override
    public TextEditContract getEditorView() {
        return getEditPresenter();
    }

    public TextEditContract getEditPresenter() {
        return presenter;
    }

    public void setPresenter(TextEditContract presenter) {
        // checkNotNull throws NullPointerException on a null presenter before attachView runs, so
        // the field never holds null.
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        presenter.onDestroy();
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void onPageScrolled(int i, float v, int j) {

    }

    @Override
    public void onPageSelected(int i) {
        // Close runs only when the index really changes. Reselecting the same index, such as the
        // first selection of page 0, just shows that page again. For example, moving from page 0
        // to 2 closes page 0's presenter, shows page 2's, then sets currentPage to 2.
        if (i != currentPage) {
            pagerAdapter.getPagePresenter(currentPage).close();
        }
        pagerAdapter.getPagePresenter(i).show();
        currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void showRoot() {
        // Asks the open page's presenter to refresh its edit mode, without switching pages.
        pagerAdapter.getPagePresenter(currentPage).refreshEditMode();
    }

    @Override
    public void showPage(PageName pageName) {
        // Maps the page name to its pager index. When the item changes, setCurrentItem fires
        // onPageSelected, which does the close and show handoff.
        int index = pagerAdapter.indexOfPage(pageName);
        pager.setCurrentItem(index);
    }

    @Override
    public void hideBanner() {
        Activity act = getActivity();
        // If getActivity() returns null, neither the input mode change nor the keyboard hide happens.
        if (act != null) {
            act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            Utils.hideKeyboard(act);
        }
    }
}
