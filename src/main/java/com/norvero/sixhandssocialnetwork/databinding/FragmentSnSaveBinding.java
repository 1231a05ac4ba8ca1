/*
 * Finds the save screen's preview image and its progress, the two switches, the save button and
 * the progress block with its title, bar and value text. setOwner sends the three controls' clicks
 * to an SnSaveFragmentBase subclass, and the subclass's overrides of the called methods run. The
 * progress views are only located; the owner updates them.
 */
package com.norvero.sixhandssocialnetwork.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import com.norvero.sixhandssocialnetwork.R;
import com.norvero.sixhandssocialnetwork.ui.fragments.saveBase.SnSaveFragmentBase;

/**
 * Binding of res/layout/fragment_sn_save.xml, written as the data-binding compiler would generate it:
 * a field per view with an id the code uses; the owning fragment receives the clicks: the gallery switch
 * (onSaveClicked), the my-feed switch (onShareClicked) and the save button, which starts the saving (onBackClicked).
 */
public class FragmentSnSaveBinding extends BindingBase {
    /**
     * previewProgress is a separate bar from saveProgress below: one sits with the preview, the
     * other inside saveProgressLayout with its title and value texts.
     */
    public final ImageView previewImage;
    public final ProgressBar previewProgress;
    public final Switch saveToGallerySwitch;
    public final Switch saveToMyFeedSwitch;
    public final Button saveBtn;
    public final LinearLayout saveProgressLayout;
    public final TextView saveProgressTitle;
    public final ProgressBar saveProgress;
    public final TextView saveProgressValue;
    private SnSaveFragmentBase owner;

    /**
     * Each lookup searches root and its descendants once. An id not in the tree leaves its field
     * null.
     */
    private FragmentSnSaveBinding(View root) {
        super(root);
        previewImage = root.findViewById(R.id.previewImage);
        previewProgress = root.findViewById(R.id.previewProgress);
        saveToGallerySwitch = root.findViewById(R.id.saveToGallerySwitch);
        saveToMyFeedSwitch = root.findViewById(R.id.saveToMyFeedSwitch);
        saveBtn = root.findViewById(R.id.saveBtn);
        saveProgressLayout = root.findViewById(R.id.saveProgressLayout);
        saveProgressTitle = root.findViewById(R.id.saveProgressTitle);
        saveProgress = root.findViewById(R.id.saveProgress);
        saveProgressValue = root.findViewById(R.id.saveProgressValue);
    }

    /**
     * Delegates with a null parent and no attach, returning a detached tree.
     */
    public static FragmentSnSaveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSnSaveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_sn_save, parent, attachToParent));
    }

    public static FragmentSnSaveBinding bind(View view) {
        return new FragmentSnSaveBinding(view);
    }

    public SnSaveFragmentBase getOwner() {
        return owner;
    }

    /** The layout's clicks: saveToGallerySwitch -> onSaveClicked(), saveToMyFeedSwitch -> onShareClicked(), saveBtn -> onBackClicked(). */
    public void setOwner(SnSaveFragmentBase owner) {
        // A Switch flips its checked state in performClick before the click listener runs, so
        // onSaveClicked and onShareClicked see the new state. For example, tapping an unchecked
        // saveToGallerySwitch makes isChecked() true by the time onSaveClicked is called.
        this.owner = owner;
        saveToGallerySwitch.setOnClickListener(v -> owner.onSaveClicked());
        saveToMyFeedSwitch.setOnClickListener(v -> owner.onShareClicked());
        saveBtn.setOnClickListener(v -> owner.onBackClicked());
    }
}
