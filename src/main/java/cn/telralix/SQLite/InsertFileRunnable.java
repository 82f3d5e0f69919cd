/*
 * Calls InsertFile to load the file at filePath into the table. It then posts the count it
 * returns, with the callback name, to the UI thread through AfterInsertFileRunnable, which raises
 * AfterInsertFile.
 */
package cn.telralix.SQLite;

final class InsertFileRunnable implements Runnable {
    final SQLite sqlite;
    private String table;
    private String filePath;
    final String callbackName;

    InsertFileRunnable(SQLite sqlite,String table, String filePath, String callbackName) {
        this.sqlite = sqlite;
        this.table = table;
        this.filePath = filePath;
        this.callbackName = callbackName;
    }

    @Override
    public final void run() {
        int count = sqlite.InsertFile(table, filePath);
        sqlite.form.runOnUiThread(new AfterInsertFileRunnable(this, count));
    }
}
