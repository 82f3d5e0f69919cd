/*
 * Inserts one row, built from parallel key and value lists, into the table and stores the returned
 * row id in the shared ResultHolder.
 */
package cn.telralix.SQLite;

import android.database.SQLException;

import com.google.appinventor.components.runtime.util.YailList;

final class InsertAsync extends DatabaseTask {
    private SQLite sqlite;
    private ResultHolder result;
    private String table;
    private YailList keys;
    private YailList values;

    InsertAsync(SQLite sqlite, ResultHolder result, String table, YailList keys, YailList values) {
        super(sqlite);
        this.sqlite = sqlite;
        this.result = result;
        this.table = table;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public final void run() {
        try {
            // Android's insert returns -1 for a refused row rather than throwing, so rowId then
            // reads -1. If an SQLException does escape, rowId keeps its earlier value.
            result.rowId = sqlite.database.insert(table,null,SQLite.toContentValues(keys, values));
        } catch (SQLException e) {
            sqlite.handleError(e);
        }
    }
}
