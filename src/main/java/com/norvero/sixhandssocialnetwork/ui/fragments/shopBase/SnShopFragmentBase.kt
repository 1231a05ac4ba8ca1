/*
 * Builds a shop screen that lists subscription plans with store prices and lets the user buy one.
 * onCreateView inflates the binding, sets the static and link texts, creates the ShopViewModel and
 * registers every observer except the user one. onActivityCreated adds that one and depends on vm
 * already being set in onCreateView. Price cards are filled from the SKU details map, and a remote
 * config flag can then switch the monthly and yearly cards to alternative SKUs. Purchases start
 * from billingFlowParams through BillingHelper, and subclasses supply setupContent and
 * onBillingStateChanged.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.shopBase

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.BillingFlowParams
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.billingHelper.BillingHelper
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnShopBinding
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.ui.SnActivity
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

abstract class SnShopFragmentBase : Fragment() {
    /**
     * Taken from ServiceLocator when the fragment is constructed, before any view exists.
     */
    private val billingHelper: BillingHelper = ServiceLocator.billingHelper
    /**
     * Stays null unless something assigns it, and clearViewCache does nothing while it is null.
     */
    private var viewCache: HashMap<Any, Any>? = null
    /**
     * Assigned in onCreateView, so anything that reads it earlier in the lifecycle throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vm: ShopViewModel
    private lateinit var binding: FragmentSnShopBinding

    /**
     * The user observer picks the titles of the single-plan cards. SUCCESS with non-null data
     * turns the single labels off. SUCCESS with null data, LOADING and ERROR all turn them on.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        vm.user.observe(viewLifecycleOwner, object : Observer<Resource<User>> {
            override fun onChanged(resource: Resource<User>) {
                when (resource.status) {
                    Status.SUCCESS -> {
                        var hasLifetime = resource.data != null
                        updateSingleLabels(!hasLifetime)
                    }

                    Status.LOADING, Status.ERROR -> {
                        updateSingleLabels(true)
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSnShopBinding.inflate(inflater)
        // The "#APP" placeholder in the title string is replaced with the app name.
        binding.appSubsTitle.text =
            getString(R.string.appSubscription).replace("#APP", getString(R.string.app_name))
        ViewUtils.tint(binding.appSubsProgress, -1)
        ViewUtils.tint(binding.singleSubsProgress, -1)
        // setLinkText runs on each product text view below, so every link in those views asks for
        // confirmation before it opens.
        val applyLinkText = { textView: TextView, id: Int -> setLinkText(textView, id) }

        applyLinkText.invoke(binding.shapicalX, R.string.shapicalXLink)
        applyLinkText.invoke(binding.movee, R.string.moveeLink)
        applyLinkText.invoke(binding.filterly, R.string.filterlyLink)

        applyLinkText.invoke(binding.glitchy, R.string.glitchyLink)
        applyLinkText.invoke(binding.texta, R.string.textaLink)
        applyLinkText.invoke(binding.abstracta, R.string.abstractaLink)
        // This HTML text keeps its URL spans as parsed, so its links open directly with no
        // confirmation dialog.
        binding.singleSubsDescrLine2.text =
            ViewUtils.fromHtml(getString(R.string.singleSubscriptionLine2))
        // LinkMovementMethod is needed for the spans in this text to receive clicks.
        binding.singleSubsDescrLine2.movementMethod = LinkMovementMethod.getInstance()

        // Scoped to this fragment, so the view model is recreated along with a new fragment
        // instance.
        vm = ViewModelProvider(this).get(ShopViewModel::class.java)
        binding.setVm(vm)
        binding.setFragment(this)
        // Both loading indicators stay visible until the first SKU details map arrives.
        binding.appSubsLoading.visibility = View.VISIBLE
        binding.singleSubsLoading.visibility = View.VISIBLE
        vm.skuDetails.observe(viewLifecycleOwner, object : Observer<Map<String, SkuDetails>> {
            override fun onChanged(skuDetailsList: Map<String, SkuDetails>) {
                binding.appSubsLoading.visibility = View.GONE
                binding.singleSubsLoading.visibility = View.GONE
                // The template holds a "#VALUE" placeholder that each card fills with its own
                // monthly amount.
                val perMonthText = resources.getString(R.string.perMonth)

                // A SKU that is missing from the map leaves its card untouched. The monthly price
                // is shown as is in both the price field and the per-month field.
                val threeMonthsSkuDetails = skuDetailsList[AppConfig.monthlySku]
                if (threeMonthsSkuDetails != null) {
                    binding.monthly.setPrice(threeMonthsSkuDetails.price)
                    val perMonthPrice = threeMonthsSkuDetails.price
                    val t = perMonthText.replace("#VALUE", perMonthPrice)
                    binding.monthly.setPricePerMonth(t)
                }

                val oneYearSkuDetails = skuDetailsList[AppConfig.yearlySku]
                if (oneYearSkuDetails != null) {
                    binding.yearly.setPrice(oneYearSkuDetails.price)
                    // The micros price is divided by 12 and then by 1,000,000, then rounded to two places. For
                    // example, 24,000,000 gives 2,000,000, then 2.0.
                    val priceFloat = oneYearSkuDetails.priceAmountMicros / 12F
                    val priceMonth = priceFloat / 1E06F
                    val perMonthPrice = ViewUtils.round(priceMonth, 2).toString() +
                            " " + ViewUtils.currencySymbol(oneYearSkuDetails.priceCurrencyCode)
                    val t = perMonthText.replace("#VALUE", perMonthPrice)
                    binding.yearly.setPricePerMonth(t)
                }


                // The single monthly card is filled the same way as the monthly card, with the
                // price reused as the per-month value.
                val singleThreeMonths = skuDetailsList[AppConfig.singleMonthlySku]
                if (singleThreeMonths != null) {
                    binding.singleMonthly.setPrice(singleThreeMonths.price)
                    val perMonthPrice = singleThreeMonths.price
                    val t = perMonthText.replace("#VALUE", perMonthPrice)
                    binding.singleMonthly.setPricePerMonth(t)
                }

                val singleOneYear = skuDetailsList[AppConfig.singleYearlySku]
                if (singleOneYear != null) {
                    binding.singleYearly.setPrice(singleOneYear.price)
                    // The formula is the same as for the yearly card. For example, 29,990,000
                    // micros gives about 2,499,167 after dividing by 12 and about 2.499 in
                    // currency units, which rounds to 2.5.
                    val priceFloat = singleOneYear.priceAmountMicros / 12F
                    val priceMonth = priceFloat / 1E06F
                    val perMonthPrice = ViewUtils.round(priceMonth, 2).toString() +
                            " " + ViewUtils.currencySymbol(singleOneYear.priceCurrencyCode)
                    val t = perMonthText.replace("#VALUE", perMonthPrice)
                    binding.singleYearly.setPricePerMonth(t)
                }

                // Every SKU emission reaches this line. Removing the old observers first keeps
                // only one remote config observer, and it is registered only after prices exist
                // for updatePrices to read.
                vm.remoteConfigValue.removeObservers(viewLifecycleOwner)
                vm.remoteConfigValue.observe(viewLifecycleOwner, object : Observer<FirebaseRemoteConfigValue> {
                    override fun onChanged(value: FirebaseRemoteConfigValue) {
                        // asBoolean throws when the value cannot be read as a boolean. The
                        // exception is swallowed, so the prices set above remain.
                        try {
                            updatePrices(value.asBoolean())
                        } catch (e: Exception) {

                        }
                    }
                })
            }
        })
        // Each non-null params emission starts a purchase, and vm.pendingSku tells BillingHelper
        // which SKU is being bought.
        vm.billingFlowParams.observe(viewLifecycleOwner, object : Observer<BillingFlowParams?> {
            override fun onChanged(params: BillingFlowParams?) {
                val activity = requireActivity()
                // The billing flow launches only when both requireActivity() and params are non-null.
                if (activity != null && params != null)
                    billingHelper.launchBillingFlow(activity, params, vm.pendingSku)
            }
        })
        // Forwards the view model's billing signal to the subclass hook.
        vm.billingStateChanged.observe(viewLifecycleOwner, object : Observer<Unit> {
            override fun onChanged(unit: Unit) {
                onBillingStateChanged()
            }
        })
        // Only a SUCCESS result with a true value changes visibility. A false value or any other
        // status leaves the notices as they are, and null data on SUCCESS throws at the !!
        // operator.
        vm.hasSubscription.observe(viewLifecycleOwner, object : Observer<Resource<Boolean>> {
            override fun onChanged(resource: Resource<Boolean>) {
                if (resource.status == Status.SUCCESS) {
                    if (resource.data!!) {
                        // An existing single subscription shows its notice and hides the whole
                        // single-plan section. Any other subscription shows the app notice and
                        // keeps the single plans available.
                        if (vm.currentSubscription.isSingle) {
                            binding.singleSubExists.text =
                                getString(R.string.singleSubscriptionExists)
                                    .replace("#SUB_NAME", getPlanLabel(vm.currentSubscription.skuId))
                            binding.singleSubExists.visibility = View.VISIBLE
                            binding.appSubExists.visibility = View.GONE
                            binding.singleSubs.visibility = View.GONE
                        } else {
                            binding.appSubExists.text =
                                getString(R.string.appSubscriptionExists)
                                    .replace("#SUB_NAME", getPlanLabel(vm.currentSubscription.skuId))
                            binding.singleSubExists.visibility = View.GONE
                            binding.appSubExists.visibility = View.VISIBLE
                            binding.singleSubs.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
        return binding.root
    }

    /**
     * The string resource is parsed as HTML into a mutable copy. Each URLSpan in the copy is
     * swapped for a confirming ClickableSpan, and the movement method makes those spans clickable.
     */
    private fun setLinkText(view: TextView, resourceId: Int) {
        val text = getString(resourceId)
        val formatedText = ViewUtils.fromHtml(text)
        val updatedText = SpannableStringBuilder(formatedText)
        val urlSpans =
            updatedText.getSpans(0, formatedText.length, URLSpan::class.java)
        for (span in urlSpans)
            updatedText.replaceUrlSpan(span)
        view.text = updatedText
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    // Swaps a plain URL span for one that asks before opening the link
    private fun SpannableStringBuilder.replaceUrlSpan(span: URLSpan) {
        val spanStart = getSpanStart(span)
        val spanEnd = getSpanEnd(span)
        val spanFlags = getSpanFlags(span)
        // The new span gets the old span's range and flags, so the linked text keeps its extent.
        // The URL is captured from the old span before that span is removed.
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openGPLinkDialog(span.url)
            }
        }, spanStart, spanEnd, spanFlags)
        removeSpan(span)
    }

    /**
     * The link opens only after the user accepts the dialog, and cancelling does nothing. The cast
     * throws ClassCastException if the host activity is not an SnActivity.
     */
    private fun openGPLinkDialog(link: String) {
        val message = getString(R.string.goToGPQuestion)
        val accept = getString(R.string.yesAnswer)
        val cancel = getString(R.string.noAnswer)
        (requireActivity() as SnActivity).showConfirmDialog(message, accept, cancel, {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            startActivity(intent)
        }, {})
    }

    /**
     * The cache is cleared together with the view, so no entries outlive the binding they came
     * from.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Public entry point that rebuilds the content through the subclass's setupContent.
     */
    fun refreshContent() {
        setupContent()
    }

    abstract fun setupContent()

    abstract fun onBillingStateChanged()

    open fun clearViewCache() {
        val cache = viewCache ?: return
        cache.clear()
    }

    /**
     * The monthly SKUs map to the monthly label and the yearly SKUs to the yearly label. Any other
     * id, including an alternative SKU that matches none of these four, falls back to the lifetime
     * label.
     */
    private fun getPlanLabel(skuId: String): String {
        val sixMonthsSku = skuId == AppConfig.monthlySku ||
                skuId == AppConfig.singleMonthlySku
        val yearSku = skuId == AppConfig.yearlySku ||
                skuId == AppConfig.singleYearlySku
        return getString(
            when {
                sixMonthsSku -> R.string.monthly
                yearSku -> R.string.yearly
                else -> R.string.lifeTime
            }
        )
    }

    /**
     * Switches the titles of both single cards between the single and regular wording. The star is
     * shown only when the single labels are on.
     */
    private fun updateSingleLabels(areSingleLabelsEnabled: Boolean) {
        binding.singleMonthly.setTitle(
            getString(
                if (areSingleLabelsEnabled) R.string.singleMonthly
                else R.string.monthly
            )
        )

        binding.singleYearly.setTitle(
            getString(
                if (areSingleLabelsEnabled) R.string.singleYearly
                else R.string.yearly
            )
        )
        // INVISIBLE keeps the star's space in the layout, so the surrounding views do not shift
        // when it is hidden.
        binding.star.visibility =
            if (areSingleLabelsEnabled)
                View.VISIBLE
            else
                View.INVISIBLE
    }

    /**
     * Only the monthly and yearly cards are refilled, and the single cards keep their prices. A
     * true flag reads the alternative SKUs and a false flag reads the standard ones. A SKU that is
     * missing leaves the previous text.
     */
    private fun updatePrices(areSingleLabelsEnabled: Boolean) {
        // The value is null before the first SKU emission, and in that case the method changes
        // nothing.
        val skuDetailsList = vm.skuDetails.value
        if (skuDetailsList != null) {
            val perMonthText = resources.getString(R.string.perMonth)

            val skuThreeMonths =
                if (areSingleLabelsEnabled) AppConfig.alternativeMonthlySku
                else AppConfig.monthlySku
            val threeMonthSkuDetails = skuDetailsList[skuThreeMonths]
            if (threeMonthSkuDetails != null) {
                binding.monthly.setPrice(threeMonthSkuDetails.price)
                val perMonthPrice = threeMonthSkuDetails.price
                val t = perMonthText.replace("#VALUE", perMonthPrice)
                binding.monthly.setPricePerMonth(t)
            }

            val skuOneYear =
                if (areSingleLabelsEnabled) AppConfig.alternativeYearlySku
                else AppConfig.yearlySku
            val oneYearSkuDetails = skuDetailsList[skuOneYear]
            if (oneYearSkuDetails != null) {
                binding.yearly.setPrice(oneYearSkuDetails.price)
                val priceFloat = oneYearSkuDetails.priceAmountMicros / 12F
                val priceMonth = priceFloat / 1E06F
                val perMonthPrice = ViewUtils.round(priceMonth, 2).toString() +
                        " " + ViewUtils.currencySymbol(oneYearSkuDetails.priceCurrencyCode)
                val t = perMonthText.replace("#VALUE", perMonthPrice)
                binding.yearly.setPricePerMonth(t)
            }
        }
    }
}
