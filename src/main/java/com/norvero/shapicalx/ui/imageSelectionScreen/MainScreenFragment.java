/*
 * Image selection screen: a row of source tabs above a ViewPager of source pages, driven by a
 * MainScreenPresenter through the MainScreenView setters. onCreateView binds the layout, hands the
 * presenter to the binding, and forwards page changes and back presses to it. d(bundle) passes
 * J3() to presenter.setArguments. The back callback is registered in onCreateView and removed in
 * u4. Every setter reads binding, so none of them works before onCreateView.
 */
package com.norvero.shapicalx.ui.imageSelectionScreen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.databinding.MainScreenBinding;
import com.norvero.shapicalx.ui.PanelFragment;

import java.util.List;

public class MainScreenFragment extends PanelFragment implements MainScreenView {

    /**
     * Package-visible and not created here; it must be set before onCreateView, which hands it to
     * the binding and to both listeners.
     */
    MainScreenPresenter presenter;
    private MainScreenBinding binding;
    private OnBackPressedCallback backPressedCallback;

    public void setGalleryTabSelected(boolean selected) {
        // A selected tab gets the selected background with a black icon and label; an unselected
        // tab gets the white variants on the unselected background.
        binding.galleryBtn.setBackgroundResource(selected ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        binding.galleryIcon.setImageResource(selected ? R.drawable.ic_gallery_black : R.drawable.ic_gallery_white);
        binding.galleryLabel.setTextColor(selected ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        binding.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCurrentPage(int pageNum) {
        binding.viewPager.setCurrentItem(pageNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainScreenBinding.inflate(inflater);
        binding.setPresenter(presenter);

        // Each position that reaches H is forwarded to presenter.onPageSelected.
        binding.viewPager.a(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void H(int position) {
                presenter.onPageSelected(position);
            }
        });

        // The callback is created enabled, so it takes over back presses for as long as it stays
        // registered.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                presenter.onBackPressed();
            }
        };
        K4().b0().a(backPressedCallback);

        return binding.getRoot();
    }

    @Override
    public void u4() {
        // The null check and reset make the removal run only once, and skip it when onCreateView
        // never ran; removal happens before super.u4.
        if (backPressedCallback != null) {
            backPressedCallback.remove();
            backPressedCallback = null;
        }
        super.u4();
    }

    @Override
    public void d(Bundle bundle) {
        super.d(bundle);
        presenter.setArguments(J3());
    }

    @Override
    public void setGalleryButtonVisible(boolean visible) {
        binding.galleryBtnContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUnsplashButtonVisible(boolean visible) {
        binding.unsplashBtnContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchVisible(boolean visible) {
        binding.searchPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setUnsplashTabSelected(boolean selected) {
        binding.unsplashBtn.setBackgroundResource(selected ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        binding.unsplashIcon.setImageResource(selected ? R.drawable.ic_unsplash_black : R.drawable.ic_unsplash_white);
        binding.unsplashLabel.setTextColor(selected ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void setSourceSelected(ImageSource source, boolean selected) {
        // Each enum constant has its own tab; a new ImageSource constant needs a case here, or its
        // selection state is ignored.
        switch (source) {
            case GALLERY:
                setGalleryTabSelected(selected);
                break;
            case UNSPLASH:
                setUnsplashTabSelected(selected);
                break;
        }
    }

    @Override
    public void setPages(List<Class<? extends Fragment>> pageClasses, int selectedPage) {
        // A new adapter is built on every call. The selected page is set after setAdapter, so it
        // indexes into the new list: 1 is the second class in pageClasses.
        binding.viewPager.setAdapter(new SourcePagerAdapter(K3(), pageClasses));
        binding.viewPager.setCurrentItem(selectedPage);
    }

}
