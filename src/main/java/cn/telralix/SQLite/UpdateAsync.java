/*
 * Changes the rows of the table that match the where clause and its arguments, using values built
 * from parallel key and value lists. The number of rows changed is stored in the shared
 * ResultHolder's count.
 */
package cn.telralix.SQLite;

import android.database.SQLException;

import com.google.appinventor.components.runtime.util.YailList;

final class UpdateAsync extends DatabaseTask {
    private SQLite sqlite;
    private ResultHolder result;
    private String table;
    private YailList keys;
    private YailList values;
    private String whereClause;
    private YailList whereArgs;

    UpdateAsync(SQLite sqlite, ResultHolder result, String table, YailList keys,
                YailList values, String whereClause, YailList whereArgs) {
        super(sqlite);
        this.sqlite = sqlite;
        this.result = result;
        this.table = table;
        this.keys = keys;
        this.values = values;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override
    public final void run() {
        try {
            // update returns the number of rows changed, which is zero when none match. whereArgs
            // goes through toStringArray, so it must not be null. If an SQLException is thrown,
            // count keeps its earlier value and handleError reports the exception.
            result.count = sqlite.database.update(table,
                SQLite.toContentValues(keys, values), 
                this.whereClause == "" ? null : this.whereClause, 
                this.whereArgs.toStringArray());
        } catch (SQLException e) {
            sqlite.handleError(e);
        }
    }
}
