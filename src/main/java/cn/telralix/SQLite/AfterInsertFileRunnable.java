/*
 * InsertFileRunnable posts this to the UI thread. It forwards the count of rows loaded from a
 * file, with the callback name, to AfterInsertFile.
 */
package cn.telralix.SQLite;

final class AfterInsertFileRunnable implements Runnable {

    private int count;
    private InsertFileRunnable task;

    AfterInsertFileRunnable(InsertFileRunnable task,int count) {
        this.task = task;
        this.count = count;
    }

    @Override
    public final void run() {
        task.sqlite.AfterInsertFile(task.callbackName, count);
    }
}
