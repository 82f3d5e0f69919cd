/*
 * Wraps one SQLite database for App Inventor blocks. Most plain functions build a task on the
 * calling thread, and that task leaves its answer in a fresh ResultHolder, so a failed task
 * answers with the holder's defaults: false, -1 or 0. Each Async function instead queues a request
 * on one background thread; a request such as ExecuteRequest calls the plain function and then
 * posts an After event, carrying the caller's callback name, to the UI thread. SQL errors become
 * OnError events through handleError rather than exceptions. Execute uses the database field
 * directly, so OpenDatabase has to run first.
 */
package cn.telralix.SQLite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailList;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@DesignerComponent(version = 1,
        versionName = "1.0",
        description = "SQLite 数据库：执行 SQL 语句和脚本文件，插入、替换、更新和查询数据。" +
                "每个函数都有后台执行的形式，完成后以回调名触发对应的 After 事件。",
        category = ComponentCategory.EXTENSION,
        nonVisible = true)
@SimpleObject(external = true)
public class SQLite extends AndroidNonvisibleComponent {
    // The screen again, seen by the tasks beside this class, which post their events through it.
    final Form form;
    /**
     * Set once the database is open and shared with the tasks in this package; the tests read it
     * to check that a second OpenDatabase keeps the same object.
     */
    SQLiteDatabase database;
    DatabaseHelper helper;
    /**
     * Default file name, used when the app never sets DatabaseName.
     */
    String databaseName = "data.db";
    // One background thread, so that background functions run in the order they were called.
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    /**
     * Takes the screen from any container, so the component can be built inside an arrangement as
     * well as on the screen itself.
     */
    public SQLite(ComponentContainer container) {
        super(container.$form());
        form = container.$form();
    }

    @DesignerProperty(editorType = "string", defaultValue = "data.db")
    @SimpleProperty(description = "数据库文件名，在打开数据库之前设置。", category = PropertyCategory.BEHAVIOR)
    public void DatabaseName(String name) {
        databaseName = name;
    }

    @SimpleFunction(description = "打开数据库，不存在时创建。成功返回真；已经打开时直接返回真。")
    public boolean OpenDatabase() {
        // A fresh holder for each call, so one call's answer never carries over into the next.
        ResultHolder result = new ResultHolder();
        new OpenDatabaseAsync(this, result).run();
        return result.success;
    }

    @SimpleFunction(description = "执行一条 SQL 语句。成功返回真，失败返回假并触发 OnError 事件。")
    public boolean Execute(String sql) {
        // Only SQLException is caught, so other exceptions still reach the caller.
        try {
            database.execSQL(sql);
            return true;
        } catch (SQLException e) {
            // The error goes out as OnError while the block gets false; AsyncExecute uses the same
            // path, so a failed background statement gives both OnError and AfterExecute with
            // false.
            handleError(e);
            return false;
        }
    }

    @SimpleFunction(description = "在后台执行一条 SQL 语句，完成后触发 AfterExecute 事件。")
    public void AsyncExecute(String sql, String callbackName) {
        // Queued on the single background thread, so two async calls run in the order they were
        // made, and a later call sees what an earlier one wrote.
        background.execute(new ExecuteRequest(this, sql, callbackName));
    }

    @SimpleFunction(description = "逐条执行 SQL 脚本文件（//文件名 为应用的素材文件），忽略注释，" +
            "行末的反斜杠表示语句在下一行继续。返回执行的语句数。")
    public int ExecuteFile(String path) {
        ResultHolder result = new ResultHolder();
        new ExecuteFileAsync(this, result, path).run();
        // The holder's count starts at 0, so a script that cannot be opened reports 0 statements.
        return result.count;
    }

    @SimpleFunction(description = "在后台执行 SQL 脚本文件，完成后触发 AfterExecuteFile 事件。")
    public void AsyncExecuteFile(String path, String callbackName) {
        background.execute(new ExecuteFileRunnable(this, path, callbackName));
    }

