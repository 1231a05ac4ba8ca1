/*
 * Wraps an inflated content_item view and looks up its image and video views once, at
 * construction. Both inflate forms inflate the layout and pass the view to bind, which builds the
 * binding, while BindingBase keeps the root and the lifecycle owner.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.norvero.sixhandssocialnetwork.R;
import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * Binding of res/layout/content_item.xml, written as the data-binding compiler would generate it:
 * a field per view with an id the code uses.
 */
public class ContentItemBinding extends BindingBase {
    public final ImageView imageContent;
    public final ScalableVideoView videoContent;

    private ContentItemBinding(View root) {
        super(root);
        // findViewById gives null when the layout lacks the id, so these final fields can still be
        // null.
        imageContent = root.findViewById(R.id.imageContent);
        videoContent = root.findViewById(R.id.videoContent);
    }

    public static ContentItemBinding inflate(LayoutInflater inflater) {
        // This form inflates with no parent and without attaching, so layout_ attributes on the
        // root are not applied.
        return inflate(inflater, null, false);
    }

    public static ContentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.content_item, parent, attachToParent));
    }

    public static ContentItemBinding bind(View view) {
        return new ContentItemBinding(view);
    }
}
