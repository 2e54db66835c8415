/*
 * Declares the queries and writes on water_data, and Room generates their code in
 * WaterdataDao_Impl.
 */
package com.brivodex.Service;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface WaterdataDao {

    @Insert
    void insert(WaterData water_var);

    @Delete
    void delete(WaterData waterData);

    @Delete
    void deleteAll(List<WaterData> waterData);

    @Query("SELECT * FROM water_data")
    List<WaterData> getAlldata();

    /**
     * Returns one row per date_data in the month, carrying the largest chart_value. For example,
     * two rows for one date with values 3 and 7 come back as a single row with 7. Columns not
     * selected stay null or 0 in the result.
     */
    @Query("SELECT id,completedgoal,month_data,date_data,MAX(chart_value) as chart_value FROM 'water_data' where month_data =:monthdata GROUP BY date_data ")
    List<WaterData> get(String monthdata);

    //Counts the rows with a daily goal for the given month
    @Query("SELECT COUNT(dailygoal) FROM water_data WHERE month_data =:monthdata")
    int getNumberOfRows(String monthdata);

    /**
     * Returns every column of each row whose date_data equals the argument.
     */
    @Query("SELECT * FROM 'water_data' WHERE date_data =:newdate")
    List<WaterData> get_date(String newdate);
}
