/*
 * Binds one layer row whose root is a swipe layout holding a content area, a begin (left) menu and
 * an end (right) menu. The constructor finds the child views and registers this holder as click,
 * long-click and swipe listener for them. It then attaches its own LayerItemPresenterImpl. The
 * presenter pushes row state in through the setters: Glide-loaded previews, titles, effect chips
 * and icon visibility. User actions flow back out through onClick, onLongClick and the swipe
 * callbacks. Effect chips carry their EffectName ordinal as view id, and onClick's default branch
 * turns that id back into the effect.
 */
package com.norvero.shapicalx.layers2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.layers.contract.LayerItemPresenter;
import com.norvero.shapicalx.layers.contract.LayerItemView;
import com.norvero.shapicalx.layers.presenter.LayerItemPresenterImpl;
import com.norvero.shapicalx.ui.views.WrapGrid;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.tubb.smrv.SwipeMenuLayout;
import com.tubb.smrv.listener.SwipeSwitchListener;

import java.util.Collection;

public class LayerItemHolder extends RecyclerView.ViewHolder implements LayerItemView, View.OnClickListener,
    View.OnLongClickListener, SwipeSwitchListener {

  private Context context;
  private LayoutInflater inflater;
  private SwipeHorizontalMenuLayout swipeLayout;
  private View contentView;
  private ImageView shapePreview;
  private ImageView effectPreview;
  private TextView primaryEffectName;
  private WrapGrid effectsGrid;
  private ImageButton maskButton;
  private Button hideButton;
  private View lockIcon;
  private View hiddenIcon;

  private LayerItemPresenter presenter;

  public LayerItemHolder(View itemView) {
    super(itemView);
    // The item view must itself be a SwipeHorizontalMenuLayout, otherwise this cast throws
    // ClassCastException.
    swipeLayout = (SwipeHorizontalMenuLayout) itemView;
    swipeLayout.setSwipeListener(this);
    contentView = itemView.findViewById(R.id.smContentView);
    shapePreview = contentView.findViewById(R.id.shapePreview);
    effectPreview = contentView.findViewById(R.id.effectPreview);
    primaryEffectName = contentView.findViewById(R.id.primaryEffectName);
    effectsGrid = contentView.findViewById(R.id.effectsGrid);
    maskButton = contentView.findViewById(R.id.maskBtn);
    lockIcon = contentView.findViewById(R.id.lockIcon);
    hiddenIcon = contentView.findViewById(R.id.hiddenIcon);

    shapePreview.setOnClickListener(this);
    shapePreview.setOnLongClickListener(this);
    primaryEffectName.setOnClickListener(this);
    primaryEffectName.setOnLongClickListener(this);
    contentView.setOnClickListener(this);
    contentView.setOnLongClickListener(this);
    maskButton.setOnClickListener(this);
    maskButton.setOnLongClickListener(this);

    // Hide and clone live in the begin menu, merge and remove in the end menu; onClick tells them
    // apart only by id.
    View leftMenu = itemView.findViewById(R.id.smMenuViewLeft);
    View rightMenu = itemView.findViewById(R.id.smMenuViewRight);
    hideButton = leftMenu.findViewById(R.id.hideBtn);
    hideButton.setOnClickListener(this);
    leftMenu.findViewById(R.id.cloneBtn).setOnClickListener(this);
    rightMenu.findViewById(R.id.mergeBtn).setOnClickListener(this);
    rightMenu.findViewById(R.id.removeBtn).setOnClickListener(this);

    // Context and inflater come from the row view and are reused by the Glide loads and by
    // effect-chip inflation.
    context = itemView.getContext();
    inflater = LayoutInflater.from(context);

    // Each holder gets its own presenter; calling setPresenter later replaces it and attaches the
    // new one to this view.
    setPresenter(new LayerItemPresenterImpl());
  }

  @Override
  public LayerItemPresenter getPresenter() {
    return presenter;
  }

  public void setPresenter(LayerItemPresenter presenter) {
    Preconditions.checkNotNull(presenter);
    this.presenter = presenter;
    presenter.attachView(this);
  }

  @Override
  public void setIconRes(int iconId) {
    shapePreview.setImageResource(iconId);
  }

  @Override
  public void setImageUri(Uri imageUri) {
    // Memory and disk caching are both off, so each call loads the URI afresh instead of showing a
    // cached image for the same URI.
    Glide.with(context)
        .load(imageUri)
        .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
        .into(shapePreview);
  }

  @Override
  public void setMaskUri(Uri maskUri) {
    Glide.with(context)
        .load(maskUri)
        .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
        .into(effectPreview);
  }

  @Override
  public void setBackgroundColor(int color) {
    // A plain color drawable replaces whatever mask image effectPreview showed before.
    effectPreview.setImageDrawable(new ColorDrawable(color));
  }

  @Override
  public void setTitleRes(int titleId) {
    primaryEffectName.setText(titleId);
  }

  @Override
  public void setBackgroundAlpha(int alpha) {
    // mutate() gives this row its own drawable state, so the alpha change does not spread to other
    // views sharing the same background resource.
    swipeLayout.getBackground().mutate().setAlpha(alpha);
  }

  @Override
  public void setAlpha(float alpha) {
    effectPreview.setAlpha(alpha);
  }

  @Override
  public void setEffects(Collection<EffectName> effects) {
    // Only appends chips; effectsGrid is emptied solely by showEffects, so calling this twice
    // without it duplicates every chip.
    for (EffectName effect : effects) {
      View view = inflater.inflate(R.layout.effect_item, null);
      TextView textView = view.findViewById(R.id.effectName);
      textView.setText(effect.getStringResource());
      // Prefixes the resolved label with a plus sign and a narrow no-break space (U+202F), which
      // keeps the sign on the same line as the name.
      textView.setText("+\u202f" + textView.getText());
      // The id is the enum ordinal, e.g. an effect with ordinal 3 gets id 3, and onClick maps it
      // back with EffectName.values()[3].
      view.setId(effect.ordinal());
      view.setOnClickListener(this);
      view.setOnLongClickListener(this);
      effectsGrid.addView(view);
    }
  }

  @Override
  public void setEffectsAnimated(Collection<EffectName> effects, boolean enabled) {
    for (EffectName effect : effects) {
      View view = inflater.inflate(R.layout.effect_item, null);
      TextView textView = view.findViewById(R.id.effectName);
      textView.setText(effect.getStringResource());
      textView.setText("+\u202f" + textView.getText());
      view.setId(effect.ordinal());
      // Disabled chips are drawn at half opacity and get no click listener, but they keep the
      // long-click listener and so still reach onMoreClicked.
      view.setAlpha(enabled ? 1.0f : 0.5f);
      view.setOnLongClickListener(this);
      if (enabled)
        view.setOnClickListener(this);
      effectsGrid.addView(view);
    }
  }

  @Override
  public void showEffects() {
    // Despite its name, this clears all chips from the grid; callers fill it again with setEffects
    // or setEffectsAnimated.
    effectsGrid.removeAllViews();
  }

  @Override
  public void setHideLabel(int labelId) {
    hideButton.setText(labelId);
  }

  @Override
  public int getElementId() {
    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no settled
    // adapter position.
    return getAdapterPosition();
  }

  @Override
  public void setMergeVisible(boolean visible) {
    maskButton.setVisibility(visible
        ? View.VISIBLE
        : View.GONE
    );
  }

  @Override
  public void setVisibilityEnabled(boolean enabled) {
    hiddenIcon.setVisibility(enabled
        ? View.VISIBLE
        : View.GONE
    );
  }

  @Override
  public void setLayerEnabled(boolean enabled) {
    lockIcon.setVisibility(enabled
        ? View.VISIBLE
        : View.GONE
    );
  }

  @Override
  public void showSwipeTip() {
    // The four tips drive the swipe menu directly: swipe opens the begin menu, hold closes the end
    // menu, mask closes the begin menu, remove opens the end menu.
    swipeLayout.smoothOpenBeginMenu();
  }

  @Override
  public void showHoldTip() {
    swipeLayout.smoothCloseEndMenu();
  }

  @Override
  public void showMaskTip() {
    swipeLayout.smoothCloseBeginMenu();
  }

  @Override
  public void showRemoveTip() {
    swipeLayout.smoothOpenEndMenu();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.shapePreview:
        presenter.onSwipeStart();
        break;
      case R.id.primaryEffectName:
        presenter.onPrimaryEffectClicked();
        break;
      case R.id.smContentView:
        presenter.onLayerItemClicked();
        break;
      case R.id.hideBtn:
        presenter.onHideClicked();
        // Hide and clone close the open menu after notifying the presenter; merge and remove leave
        // the menu state to the presenter.
        swipeLayout.smoothCloseMenu();
        break;
      case R.id.cloneBtn:
        presenter.onCloneClicked();
        swipeLayout.smoothCloseMenu();
        break;
      case R.id.mergeBtn:
        presenter.onMergeClicked();
        break;
      case R.id.removeBtn:
        presenter.onRemoveClicked();
        break;
      case R.id.maskBtn:
        presenter.onMaskClicked();
        break;
      // Any id not listed above is treated as an effect ordinal, so only effect chips may carry
      // ids outside these cases.
      default:
        // effect items use the ordinal of their effect as view id
        EffectName effect = EffectName.values()[v.getId()];
        presenter.onEffectClicked(effect);
        break;
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // The long click is consumed only when isMenuOpen() is false. Otherwise it returns false and the event
    // stays unhandled.
    if (!swipeLayout.isMenuOpen()) {
      presenter.onMoreClicked();
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void beginMenuOpened(SwipeMenuLayout menuLayout) {
    // Opening the begin menu is reported as step one of the swipe tip sequence.
    presenter.onSwipeStepOne();
  }

  /**
   * The tips run begin menu open, begin closed, end open, end closed: beginMenuClosed reports step
   * three and endMenuOpened step two. Keep this mapping if the callbacks are reordered.
   */
  @Override
  public void beginMenuClosed(SwipeMenuLayout menuLayout) {
    presenter.onSwipeStepThree();
  }

  @Override
  public void endMenuOpened(SwipeMenuLayout menuLayout) {
    presenter.onSwipeStepTwo();
  }

  @Override
  public void endMenuClosed(SwipeMenuLayout menuLayout) {
    // Closing the end menu ends the sequence by cancelling whatever the presenter has pending.
    presenter.cancelPending();
  }

  @Override
  public void setTintColor(int color) {
    // Tints the content area only; the swipe layout background changed in setBackgroundAlpha is a
    // separate drawable.
    contentView.setBackgroundColor(color);
  }

  @Override
  public void setMergeEnabled(boolean enabled) {
    // Turning swipe off disables both side menus together, so hide, clone, merge and remove all
    // become unreachable by swiping.
    swipeLayout.setSwipeEnable(enabled);
  }
}
