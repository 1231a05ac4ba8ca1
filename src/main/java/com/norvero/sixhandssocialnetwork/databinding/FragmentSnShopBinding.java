/*
 * Looks up the shop screen's views by id from the inflated or given root and keeps them as final
 * fields. Each of the four plan rows is wrapped in its own SnShopPlanItemBinding, whose title the
 * constructor fills from string resources. Nothing answers a tap until setVm and setFragment run:
 * setVm sends a tap on any plan row to the view model, and setFragment sends Back to the fragment.
 * The two setters are independent, so either order works, and each call replaces the listeners it
 * sets.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.shopBase.ShopViewModel;
import com.norvero.sixhandssocialnetwork.ui.fragments.shopBase.SnShopFragmentBase;

/**
 * Binding of res/layout/fragment_sn_shop.xml, written as the data-binding compiler would generate it:
 * a field per view the code uses; setVm and setFragment wire the layout's clicks (a plan buys it,
 * Back leaves the shop).
 */
public class FragmentSnShopBinding extends BindingBase {
    public final View backBtn;
    public final TextView appSubsTitle;
    public final TextView shapicalX;
    public final TextView movee;
    public final TextView filterly;
    public final TextView glitchy;
    public final TextView texta;
    public final TextView abstracta;
    public final View appSubsLoading;
    public final ProgressBar appSubsProgress;
    /**
     * SnShopPlanItemBinding looks up its title and price views on the view it gets, so the layout
     * must contain a view with each of the four plan ids.
     */
    public final SnShopPlanItemBinding monthly;
    public final SnShopPlanItemBinding yearly;
    public final TextView appSubExists;
    public final LinearLayout singleSubs;
    public final ImageView star;
    public final TextView singleSubsDescrLine2;
    public final View singleSubsLoading;
    public final ProgressBar singleSubsProgress;
    public final SnShopPlanItemBinding singleMonthly;
    public final SnShopPlanItemBinding singleYearly;
    public final TextView singleSubExists;
    private ShopViewModel vm;
    private SnShopFragmentBase fragment;

    /**
     * Titles are set here, once per inflation, so a fresh binding shows them before any view model
     * is attached; prices are not set here.
     */
    private FragmentSnShopBinding(View root) {
        super(root);
        backBtn = root.findViewById(R.id.backBtn);
        appSubsTitle = root.findViewById(R.id.appSubsTitle);
        shapicalX = root.findViewById(R.id.shapicalX);
        movee = root.findViewById(R.id.movee);
        filterly = root.findViewById(R.id.filterly);
        glitchy = root.findViewById(R.id.glitchy);
        texta = root.findViewById(R.id.texta);
        abstracta = root.findViewById(R.id.abstracta);
        appSubsLoading = root.findViewById(R.id.appSubsLoading);
        appSubsProgress = root.findViewById(R.id.appSubsProgress);
        monthly = SnShopPlanItemBinding.bind(root.findViewById(R.id.monthly));
        yearly = SnShopPlanItemBinding.bind(root.findViewById(R.id.yearly));
        appSubExists = root.findViewById(R.id.appSubExists);
        singleSubs = root.findViewById(R.id.singleSubs);
        star = root.findViewById(R.id.star);
        singleSubsDescrLine2 = root.findViewById(R.id.singleSubsDescrLine2);
        singleSubsLoading = root.findViewById(R.id.singleSubsLoading);
        singleSubsProgress = root.findViewById(R.id.singleSubsProgress);
        singleMonthly = SnShopPlanItemBinding.bind(root.findViewById(R.id.singleMonthly));
        singleYearly = SnShopPlanItemBinding.bind(root.findViewById(R.id.singleYearly));
        singleSubExists = root.findViewById(R.id.singleSubExists);
        // The plans' titles as the layout binds them.
        monthly.setTitle(root.getContext().getString(R.string.monthly));
        yearly.setTitle(root.getContext().getString(R.string.yearly));
        singleMonthly.setTitle(root.getContext().getString(R.string.singleMonthly));
        singleYearly.setTitle(root.getContext().getString(R.string.singleYearly));
    }

    public static FragmentSnShopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, LayoutInflater returns parent, so the binding's root is parent
     * and the lookups search all of parent's children.
     */
    public static FragmentSnShopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_shop, parent, attachToParent));
    }

    public static FragmentSnShopBinding bind(View view) {
        return new FragmentSnShopBinding(view);
    }

    /**
     * Null until setVm runs.
     */
    public ShopViewModel getVm() {
        return vm;
    }

    /** A tap on a plan asks the view model to buy it. */
    public void setVm(ShopViewModel vm) {
        this.vm = vm;
        // The lambdas call the vm argument, so a later setVm rewires all four rows to the new view
        // model.
        monthly.getRoot().setOnClickListener(v -> vm.onMonthlyClick());
        yearly.getRoot().setOnClickListener(v -> vm.onYearlyClick());
        singleMonthly.getRoot().setOnClickListener(v -> vm.onSingleMonthlyClick());
        singleYearly.getRoot().setOnClickListener(v -> vm.onSingleYearlyClick());
    }

    public SnShopFragmentBase getFragment() {
        return fragment;
    }

    /** Back leaves the shop through the fragment's refreshContent. */
    public void setFragment(SnShopFragmentBase fragment) {
        // Stored only for getFragment; the listener below calls the argument directly.
        this.fragment = fragment;
        backBtn.setOnClickListener(v -> fragment.refreshContent());
    }
}
