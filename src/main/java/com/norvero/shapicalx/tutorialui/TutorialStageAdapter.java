/*
 * Adapts a list of TutorialStage objects to StageHolder rows inflated from tutorial_stage_item.
 * Each holder's presenter gets the TutorialListItem as its listener and its stage as the model.
 */
package com.norvero.shapicalx.tutorialui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.f.L.tutorialviews.StageHolder;
import com.norvero.shapicalx.tutorials.TutorialStage;

public class TutorialStageAdapter extends ListAdapter<TutorialListItem, TutorialStage, StageHolder> {

    public TutorialStageAdapter(TutorialListItem config) {
        super(config);
    }

    @Override
    protected void bindHolder(StageHolder holder, TutorialListItem listener) {
        holder.getPresenter().setListener(listener);
    }

    @Override
    protected void bindItem(StageHolder holder, TutorialStage item) {
        holder.getPresenter().setModel(item);
    }

    /**
     * Ignores viewType, so every row is a StageHolder.
     */
    @Override
    protected StageHolder createHolder(ViewGroup parent, int viewType) {
        return new StageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_stage_item, parent, false));
    }
}
