package cn.telralix.SQLite;

import android.content.ContentValues;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loads a comma-separated file into table. The first non-empty row names the columns, and
 * result.count counts the rows stored; a refused row is skipped.
 */
final class InsertFileAsync extends DatabaseTask {
    private SQLite sqlite;
    private ResultHolder result;
    private String filePath;
    private String table;
    InsertFileAsync(SQLite sqlite,ResultHolder result,String filePath,String table) {
        super(sqlite);
        this.sqlite = sqlite;
        this.result = result;
        this.filePath = filePath;
        this.table = table;
    }

    @Override
    public final void run() {
        BufferedReader br = null;
        result.count = 0;
        try {
            br = new BufferedReader(new InputStreamReader(sqlite.openInputStream(filePath)));
            String line = br.readLine();
            String csv = "";
            String[] keys = null;
            while (line != null) {
                line = line.trim();
                // A trailing backslash continues the row on the next line
                if (line.endsWith("\\")) {
                    csv += line.substring(0, line.length() - 1).trim();
                    line = br.readLine();
                    continue;
                }
                csv += line;                
                // The next line is read before the empty check, so skipping a blank row still
                // advances.
                line = br.readLine();
                if (csv.length() == 0) continue;                
                // The first non-empty row holds the column names
                if (keys == null) {
                    // There is no quoting: fields are split on commas and trimmed, so 'name , age'
                    // gives the keys name and age.
                    keys = csv.split("\\s*,\\s*");
                } else {
                    csv = csv.replace("\\n","\n");
                    // Trailing empty fields are kept, so 'Bob,' yields Bob and an empty value. Fewer
                    // values than columns throws and ends the load, keeping the rows already
                    // inserted; extra values are ignored.
                    String[] vals = csv.split("\\s*,\\s*", -1);
                    ContentValues cv = new ContentValues();
                    for(int i=0;i < keys.length;i++){
                        // Every value is stored as a string.
                        cv.put(keys[i], vals[i]);
                    }
                    // insert gives -1 when the row is refused, as by a constraint; only stored rows count
                    if (sqlite.database.insert(table, null, cv) != -1) result.count++;
                }
                csv = "";
            }
        } catch (Exception e) {
            sqlite.handleError(e);
        } finally {
            if (br != null) {
                try {br.close();} catch (IOException e) {}
            }                
        }
    }
}
