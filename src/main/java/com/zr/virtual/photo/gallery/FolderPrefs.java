/*
 * Saves a string list to SharedPreferences as a count under "ItemCount" plus one entry per index
 * under key followed by that index, such as "p2", and reads it back the same way.
 */
package com.zr.virtual.photo.gallery;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class FolderPrefs {
    public static ArrayList<String> loadList(SharedPreferences pref, String key) {
        ArrayList<String> items = new ArrayList<String>();
        // The count key ignores key, and a missing entry loads as an empty string.
        int count = pref.getInt("ItemCount", 0);

        for (int i = 0; i < count; i++) {
            items.add(pref.getString(key + Integer.toString(i), ""));
        }
        return items;
    }

    public static void saveList(SharedPreferences pref,
            List<String> items,
            String key) {
        SharedPreferences.Editor editor = pref.edit();
        // Wipes every entry in the file, so only this list remains after commit.
        editor.clear();
        editor.putInt("ItemCount", items.size());
        int index = 0;

        for (String item : items) {
            editor.putString(key + Integer.toString(index), item);
            ++index;
        }
        editor.commit();
    }
}