    @SimpleFunction(description = "插入一行：keys 为列名列表，values 为值列表。返回新行的 id，失败返回 -1。")
    public long Insert(String table, YailList keys, YailList values) {
        ResultHolder result = new ResultHolder();
        new InsertAsync(this, result, table, keys, values).run();
        // Stays -1 when the insert fails, for example when a UNIQUE column already holds the
        // value.
        return result.rowId;
    }

    @SimpleFunction(description = "在后台插入一行，完成后触发 AfterInsert 事件。")
    public void AsyncInsert(String table, YailList keys, YailList values, String callbackName) {
        background.execute(new InsertRunnable(this, table, keys, values, callbackName));
    }

    @SimpleFunction(description = "插入一行，唯一键相同的行被替换。返回行的 id，失败返回 -1。")
    public long Replace(String table, YailList keys, YailList values) {
        ResultHolder result = new ResultHolder();
        new ReplaceAsync(this, result, table, keys, values).run();
        return result.rowId;
    }

    @SimpleFunction(description = "在后台替换一行，完成后触发 AfterReplace 事件。")
    public void AsyncReplace(String table, YailList keys, YailList values, String callbackName) {
        background.execute(new ReplaceRunnable(this, table, keys, values, callbackName));
    }

    @SimpleFunction(description = "更新符合条件的行：whereClause 中的 ? 依次取 whereArgs 的值，空条件表示所有行。" +
            "返回更新的行数。")
    public int Update(String table, YailList keys, YailList values, String whereClause, YailList whereArgs) {
        ResultHolder result = new ResultHolder();
        new UpdateAsync(this, result, table, keys, values, whereClause, whereArgs).run();
        // The number of rows changed; with an empty whereClause, every row in the table.
        return result.count;
    }

    @SimpleFunction(description = "在后台更新，完成后触发 AfterUpdate 事件。")
    public void AsyncUpdate(String table, YailList keys, YailList values, String whereClause,
                            YailList whereArgs, String callbackName) {
        background.execute(new UpdateRunnable(this, table, keys, values, whereClause, whereArgs, callbackName));
    }

    @SimpleFunction(description = "查询数据，返回行的列表，每行为其值的列表。columns 为空列表时取所有列；" +
            "空字符串的子句表示不使用该子句。")
    public YailList Select(String table, boolean distinct, YailList columns, String selection,
                           YailList selectionArgs, String groupBy, String having, String orderBy, String limit) {
        ResultHolder result = new ResultHolder();
        new QueryAsync(this, distinct, table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit, result).run();
        // Turns the task's rows into the nested list the blocks receive, one inner list per row.
        return YailList.makeList(result.rows);
    }

    @SimpleFunction(description = "在后台查询，完成后触发 AfterSelect 事件。")
    public void AsyncSelect(String table, boolean distinct, YailList columns, String selection,
                            YailList selectionArgs, String groupBy, String having, String orderBy,
                            String limit, String callbackName) {
        background.execute(new SelectRunnable(this, table, distinct, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit, callbackName));
    }

    @SimpleFunction(description = "执行一条 SQL 查询语句，args 依次替换语句中的 ?。返回行的列表。")
    public YailList SelectSQL(String sql, YailList args) {
        ResultHolder result = new ResultHolder();
        new RawSelectAsync(this, sql, args, result).run();
        // A query that fails comes back as an empty list, and the error is reported through
        // OnError.
        return YailList.makeList(result.rows);
    }

    @SimpleFunction(description = "在后台执行 SQL 查询语句，完成后触发 AfterSelect 事件。")
    public void AsyncSelectSQL(String sql, YailList args, String callbackName) {
        background.execute(new SelectSqlRunnable(this, sql, args, callbackName));
    }

    @SimpleFunction(description = "把逗号分隔的文件导入表中，第一行为列名。返回插入的行数。")
    public int InsertFile(String table, String path) {
        ResultHolder result = new ResultHolder();
        new InsertFileAsync(this, result, path, table).run();
        // Counts only the rows that were actually inserted, so rows that fail are left out of the
        // count.
        return result.count;
    }

