package com.norvero.sixhandssocialnetwork.databinding;

import android.view.View;

/** Binding of res/layout/sn_settings_shop_item.xml (the settings' shop row), as the data-binding compiler writes it. */
public class SnSettingsShopItemBinding extends BindingBase {
    private SnSettingsShopItemBinding(View root) {
        super(root);
    }

    public static SnSettingsShopItemBinding bind(View view) {
        return new SnSettingsShopItemBinding(view);
    }
}
