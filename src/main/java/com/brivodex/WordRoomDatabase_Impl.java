/*
 * Implements WordRoomDatabase on Room's runtime. createOpenHelper supplies the SQL that creates,
 * drops and checks the single water_data table, and wraps it in a RoomOpenHelper that the SQLite
 * helper calls when the file is created, opened or migrated. The identity hash written at creation
 * lets a later open tell whether the stored schema matches this one. The invalidation tracker
 * watches water_data so observers learn of changes, and waterdataDao gives out one lazily built
 * DAO instance.
 */
package com.brivodex;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brivodex.Service.WaterdataDao;
import com.brivodex.Service.WaterdataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class WordRoomDatabase_Impl extends WordRoomDatabase {
  private volatile WaterdataDao _waterdataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 must match the @Database version; the two strings at the end are the identity hash and
    // the legacy hash that the helper compares with what the file holds.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Apart from id, chart_value is the only NOT NULL column; validateMigration expects
        // exactly these nine columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `water_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `water_var` TEXT, `date` INTEGER, `dailygoal` TEXT, `completedgoal` TEXT, `status` TEXT, `chart_value` INTEGER NOT NULL, `date_data` TEXT, `month_data` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash so RoomOpenHelper can compare it each time the file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e22c804b231812a472326b92dd9000cf\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only water_data; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `water_data`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and invalidation tracker are set up before user callbacks run, so
        // those callbacks can already query and be tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each column's type, NOT NULL flag and primary-key position must match the file exactly;
        // otherwise opening fails with the exception below, which lists what was expected and what
        // was found.
        final HashMap<String, TableInfo.Column> _columnsWaterData = new HashMap<String, TableInfo.Column>(9);
        _columnsWaterData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWaterData.put("water_var", new TableInfo.Column("water_var", "TEXT", false, 0));
        _columnsWaterData.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsWaterData.put("dailygoal", new TableInfo.Column("dailygoal", "TEXT", false, 0));
        _columnsWaterData.put("completedgoal", new TableInfo.Column("completedgoal", "TEXT", false, 0));
        _columnsWaterData.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsWaterData.put("chart_value", new TableInfo.Column("chart_value", "INTEGER", true, 0));
        _columnsWaterData.put("date_data", new TableInfo.Column("date_data", "TEXT", false, 0));
        _columnsWaterData.put("month_data", new TableInfo.Column("month_data", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWaterData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWaterData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWaterData = new TableInfo("water_data", _columnsWaterData, _foreignKeysWaterData, _indicesWaterData);
        final TableInfo _existingWaterData = TableInfo.read(_db, "water_data");
        if (! _infoWaterData.equals(_existingWaterData)) {
          throw new IllegalStateException("Migration didn't properly handle water_data(com.brivodex.Service.WaterData).\n"
                  + " Expected:\n" + _infoWaterData + "\n"
                  + " Found:\n" + _existingWaterData);
        }
      }
    }, "e22c804b231812a472326b92dd9000cf", "3f57562a0a209cbdb97c31c3891bd23d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "water_data");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `water_data`");
      super.setTransactionSuccessful();
    } finally {
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file;
      // VACUUM, which SQLite refuses inside a transaction, runs only when none is open and shrinks
      // the file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WaterdataDao waterdataDao() {
    // Double-checked creation on the volatile field yields one DAO per database even when first
    // calls are concurrent.
    if (_waterdataDao != null) {
      return _waterdataDao;
    } else {
      synchronized(this) {
        if(_waterdataDao == null) {
          _waterdataDao = new WaterdataDao_Impl(this);
        }
        return _waterdataDao;
      }
    }
  }
}
