/*
 * Carries out the WaterdataDao methods on a RoomDatabase. Writes go through two adapters built
 * once in the constructor. Each write runs inside a begin/setSuccessful/end transaction, so it
 * commits only if no exception is thrown. Reads acquire a pooled RoomSQLiteQuery, bind the
 * argument, and turn each cursor row into a WaterData through the no-arg constructor and setters.
 * The cursor is closed and the query released in finally, even when mapping throws. Binding
 * positions in the insert must match the column list in its SQL.
 */
package com.brivodex.Service;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaterdataDao_Impl implements WaterdataDao {
  /**
   * Shared by every method, both for transactions and for running queries.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused, so the INSERT statement is compiled for each call rather than written
   * by hand.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWaterData;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWaterData;

  /**
   * The adapters hold a reference to __db, so this constructor needs the database before any DAO
   * method can run.
   */
  public WaterdataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWaterData = new EntityInsertionAdapter<WaterData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite autogenerate the key. With OR
        // ABORT, an explicit id that already exists, such as 5 inserted twice, fails with a
        // constraint error and rolls back the statement.
        return "INSERT OR ABORT INTO `water_data`(`id`,`water_var`,`date`,`dailygoal`,`completedgoal`,`status`,`chart_value`,`date_data`,`month_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WaterData value) {
        // Positions 1 to 9 follow the column order in the INSERT text, not the field order in
        // WaterData.
        stmt.bindLong(1, value.getId());
        if (value.water_var == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.water_var);
        }
        final Long _tmp;
        // A null timestamp from the converter is bound as SQL NULL rather than as 0, so a missing
        // date stays distinguishable.
        _tmp = TimestampConverter.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getDailygoal() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDailygoal());
        }
        if (value.getCompletedgoal() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompletedgoal());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        // chart_value is a primitive int, so unlike the string columns it needs no null check.
        stmt.bindLong(7, value.getChart_value());
        if (value.getDate_data() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDate_data());
        }
        if (value.getMonth_data() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMonth_data());
        }
      }
    };
    this.__deletionAdapterOfWaterData = new EntityDeletionOrUpdateAdapter<WaterData>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the passed object have no effect on which
        // row is removed.
        return "DELETE FROM `water_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WaterData value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(WaterData water_var) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWaterData.insert(water_var);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(WaterData waterData) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfWaterData.handle(waterData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<WaterData> waterData) {
    __db.beginTransaction();
    try {
      // Every row in the list is deleted inside this one transaction, so a failure partway undoes
      // the earlier deletes too.
      __deletionAdapterOfWaterData.handleMultiple(waterData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WaterData> getAlldata() {
    final String _sql = "SELECT * FROM water_data";
    // The 0 is the number of bind arguments; the pooled query must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table lacks the column, so a schema mismatch fails
      // here before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWaterVar = _cursor.getColumnIndexOrThrow("water_var");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDailygoal = _cursor.getColumnIndexOrThrow("dailygoal");
      final int _cursorIndexOfCompletedgoal = _cursor.getColumnIndexOrThrow("completedgoal");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfChartValue = _cursor.getColumnIndexOrThrow("chart_value");
      final int _cursorIndexOfDateData = _cursor.getColumnIndexOrThrow("date_data");
      final int _cursorIndexOfMonthData = _cursor.getColumnIndexOrThrow("month_data");
      // The list is presized to the cursor's row count, so an empty table returns an empty list,
      // not null.
      final List<WaterData> _result = new ArrayList<WaterData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WaterData _item;
        _item = new WaterData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpWater_var;
        _tmpWater_var = _cursor.getString(_cursorIndexOfWaterVar);
        // water_var is assigned through the field directly, matching the insert bind, rather than
        // through a setter.
        _item.water_var = _tmpWater_var;
        final Long _tmp;
        // The explicit isNull check keeps a stored NULL as a null Date. Calling getLong on a NULL
        // column does not reliably give that.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        final Date _tmpDate;
        _tmpDate = TimestampConverter.fromTimestamp(_tmp);
        _item.setDate(_tmpDate);
        final String _tmpDailygoal;
        _tmpDailygoal = _cursor.getString(_cursorIndexOfDailygoal);
        _item.setDailygoal(_tmpDailygoal);
        final String _tmpCompletedgoal;
        _tmpCompletedgoal = _cursor.getString(_cursorIndexOfCompletedgoal);
        _item.setCompletedgoal(_tmpCompletedgoal);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpChart_value;
        _tmpChart_value = _cursor.getInt(_cursorIndexOfChartValue);
        _item.setChart_value(_tmpChart_value);
        final String _tmpDate_data;
        _tmpDate_data = _cursor.getString(_cursorIndexOfDateData);
        _item.setDate_data(_tmpDate_data);
        final String _tmpMonth_data;
        _tmpMonth_data = _cursor.getString(_cursorIndexOfMonthData);
        _item.setMonth_data(_tmpMonth_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement returns to the pool, and both happen even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WaterData> get(String monthdata) {
    // Only id, completedgoal, month_data, date_data and the MAX alias are selected. Objects from
    // this method therefore have null date, dailygoal, status and water_var.
    final String _sql = "SELECT id,completedgoal,month_data,date_data,MAX(chart_value) as chart_value FROM 'water_data' where month_data =? GROUP BY date_data ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and month_data = NULL never matches, so a null month yields
    // an empty list.
    if (monthdata == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, monthdata);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCompletedgoal = _cursor.getColumnIndexOrThrow("completedgoal");
      final int _cursorIndexOfMonthData = _cursor.getColumnIndexOrThrow("month_data");
      final int _cursorIndexOfDateData = _cursor.getColumnIndexOrThrow("date_data");
      // The alias chart_value in the SQL is what lets this name lookup find the MAX column.
      final int _cursorIndexOfChartValue = _cursor.getColumnIndexOrThrow("chart_value");
      final List<WaterData> _result = new ArrayList<WaterData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WaterData _item;
        _item = new WaterData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCompletedgoal;
        _tmpCompletedgoal = _cursor.getString(_cursorIndexOfCompletedgoal);
        _item.setCompletedgoal(_tmpCompletedgoal);
        final String _tmpMonth_data;
        _tmpMonth_data = _cursor.getString(_cursorIndexOfMonthData);
        _item.setMonth_data(_tmpMonth_data);
        final String _tmpDate_data;
        _tmpDate_data = _cursor.getString(_cursorIndexOfDateData);
        _item.setDate_data(_tmpDate_data);
        final int _tmpChart_value;
        _tmpChart_value = _cursor.getInt(_cursorIndexOfChartValue);
        _item.setChart_value(_tmpChart_value);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNumberOfRows(String monthdata) {
    final String _sql = "SELECT COUNT(dailygoal) FROM water_data WHERE month_data =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (monthdata == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, monthdata);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT without GROUP BY always yields one row, so the 0 branch only covers an empty cursor.
      // A month with no matches returns a count of 0 from the first row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WaterData> get_date(String newdate) {
    // The mapping below repeats getAlldata. The only difference is the date_data filter, where a
    // null argument returns no rows.
    final String _sql = "SELECT * FROM 'water_data' WHERE date_data =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (newdate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, newdate);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWaterVar = _cursor.getColumnIndexOrThrow("water_var");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDailygoal = _cursor.getColumnIndexOrThrow("dailygoal");
      final int _cursorIndexOfCompletedgoal = _cursor.getColumnIndexOrThrow("completedgoal");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfChartValue = _cursor.getColumnIndexOrThrow("chart_value");
      final int _cursorIndexOfDateData = _cursor.getColumnIndexOrThrow("date_data");
      final int _cursorIndexOfMonthData = _cursor.getColumnIndexOrThrow("month_data");
      final List<WaterData> _result = new ArrayList<WaterData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WaterData _item;
        _item = new WaterData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpWater_var;
        _tmpWater_var = _cursor.getString(_cursorIndexOfWaterVar);
        _item.water_var = _tmpWater_var;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        final Date _tmpDate;
        _tmpDate = TimestampConverter.fromTimestamp(_tmp);
        _item.setDate(_tmpDate);
        final String _tmpDailygoal;
        _tmpDailygoal = _cursor.getString(_cursorIndexOfDailygoal);
        _item.setDailygoal(_tmpDailygoal);
        final String _tmpCompletedgoal;
        _tmpCompletedgoal = _cursor.getString(_cursorIndexOfCompletedgoal);
        _item.setCompletedgoal(_tmpCompletedgoal);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpChart_value;
        _tmpChart_value = _cursor.getInt(_cursorIndexOfChartValue);
        _item.setChart_value(_tmpChart_value);
        final String _tmpDate_data;
        _tmpDate_data = _cursor.getString(_cursorIndexOfDateData);
        _item.setDate_data(_tmpDate_data);
        final String _tmpMonth_data;
        _tmpMonth_data = _cursor.getString(_cursorIndexOfMonthData);
        _item.setMonth_data(_tmpMonth_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
