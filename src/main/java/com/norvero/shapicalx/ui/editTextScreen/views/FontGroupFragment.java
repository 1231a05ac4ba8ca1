/*
 * Font-group picker page: a row of group buttons inside a horizontal scroll view, above a
 * ViewPager whose pages the adapter maps to groups. The first button stands for the selected fonts
 * and is passed around as a null group. Button clicks go to the FontPickerView presenter. The
 * presenter's side of the contract is setGroup to turn the pager, setGroupSelected to restyle a
 * button, and showFonts to scroll that group's button into view. A page change closes the old
 * group page's presenter, reports the new group to the presenter, and shows the new page. The root
 * view starts hidden, and setEnabled toggles it.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.ui.editTextScreen.FontManagerPagerAdapter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.FontPickerPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.FontPickerView;
import com.norvero.shapicalx.ui.editTextScreen.presenters.FontGroupPresenter;

public class FontGroupFragment extends Fragment implements FontPickerPresenter, View.OnClickListener, ViewPager.OnPageChangeListener {

    private FontPickerView presenter;
    private HorizontalScrollView groupScroll;
    private AppCompatTextView selectedText;
    private AppCompatTextView sansSerifText;
    private AppCompatTextView displayText;
    private AppCompatTextView cyrillicText;
    private View selectedButton;
    private View sansSerifButton;
    private View displayButton;
    private View cyrillicButton;

    private FontManagerPagerAdapter pagerAdapter;
    private ViewPager pager;
    /**
     * Pager index last shown. onPageSelected closes this page's group presenter before showing the
     * next one.
     */
    private int currentPage = 0;

    public FontGroupFragment() {
        setPresenter(new FontGroupPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.edit_text_cp_font_manager_page, null);

        // Saving views
        groupScroll = (HorizontalScrollView) content.findViewById(R.id.groupHSV);
        selectedText = (AppCompatTextView) content.findViewById(R.id.selectedSetText);
        sansSerifText = (AppCompatTextView) content.findViewById(R.id.sansSerifSetText);
        displayText = (AppCompatTextView) content.findViewById(R.id.displaySetText);
        cyrillicText = (AppCompatTextView) content.findViewById(R.id.cyrillicSetText);
        selectedButton = content.findViewById(R.id.selectedSetBtn);
        sansSerifButton = content.findViewById(R.id.sansSerifSetBtn);
        displayButton = content.findViewById(R.id.displaySetBtn);
        cyrillicButton = content.findViewById(R.id.cyrillicSetBtn);

        // Setup click listeners
        selectedButton.setOnClickListener(this);
        sansSerifButton.setOnClickListener(this);
        displayButton.setOnClickListener(this);
        cyrillicButton.setOnClickListener(this);

        // Setup pager
        pager = (ViewPager) content.findViewById(R.id.pages);
        pagerAdapter = new FontManagerPagerAdapter(getChildFragmentManager(), presenter);
        // Keeps up to four pages on each side of the current one created.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);

        // Starts hidden. setVisible shows it, but only when getView() is non-null.
        content.setVisibility(View.GONE);
        return content;
    }

    public void setPresenter(FontPickerView presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    public FontPickerView getPresenter() {
        return presenter;
    }


    @Override
    public void setEnabled(boolean visible) {
        // Shows or hides the whole page. A call before onCreateView, or after the view is
        // destroyed, does nothing.
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void reset() {

    }

    private int getSetBackground(boolean selected) {
        return selected ?
                R.drawable.font_set_btn_selected :
                R.drawable.font_set_btn_unselected;
    }

    private int getSetTextColor(boolean selected) {
        // ARGB values: opaque black text on a selected button, opaque white text otherwise.
        return selected ? 0xFF000000 : 0xFFFFFFFF;
    }

    @Override
    public void setGroupSelected(FontGroup group, boolean selected) {
        // A null group stands for the set of selected fonts
        if (group == null) {
            selectedText.setBackgroundResource(getSetBackground(selected));
            selectedText.setTextColor(getSetTextColor(selected));
            return;
        }
        // Groups not listed here leave every button unchanged.
        switch (group) {
            case SANS_SERIF:
                sansSerifText.setBackgroundResource(getSetBackground(selected));
                sansSerifText.setTextColor(getSetTextColor(selected));
                break;
            case DISPLAY:
                displayText.setBackgroundResource(getSetBackground(selected));
                displayText.setTextColor(getSetTextColor(selected));
                break;
            case CYRILLIC:
                cyrillicText.setBackgroundResource(getSetBackground(selected));
                cyrillicText.setTextColor(getSetTextColor(selected));
                break;
        }
    }

    @Override
    public void setGroup(FontGroup group) {
        // If the index differs from the current item, the pager fires onPageSelected, which
        // reports the group and shows its page.
        pager.setCurrentItem(pagerAdapter.indexOfGroup(group));
    }

    /**
     * Scrolls the group row just enough to bring the whole button and its margin into view. The
     * button's layout params must be LinearLayout.LayoutParams, or the casts below throw
     * ClassCastException.
     */
    private void scrollToView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location); //get view's absolute position left
        // The button's position is in screen coordinates and is compared against 0 and the scroll
        // view's width.
        int left = location[0];
        int right = left + view.getWidth();
        int w = groupScroll.getWidth();

        int scrollBy = 0;
        // Button past the left edge: scroll left by the overhang plus the start margin. For
        // example, left = -30 with a start margin of 8 gives scrollBy = -38.
        if (left < 0) {
            scrollBy = left - ((LinearLayout.LayoutParams) view.getLayoutParams()).getMarginStart();
        }
        // Button past the right edge: for example, right = 420, width 400 and end margin 8 give
        // scrollBy = 28. If both conditions hold, this branch overwrites the left one. If neither
        // holds, scrollBy stays 0 and nothing moves.
        if (right > w) {
            int rightOffset = ((LinearLayout.LayoutParams) view.getLayoutParams()).getMarginEnd();
            scrollBy = right - w + rightOffset;
        }

        groupScroll.smoothScrollBy(scrollBy, 0);
    }

    @Override
    public void showFonts(FontGroup group) {
        // A null group scrolls to the selected-fonts button. Groups not listed below scroll
        // nowhere.
        if (group == null) {
            scrollToView(selectedButton);
            return;
        }
        switch (group) {
            case SANS_SERIF:
                scrollToView(sansSerifButton);
                break;
            case DISPLAY:
                scrollToView(displayButton);
                break;
            case CYRILLIC:
                scrollToView(cyrillicButton);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        // The order is: close the old page, tell the presenter the new group, then show the new
        // page. Reselecting the current index closes nothing.
        if (i != currentPage) {
            pagerAdapter.getGroupPresenter(currentPage).close();
        }
        presenter.onGroupPageSelected(pagerAdapter.getGroup(i));
        pagerAdapter.getGroupPresenter(i).show();
        currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        // Each button maps to its group, and the selected-fonts button sends null.
        switch (v.getId()) {
            case R.id.selectedSetBtn:
                presenter.onGroupClick(null);
                break;
            case R.id.sansSerifSetBtn:
                presenter.onGroupClick(FontGroup.SANS_SERIF);
                break;
            case R.id.displaySetBtn:
                presenter.onGroupClick(FontGroup.DISPLAY);
                break;
            case R.id.cyrillicSetBtn:
                presenter.onGroupClick(FontGroup.CYRILLIC);
                break;
        }
    }
}
