/*
 * A runnable that reports an execute request's success flag, with the request's callback name, to
 * the component's AfterExecute event.
 */
package cn.telralix.SQLite;

final class AfterExecuteTask implements Runnable {

    private boolean success = false;
    private ExecuteRequest request;

    AfterExecuteTask(ExecuteRequest request, boolean success) {
        this.request = request;
        this.success = success;
    }

    @Override
    public final void run() {
        request.sqlite.AfterExecute(request.callbackName, success);
    }
}
