/*
 * InsertRunnable posts this to the UI thread. It hands the long value returned by Insert, with the
 * callback name, to the AfterInsert event.
 */
package cn.telralix.SQLite;

final class AfterInsertRunnable implements Runnable {
    private long result;
    private InsertRunnable task;

    AfterInsertRunnable(InsertRunnable task,long result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.sqlite.AfterInsert(task.callbackName, result);
    }
}
