/*
 * Runs caller-written SQL with optional bound arguments and stores the rows converted by
 * cursorToList in the shared ResultHolder.
 */
package cn.telralix.SQLite;

import android.database.Cursor;
import android.database.SQLException;

import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;

final class RawSelectAsync extends DatabaseTask {
    private SQLite sqlite;
    private String sql;
    private YailList args;
    private ResultHolder result;
    RawSelectAsync(SQLite sqlite, String sql, YailList args, ResultHolder result) {
        super(sqlite);
        this.sqlite = sqlite;
        this.sql = sql;
        this.args = args;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            // A null args list passes null, which means no bindings. Otherwise each ? in sql takes
            // the next string from args in order. For example, "SELECT * FROM t WHERE id = ?" with
            // ["5"] matches id 5.
            Cursor cursor = sqlite.database.rawQuery(sql, (args == null ? null : args.toStringArray()));
            result.rows = sqlite.cursorToList(cursor);
        } catch (SQLException e) {
            // An empty list on failure lets callers read zero rows, as in QueryAsync.
            result.rows = new ArrayList<>();
            sqlite.handleError(e);
        }
    }
}
