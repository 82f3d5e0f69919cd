/*
 * Hands the number of statements run from a script file, with its callback name, to the
 * component's AfterExecuteFile event when this task runs.
 */
package cn.telralix.SQLite;

final class AfterExecuteFileTask implements Runnable {

    private int count;
    private ExecuteFileRunnable task;

    AfterExecuteFileTask(ExecuteFileRunnable task,int count) {
        this.task = task;
        this.count = count;
    }

    @Override
    public final void run() {
        task.sqlite.AfterExecuteFile(task.callbackName, count);
    }
}
