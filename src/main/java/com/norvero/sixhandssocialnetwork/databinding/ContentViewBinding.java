/*
 * Finds, once per instance, the content_view layout's image and video views, the control column
 * and its buttons, counts and icons, and exposes each one as a public final field. It sets no
 * listeners and holds no variables, so code that shows content or reacts to these controls works
 * on the fields directly. inflate inflates the layout and passes the result to bind, which is the
 * only way to run the private constructor.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvero.sixhandssocialnetwork.R;
import com.yqritc.scalablevideoview.ScalableVideoView;

/** Binding of res/layout/content_view.xml, written as the data-binding compiler would generate it. */
public class ContentViewBinding extends BindingBase {
    public final ImageView imageContent;
    public final ScalableVideoView videoContent;
    public final LinearLayout contentControls;
    public final FrameLayout userBtn;
    public final ImageView avatar;
    public final ProgressBar avatarProgress;
    public final ImageView likeBtn;
    public final TextView likeCount;
    public final TextView shareBtn;
    public final FrameLayout appBtn;
    public final ImageView appIcon;
    public final FrameLayout settingsBtn;
    public final TextView settings;

    /**
     * findViewById searches root and all its descendants. An id absent from that tree leaves its
     * field null, and a view whose class does not match the field's type throws ClassCastException
     * on assignment.
     */
    private ContentViewBinding(View root) {
        super(root);
        imageContent = root.findViewById(R.id.imageContent);
        videoContent = root.findViewById(R.id.videoContent);
        contentControls = root.findViewById(R.id.contentControls);
        userBtn = root.findViewById(R.id.userBtn);
        avatar = root.findViewById(R.id.avatar);
        avatarProgress = root.findViewById(R.id.avatarProgress);
        likeBtn = root.findViewById(R.id.likeBtn);
        likeCount = root.findViewById(R.id.likeCount);
        shareBtn = root.findViewById(R.id.shareBtn);
        appBtn = root.findViewById(R.id.appBtn);
        appIcon = root.findViewById(R.id.appIcon);
        settingsBtn = root.findViewById(R.id.settingsBtn);
        settings = root.findViewById(R.id.settings);
    }

    /**
     * Only this three-argument form exists here, so callers always pass a parent. When
     * attachToParent is true and parent is non-null, LayoutInflater.inflate returns parent instead
     * of the layout's root, so bind searches the parent's whole subtree.
     */
    public static ContentViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.content_view, parent, attachToParent));
    }

    public static ContentViewBinding bind(View view) {
        return new ContentViewBinding(view);
    }
}
