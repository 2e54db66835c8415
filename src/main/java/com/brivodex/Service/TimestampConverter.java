package com.brivodex.Service;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

/**
 * Lets Room store a Date as its epoch milliseconds; null stays null both ways.
 */
public class TimestampConverter {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
