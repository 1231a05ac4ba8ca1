/*
 * Hosts the start-up banner: a pager of banner pages plus a dot indicator, driven by a presenter
 * created in the constructor. onCreateView finds the pager and dots. onActivityCreated then asks
 * the presenter to build the pages, which come back through showPages to set the navigator, the
 * dot count and the adapter. As the PageNavigator, the fragment moves the pager one page at a time
 * and asks the presenter to close when next runs past the end.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.views.Dots;

import java.util.List;
import java.util.Locale;

public class StartUpBannerFragment extends BaseAnimatedFragment implements StartUpBannerView, PageNavigator {
    private StartUpBannerPresenter presenter;

    ViewPager pager;
    Dots dots;
    /**
     * Computed once from the default locale. It must match the presenter's own flag, which decides
     * whether the page list is reversed.
     */
    boolean isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;

    public StartUpBannerFragment() {
        this.setPresenter(new StartUpBannerPresenterImpl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.startup_banner, null);
        pager = view.findViewById(R.id.pages);
        dots = view.findViewById(R.id.dots);

        pager.addOnPageChangeListener(new BannerPageChangeListener(this));
        pager.setPageTransformer(false, new SlideFadeTransformer());

        return view;
    }

    @Override
    public StartUpBannerPresenter getEditorView() {
        return getPresenter();
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Runs after onCreateView, so the pager and dots exist when onCreate calls back into
        // showPages.
        presenter.onCreate();
    }

    public StartUpBannerPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(StartUpBannerPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    // ---------------- PageNavigator implementation ---------------- //

    @Override
    public void previous() {
        if (pager.getAdapter() != null) {
            // Left-to-right, it steps back unless on item 0. Right-to-left the pages are reversed,
            // so it steps to a higher index unless on the last item.
            if ( (pager.getCurrentItem() != 0 || !isLtr) &&
                    (pager.getCurrentItem() != (pager.getAdapter().getCount() - 1) || isLtr) ) {
                pager.setCurrentItem(pager.getCurrentItem() - (isLtr ? 1 : -1));
            }
        }
    }

    @Override
    public void next() {
        if (pager.getAdapter() != null) {
            // With 3 pages left-to-right, items 0 and 1 advance and item 2 falls through to close.
            // Right-to-left, items 2 and 1 step down and item 0 closes. With no adapter set, it
            // also closes.
            if ( (pager.getCurrentItem() != (pager.getAdapter().getCount() - 1) || !isLtr) &&
                    (pager.getCurrentItem() != 0 || isLtr) ) {
                pager.setCurrentItem(pager.getCurrentItem() + (isLtr ? 1 : -1));
                return;
            }
        }
        presenter.close();
    }

    @Override
    public void setEnabled(boolean isEnabled) { }

    @Override
    public void showPages(List<BannerPage> pages) {
        for (BannerPage page : pages) {
            page.setNavigator(this);
        }
        dots.setDotsCount(pages.size());

        pager.setAdapter(new BannerPagerAdapter(getChildFragmentManager(), pages));
        if (!isLtr) {
            // Reversed pages put the first page last, so the pager starts there.
            pager.setCurrentItem(pages.size() - 1);
        }
    }
}
