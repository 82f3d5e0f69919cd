/*
 * SelectRunnable posts this to the UI thread. It raises AfterSelect with the callback name, a row
 * count taken from the list's size, and the rows themselves.
 */
package cn.telralix.SQLite;

import com.google.appinventor.components.runtime.util.YailList;

final class AfterSelectRunnable implements Runnable {

    private YailList rows;
    private SelectRunnable task;

    AfterSelectRunnable(SelectRunnable task,YailList rows) {
        this.task = task;
        this.rows = rows;
    }

    @Override
    public final void run() {
        task.sqlite.AfterSelect(task.callbackName, rows.size(), rows);
    }
}
