/*
 * Lists the three tutorial sections. Each has a local folder prefix, the storage path of its
 * tutorials.list file and the storage base for its tutorials. Tutorial.setLocation appends the
 * tutorial id to both the folder and the storage base.
 */
package com.norvero.shapicalx.tutorials;

public enum TutorialSection {
    HOW_TO("how_to/", "tutorials/how_to/tutorials.list", "tutorials/how_to/"),
    BECOME_A_PRO("become_a_pro/", "tutorials/become_a_pro/tutorials.list", "tutorials/become_a_pro/"),
    FEATURED("featured/", "tutorials/featured/tutorials.list", "tutorials/featured/");

    private String _folder;
    private String _tutorialListFirestoragePath;
    private String _firestoragePath;

    TutorialSection(String folder, String tutorialListFirestoragePath, String firestoragePath) {
        _folder = folder;
        _tutorialListFirestoragePath = tutorialListFirestoragePath;
        _firestoragePath = firestoragePath;
    }

    public String getFirestoragePath() { return _firestoragePath; }
    public String getFolder() { return _folder; }
    public String getTutorialListFirestoragePath() { return _tutorialListFirestoragePath; }
}
