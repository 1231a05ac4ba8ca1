package com.norvero.shapicalx;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.norvero.shapicalx.firebase.FirebaseManager;
import com.norvero.shapicalx.interfaces.PurchaseCallback;
import com.norvero.shapicalx.ui.store.products.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the Play Billing client. It keeps per-SKU ownership, price and SkuDetails maps, builds the
 * store catalogue, and receives purchase updates and acknowledgement results itself.
 */
public class Billing implements PurchasesUpdatedListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener
{
    private Activity activity;
    private PurchaseCallback purchaseListener;
    private BillingClient billingClient;

    /**
     * Keyed by SKU. A missing key means not owned, so lookups compare with Boolean.TRUE instead of
     * unboxing a possible null.
     */
    private HashMap<String, Boolean> purchased = new HashMap<>();
    private HashMap<String, String> prices = new HashMap<>();
    private HashMap<String, Long> priceMicros = new HashMap<>();
    /**
     * launchPurchase returns early for a SKU missing here, and acknowledgePurchase skips purchases
     * whose SKU is missing.
     */
    private HashMap<String, SkuDetails> skuDetails = new HashMap<>();

    private boolean ready = false;

    // Product structure
    private List<Product> products = new ArrayList<>();
    private List<Product> featuredProducts = new ArrayList<>();
    private Map<String, Product> productsById = new HashMap<>();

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

    public Billing(Activity activity, AppSettings appSettings, FirebaseManager firebaseManager)
    {
        this.activity = activity;
        initProducts();
    }

    /**
     * The order of products.add is the store order. featuredProducts is a subset in the same
     * order, and every product is also indexed by its main SKU in productsById.
     */
    private void initProducts()
    {
        Product unlockAll = new Product(
                R.string.unlockAllName, "unlock_all", "unlock_all_sale",
                R.string.unlockAllShortDescr, R.string.unlockAllFullDescr,
                new int[] {R.drawable.unlock_everything});
        products.add(unlockAll);
        productsById.put("unlock_all", unlockAll);

        Product textTool = new Product(R.string.textToolName, "text",
                R.string.textToolShortDescr, R.string.textToolLongDescr,
                new int[] {R.drawable.text});
        products.add(textTool);
        featuredProducts.add(textTool);
        productsById.put("text", textTool);

        Product customGraphics = new Product(
                R.string.customGraphicsName, "custom_graphics",
                R.string.customGraphicsShortDescr, R.string.customGraphicsFullDescr,
                new int[] {R.drawable.lines_1, R.drawable.lines_2, R.drawable.lines_3, R.drawable.lines_4});
        products.add(customGraphics);
        featuredProducts.add(customGraphics);
        productsById.put("custom_graphics", customGraphics);

        Product gradient = new Product(R.string.gradientXName, "gradient_x",
                R.string.gradientXShortDescr, R.string.gradientXFullDescr,
                new int[] {R.drawable.gradient_x_1, R.drawable.gradient_x_2, R.drawable.gradient_x_3});
        products.add(gradient);
        featuredProducts.add(gradient);
        productsById.put("gradient_x", gradient);

        Product smudgeModes = new Product(R.string.smudgeModesName, "smudge_modes",
                R.string.smudgeModesShortDescr, R.string.smudgeModesFullDescr,
                new int[] {R.drawable.smudge_1, R.drawable.smudge_2,
                        R.drawable.smudge_3, R.drawable.smudge_4});
        products.add(smudgeModes);
        featuredProducts.add(smudgeModes);
        productsById.put("smudge_modes", smudgeModes);

        Product colorBrush = new Product(R.string.colorBrushName, "color_brush",
                R.string.colorBrushShortDescr, R.string.colorBrushFullDescr,
                new int[] {R.drawable.color_brush_1, R.drawable.color_brush_2, R.drawable.color_brush_3});
        products.add(colorBrush);
        productsById.put("color_brush", colorBrush);

        Product editingPlus = new Product(R.string.editingPlusName, "editing_plus",
                R.string.editingPlusShortDescr, R.string.editingPlusFullDescr,
                new int[] {R.drawable.editing},
                true);
        products.add(editingPlus);
        productsById.put("editing_plus", editingPlus);

        Product fullHD = new Product(R.string.saveInFullHDName, "save_in_full_hd",
                R.string.saveInFullHDShortDescr, R.string.saveInFullHDFullDescr,
                new int[] {R.drawable.fullhd});
        products.add(fullHD);
        featuredProducts.add(fullHD);
        productsById.put("save_in_full_hd", fullHD);

        // Passes the custom_graphics SKU along with a description string for that dependency.
        Product extraSlots = new Product(R.string.extraSlotsName, "extra_slots",
                R.string.extraSlotsShortDescr, R.string.extraSlotsFullDescr,
                new int[] {R.drawable.slots},
                "custom_graphics", R.string.extraSlotsDependsOnItemDescription);
        products.add(extraSlots);
        featuredProducts.add(extraSlots);
        productsById.put("extra_slots", extraSlots);
    }

