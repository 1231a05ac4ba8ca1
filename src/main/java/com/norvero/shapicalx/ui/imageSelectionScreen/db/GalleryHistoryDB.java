/*
 * Room database type with a single accessor for the gallery history DAO.
 */
package com.norvero.shapicalx.ui.imageSelectionScreen.db;

import androidx.room.RoomDatabase;

public abstract class GalleryHistoryDB extends RoomDatabase {
    public abstract GalleryHistoryDao getHistoryDao();
}
