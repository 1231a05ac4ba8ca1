/*
 * Feeds a mixed list to a RecyclerView and picks a holder by item class. A String becomes a
 * header, a Tutorial a card, a TutorialGroup a more/less toggle, and any other non-null item the
 * add-tutorial offer. getItemViewType sets the type number and createHolder inflates the matching
 * layout. bindHolder hands the TutorialListener to the card, toggle and offer presenters, and
 * bindItem passes the item on as the model. All card holders' stage lists share one recycled-view
 * pool.
 */
package com.norvero.shapicalx.tutorialui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.f.L.tutorialviews.HeaderViewHolder;
import com.norvero.shapicalx.f.L.tutorialviews.MoreLessViewHolder;
import com.norvero.shapicalx.f.L.tutorialviews.SendMessageHolder;
import com.norvero.shapicalx.f.L.tutorialviews.TutorialCardHolder;
import com.norvero.shapicalx.tutorials.Tutorial;

public class TutorialListAdapter extends ListAdapter<TutorialListener, Object, RecyclerView.ViewHolder> {

    /**
     * Field initializers run after super(config) returns, so viewPool already exists here. This
     * caps the shared pool at two spare views of type 0.
     */
    public TutorialListAdapter(TutorialListener config) {
        super(config);
        // The pool is shared by the stage lists of all tutorial cards.
        viewPool.setMaxRecycledViews(0, 2);
    }

    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Set in onAttachedToRecyclerView and handed to each new card holder; it stays null until the
     * adapter is attached.
     */
    private RecyclerView listView;

    /**
     * Header holders get no listener here.
     */
    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, TutorialListener listener) {
        if (holder instanceof TutorialCardHolder) {
            ((TutorialCardHolder) holder).getPresenter().setListener(listener);
        } else if (holder instanceof MoreLessViewHolder) {
            ((MoreLessViewHolder) holder).getPresenter().setListener(listener);
        } else if (holder instanceof SendMessageHolder) {
            ((SendMessageHolder) holder).getPresenter().setListener(listener);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        listView = recyclerView;
    }

    /**
     * Each cast matches the class that getItemViewType used to pick the holder's type; offer
     * holders get no model.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        if (holder instanceof TutorialCardHolder) {
            ((TutorialCardHolder) holder).getPresenter().setModel((Tutorial) item);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).getPresenter().setModel((String) item);
        } else if (holder instanceof MoreLessViewHolder) {
            ((MoreLessViewHolder) holder).getPresenter().setModel((TutorialGroup) item);
        }
    }

    /**
     * Example: the items "Basics", a Tutorial and a TutorialGroup give types 0, 1 and 2; any other
     * non-null object gives 3.
     */
    @Override
    public int getItemViewType(int i) {
        Object item = getItem(i);
        if (item instanceof String) {
            return 0;
        } else if (item instanceof Tutorial) {
            return 1;
        } else if (item instanceof TutorialGroup) {
            return 2;
        } else if (item == null) {
            // instanceof is false for null, so a null item reaches this branch and is rejected
            // instead of becoming an offer row.
            throw new IllegalArgumentException("Недопустимый тип модели");
        } else {
            // Any other item is the add-tutorial offer.
            return 3;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorials_header, parent, false));
            case 1:
                // Each card gets the outer RecyclerView and joins its stage list to the shared
                // viewPool, so a stage row recycled in one card can be reused in another.
                TutorialCardHolder holder = new TutorialCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_item, parent, false), listView);
                holder.getStagesList().setRecycledViewPool(viewPool);
                return holder;
            case 2:
                return new MoreLessViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorials_more_less_btn, parent, false));
            case 3:
                return new SendMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_tutorial_offer, parent, false));
            default:
                throw new IllegalArgumentException("Недопустимый тип айтема");
        }
    }
}
