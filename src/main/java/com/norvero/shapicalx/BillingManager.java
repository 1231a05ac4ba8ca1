/*
 * Wraps the Play Billing client for the in-app store. The constructor first fills the product
 * catalogue and then connects; a successful setup queries SkuDetails for in-app and subscription
 * SKUs and the purchases already owned, and these callbacks fill the price, details and ownership
 * maps. purchase launches the store flow only while connected and only for a SKU whose details
 * have arrived. The result comes back through onPurchasesUpdated, which acknowledges, marks
 * ownership and calls the listener that purchase saved. Owning any unlock SKU counts as owning
 * every product.
 */
package com.norvero.shapicalx;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.norvero.shapicalx.features.products.model.ProductInfo;
import com.norvero.shapicalx.firebase.FirestoreAppRepository;
import com.norvero.shapicalx.interfaces.ChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the Play Billing client. It keeps per-SKU ownership, price and SkuDetails maps, builds the
 * store catalogue, and receives purchase updates and acknowledgement results itself.
 * With no store service the client never becomes ready, so nothing is owned and no price is known.
 */
public class BillingManager implements PurchasesUpdatedListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener,
        BillingClientStateListener, SkuDetailsResponseListener, PurchasesResponseListener
{
    private Activity activity;
    private ChangeListener purchaseListener;
    private BillingClient billingClient;

    /**
     * SKU to ownership. Only true is ever stored, and an absent key reads as not owned.
     */
    private HashMap<String, Boolean> purchased = new HashMap<>();
    /**
     * Filled only by onSkuDetailsResponse, so it stays empty until the store answers.
     */
    private HashMap<String, String> prices = new HashMap<>();
    /**
     * Price in micros per SKU, filled together with prices.
     */
    private HashMap<String, Long> priceMicros = new HashMap<>();
    /**
     * Needed to build a billing flow or to acknowledge a purchase; a SKU missing here can be
     * neither bought nor acknowledged.
     */
    private HashMap<String, SkuDetails> skuDetails = new HashMap<>();

    /**
     * Set on successful setup and cleared on disconnect; purchase does nothing while it is false.
     */
    private boolean ready = false;

    // Product structure
    private List<ProductInfo> products = new ArrayList<>();
    /**
     * Subset returned by getVisibleItems; unlock_all, color_brush and editing_plus are in products
     * but not featured.
     */
    private List<ProductInfo> featuredProducts = new ArrayList<>();
    private Map<String, ProductInfo> productsById = new HashMap<>();

    // Ids of set of additional products, one of them is enough for unlocking the whole app
    private static final Set<String> unlockProductIds = new HashSet<String>() { {
        add("unlock_all");
        add("unlock_all_sale");
        add("unlock_all_promo");
        add("unlock_all_nordal_promo");
        add("promo1");
        add("promo2");
        add("promo3");
        add("promo4");
        add("promo5");
        add("promo6");
        add("promo7");
        add("promo8");
        add("unlock_all_vesta");
        add("unlock_all_tamrin");
        add("unlock_all_borell");
        add("annual_sub");
        add("monthly_sub");
    }};

    private final AtomicBoolean purchaseInProgress = new AtomicBoolean(false);
    private final Set<Purchase> purchases = new HashSet<>();

    /**
     * Queried as SUBS and removed from the INAPP query, since a SKU must be queried with its own
     * type.
     */
    private static final List<String> subscriptionIds = Arrays.asList("annual_sub", "monthly_sub");

    public BillingManager(Activity activity, AppSettings appSettings, FirestoreAppRepository firebaseManager)
    {
        this.activity = activity;
        initProducts();
        // Registers this object as the purchases listener, so completed flows arrive in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // Asynchronous; the result arrives in onBillingSetupFinished or
        // onBillingServiceDisconnected.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult)
    {
        // A failed setup leaves ready false and the maps empty; nothing here retries the
        // connection.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        ready = true;

        // The catalogue's 9 ids plus the 17 unlock ids share unlock_all, giving 25 unique ids;
        // minus the 2 subscriptions, 23 SKUs are queried as INAPP.
        Set<String> inAppIds = new HashSet<>(productsById.keySet());
        inAppIds.addAll(unlockProductIds);
        inAppIds.removeAll(subscriptionIds);
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(new ArrayList<>(inAppIds))
                .setType(BillingClient.SkuType.INAPP).build(), this);
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(subscriptionIds)
                .setType(BillingClient.SkuType.SUBS).build(), this);
        // Both purchase queries report to onQueryPurchasesResponse separately, in whichever order
        // the store answers.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, this);
    }

    @Override
    public void onBillingServiceDisconnected()
    {
        ready = false;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> details)
    {
        // Entries overwrite earlier ones per SKU, so the INAPP and SUBS responses merge into the
        // same maps.
        if (details == null) {
            return;
        }
        for (SkuDetails sku : details) {
            skuDetails.put(sku.getSku(), sku);
            prices.put(sku.getSku(), sku.getPrice());
            priceMicros.put(sku.getSku(), sku.getPriceAmountMicros());
        }
    }

    /**
     * Owned purchases known to the store at start; nothing is owned until the store says so.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> owned)
    {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        // Only the first SKU of each purchase is recorded.
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Pending purchases are not marked, so they unlock nothing until a later update
                // reports them as purchased.
                purchased.put(purchase.getSkus().get(0), true);
            }
        }
        // Also marks unlock_all when another unlock SKU is owned, so lookups of that key agree
        // with hasUnlockedAll.
        if (hasUnlockedAll()) {
            purchased.put("unlock_all", true);
        }
    }

    /**
     * Builds the catalogue in display order; every product goes into products and productsById,
     * and some also into featuredProducts.
     */
    private void initProducts()
    {
        ProductInfo unlockAll = new ProductInfo(
                R.string.unlockAllName, "unlock_all", "unlock_all_sale",
                R.string.unlockAllShortDescr, R.string.unlockAllFullDescr,
                new int[] {R.drawable.unlock_everything});
        products.add(unlockAll);
        productsById.put("unlock_all", unlockAll);

        ProductInfo textTool = new ProductInfo(R.string.textToolName, "text",
                R.string.textToolShortDescr, R.string.textToolLongDescr,
                new int[] {R.drawable.text});
        products.add(textTool);
        featuredProducts.add(textTool);
        productsById.put("text", textTool);

        ProductInfo customGraphics = new ProductInfo(
                R.string.customGraphicsName, "custom_graphics",
                R.string.customGraphicsShortDescr, R.string.customGraphicsFullDescr,
                new int[] {R.drawable.lines_1, R.drawable.lines_2, R.drawable.lines_3, R.drawable.lines_4});
        products.add(customGraphics);
        featuredProducts.add(customGraphics);
        productsById.put("custom_graphics", customGraphics);

        ProductInfo gradient = new ProductInfo(R.string.gradientXName, "gradient_x",
                R.string.gradientXShortDescr, R.string.gradientXFullDescr,
                new int[] {R.drawable.gradient_x_1, R.drawable.gradient_x_2, R.drawable.gradient_x_3});
        products.add(gradient);
        featuredProducts.add(gradient);
        productsById.put("gradient_x", gradient);

        ProductInfo smudgeModes = new ProductInfo(R.string.smudgeModesName, "smudge_modes",
                R.string.smudgeModesShortDescr, R.string.smudgeModesFullDescr,
                new int[] {R.drawable.smudge_1, R.drawable.smudge_2,
                        R.drawable.smudge_3, R.drawable.smudge_4});
        products.add(smudgeModes);
        featuredProducts.add(smudgeModes);
        productsById.put("smudge_modes", smudgeModes);

        ProductInfo colorBrush = new ProductInfo(R.string.colorBrushName, "color_brush",
                R.string.colorBrushShortDescr, R.string.colorBrushFullDescr,
                new int[] {R.drawable.color_brush_1, R.drawable.color_brush_2, R.drawable.color_brush_3});
        products.add(colorBrush);
        productsById.put("color_brush", colorBrush);

        ProductInfo editingPlus = new ProductInfo(R.string.editingPlusName, "editing_plus",
                R.string.editingPlusShortDescr, R.string.editingPlusFullDescr,
                new int[] {R.drawable.editing},
                true);
        products.add(editingPlus);
        productsById.put("editing_plus", editingPlus);

        ProductInfo fullHD = new ProductInfo(R.string.saveInFullHDName, "save_in_full_hd",
                R.string.saveInFullHDShortDescr, R.string.saveInFullHDFullDescr,
                new int[] {R.drawable.fullhd});
        products.add(fullHD);
        featuredProducts.add(fullHD);
        productsById.put("save_in_full_hd", fullHD);

        // Carries custom_graphics as the product it depends on, with a description of that
        // dependency.
        ProductInfo extraSlots = new ProductInfo(R.string.extraSlotsName, "extra_slots",
                R.string.extraSlotsShortDescr, R.string.extraSlotsFullDescr,
                new int[] {R.drawable.slots},
                "custom_graphics", R.string.extraSlotsDependsOnItemDescription);
        products.add(extraSlots);
        featuredProducts.add(extraSlots);
        productsById.put("extra_slots", extraSlots);
    }

    /**
     * Stops at the first owned unlock SKU; for example, owning promo3 alone makes isPurchased true
     * for every SKU.
     */
    private boolean hasUnlockedAll()
    {
        boolean unlocked = false;
        for (String sku : unlockProductIds) {
            if (Boolean.TRUE.equals(purchased.get(sku))) {
                unlocked = true;
                break;
            }
        }
        return unlocked;
    }

    public String getPrice(String sku)
    {
        // An unknown SKU, or any SKU before details arrive, yields an empty string.
        if (prices.containsKey(sku)) {
            return prices.get(sku);
        }
        else {
            return "";
        }
    }

    public long getPriceMicros(String sku)
    {
        // The containsKey check keeps a missing entry from being unboxed from null; an unknown SKU
        // gives 0.
        if (priceMicros.containsKey(sku)) {
            return priceMicros.get(sku);
        }
        else {
            return 0;
        }
    }

    /**
     * Owned by its own SKU, or by any SKU that unlocks the whole app.
     */
    public boolean isPurchased(String sku)
    {
        return Boolean.TRUE.equals(purchased.get(sku)) || hasUnlockedAll();
    }

    /**
     * Same answer as isPurchased, including the unlock-all rule.
     */
    public boolean hasItems(String sku)
    {
        return isPurchased(sku);
    }

    /**
     * Null for SKUs outside the catalogue, such as unlock_all_sale or the promo ids.
     */
    public ProductInfo getItem(String sku)
    {
        return productsById.get(sku);
    }

    public ProductInfo getProductInfo(String sku)
    {
        return productsById.get(sku);
    }

    public List<ProductInfo> getVisibleItems()
    {
        return featuredProducts;
    }

    public void purchase(String sku, ChangeListener listener)
    {
        if (ready) {
            // Without SkuDetails the flow cannot be built, so it returns quietly and the listener
            // is never called.
            if (!skuDetails.containsKey(sku)) {
                return;
            }

            BillingFlowParams.Builder billingParams = BillingFlowParams.newBuilder();
            billingParams.setSkuDetails(skuDetails.get(sku));
            BillingFlowParams bp =  billingParams.build();
            BillingResult result = billingClient.launchBillingFlow(activity, bp);
            switch (result.getResponseCode()) {
                // OK only means the store UI opened; the listener is kept and called later from
                // onPurchasesUpdated.
                case BillingClient.BillingResponseCode.OK: {
                    purchaseListener = listener;
                    break;
                }
                // The item is marked owned and the listener is notified at once; the saved
                // purchaseListener is left unchanged.
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                    purchased.put(sku, true);
                    if (listener != null) {
                        listener.onChanged();
                    }
                    break;
                }
                default: {
                    // Clears the saved listener so a later update does not notify a caller whose
                    // launch failed.
                    purchaseListener = null;
                    break;
                }
            }
        }
    }

    /**
     * Acknowledges only completed purchases that are not yet acknowledged and whose first SKU has
     * details; the result goes to onAcknowledgePurchaseResponse.
     */
    private void acknowledgePurchase(Purchase purchase)
    {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                if (!skuDetails.containsKey(purchase.getSkus().get(0))) {
                    return;
                }
                AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder();
                acknowledgePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams param = acknowledgePurchaseParams.build();
                billingClient.acknowledgePurchase(param, this);
            }
        }
    }

    /**
     * The acknowledgement result is not checked.
     */
    @Override public void onAcknowledgePurchaseResponse(BillingResult billingResult) {}

    @Override
    public void onConsumeResponse(BillingResult billingResult, String result) {}

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        // Only OK is handled; a cancel or an error leaves ownership unchanged and does not call
        // the listener.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK: {
                if (purchases != null && !purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        // Acknowledgement is requested first, but marking ownership does not wait
                        // for its result.
                        acknowledgePurchase(purchase);
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            purchased.put(purchase.getSkus().get(0), true);
                        }
                    }

                    if (hasUnlockedAll()) {
                        purchased.put("unlock_all", true);
                    }
                    // The listener is not cleared after this call, so later purchase updates
                    // notify it again.
                    if (purchaseListener != null) {
                        purchaseListener.onChanged();
                    }
                }
                break;
            }
        }
    }
}
