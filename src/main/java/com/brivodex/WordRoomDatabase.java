/*
 * Opens one shared Room database at version 4, holding the WaterData table with TimestampConverter
 * applied to its fields, and gives access to its DAO.
 */
package com.brivodex;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.brivodex.Service.TimestampConverter;
import com.brivodex.Service.WaterData;
import com.brivodex.Service.WaterdataDao;

@TypeConverters(TimestampConverter.class)

@Database(entities = {WaterData.class}, version = 4, exportSchema = false)

public abstract class WordRoomDatabase extends RoomDatabase {

    public abstract WaterdataDao waterdataDao();


    private static volatile WordRoomDatabase INSTANCE;

    // Double-checked locking on the volatile INSTANCE builds the database once even when threads
    // race, and it uses the application context so no activity is held.
    public static WordRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null)
        {
            synchronized (WordRoomDatabase.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }


    private static WordRoomDatabase buildDatabase(final Context context) {
        // On a version change that has no migration, Room drops and recreates the tables, so
        // stored water data is lost.
        return Room.databaseBuilder(context, WordRoomDatabase.class, DATABASE_NAME)
                .fallbackToDestructiveMigration().build();
    }

    public static final String DATABASE_NAME = "waterreminder-database";

}
