package cn.telralix.SQLite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens or creates the named database in the app's private storage. The app makes its own
 * tables with Execute or ExecuteFile, so there is nothing to create or upgrade here.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(SQLite sqlite, String databaseName) {
        super(sqlite.form, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
