/*
 * Runs a structured query from the caller's table, columns, filter, grouping, ordering and limit.
 * The rows, converted by cursorToList, are stored in the shared ResultHolder. The constructor only
 * keeps the arguments, and all the work happens in run.
 */
package cn.telralix.SQLite;

import android.database.Cursor;
import android.database.SQLException;

import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;

final class QueryAsync extends DatabaseTask {
    private SQLite sqlite;
    private boolean distinct;
    private String table;
    private YailList columns;
    private String selection;
    private YailList selectionArgs;
    private String groupBy;
    private String having;
    private String orderBy;
    private String limit;
    private ResultHolder result;
    QueryAsync(SQLite sqlite, boolean distinct, String table,
               YailList columns, String selection, YailList selectionArgs,
               String groupBy, String having, String orderBy,
               String limit, ResultHolder result) {
        super(sqlite);
        this.sqlite = sqlite;
        this.distinct = distinct;
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = groupBy;
        this.having = having;
        this.orderBy = orderBy;
        this.limit = limit;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            // With distinct true, duplicate result rows are dropped, as in SELECT DISTINCT. Both
            // columns and selectionArgs go through toStringArray, so neither list may be null. A
            // null list throws outside the SQLException handler below.
            Cursor cursor = sqlite.database.query(
                    distinct, 
                    table,
                    columns.toStringArray(),
                    selection == "" ? null : selection, 
                    selectionArgs.toStringArray(),
                    groupBy == "" ? null : groupBy, 
                    having == "" ? null : having,
                    orderBy == "" ? null : orderBy, 
                    limit == "" ? null : limit);
            result.rows = sqlite.cursorToList(cursor);
        } catch (SQLException e) {
            sqlite.handleError(e);
            // On failure, rows becomes an empty list rather than null. A reader that takes its
            // size then sees zero.
            result.rows = new ArrayList<>();
        }
    }
}
