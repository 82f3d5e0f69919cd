/*
 * Inserts one row, or replaces the existing row it collides with on a unique key. The row is built
 * from parallel key and value lists, and the returned row id is stored in the shared ResultHolder.
 */
package cn.telralix.SQLite;

import android.database.SQLException;

import com.google.appinventor.components.runtime.util.YailList;

final class ReplaceAsync extends DatabaseTask {
    private SQLite sqlite;
    private ResultHolder result;
    private String table;
    private YailList keys;
    private YailList values;

    ReplaceAsync(SQLite sqlite, ResultHolder result, String table, YailList keys, YailList values) {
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
            // Android's replace returns -1 on failure rather than throwing, so rowId then reads
            // -1. handleError is reached only if an SQLException does escape.
            result.rowId = sqlite.database.replace(table,null,SQLite.toContentValues(keys, values));
        } catch (SQLException e) {
            sqlite.handleError(e);
        }
    }
}
