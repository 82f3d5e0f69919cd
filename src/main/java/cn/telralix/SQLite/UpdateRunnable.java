/*
 * Calls Update with the table, the parallel key and value lists, the where clause and its
 * arguments. It then posts the integer result, with this task's callback name, to the UI thread
 * through AfterUpdateRunnable. This follows the same pattern as the insert and replace tasks.
 */
package cn.telralix.SQLite;

import com.google.appinventor.components.runtime.util.YailList;

final class UpdateRunnable implements Runnable {
    final SQLite sqlite;
    private String table;
    private YailList keys;
    private YailList values;
    private String whereClause;
    private YailList whereArgs;
    final String callbackName;
    
    UpdateRunnable(SQLite sqlite, String table, YailList keys, YailList values, 
            String whereClause, YailList whereArgs, String callbackName) {
        this.sqlite = sqlite;
        this.table = table;
        this.keys = keys;
        this.values = values;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
        this.callbackName = callbackName;
    }

    @Override
    public final void run() {
        int result = sqlite.Update(table, keys, values, this.whereClause, this.whereArgs);
        sqlite.form.runOnUiThread(new AfterUpdateRunnable(this, result));
    }
}