    /**
     * True once any id in unlockProductIds is marked purchased. SKUs outside the set never count,
     * and an empty map gives false.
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

    /**
     * Returns an empty string, never null, for a SKU with no loaded price, so callers can show it
     * directly.
     */
    public String getPrice(String sku)
    {
        if (prices.containsKey(sku)) {
            return prices.get(sku);
        }
        else {
            return "";
        }
    }

    /**
     * Returns 0 for a SKU with no loaded price, the same value a zero price would give.
     */
    public long getPriceMicros(String sku)
    {
        if (priceMicros.containsKey(sku)) {
            return priceMicros.get(sku);
        }
        else {
            return 0;
        }
    }

    /**
     * Returns silently unless ready and the SKU has SkuDetails. In that case the given listener is
     * never called.
     */
    public void launchPurchase(String sku, PurchaseCallback listener)
    {
        if (ready) {
            if (!skuDetails.containsKey(sku)) {
                return;
            }

            BillingFlowParams.Builder billingParams = BillingFlowParams.k();
            billingParams.setSkuDetails(skuDetails.get(sku));
            BillingFlowParams bp =  billingParams.a();
            BillingResult result = billingClient.launchBillingFlow(activity, bp);
            switch (result.b()) {
                // The listener is kept only when the flow launched; completion arrives later
                // through onPurchasesUpdated.
                case BillingClient.BillingResponseCode.OK: {
                    purchaseListener = listener;
                    break;
                }
                // Already owned: marks the SKU locally and reports completion straight away,
                // without waiting for onPurchasesUpdated.
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                    purchased.put(sku, true);
                    if (listener != null) {
                        listener.onPurchaseComplete();
                    }
                    break;
                }
                // Clears any listener left from an earlier flow, so a later update won't call it.
                default: {
                    purchaseListener = null;
                    break;
                }
            }
        }
    }

    /**
     * Acts only on purchases in the PURCHASED state that have loaded SkuDetails. The result comes
     * back through onAcknowledgePurchaseResponse.
     */
    private void acknowledgePurchase(Purchase purchase)
    {
        if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.f()) {
                if (!skuDetails.containsKey(purchase.e())) {
                    return;
                }
                AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.b();
                acknowledgePurchaseParams.a(purchase.c());
                AcknowledgePurchaseParams param = acknowledgePurchaseParams.a();
                billingClient.acknowledgePurchase(param, this);
            }
        }
    }

    @Override public void onAcknowledgePurchaseResponse(BillingResult billingResult) {}

    @Override
    public void onConsumeResponse(BillingResult billingResult, String result) {}

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        switch (billingResult.b()) {
            case BillingClient.BillingResponseCode.OK: {
                if (purchases != null && !purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        // Ownership below is recorded whether or not an acknowledgement was sent.
                        acknowledgePurchase(purchase);
                        if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
                            purchased.put(purchase.e(), true);
                        }
                    }

                    // Any unlock id is folded into the "unlock_all" key, so code that checks only
                    // that SKU still sees the unlock.
                    if (hasUnlockedAll()) {
                        purchased.put("unlock_all", true);
                    }
                    // The listener is not cleared here, so a later update calls it again.
                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseComplete();
                    }
                }
                break;
            }
        }
    }
}
