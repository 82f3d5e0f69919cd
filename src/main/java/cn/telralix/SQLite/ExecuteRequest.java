package cn.telralix.SQLite;

/**
 * Runs Execute, then posts its outcome to the UI thread for the named callback.
 */
final class ExecuteRequest implements Runnable {
    final SQLite sqlite;
    private String sql;
    final String callbackName;

    ExecuteRequest(SQLite sqlite, String sql, String callbackName) {
        this.sqlite = sqlite;
        this.sql = sql;
        this.callbackName = callbackName;
    }

    @Override
    public final void run() {
        boolean success = sqlite.Execute(sql);
        sqlite.form.runOnUiThread(new AfterExecuteTask(this, success));
    }
}
