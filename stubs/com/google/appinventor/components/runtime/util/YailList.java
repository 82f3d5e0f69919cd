// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.runtime.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The list that blocks pass to and get from components; its items may be lists too. */
public class YailList extends ArrayList<Object> {
    public static YailList makeList(List<?> items) {
        YailList list = new YailList();
        list.addAll(items);
        return list;
    }

    public String[] toStringArray() {
        String[] strings = new String[size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(get(i));
        }
        return strings;
    }

    /** The list as a JSON array, with nested lists as nested arrays. */
    public String toJSONString() {
        return new JSONArray(this).toString();
    }
}
