/*
 * Marker interface with no methods, used as the listener type of stage rows and their adapter.
 */
package com.norvero.shapicalx.tutorialui;

public interface TutorialListItem {}
