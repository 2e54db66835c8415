/*
 * Holds one row of the water_data table and also travels between Android components as a
 * Parcelable. Room builds instances through the no-arg constructor and setters, and the DAO
 * implementation reads and writes water_var straight through the package-private field. The date
 * field is stored as a number through TimestampConverter, but in a Parcel it goes as a
 * Serializable. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, which is not the column order.
 */
package com.brivodex.Service;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

@Entity(tableName = "water_data")
public class WaterData implements Parcelable {

    /**
     * With autoGenerate, an id left at 0 is bound through nullif(?, 0) on insert, so SQLite
     * assigns the next rowid instead of storing 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    int id;

    @ColumnInfo(name = "date")
    @TypeConverters({TimestampConverter.class})
    Date date;

    @ColumnInfo(name = "dailygoal")
    String dailygoal;

    @ColumnInfo(name = "completedgoal")
    String completedgoal;

    @ColumnInfo(name = "status")
    String status;

    @ColumnInfo(name = "chart_value")
    int chart_value;

    @ColumnInfo(name = "date_data")
    String date_data;

    @ColumnInfo(name = "month_data")
    String month_data;


    @ColumnInfo(name = "water_var")
    String water_var;


    public String getwater_var() {
        return water_var;
    }

    public void setwater_var(String water_var) {
        this.water_var = water_var;
    }

    /**
     * Room's generated code calls this constructor for each cursor row and then fills the fields
     * one by one.
     */
    public WaterData() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDailygoal() {
        return dailygoal;
    }

    public void setDailygoal(String dailygoal) {
        this.dailygoal = dailygoal;
    }

    public String getCompletedgoal() {
        return completedgoal;
    }

    public void setCompletedgoal(String completedgoal) {
        this.completedgoal = completedgoal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getChart_value() {
        return chart_value;
    }

    public void setChart_value(int chart_value) {
        this.chart_value = chart_value;
    }

    /**
     * Returns the same static CREATOR the Parcelable framework uses, so callers can unparcel
     * without naming the field.
     */
    public static Creator<WaterData> getCREATOR() {
        return CREATOR;
    }

    public String getDate_data() {
        return date_data;
    }

    public void setDate_data(String date_data) {
        this.date_data = date_data;
    }

    public String getMonth_data() {
        return month_data;
    }

    public void setMonth_data(String month_data) {
        this.month_data = month_data;
    }

    /**
     * The read sequence is id, month_data, date, dailygoal, completedgoal, status, chart_value,
     * date_data, water_var. It has to match writeToParcel step for step, or each value lands in
     * the wrong field.
     */
    public WaterData(Parcel in) {
        id = in.readInt();
        month_data = in.readString();
        // The cast is needed because readSerializable returns a plain Serializable.
        date = (Date) in.readSerializable();
        dailygoal = in.readString();
        completedgoal = in.readString();
        status = in.readString();
        chart_value = in.readInt();
        date_data = in.readString();
        water_var = in.readString();


    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(month_data);
        dest.writeSerializable(date);
        dest.writeString(dailygoal);
        dest.writeString(completedgoal);
        dest.writeString(status);
        dest.writeInt(chart_value);
        dest.writeString(date_data);
        dest.writeString(water_var);


    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<WaterData> CREATOR = new Creator<WaterData>() {
        @Override
        public WaterData createFromParcel(Parcel in) {
            return new WaterData(in);
        }

        @Override
        public WaterData[] newArray(int size) {
            return new WaterData[size];
        }
    };

}
