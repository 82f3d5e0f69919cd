package cn.telralix.SQLite;

/**
 * Hands an update's changed-row count to its named callback.
 */
final class AfterUpdateRunnable implements Runnable {

    private int result;
    private UpdateRunnable task;

    AfterUpdateRunnable(UpdateRunnable task,int result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.sqlite.AfterUpdate(task.callbackName, result);
    }
}
