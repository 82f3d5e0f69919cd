/*
 * Calls Insert with the table and the parallel key and value lists. It then posts the long result,
 * with this task's callback name, to the UI thread through AfterInsertRunnable. The sqlite and
 * callbackName fields are package-visible because that follow-up task reads them.
 */
package cn.telralix.SQLite;

import com.google.appinventor.components.runtime.util.YailList;

final class InsertRunnable implements Runnable {
    final SQLite sqlite;
    private String table;
    private YailList keys;
    private YailList values;
    final String callbackName;
    
    InsertRunnable(SQLite sqlite,String table, YailList keys, 
            YailList values, String callbackName) {
        this.sqlite = sqlite;
        this.table = table;
        this.keys = keys;
        this.values = values;
        this.callbackName = callbackName;
    }

    @Override
    public final void run() {
        long result = sqlite.Insert(table, keys, values);
        sqlite.form.runOnUiThread(new AfterInsertRunnable(this, result));
    }
}
