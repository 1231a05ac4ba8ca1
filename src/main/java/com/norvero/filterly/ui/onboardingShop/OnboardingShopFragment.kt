/*
 * Shows the onboarding store screen: a looping list of store features above three plan cards
 * (monthly, yearly and lifetime) whose prices come from the view model. onCreateView inflates the
 * binding, looks up two optional nav controllers, fills the list and then subscribes to three
 * view-model streams. The SKU map fills the price cards. Billing-flow events are handed to the
 * shared BillingHelper together with the host activity. A successful, true subscription result
 * leaves the screen through navigateBack, which relies on whichever nav controllers were found
 * earlier.
 */
package com.norvero.filterly.ui.onboardingShop

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.f_2
import com.norvero.shapicalx.R
import com.norvero.shapicalx.databinding.FragmentOnboardingShopBinding
import com.norvero.shapicalx.ui.BaseAdapter
import com.norvero.shapicalx.ui.onboardingShop.LooperLayoutManager
import com.norvero.shapicalx.ui.oneInAppStore.StoreAdapter
import com.norvero.shapicalx.ui.oneInAppStore.StoreItemDecoration
import com.norvero.shapicalx.ui.store.items.StoreItemInfo
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.billingHelper.BillingHelper
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

import io.reactivex.disposables.b_2

class OnboardingShopFragment : Fragment() {
    private lateinit var binding: FragmentOnboardingShopBinding
    private lateinit var vm: OnboardingShopViewModel
    private var navHostController: NavController? = null
    private var fullscreenNavController: NavController? = null
    private var subscription: b_2? = null
    /**
     * Taken from the service locator when the fragment is constructed, so it exists before any
     * view is created.
     */
    private val billingHelper: BillingHelper = ServiceLocator.AppComponent.instance().billingHelper()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOnboardingShopBinding.inflate(inflater)
        // The apply receiver is the view model, but the block only sets the fragment's nav
        // controller fields; if a lookup throws, that controller stays null.
        vm = ViewModelProvider(this).get(OnboardingShopViewModel::class.java).apply {
            try {
                navHostController = Navigation.findNavController(requireActivity(), R.id.navHostFragment)
            } catch (ignored: Exception) { }
            try {
                fullscreenNavController = Navigation.findNavController(requireActivity(), R.id.appFullscreenNavHostFragment)
            } catch (ignored: Exception) { }
        }

        // The binding must be assigned before this block, because setupRecycler reads
        // binding.recyclerView.
        binding.also {
            it.lifecycleOwner = this
            it.viewModel = vm

            it.recyclerView.addItemDecoration(StoreItemDecoration())

            setupRecycler()

            it.text3.text = ViewUtils.formatter.formatText(getString(R.string.storeInfo))

            ViewUtils.formatter.setProgressColor(it.monthlySubProgress, -1)
            ViewUtils.formatter.setProgressColor(it.yearlySubProgress, -1)
            ViewUtils.formatter.setProgressColor(it.lifetimeProgress, -1)

            // The observer below writes percent text only for the yearly and lifetime cards, so
            // the monthly badge is hidden up front.
            it.monthlySub.percent.visibility = View.GONE
        }

        // Every card shows its price when its SKU is in the map and its noAccess view otherwise;
        // the three progress views are hidden at the end whatever the map held.
        vm.skuDetailsMap().observe(viewLifecycleOwner, object : Observer<Map<String, SkuDetails>> {
            override fun onChanged(t: Map<String, SkuDetails>) {
                val monthlySKU = t[AppConfig.Skus.monthlySubscriptionSku()]
                if (monthlySKU != null) {
                    binding.monthlySub.price.text = monthlySKU.price
                } else {
                    binding.monthlySub.noAccess.visibility = View.VISIBLE
                }

                // Stays 0 and leaves the yearly percent untouched unless both the yearly and
                // monthly SKUs are present.
                var yearFeePercentage = 0f
                val yearlySKU = t[AppConfig.Skus.yearlySubscriptionSku()]
                if (yearlySKU != null) {
                    val monthlyForYear = t[AppConfig.Skus.monthlySubscriptionSku()]
                    if (monthlyForYear != null) {
                        // Saving of the yearly plan against twelve monthly payments
                        yearFeePercentage = (1 - yearlySKU.priceAmountMicros.toFloat() / (monthlyForYear.priceAmountMicros * 12)) * 100
                        binding.yearlySub
                            .percent
                            .text = "-${yearFeePercentage.toInt()}%"
                    }
                    binding.yearlySub.price.text = yearlySKU.price
                } else {
                    binding.yearlySub.noAccess.visibility = View.VISIBLE
                }

                val lifetimeSKU = t[AppConfig.Skus.lifetimeSku()]
                if (lifetimeSKU != null) {
                    // The lifetime badge is a fixed "-50%", consistent with the struck-through
                    // price built below being twice the real one.
                    binding.lifetime
                        .percent
                        .text = "-50%"
                    binding.lifetime
                        .container
                        .setBackgroundResource(R.drawable.subscription_item_sale_bg)
                    binding.lifetime.price.text = lifetimeSKU.price
                    // Double the sale price, shown struck through as the regular price
                    val saleSubscriptionPrice = (lifetimeSKU.priceAmountMicros.toFloat() * 2f / 1_000_000).toString() + " " + ViewUtils.formatter.currencySymbol(lifetimeSKU.priceCurrencyCode)
                    binding.lifetime.salePrice.visibility = View.VISIBLE
                    binding.lifetime.salePrice.text = saleSubscriptionPrice
                    // Assigning the flag replaces all existing paint flags instead of adding to
                    // them.
                    binding.lifetime.salePrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    binding.lifetime.noAccess.visibility = View.VISIBLE
                }

                binding.monthlySubProgress.visibility = View.GONE
                binding.yearlySubProgress.visibility = View.GONE
                binding.lifetimeProgress.visibility = View.GONE
            }
        })

