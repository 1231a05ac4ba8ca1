/*
 * Keeps an ordered list of tutorials and one info TutorialFile, with lookup by id and stage-file
 * linking over the list. The list is filled either slot by slot after resize, or replaced whole by
 * setTutorials, which keeps the caller's own list object.
 */
package com.norvero.shapicalx.tutorials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TutorialCatalog {

    private List<Tutorial> tutorials = new ArrayList<>();
    private TutorialFile info = new TutorialFile();

    public void linkStageFiles() {
        for (Tutorial tutorial : tutorials)
            if (tutorial != null)
                tutorial.linkStageFiles();
    }

    /**
     * Fills the list with newSize nulls so setTutorial can set slots by index; a slot left empty
     * is skipped by linkStageFiles and getTutorialsById.
     */
    public void resize(int newSize) { tutorials = new ArrayList<>(Collections.nCopies(newSize, (Tutorial)null)); }
    /**
     * Throws IndexOutOfBoundsException unless resize made n a valid slot, 0 <= n < size.
     */
    public void setTutorial(int n, Tutorial tutorial) { tutorials.set(n, tutorial); }

    public void setInfo(String path, String url, String name)
    {
        info.setPath(path);
        info.setName(name);
        info.setUrl(url);
    }

    /**
     * Later changes the caller makes to that list show up here.
     */
    public void setTutorials(List<Tutorial> tutorials) { this.tutorials = tutorials; }
    /**
     * When two tutorials share an id, the one later in list order is kept.
     */
    public Map<String, Tutorial> getTutorialsById()
    {
        Map<String, Tutorial> tutorialMap = new HashMap<>();
        for (Tutorial tutorial : tutorials) if (tutorial != null) tutorialMap.put(tutorial.getId(), tutorial);

        return tutorialMap;
    }

    public TutorialFile getInfo() { return info; }
    public List<Tutorial> getTutorials() { return tutorials; }
}
