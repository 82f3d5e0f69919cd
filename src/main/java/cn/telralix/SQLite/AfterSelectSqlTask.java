/*
 * The raw SQL counterpart of AfterSelectRunnable. SelectSqlRunnable posts it, and it raises the
 * same AfterSelect event with a row count taken from the list size and the rows.
 */
package cn.telralix.SQLite;

import com.google.appinventor.components.runtime.util.YailList;

final class AfterSelectSqlTask implements Runnable {

    private YailList rows;
    private SelectSqlRunnable task;

    AfterSelectSqlTask(SelectSqlRunnable task,YailList rows) {
        this.task = task;
        this.rows = rows;
    }

    @Override
    public final void run() {
        task.sqlite.AfterSelect(task.callbackName, rows.size(), rows);
    }
}
