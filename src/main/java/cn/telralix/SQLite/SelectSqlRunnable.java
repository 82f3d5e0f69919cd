/*
 * Calls SelectSQL with the caller's SQL and arguments. It then posts the row list and callback
 * name to the UI thread through AfterSelectSqlTask, which raises AfterSelect just as a structured
 * select does.
 */
package cn.telralix.SQLite;

import com.google.appinventor.components.runtime.util.YailList;

final class SelectSqlRunnable implements Runnable {
    final SQLite sqlite;
    private String sql;
    private YailList args;
    final String callbackName;

    SelectSqlRunnable(SQLite sqlite,String sql, YailList args, String callbackName) {
        this.sqlite = sqlite;
        this.sql = sql;
        this.args = args;
        this.callbackName = callbackName;
    }

    @Override
    public final void run() {
        YailList results = sqlite.SelectSQL(sql, args);
        sqlite.form.runOnUiThread(new AfterSelectSqlTask(this, results));
    }
}
