/*
 * Room database for the gallery history. It builds the SQLite open helper that creates, drops and
 * checks the `galleryHistory` table, and an invalidation tracker that watches that table. It also
 * hands out one shared DAO instance, created on first request. `createOpenHelper` wires the schema
 * callbacks into the helper from the configuration's factory. `getHistoryDao` builds the DAO over
 * this database object.
 */
package com.norvero.shapicalx.ui.imageSelectionScreen.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.TableInfo;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GalleryHistoryDB_Impl extends GalleryHistoryDB {
    // Volatile so the unlocked read in getHistoryDao sees a fully built DAO once another thread
    // has assigned it inside the synchronized block.
    private volatile GalleryHistoryDao _galleryHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. The identity hash passed after the delegate is the same string that
        // createAllTables writes into room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // imagePath is the primary key, so a path appears at most once in the history. All
                // four columns reject NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `galleryHistory` (`time` INTEGER NOT NULL, `imagePath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, PRIMARY KEY(`imagePath`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42 holding the current identity
                // hash, even if table creation runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a0e3a1c39fdca3492a251a26fc894ce')");
            }

            // Drops the table first, then notifies each registered callback that the data was
            // destroyed by the migration.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `galleryHistory`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored and the invalidation tracker is initialised before
                // any callback's onOpen runs, so callbacks see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected schema, which must match the CREATE TABLE statement above. The fourth
                // argument is the primary-key position: imagePath is 1 (first and only key
                // column), and 0 marks the others as not part of the key.
                final HashMap<String, TableInfo.Column> _columnsGalleryHistory = new HashMap<String, TableInfo.Column>(4);
                _columnsGalleryHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGalleryHistory.put("imagePath", new TableInfo.Column("imagePath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGalleryHistory.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGalleryHistory.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGalleryHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGalleryHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGalleryHistory = new TableInfo("galleryHistory", _columnsGalleryHistory, _foreignKeysGalleryHistory, _indicesGalleryHistory);
                final TableInfo _existingGalleryHistory = TableInfo.read(_db, "galleryHistory");
                // Any difference in columns, types, nullability, key positions, foreign keys or
                // indices makes validation fail. The message shows the expected and found table
                // descriptions side by side.
                if (!_infoGalleryHistory.equals(_existingGalleryHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "galleryHistory(com.norvero.shapicalx.ui.imageSelectionScreen.db.GalleryHistoryItem).\n"
                            + " Expected:\n" + _infoGalleryHistory + "\n"
                            + " Found:\n" + _existingGalleryHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8a0e3a1c39fdca3492a251a26fc894ce", "1f4ca4049de45a47596c68f4cb8ea1ad");
        // Uses the database name from the Room configuration and routes open, create and migrate
        // events to the callback built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables or views, so the tracker observes
        // only galleryHistory.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "galleryHistory");
    }

    @Override
    public GalleryHistoryDao getHistoryDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists. The second
        // null check inside the lock stops two threads from each creating one.
        if (_galleryHistoryDao != null) {
            return _galleryHistoryDao;
        } else {
            synchronized(this) {
                if(_galleryHistoryDao == null) {
                    _galleryHistoryDao = new GalleryHistoryDaoImpl(this);
                }
                return _galleryHistoryDao;
            }
        }
    }
}