        // Nothing is launched if the fragment has no activity when the event arrives, or if the
        // event carries null.
        vm.billingFlowEvent().observe(viewLifecycleOwner, Observer<f_2> { flowParams ->
            val activity = this@OnboardingShopFragment.activity ?: return@Observer
            val params = flowParams ?: return@Observer
            billingHelper.launchBillingFlow(activity, params)
        })

        vm.subscriptionResult().observe(viewLifecycleOwner, object : Observer<Resource<Boolean>> {
            override fun onChanged(t: Resource<Boolean>) {
                // Only a SUCCESS whose data is true navigates away. The !! means a SUCCESS
                // carrying null data throws here.
                if (t.status == Status.SUCCESS
                    && t.data!!) {
                    navigateBack()
                }
            }
        })

        return binding.root
    }

    /**
     * Builds a fixed list of nine StoreItemInfo entries; the adapter receives them in this order.
     * Each entry is built from string resources, an id string and an array of drawables.
     */
    fun setupRecycler() {
        val storeList = ArrayList<StoreItemInfo>()
        // The only entry that passes a second id string after its own.
        storeList.add(
            StoreItemInfo(
                R.string.unlockAllName,
                "unlock_all",
                "unlock_all_sale",
                R.string.unlockAllShortDescr,
                R.string.unlockAllFullDescr,
                intArrayOf(R.drawable.unlock_everything)
            )
        )
        storeList.add(
            StoreItemInfo(
                R.string.textToolName,
                "text",
                R.string.textToolShortDescr,
                R.string.textToolLongDescr,
                intArrayOf(R.drawable.text)
            )
        )
        storeList.add(
            StoreItemInfo(
                R.string.customGraphicsName,
                "custom_graphics",
                R.string.customGraphicsShortDescr,
                R.string.customGraphicsFullDescr,
                intArrayOf(R.drawable.lines_1, R.drawable.lines_2, R.drawable.lines_3, R.drawable.lines_4)
            )
        )
        storeList.add(
            StoreItemInfo(
                R.string.gradientXName,
                "gradient_x",
                R.string.gradientXShortDescr,
                R.string.gradientXFullDescr,
                intArrayOf(R.drawable.gradient_x_1, R.drawable.gradient_x_2, R.drawable.gradient_x_3)
            )
        )
        storeList.add(
            StoreItemInfo(
                R.string.smudgeModesName,
                "smudge_modes",
                R.string.smudgeModesShortDescr,
                R.string.smudgeModesFullDescr,
                intArrayOf(R.drawable.smudge_1, R.drawable.smudge_2, R.drawable.smudge_3, R.drawable.smudge_4)
            )
        )
        storeList.add(
            StoreItemInfo(
                R.string.colorBrushName,
                "color_brush",
                R.string.colorBrushShortDescr,
                R.string.colorBrushFullDescr,
                intArrayOf(R.drawable.color_brush_1, R.drawable.color_brush_2, R.drawable.color_brush_3)
            )
        )
        // The only entry built with a trailing boolean argument.
        storeList.add(
            StoreItemInfo(
                R.string.editingPlusName,
                "editing_plus",
                R.string.editingPlusShortDescr,
                R.string.editingPlusFullDescr,
                intArrayOf(R.drawable.editing),
                true
            )
        )

        storeList.add(
            StoreItemInfo(
                R.string.saveInFullHDName,
                "save_in_full_hd",
                R.string.saveInFullHDShortDescr,
                R.string.saveInFullHDFullDescr,
                intArrayOf(R.drawable.fullhd)
            )
        )

        // Passes "custom_graphics", the id of an earlier entry, plus a further description
        // resource after its drawables.
        storeList.add(
            StoreItemInfo(
                R.string.extraSlotsName, "extra_slots",
                R.string.extraSlotsShortDescr,
                R.string.extraSlotsFullDescr,
                intArrayOf(R.drawable.slots),
                "custom_graphics",
                R.string.extraSlotsDependsOnItemDescription
            )
        )

        binding.recyclerView.run {
            val recycledViewPool = RecyclerView.RecycledViewPool()
            // Caps the pool for view type 0 at storeList.size (nine), so it can keep up to as many
            // of those views as there are items.
            recycledViewPool.setMaxRecycledViews(0, storeList.size)
            setRecycledViewPool(recycledViewPool)
            // Must be set before the adapter and items are given, since the RecyclerView lays out
            // through this manager.
            layoutManager = LooperLayoutManager()
            val storeAdapter: BaseAdapter = StoreAdapter(null)
            adapter = storeAdapter
            storeAdapter.setItems(storeList)
        }
    }

    fun navigateBack() {
        // The nav-host call runs only when the left side yields null. That includes the case where
        // fullscreenNavController was never found.
        fullscreenNavController?.g() ?: navHostController?.c(R.id.social_network_graph)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.dispose()
    }
}
