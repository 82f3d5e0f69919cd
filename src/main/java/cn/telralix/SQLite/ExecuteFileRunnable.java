/*
 * Calls ExecuteFile for the named file. It then posts the resulting statement count, with this
 * task's callback name, to the UI thread through AfterExecuteFileTask.
 */
package cn.telralix.SQLite;

final class ExecuteFileRunnable implements Runnable {
    final SQLite sqlite;
    private String fileName;
    final String callbackName;

    ExecuteFileRunnable(SQLite sqlite,String fileName, String callbackName) {
        this.sqlite = sqlite;
        this.fileName = fileName;
        this.callbackName = callbackName;
    }

    @Override
    public final void run() {
        int count = sqlite.ExecuteFile(fileName);
        sqlite.form.runOnUiThread(new AfterExecuteFileTask(this, count));
    }
}
