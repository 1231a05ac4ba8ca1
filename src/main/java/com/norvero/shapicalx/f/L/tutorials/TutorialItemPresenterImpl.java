/*
 * Binds one Tutorial to a card view and turns the card's clicks into TutorialListener calls.
 * attachView and setListener must run before setItem, which stores the tutorial and fills the
 * view; the click handlers then read that stored tutorial. A tutorial with an empty link is shown
 * with hint and stages, and one with a non-empty link is shown with a link icon instead. onBind
 * and onUnbind forward to showContent and clearViews.
 */
package com.norvero.shapicalx.f.L.tutorials;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.tutorialui.TutorialListener;
import com.norvero.shapicalx.tutorialui.contract.TutorialItemPresenter;
import com.norvero.shapicalx.tutorialui.contract.TutorialItemView;
import com.norvero.shapicalx.tutorials.Tutorial;
import com.norvero.shapicalx.tutorials.TutorialFile;
import com.norvero.shapicalx.ui.enums.LinkType;

import java.util.Locale;

public class TutorialItemPresenterImpl implements TutorialItemPresenter {
    private TutorialListener listener;
    private TutorialItemView view;
    private Tutorial tutorial;

    @Override
    public void onRelatedClick() {
        // Reports a link only when the author URL is non-empty; with an empty one the click does
        // nothing.
        if (!tutorial.getAuthorUrl().isEmpty()) listener.onLinkClick(tutorial.getAuthorUrl());
    }

    @Override
    public void onOpenClick() {
        listener.onTutorialOpen(tutorial);
    }

    @Override
    public void onItemClick() {
        // Uses the same test as setItem. An empty link reports a tutorial click along with this
        // presenter; otherwise the link string goes to onLinkClick.
        if (tutorial.getLink().isEmpty()) listener.onTutorialClick(this, tutorial);
        else listener.onLinkClick(tutorial.getLink());
    }

    @Override
    public void attachView(TutorialItemView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setListener(TutorialListener listener) {
        Preconditions.checkNotNull(listener);
        this.listener = listener;
    }

    @Override
    public void setItem(Tutorial tutorial) {
        this.tutorial = tutorial;
        // getLink, getDescription and getAuthorName are checked with isEmpty, so they must be
        // non-null. The description is looked up by language code, for example "de".
        String locale = Locale.getDefault().getLanguage();
        TutorialFile image = this.tutorial.getImage();
        view.setTitle(tutorial.getName(locale));
        view.setAuthorInfo(image.getName(), image.getVersion());
        view.setCategory(tutorial.getDescriptionColor());
        view.setDifficulty(tutorial.getNameColor());
        view.setDuration(tutorial.getForegroundColor());
        if (tutorial.getLink().isEmpty()) {
            view.setLinkVisible(false);
            if (!tutorial.getDescription(locale).isEmpty()) {
                view.setHintVisible(true);
                view.setHint(tutorial.getDescription(locale));
            } else view.setHintVisible(false);
            view.setSteps(tutorial.getStages());
        } else {
            view.setHintVisible(false);
            view.setLinkVisible(true);
            // Every matching LinkType calls setIconRes, so when several match, the last one in
            // values() order wins; if none match, the icon is left as it was.
            for (LinkType link : LinkType.values()) {
                if (link.isMatch(tutorial.getLink())) view.setIconRes(link.getDrawable());
            }
        }
        // Video visibility depends only on whether getAuthorName() is empty, and that same value
        // is passed to setVideoUrl.
        if (!tutorial.getAuthorName().isEmpty()) {
            view.setVideoVisible(true);
            view.setVideoUrl(tutorial.getAuthorName());
        } else view.setVideoVisible(false);
    }

    @Override
    public void onUnbind() {
        view.clearViews();
    }

    @Override
    public void onInfoClick() {
        listener.onTutorialInfo(tutorial);
    }

    @Override
    public void onBind() {
        view.showContent();
    }

    @Override
    public void onSectionClick() {
        listener.showSections();
    }

    @Override
    public void onCollapseClick() {
        listener.onSectionsRefresh();
    }
}
