/*
 * Carries every argument for one structured select and passes them all to Select in one call. It
 * then posts the resulting row list, with this task's callback name, to the UI thread through
 * AfterSelectRunnable, which raises AfterSelect. The sqlite and callbackName fields are
 * package-visible because that follow-up task reads them.
 */
package cn.telralix.SQLite;

import com.google.appinventor.components.runtime.util.YailList;

final class SelectRunnable implements Runnable {
    final SQLite sqlite;
    private String table;
    private boolean distinct;
    private YailList columns;
    private String selection;
    private YailList selectionArgs;
    private String groupBy;
    private String having;
    private String orderBy;
    private String limit;
    final String callbackName;

    SelectRunnable(SQLite sqlite, String table, boolean distinct, 
            YailList columns, String selection, YailList selectionArgs, 
            String groupBy, String having, String orderBy, 
            String limit, String callbackName) {
        this.sqlite = sqlite;
        this.table = table;
        this.distinct = distinct;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = groupBy;
        this.having = having;
        this.orderBy = orderBy;
        this.limit = limit;
        this.callbackName = callbackName;
    }

    @Override
    public final void run() {        
        // The arguments keep the constructor's order, with table before distinct.
        // AfterSelectRunnable takes the row count from the list's size, so the list Select returns
        // must not be null, even when no rows match.
        YailList results = sqlite.Select(table, distinct, columns, 
            selection, selectionArgs, groupBy, having, orderBy, limit);
        sqlite.form.runOnUiThread(new AfterSelectRunnable(this, results));
    }
}
