package com.brivodex.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, all kept in one SharedPreferences file so every screen sees the same values.
 */
public class MyPref {

    private static final String PREF_NAME = "brivodex_pref";

    private final SharedPreferences preferences;

    public MyPref(Context context) {
        Context app = context.getApplicationContext();
        preferences = (app != null ? app : context).getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getPref(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getPref(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getPref(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setPref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setPref(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setPref(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Stores the list as a JSON array string, so its order is kept.
     */
    public void setPref(String key, List<String> values) {
        preferences.edit().putString(key, new JSONArray(values).toString()).apply();
    }

    /**
     * The list saved under key in its saved order, or an empty list when none is stored.
     */
    public ArrayList<String> getArrayList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String json = preferences.getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }
}
