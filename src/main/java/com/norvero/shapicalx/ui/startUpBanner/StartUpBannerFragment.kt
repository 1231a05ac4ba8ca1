/*
 * Shows a short startup banner as pages in a ViewPager with a dot indicator. This fragment acts as
 * the PageNavigator the pages call for previous and next. In right-to-left locales, the page list
 * is reversed and the pager starts at its last index, so the logical first page still shows first.
 * previous, next and onPageSelected all convert between pager index and logical page number. The
 * close button, back press, the last page's buttons and next on the last page all leave through
 * actionFinishBanner.
 */
package com.norvero.shapicalx.ui.startUpBanner

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.viewpager.widget.ViewPager
import com.norvero.shapicalx.R
import com.norvero.shapicalx.databinding.StartupBannerBinding
import com.norvero.shapicalx.ui.enums.LinkType
import java.util.Locale

class StartUpBannerFragment : Fragment(), PageNavigator {
    /**
     * Read once, from the default locale, when the fragment object is created; all index mapping
     * below depends on it.
     */
    private val isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            View.LAYOUT_DIRECTION_LTR
    private lateinit var navController: NavController
    private lateinit var binding: StartupBannerBinding

    private fun setupPages() {
        val pages = mutableListOf<BannerPage>()
        pages.add(FirstPage())
        pages.add(object : BannerPage() {
            override fun layoutRes() = R.layout.startup_banner_page3

            override fun onButtonClick(buttonId: Int) {
                when (buttonId) {
                    R.id.getInspiredBtn -> {
                        // Both buttons leave the banner; getInspiredBtn also opens an external
                        // link after navigating.
                        navController.navigate(BannerDirections.actionFinishBanner())
                        openLink("https://www.instagram.com/example_account")
                    }
                    R.id.startCreatingBtn ->
                        navController.navigate(BannerDirections.actionFinishBanner())
                }
            }

            override fun buttonIds() = intArrayOf(R.id.getInspiredBtn, R.id.startCreatingBtn)
        })

        // Each page receives this fragment as its navigator before the list order is changed.
        for (page in pages)
            page.setNavigator(this)
        // In RTL the list is reversed, so the logical first page sits at the highest index. With
        // two pages the pager holds [last, first], and currentItem is then set to 1.
        if (!isLtr)
            pages.reverse()
        binding.dots.setDotsCount(pages.count())
        binding.pages.adapter =
            BannerPagerAdapter(
                childFragmentManager,
                pages
            )

        if (!isLtr)
            binding.pages.currentItem = pages.count() - 1
    }

    private fun openLink(link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        try {
            // Every LinkType that matches the link sets the target package, so the last match
            // wins. With no match, the intent carries no package.
            LinkType.values().forEach {
                if (it.isMatch(link))
                    intent.`package` = it.appPackage
            }
            startActivity(intent)
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }

    override fun previous() {
        if (binding.pages.adapter == null)
            return

        // Does nothing on the logical first page. That is index 0 in LTR, and the last index in
        // RTL, where moving back means increasing the index.
        if (binding.pages.currentItem == 0 && isLtr ||
            binding.pages.currentItem == binding.pages.adapter!!.count - 1 && !isLtr)
            return

        binding.pages.currentItem -= if (isLtr) 1 else -1
    }

    override fun next() {
        // With no adapter there are no pages to move through, so next ends the banner.
        if (binding.pages.adapter == null) {
            navController.navigate(BannerDirections.actionFinishBanner())
            return
        }

        // On the logical last page (the last index in LTR, 0 in RTL), next ends the banner instead
        // of paging.
        if (binding.pages.currentItem == binding.pages.adapter!!.count - 1 && isLtr ||
            binding.pages.currentItem == 0 && !isLtr) {
            navController.navigate(BannerDirections.actionFinishBanner())
            return
        }

        binding.pages.currentItem += if (isLtr) 1 else -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StartupBannerBinding.inflate(inflater)
        navController = Navigation.findNavController(requireActivity(), R.id.navHostFragment)
        binding.closeBtn.setOnClickListener {
            navController.navigate(BannerDirections.actionFinishBanner())
        }

        binding.pages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Maps the pager position to the logical page number. In RTL with 2 pages,
                // position 0 gives 2 - 0 - 1 = 1, the last page.
                val pageId = if (isLtr) position else binding.pages.adapter!!.count - position - 1
                binding.dots.setActiveDot(pageId)
                // Reaching the last logical page hides the dots and close button and calls
                // setPagingEnabled(false). Nothing in this listener reverses that.
                if (pageId == binding.pages.adapter!!.count - 1) {
                    binding.dots.visibility = View.GONE
                    binding.closeBtn.visibility = View.GONE
                    binding.pages.setPagingEnabled(false)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.pages.setPageTransformer(false, PageTransformer())

        // Runs after the listener is registered. In RTL, the jump to the last index inside
        // setupPages is therefore reported to onPageSelected, which marks dot 0 active.
        setupPages()

        // Back press ends the banner through the same action as the close button. It stays
        // registered only while this fragment's view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navController.navigate(BannerDirections.actionFinishBanner())
                }
            })

        return binding.root
    }
}
