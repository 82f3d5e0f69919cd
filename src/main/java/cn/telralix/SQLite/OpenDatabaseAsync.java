/*
 * Opens the component's database through a DatabaseHelper and records the outcome in the shared
 * ResultHolder's success flag.
 */
package cn.telralix.SQLite;

import android.database.SQLException;

final class OpenDatabaseAsync extends DatabaseTask {
    private SQLite sqlite;
    private ResultHolder result;

    OpenDatabaseAsync(SQLite sqlite,ResultHolder result) {
        super(sqlite);
        this.sqlite = sqlite;
        this.result = result;
    }

    @Override
    public final void run() {
        // If the database is already open, success is reported without building a second helper.
        if (sqlite.database != null){
            result.success = true;
            return;
        }
        try {
            sqlite.helper = new DatabaseHelper(sqlite, sqlite.databaseName);
            sqlite.database = sqlite.helper.getWritableDatabase();
            result.success = true;
        } catch (SQLException e) {
            // Both fields are cleared so that a later open starts over rather than finding a
            // helper with no database.
            sqlite.database = null;
            sqlite.helper = null;
            sqlite.handleError(e);
        }
    }
}
