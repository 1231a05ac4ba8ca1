package com.norvero.sixhandssocialnetwork.databinding;

import android.view.View;
import android.widget.TextView;

import com.norvero.sixhandssocialnetwork.R;

/** Binding of res/layout/sn_content_settings.xml (included in the user feed), as the data-binding compiler would generate it. */
public class SnContentSettingsBinding extends BindingBase {
    public final TextView confirmBtn;

    private SnContentSettingsBinding(View root) {
        super(root);
        confirmBtn = root.findViewById(R.id.confirmBtn);
    }

    public static SnContentSettingsBinding bind(View view) {
        return new SnContentSettingsBinding(view);
    }
}
