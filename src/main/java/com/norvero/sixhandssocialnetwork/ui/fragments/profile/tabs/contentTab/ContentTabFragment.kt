/*
 * Shows the profile's content items in a grid backed by the SnProfileViewModel that the parent
 * fragment owns, and turns each LiveData status into progress, list or no-connection views. Data
 * flows from contentLiveData through showContent, which diffs the new list against the adapter's
 * current items before swapping them in. Scrolling to the final item asks the view model for more
 * content, and swipe-to-refresh asks it to refresh. The binding is set in onCreateView, and every
 * other method uses it, so refresh checks for it first.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.contentTab

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.norvero.sixhandssocialnetwork.Dimens
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnProfileContentBinding
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.SnProfileViewModel
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.ProfileTab
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

/**
 * Implements ProfileTab so a parent can ask this tab to redraw through refresh.
 */
class ContentTabFragment : Fragment(), ProfileTab {

    private lateinit var binding: FragmentSnProfileContentBinding
    private lateinit var viewModel: SnProfileViewModel

    /**
     * Only redraws the items the adapter already holds, and loads nothing new.
     */
    override fun refresh() {
        // refresh can be called before onCreateView has run. The check avoids touching an
        // uninitialized binding.
        if (::binding.isInitialized)
            binding.contentRV.getAdapter()?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?):
        View {

        binding = FragmentSnProfileContentBinding.inflate(inflater)

        ViewUtils.tint(binding.progress, Color.WHITE)

        val bottomMargin = resources.getDimensionPixelSize(Dimens.snProfileContentBottomMargin)
        binding.contentRV.addItemDecoration(BottomMarginDecoration(bottomMargin))
        // Each span reports its own last visible position, and a match with the last adapter index
        // in any span asks for more. For example, with 10 items and spans showing [8, 9], the
        // second span matches 9 and triggers reloadContent.
        binding.contentRV.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val adapter = binding.contentRV.getAdapter() ?: return
                val count = adapter.getItemCount()
                if (count == 0)
                    return
                // With any other layout manager the listener does nothing.
                val staggeredLayoutManager = recyclerView.getLayoutManager() as? StaggeredGridLayoutManager ?: return
                val spanCount = staggeredLayoutManager.spanCount
                val lastVisibleItems = IntArray(spanCount)
                staggeredLayoutManager.findLastVisibleItemPositions(lastVisibleItems)
                for (i in 0 until spanCount)
                    if (lastVisibleItems[i] == count-1)
                        viewModel.reloadContent()
            }
        })

        // The view model is taken from the parent fragment's store, so this tab shares the
        // instance that the parent fragment's provider returns.
        viewModel = ViewModelProvider(requireParentFragment())
            .get(SnProfileViewModel::class.java)

        binding.contentRV.setAdapter(ContentTabAdapter(viewModel))

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and binding is
        // not touched afterwards.
        viewModel.contentLiveData.observe(viewLifecycleOwner, object : Observer<Resource<List<Content>>> {
            override fun onChanged(resource: Resource<List<Content>>) {
                when(resource.status) {
                    Status.LOADING -> checkEmptyState()
                    Status.SUCCESS -> showContent(resource.data)
                    Status.ERROR -> showError(resource.data, resource.error)
                }
            }
        })

        binding.swipeToRefresh.setOnRefreshListener {
            viewModel.refresh()
            // The swipe spinner is cleared at once, and loading feedback comes from the LOADING
            // branch instead.
            binding.swipeToRefresh.setRefreshing(false)
        }

        return binding.root
    }

    /**
     * Progress appears only while the list is empty, so a reload never covers items already shown.
     */
    private fun checkEmptyState() {
        binding.contentRV.getAdapter()?.run {
            if (getItemCount() == 0) {
                showProgress()
                binding.noInternetConnection.setVisibility(View.GONE)
            }
        }
    }

    private fun showProgress() {
        binding.progressLayout.setVisibility(View.VISIBLE)
    }

    /**
     * The diff is computed against the adapter's old items before setItems replaces them, so
     * dispatchUpdatesTo animates only the changed rows. Null data, or an adapter that is not a
     * ContentTabAdapter, falls through to clear and hideProgress.
     */
    private fun showContent(data: List<Content>?) {

        data?.let {
            (binding.contentRV.getAdapter() as? ContentTabAdapter)?.let {
                val diff = ViewUtils.calculateDiff(it.getItems(), data)
                it.setItems(data)
                diff.dispatchUpdatesTo(it)
                // The bottom margin depends on the item count. Going from 4 to 6 items moves it
                // from positions 2 and 3 to positions 4 and 5, so cached offsets must be
                // recomputed.
                binding.contentRV.invalidateItemDecorations()
                hideProgress()
                return
            }
        }

        (binding.contentRV.getAdapter() as? ContentTabAdapter)
            ?.clear()

        hideProgress()
    }

    private fun showError(data: List<Content>?, error: Throwable?) {
        binding.contentRV.getAdapter()?.apply {
            // With an empty adapter, null data clears and hides progress through showContent. A
            // non-empty list is shown, and an empty list is skipped, which leaves the progress
            // layout as it was.
            if (getItemCount() == 0 && (data == null || data.size != 0))
                showContent(data)
        }
        error?.run { printStackTrace() }
        if (binding.contentRV.getAdapter()?.getItemCount() != 0)
            hideProgress()
        binding.contentRV.getAdapter()?.run {
            if (getItemCount() == 0)
                // The !! requires a non-null error whenever the list is still empty here.
                if (ViewUtils.isNetworkError(error!!))
                    binding.noInternetConnection.setVisibility(View.VISIBLE)
        }
    }

    private fun hideProgress() {
        binding.progressLayout.setVisibility(View.GONE)
    }

    // Gives the last two items a bottom margin.
    class BottomMarginDecoration(private val bottomMargin: Int): RecyclerView.ItemDecoration() {

        /**
         * With 5 items, positions 4 and 3 get bottomMargin and every other position gets 0.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = parent.getAdapter() ?: return
            val position = parent.getChildAdapterPosition(view)
            val count = adapter.getItemCount()
            if (position == count - 1)
                outRect.bottom = bottomMargin
            else if (position == count - 2)
                outRect.bottom = bottomMargin
            else
                outRect.bottom = 0
        }
    }
}
