/*
 * A content panel that hosts the text-editing pages in a ViewPager and tells each page's presenter
 * when it is left or entered. onCreateView switches the window to ADJUST_RESIZE, builds a
 * PagesAdapter with this panel's presenter as the shared page listener, and registers itself for
 * page changes. u4 and hideKeyboard set the window back to ADJUST_NOTHING. currentPage records the
 * last selected page, so onPageSelected can call i() on the page being left and m() on the page
 * being entered, and onShow calls k() on the page now showing.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.editTextScreen.PageName;
import com.norvero.shapicalx.ui.editTextScreen.PageTransformer;
import com.norvero.shapicalx.ui.editTextScreen.PagesAdapter;
import com.norvero.shapicalx.ui.editTextScreen.m.EditTextCPPresenter;
import com.norvero.shapicalx.ui.editTextScreen.m.EditTextCPView;
import com.norvero.shapicalx.ui.editTextScreen.o.EditTextCPPresenterImpl;
import com.norvero.shapicalx.utils.Utils;

public class EditTextCP extends PanelFragment implements EditTextCPView, ViewPager.OnPageChangeListener {
    private EditTextCPPresenter presenter;
    private ViewPager pager;
    private PagesAdapter pagesAdapter;
    /**
     * Starts at 0 to match the pager's first item, and only onPageSelected updates it afterward.
     */
    private int currentPage = 0;

    @Override
    public EditTextCPPresenter getPresenter() {
        return presenter;
    }

    public EditTextCP() {
        super();
        setPresenter(new EditTextCPPresenterImpl());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.edit_text_cp_layout, null);
        // ADJUST_RESIZE lets the window shrink around the soft keyboard while this panel is shown.
        E3().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pager = v.findViewById(R.id.pages);
        // The panel's presenter is the listener, so every page presenter reports to it.
        pagesAdapter = new PagesAdapter(K3(), presenter);
        // With three pages, a limit of 3 keeps all of them attached, so a page presenter is not
        // torn down when its page scrolls off screen.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagesAdapter);
        pager.a(this);
        pager.a(false, new PageTransformer());
        return v;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.c();
    }

    @Override
    public void u4() {
        super.u4();
        E3().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        presenter.p();
    }

    @Override
    public void onShow() {
        // This uses pagesAdapter, so it needs onCreateView to have run.
        pagesAdapter.getPagePresenter(currentPage).k();
    }

    @Override
    public void hideKeyboard() {
        // E3() is checked for null here, so a call after the fragment leaves its activity does
        // nothing.
        Activity activity = E3();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            Utils.hideKeyboard(activity);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void selectPage(PageName page) {
        int index = pagesAdapter.indexOf(page);
        // When the index differs from the current item, ViewPager dispatches onPageSelected, which
        // does the leave and enter calls.
        pager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // For example, moving from page 0 to page 1 calls i() on page 0, then m() on page 1, and
        // sets currentPage to 1. If i equals currentPage, only m() is called.
        if (i != currentPage) {
            pagesAdapter.getPagePresenter(currentPage).i();
        }

        pagesAdapter.getPagePresenter(i).m();
        currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void setPresenter(EditTextCPPresenter presenter) {
        j.a(presenter);
        this.presenter = (EditTextCPPresenter) presenter;
        this.presenter.c(this);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreSnapshot(Bundle snapshot) {

    }
}
