/*
 * Storage locations, each given as a folder name, a base file name and a file extension. For
 * example, ICON is folder resources, base ic and extension .png. REMOVE_LATER leaves only the
 * extension empty. The last five end their folder with a slash and leave both base and extension
 * empty.
 */
package com.norvero.shapicalx.enums;

public enum StoreTarget {
    ICON("resources", "ic", ".png"),
    BACKGROUND("resources", "bg", ".png"),
    LINES("lines", "lines", ".bin"),
    LAST_OBJECTS("lastObjects", "lastObject", ".bin"),
    REMOVE_LATER("extra", "removeLater", ""),
    TUTORIALS("tutorials/", "", ""),
    FONTS("fonts/", "", ""),
    TEXT_PRESETS("textPresets/", "", ""),
    HISTORY("history/", "", ""),
    RESOURCES("resources/", "", "");
    public String getFileExtension() {
        return _ext;
    }

    public String getFileNameBase() {
        return _fileNameBase;
    }

    public String getFolderName() {
        return _folder;
    }
    private String _folder;
    private String _fileNameBase;

    private String _ext;

    /**
     * The arguments run folder, base name, extension, matching getFolderName, getFileNameBase and
     * getFileExtension.
     */
    StoreTarget(String folder, String fileNameBase, String ext) {
        _folder = folder;
        _fileNameBase = fileNameBase;
        _ext = ext;
    }

}
