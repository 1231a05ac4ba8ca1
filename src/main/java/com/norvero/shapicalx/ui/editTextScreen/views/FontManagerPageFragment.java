/*
 * Shows a horizontal strip of group buttons above a pager of font group pages, and passes taps and
 * page changes to a presenter, which calls back to highlight, scroll to and show groups. The
 * presenter is attached in the constructor, so it exists before onCreateView builds the pages
 * adapter with it. A tap calls onGroupClicked, and showGroupPage moves the pager to a group's
 * page. H, given a page position, reports that page's group to the presenter and switches the
 * per-page presenters between shown and hidden. Throughout, a null group stands for the
 * selected-set button, and the root stays hidden until setPanelVisible shows it.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.ui.editTextScreen.FontGroupPagesAdapter;
import com.norvero.shapicalx.ui.editTextScreen.contract.FontManagerPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contract.FontManagerView;
import com.norvero.shapicalx.ui.editTextScreen.interactor.FontManagerInteractor;

public class FontManagerPageFragment extends Fragment
        implements FontManagerView, View.OnClickListener, ViewPager.OnPageChangeListener {

    private HorizontalScrollView groupScroll;
    private AppCompatTextView selectedGroupText, sansSerifText, displayText, cyrillicText;
    private View selectedGroupButton, sansSerifButton, displayButton, cyrillicButton;
    private ViewPager pager;

    private FontGroupPagesAdapter pagesAdapter;

    /**
     * Position of the page last passed to H. It starts at 0, so the first page counts as current
     * before H has ever run.
     */
    private int currentPage = 0;

    private FontManagerPresenter presenter;

    public FontManagerPageFragment() {
        // Attaching here, not in onCreateView, means getPresenter returns a presenter even before
        // any view exists.
        setPresenter(new FontManagerInteractor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.edit_text_cp_font_manager_page, null);

        groupScroll = (HorizontalScrollView) root.findViewById(R.id.groupHSV);

        selectedGroupText = (AppCompatTextView) root.findViewById(R.id.selectedSetText);
        sansSerifText = (AppCompatTextView) root.findViewById(R.id.sansSerifSetText);
        displayText = (AppCompatTextView) root.findViewById(R.id.displaySetText);
        cyrillicText = (AppCompatTextView) root.findViewById(R.id.cyrillicSetText);

        selectedGroupButton = root.findViewById(R.id.selectedSetBtn);
        sansSerifButton = root.findViewById(R.id.sansSerifSetBtn);
        displayButton = root.findViewById(R.id.displaySetBtn);
        cyrillicButton = root.findViewById(R.id.cyrillicSetBtn);

        //set click listener for the buttons
        selectedGroupButton.setOnClickListener(this);
        sansSerifButton.setOnClickListener(this);
        displayButton.setOnClickListener(this);
        cyrillicButton.setOnClickListener(this);

        pager = (ViewPager) root.findViewById(R.id.pages);

        //set the adapter with all pages of font groups
        pagesAdapter = new FontGroupPagesAdapter(K3(), presenter);

        //we also have to pass an event to the presenter when page changes
        pager.setOffscreenPageLimit(4);
        // The offscreen limit set above keeps up to four pages on each side of the current one
        // alive. Their fragments and presenters are therefore kept while moving between nearby
        // groups.
        pager.setAdapter(pagesAdapter);
        pager.a(this);

        // Starts hidden. setPanelVisible makes it visible once the view has been returned.
        root.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.selectedSetBtn:
                // The selected-set button is addressed as null, matching the null branches in
                // setGroupHighlighted and highlightGroup.
                presenter.onGroupClicked((FontGroup) null);
                break;
            case R.id.sansSerifSetBtn:
                presenter.onGroupClicked(FontGroup.SANS_SERIF);
                break;
            case R.id.displaySetBtn:
                presenter.onGroupClicked(FontGroup.DISPLAY);
                break;
            case R.id.cyrillicSetBtn:
                presenter.onGroupClicked(FontGroup.CYRILLIC);
                break;
        }
    }

    @Override
    public void setGroupHighlighted(FontGroup group, boolean highlighted) {

        // Highlighted means the selected background with black text. Otherwise the label gets the
        // unselected background with white text.
        if (group == null) {
            selectedGroupText.setBackgroundResource(backgroundFor(highlighted));
            selectedGroupText.setTextColor(textColorFor(highlighted));
        } else {

            // A group with no case here leaves every label unchanged.
            switch (group) {
                case SANS_SERIF:
                    sansSerifText.setBackgroundResource(backgroundFor(highlighted));
                    sansSerifText. setTextColor(textColorFor(highlighted));
                    break;
                case DISPLAY:
                    displayText.setBackgroundResource(backgroundFor(highlighted));
                    displayText.setTextColor(textColorFor(highlighted));
                    break;
                case CYRILLIC:
                    cyrillicText.setBackgroundResource(backgroundFor(highlighted));
                    cyrillicText.setTextColor(textColorFor(highlighted));
                    break;
            }
        }
    }

    @Override
    public void highlightGroup(FontGroup group) {

        if (group == null) {
            scrollToView(selectedGroupButton);
        } else {
            // As in setGroupHighlighted, a group with no case does not scroll the strip.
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
    }

    @Override
    public void showGroupPage(FontGroup group) {
        // The adapter maps the group to its page index, so page order comes from the adapter.
        pager.setCurrentItem(pagesAdapter.indexOf(group));
    }

    public void setPresenter(FontManagerPresenter presenter) {
        com.google.common.base.j.a(presenter);
        this.presenter = presenter;
        // Gives the presenter this fragment so it can call the FontManagerView methods back.
        this.presenter.attachView(this);
    }

    @Override
    public void setPanelVisible(boolean whether /** whether the panel has to be visible */) {
        // If onCreateView has not run yet, or the view is gone, the call does nothing.
        if (getView() != null)
            getView().setVisibility(whether ? View.VISIBLE : View.GONE);
    }

    @Override
    public FontManagerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void H(int position) {

        // The old page is told it is hidden unless the same position comes in again, so a page is
        // never hidden and then shown in one call.
        if (position != currentPage)
            pagesAdapter.getFragmentPresenter(currentPage).onPageHidden();

        // currentPage is updated only at the end, because the hide step above needs the old
        // position.
        presenter.onGroupShown(pagesAdapter.getGroup(position));

        pagesAdapter.getFragmentPresenter(position).onPageShown();
        currentPage = position;
    }

    @Override
    public void A(int state) {
    }

    private int backgroundFor(boolean selected) {
        return selected ? R.drawable.font_set_btn_selected : R.drawable.font_set_btn_unselected;
    }

    private int textColorFor(boolean selected) {
        return selected ? Color.BLACK : Color.WHITE;
    }

    @Override
    public void onGroupsChanged() {
    }

    // scrolls the group strip so that the given button is fully visible
    private void scrollToView(View v) {
        // viewStart is the button's left edge in screen coordinates, and viewEnd is that plus its
        // width.
        int[] viewPos = new int[2];
        v.getLocationOnScreen(viewPos);

        int viewStart = viewPos[0];
        int viewEnd = viewStart + v.getWidth();
        int edge = groupScroll.getWidth();

        // dX stays 0 when the button already fits, so the strip does not move. A button cut off on
        // the left gives a negative dX that also reveals its start margin: viewStart -30 with
        // marginStart 8 gives -38. A button cut off on the right gives a positive dX: viewEnd 500,
        // width 420 and marginEnd 8 give 88. If both cases hold, the right-hand value wins because
        // it is assigned last.
        int dX = 0;
        if (viewStart < 0) {
            // The cast requires the button's layout params to be LinearLayout.LayoutParams.
            dX = viewStart - ((LinearLayout.LayoutParams) v.getLayoutParams()).getMarginStart();
        }
        if (viewEnd > edge) {
            dX = viewEnd - edge + ((LinearLayout.LayoutParams) v.getLayoutParams()).getMarginEnd();
        }

        groupScroll.smoothScrollBy(dX, 0);
    }
}
