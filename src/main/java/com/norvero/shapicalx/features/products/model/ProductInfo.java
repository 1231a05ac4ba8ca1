/*
 * Holds one product's catalogue and purchase data as plain fields. Every constructor chains to the
 * five-argument one, which first sets the defaults and then the identifying fields, so each longer
 * overload only overwrites its own extras: note and bonusLevel, featured, or promoText. Only
 * level, purchaseTiers, productCode and sortOrder can be read back through getters.
 */
package com.norvero.shapicalx.features.products.model;

public class ProductInfo {

    private int productCode;
    private String title;

    private int sortOrder;
    private int level;
    /**
     * The caller's array is stored as is, not copied, and getPurchaseTiers hands out that same
     * array, so changes made through either reference show in both.
     */
    private int[] purchaseTiers;

    private String note;
    private int bonusLevel;
    private boolean featured;

    private String price;
    private int purchaseCount;
    private boolean unlocked;
    private boolean active;

    private boolean trial;

    private String description;
    private long startTime;
    private long endTime;
    private String promoText;

    private boolean visible;
    private boolean hidden;

    public ProductInfo(int productCode, String title, int sortOrder, int level, int[] purchaseTiers) {
        unlocked = false;
        visible = true;
        price = "$0.99";
        purchaseCount = 0;
        hidden = false;
        featured = false;
        note = "";
        // Stays -1 unless the note-and-bonus constructor supplies a value.
        bonusLevel = -1;
        active = true;
        trial = false;
        description = "";
        startTime = 0;
        // The defaults run from 0 to Long.MAX_VALUE, the whole non-negative long range.
        endTime = Long.MAX_VALUE;
        promoText = "";

        this.productCode = productCode;
        this.title = title;
        this.sortOrder = sortOrder;
        this.level = level;
        this.purchaseTiers = purchaseTiers;
    }

    public ProductInfo(int productCode, String title, int sortOrder, int level, int[] purchaseTiers, String note, int bonusLevel) {
        this(productCode, title, sortOrder, level, purchaseTiers);
        this.note = note;
        this.bonusLevel = bonusLevel;
    }

    public ProductInfo(int productCode, String title, int sortOrder, int level, int[] purchaseTiers, boolean featured) {
        this(productCode, title, sortOrder, level, purchaseTiers);
        this.featured = featured;
    }

    /**
     * promoText comes third, between title and sortOrder, unlike the other overloads whose extra
     * arguments come last; that position is what tells this signature apart.
     */
    public ProductInfo(int productCode, String title, String promoText, int sortOrder, int level, int[] purchaseTiers) {
        this(productCode, title, sortOrder, level, purchaseTiers);
        this.promoText = promoText;
    }

    public int getLevel() {
        return level;
    }

    public int[] getPurchaseTiers() {
        return purchaseTiers;
    }

    public int getProductCode() {
        return productCode;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