    @SimpleFunction(description = "在后台导入逗号分隔的文件，完成后触发 AfterInsertFile 事件。")
    public void AsyncInsertFile(String table, String path, String callbackName) {
        background.execute(new InsertFileRunnable(this, table, path, callbackName));
    }

    @SimpleEvent(description = "后台执行 SQL 语句完成时。")
    public void AfterExecute(String callbackName, boolean success) {
        // Like every After event, it puts the callback name first, so one handler can tell apart
        // several background calls of the same kind.
        EventDispatcher.dispatchEvent(this, "AfterExecute", new Object[]{callbackName, success});
    }

    @SimpleEvent(description = "后台执行 SQL 脚本文件完成时，count 为执行的语句数。")
    public void AfterExecuteFile(String callbackName, int count) {
        EventDispatcher.dispatchEvent(this, "AfterExecuteFile", new Object[]{callbackName, count});
    }

    @SimpleEvent(description = "后台插入完成时，rowId 为新行的 id，失败为 -1。")
    public void AfterInsert(String callbackName, long rowId) {
        EventDispatcher.dispatchEvent(this, "AfterInsert", new Object[]{callbackName, rowId});
    }

    @SimpleEvent(description = "后台替换完成时，rowId 为行的 id，失败为 -1。")
    public void AfterReplace(String callbackName, long rowId) {
        EventDispatcher.dispatchEvent(this, "AfterReplace", new Object[]{callbackName, rowId});
    }

    @SimpleEvent(description = "后台更新完成时，count 为更新的行数。")
    public void AfterUpdate(String callbackName, int count) {
        EventDispatcher.dispatchEvent(this, "AfterUpdate", new Object[]{callbackName, count});
    }

    @SimpleEvent(description = "后台查询完成时，rowCount 为行数，rows 为行的列表。")
    public void AfterSelect(String callbackName, int rowCount, YailList rows) {
        EventDispatcher.dispatchEvent(this, "AfterSelect", new Object[]{callbackName, rowCount, rows});
    }

    @SimpleEvent(description = "后台导入文件完成时，count 为插入的行数。")
    public void AfterInsertFile(String callbackName, int count) {
        EventDispatcher.dispatchEvent(this, "AfterInsertFile", new Object[]{callbackName, count});
    }

    @SimpleEvent(description = "发生错误时，如 SQL 语句出错、文件不存在或数据行有误。")
    public void OnError(String message) {
        EventDispatcher.dispatchEvent(this, "OnError", new Object[]{message});
    }

    void handleError(final Exception e) {
        // From the UI thread, runOnUiThread runs at once, so a plain function's OnError has fired
        // before it returns; from the background thread it is posted, which places OnError ahead
        // of the After event posted later.
        form.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the message travels to the blocks, not the exception's type.
                OnError(e.getMessage());
            }
        });
    }

    InputStream openInputStream(String path) throws IOException {
        // "//name" is one of the app's assets, as in TableView; any other path is a file.
        if (path.startsWith("//")) return form.openAsset(path.substring(2));
        // A missing file throws FileNotFoundException, which is an IOException, and the caller
        // handles it.
        return new FileInputStream(path);
    }

    /**
     * Reads every column as a string, so an INTEGER column value of 30 comes back as "30".
     */
    List<YailList> cursorToList(Cursor cursor) {
        List<YailList> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) row.add(cursor.getString(i));
                rows.add(YailList.makeList(row));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return rows;
    }

    /**
     * Pairs keys and values by position: keys (name, age) with values (Ann, 30) give name=Ann and
     * age=30.
     */
    static ContentValues toContentValues(YailList keys, YailList values) {
        ContentValues cv = new ContentValues();
        String[] names = keys.toStringArray();
        String[] vals = values.toStringArray();
        // The loop length follows the keys, and each value is stored as its string form.
        for (int i = 0; i < names.length; i++) cv.put(names[i], vals[i]);
        return cv;
    }
}
