/*
 * File kinds: section list, tutorial XML and image.
 */
package com.norvero.shapicalx.tutorials;

public enum ResourceType {
    SECTION_FILE,
    TUTORIAL_FILE,
    IMAGE_FILE
}
