/*
 * Holds one tutorial's localized names and descriptions, its colors, author, query and link, its
 * stages, and the TutorialFile objects for its XML and cover image. TutorialParser fills it
 * through the put and set methods. setLocation must run after the image path and stages are set,
 * because it builds every file's local name and remote URL from those paths and then calls
 * linkStageFiles. Name and description lookups fall back to the English entry, which the
 * constructor seeds with an empty string.
 */
package com.norvero.shapicalx.tutorials;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Tutorial {

    private String folder;
    private String id = "";
    /**
     * Stays -1 until setLevel is called.
     */
    private int level = -1;

    private HashMap<String, String> names = new HashMap<>();
    private HashMap<String, String> descriptions = new HashMap<>();

    /**
     * Its path stays "tutorial.xml". getAllFiles leaves this file out and returns only the image
     * and stage files.
     */
    private TutorialFile xmlFile = new TutorialFile("tutorial.xml");
    private TutorialFile image = new TutorialFile();
    private ArrayList<TutorialStage> stages = new ArrayList<>();

    private String authorName = "";
    private String authorUrl = "";
    private String query = "";
    private String link = "";

    private int nameColor = Color.WHITE;
    private int descriptionColor = Color.WHITE;
    private int foregroundColor = Color.TRANSPARENT;

    public Tutorial() {
        names.put(Locale.ENGLISH.getLanguage(), "");
        descriptions.put(Locale.ENGLISH.getLanguage(), "");
    }

    /**
     * An unknown language, such as "de" when only "en" exists, gets the English text.
     */
    public String getDescription(String language) {
        if (descriptions.containsKey(language))
            return descriptions.get(language);

        return descriptions.get(Locale.ENGLISH.getLanguage());
    }

    /**
     * Lets stages reuse the tutorial's image object. If a stage's file path equals the image path,
     * say both "cover.png", the stage gets the image TutorialFile itself. A version set on one is
     * then seen through the other, and getAllFiles counts it once.
     */
    public void linkStageFiles() {
        Map<String, TutorialFile> files = new HashMap<>();
        files.put(image.getPath(), image);

        for (TutorialStage stage : stages) {
            String path = stage.getFile().getPath();

            if (files.containsKey(path))
                stage.setFile(files.get(path));
        }
    }

    public void setDescriptionColor(int color) { descriptionColor = color; }

    public void setLocation(String id, TutorialSection section, String resourcesUrl)
    {
        // For example, section HOW_TO and id "t1" give the base "tutorials/how_to/t1/" and the
        // folder "how_to/t1".
        String baseUrl = section.getFirestoragePath() + id + "/";
        this.id = id;
        folder = section.getFolder() + this.id;

        xmlFile.setName(resourcesUrl + "tutorial.xml");
        xmlFile.setUrl(baseUrl + "tutorial.xml");
        image.setName(resourcesUrl + image.getPath());
        image.setUrl(baseUrl + image.getPath());

        // Stage names and URLs are set before linking, so a stage file later swapped for the image
        // already matches it.
        for (TutorialStage stage : stages)
            stage.setPaths(baseUrl, resourcesUrl);

        linkStageFiles();
    }

    /**
     * Appends the stages, then gives every stage whose English name is missing or empty the
     * tutorial's current English name. If the names are not set yet, that name is the seeded empty
     * string.
     */
    public void addStages(List<TutorialStage> stages)
    {
        this.stages.addAll(stages);

        String defaultLang = Locale.ENGLISH.getLanguage();
        String defaultName = getName(defaultLang);

        for (TutorialStage stage : this.stages) {
            String name = stage.getName(defaultLang);
            if (name == null || name.isEmpty()) stage.putName(defaultLang, defaultName);
        }
    }

    public void putDescriptions(Map<String, String> descriptions) { this.descriptions.putAll(descriptions); }
    public void putNames(Map<String, String> names) { this.names.putAll(names); }

    public String getName(String language)
    {
        if (names.containsKey(language)) return names.get(language);
        return names.get(Locale.ENGLISH.getLanguage());
    }

    public String getAuthorName() { return authorName; }
    public String getAuthorUrl() { return authorUrl; }
    public int getDescriptionColor() { return descriptionColor; }
    public String getFolder() { return folder; }
    public String getId() { return id; }
    public TutorialFile getImage() { return image; }
    public int getForegroundColor() { return foregroundColor; }
    public int getLevel() { return level; }
    public String getLink() { return link; }
    public int getNameColor() { return nameColor; }
    public String getQuery() { return query; }
    public TutorialFile getXmlFile() { return xmlFile; }
    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<TutorialStage> getStages() { return stages; }

    public void setAuthorName(String value) { authorName = value; }
    public void setAuthorUrl(String value) { authorUrl = value; }
    public void setForegroundColor(int value) { foregroundColor = value; }
    public void setImagePath(String value) { image.setPath(value); }
    public void setLevel(int value) { level = value; }
    public void setLink(String value) { link = value; }
    public void setNameColor(int value) { nameColor = value; }
    public void setQuery(String value) { query = value; }

    /**
     * TutorialFile keeps Object equality, so the set drops only objects that are shared, such as a
     * stage file linked to the image.
     */
    public Collection<TutorialFile> getAllFiles() {
        Set<TutorialFile> files = new HashSet<>();
        files.add(image);

        for (TutorialStage stage : stages)
            files.add(stage.getFile());

        return files;
    }
}
