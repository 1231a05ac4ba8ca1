/*
 * Pairs a TutorialSection with its tutorials and a mutable expanded flag that the toggle presenter
 * flips. The flag starts true unless the three-argument constructor supplies another value.
 */
package com.norvero.shapicalx.tutorialui;

import com.norvero.shapicalx.tutorials.Tutorial;
import com.norvero.shapicalx.tutorials.TutorialSection;

import java.util.List;

public class TutorialGroup {

    private List<Tutorial> tutorials;
    private TutorialSection section;
    private boolean expanded = true;

    public TutorialGroup(TutorialSection section, List<Tutorial> tutorials) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getTutorials.
        this.tutorials = tutorials;
        this.section = section;
    }

    public TutorialGroup(TutorialSection section, List<Tutorial> tutorials, boolean expanded) {
        this(section, tutorials);
        this.expanded = expanded;
    }

    public List<Tutorial> getTutorials() {
        return tutorials;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public TutorialSection getSection() {
        return section;
    }

    public boolean getExpanded() {
        return expanded;
    }
}
