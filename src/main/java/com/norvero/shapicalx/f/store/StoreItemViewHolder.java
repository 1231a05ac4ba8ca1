/*
 * View holder for one carousel product tile. It looks up its image, name and description views
 * once, then owns its own ItemPresenterImpl. The adapter binds a product through
 * getPresenter().setItem, and the presenter writes the values back into this holder's views.
 */
package com.norvero.shapicalx.f.store;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norvero.shapicalx.R;

public class StoreItemViewHolder extends RecyclerView.ViewHolder implements ItemView {

    private ItemPresenter presenter;

    private RoundedImageView image;
    private AppCompatTextView name;
    private AppCompatTextView description;

    public StoreItemViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
        description = itemView.findViewById(R.id.description);

        // Attaching here guarantees that getPresenter returns a presenter already linked to this
        // holder before the adapter binds anything.
        setPresenter(new ItemPresenterImpl());
    }

    @Override
    public void setImage(int resId) {
        image.setImageResource(resId);
    }

    @Override
    public void setName(int resId) {
        name.setText(resId);
    }

    @Override
    public void setDescription(int resId) {
        description.setText(resId);
    }

    public ItemPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ItemPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }
}
