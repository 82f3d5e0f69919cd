/*
 * ReplaceRunnable posts this to the UI thread. It hands the long value returned by Replace, with
 * the callback name, to the AfterReplace event.
 */
package cn.telralix.SQLite;

final class AfterReplaceRunnable implements Runnable {

    private long result;
    private ReplaceRunnable task;

    AfterReplaceRunnable(ReplaceRunnable task,long result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.sqlite.AfterReplace(task.callbackName, result);
    }
}
