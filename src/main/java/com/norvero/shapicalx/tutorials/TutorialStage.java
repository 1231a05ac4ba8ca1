/*
 * Holds one numbered stage's localized names and descriptions, their colors, and one TutorialFile
 * for its image. As in Tutorial, lookups fall back to the English entry that the constructor seeds
 * with an empty string.
 */
package com.norvero.shapicalx.tutorials;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TutorialStage {

    private int number = 0;
    private HashMap<String, String> names = new HashMap<>();
    private HashMap<String, String> descriptions = new HashMap<>();
    private int nameColor = Color.WHITE;
    private int descriptionColor = Color.WHITE;
    private TutorialFile file = new TutorialFile();

    public TutorialStage(int number) {
        this.number = number;

        names.put(Locale.ENGLISH.getLanguage(), "");
        descriptions.put(Locale.ENGLISH.getLanguage(), "");
    }

    public int getDescriptionColor() { return descriptionColor; }

    public String getDescription(String language) {
        if (descriptions.containsKey(language)) return descriptions.get(language);
        return descriptions.get(Locale.ENGLISH.getLanguage());
    }

    public void setDescriptionColor(int value) { descriptionColor = value; }

    public void putDescriptions(Map<String, String> descriptions) { this.descriptions.putAll(descriptions); }

    public String getName(String language) {
        if (names.containsKey(language)) return names.get(language);
        return names.get(Locale.ENGLISH.getLanguage());
    }

    /**
     * The first argument becomes the map key and the second the value. Tutorial.addStages passes
     * the language first and the name second.
     */
    public void putName(String value, String language) { names.put(value, language); }
    public void putNames(Map<String, String> names) { this.names.putAll(names); }
    public void setNameColor(int value) { nameColor = value; }

    public int getNameColor() { return nameColor; }

    /**
     * Tutorial.linkStageFiles calls this to share the tutorial's image object when the paths
     * match.
     */
    public void setFile(TutorialFile value) { file = value; }
    public void setFilePath(String value) { file.setPath(value); }

    /**
     * Call after setFilePath. For example, path "s1.png" with urlBase "tutorials/how_to/t1/" gives
     * the URL "tutorials/how_to/t1/s1.png".
     */
    public void setPaths(String urlBase, String resourceUrlBase) {
        file.setName(resourceUrlBase + file.getPath());
        file.setUrl(urlBase + file.getPath());
    }

    public TutorialFile getFile() { return file; }
}
