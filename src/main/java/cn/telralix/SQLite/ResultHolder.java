package cn.telralix.SQLite;

import com.google.appinventor.components.runtime.util.YailList;

import java.util.List;

/**
 * The answer a DatabaseTask leaves for the function that ran it. A field a failed task does not
 * set keeps its value here: false, a row id of -1, a count of 0.
 */
final class ResultHolder {
    boolean success = false;
    long rowId = -1;
    int count = 0;
    List<YailList> rows;
}
