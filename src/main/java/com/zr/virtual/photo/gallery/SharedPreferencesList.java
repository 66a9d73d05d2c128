/*
 * Stores a string list in SharedPreferences as a count under "ItemCount" plus one entry per item,
 * keyed by the given key with the index appended; readList reads back what writeList wrote.
 */
package com.zr.virtual.photo.gallery;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesList {

    public static ArrayList<String> readList(SharedPreferences pref, String key) {
        ArrayList<String> list = new ArrayList<String>();

        // The count key ignores the key argument; missing items read as empty strings.
        int size = pref.getInt("ItemCount", 0);

        for(int i=0;i<size;i++){
            list.add(pref.getString(key + Integer.toString(i),""));
        }

        return list;
    }

    public static void writeList(SharedPreferences pref, List<String> list, String key){
        SharedPreferences.Editor e = pref.edit();
        // Clearing removes every other entry in this preferences file before the list is written.
        e.clear();

        e.putInt("ItemCount", list.size());

        int i=0;
        for(String s : list){
            e.putString(key+Integer.toString(i++),s);
        }

        e.commit();
    }
}
