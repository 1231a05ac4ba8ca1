/*
 * Finds a plan row's title, price and per-month price text views on the view it is bound to. The
 * three setters write their text into these views, and FragmentSnShopBinding calls setTitle for
 * each plan when it is built.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.View;
import android.widget.TextView;

import com.norvero.sixhandssocialnetwork.R;

/** Binding of res/layout/sn_shop_plan_item.xml (one plan of the shop), as the data-binding compiler writes it. */
public class SnShopPlanItemBinding extends BindingBase {
    public final TextView title;
    public final TextView price;
    public final TextView pricePerMonth;

    private SnShopPlanItemBinding(View root) {
        super(root);
        // Each lookup stays inside this row, so the four rows of the shop can share these ids.
        title = root.findViewById(R.id.title);
        price = root.findViewById(R.id.price);
        pricePerMonth = root.findViewById(R.id.pricePerMonth);
    }

    public static SnShopPlanItemBinding bind(View view) {
        return new SnShopPlanItemBinding(view);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setPrice(String text) {
        price.setText(text);
    }

    public void setPricePerMonth(String text) {
        pricePerMonth.setText(text);
    }
}
