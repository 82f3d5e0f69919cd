/*
 * Runs a script file one statement at a time against the component's open database. The caller
 * reads the number of statements executed from the shared ResultHolder. Each line is stripped of
 * comments, and a trailing backslash joins it to the next line. Each completed, non-empty piece
 * goes to execSQL, and any exception goes to handleError.
 */
package cn.telralix.SQLite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class ExecuteFileAsync extends DatabaseTask {
    private SQLite sqlite;
    private ResultHolder result;
    private String path;
    ExecuteFileAsync(SQLite sqlite,ResultHolder result,String path) {
        super(sqlite);
        this.sqlite = sqlite;
        this.result = result;
        this.path = path;
    }
    @Override
    public final void run() {
        BufferedReader br = null;
        // The count is reset first, so that after a failure it still tells how many statements ran
        // before the failure.
        result.count = 0;
        try {
            br = new BufferedReader(new InputStreamReader(sqlite.openInputStream(path)));
            String sql = "";
            boolean skip = false;
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                // Strip comments; "skip" is set while inside a multi-line block comment
                if (skip){
                    // While inside a block comment, any line with no closing marker is dropped
                    // whole.
                    if(!line.matches(".*\\*\\/.*"))continue;
                    line = line.replaceFirst(".*?\\*\\/", "");
                    skip = false;
                }else{
                    // First whole inline blocks are removed, then everything from "--" to the end
                    // of the line. For example, "INSERT INTO t VALUES(1); -- seed" becomes "INSERT
                    // INTO t VALUES(1);".
                    line = line.replaceAll("\\/\\*.*?\\*\\/", "");
                    line = line.replaceFirst("--.*$", "");
                    if(line.matches(".*\\/\\*.*")){
                        line = line.replaceFirst("\\/\\*.*$", "");
                        skip = true;
                    }
                }
                line = line.trim();
                // A trailing backslash continues the statement on the next line
                if (line.endsWith("\\")) {
                    // Pieces are joined with a space: 'a \' followed by 'b' gives 'a b'.
                    sql += line.substring(0, line.length() - 1).trim() + " ";
                    continue;
                }
                sql += line;
                // Only one trailing semicolon is removed, so "DROP TABLE t;" runs as "DROP TABLE
                // t". A line without a semicolon is still executed as a statement of its own.
                if (sql.endsWith(";")) sql = sql.substring(0, sql.length() - 1).trim();
                if (sql.length() == 0) continue;
                // The two characters backslash and n become a real newline, so a literal in the
                // script can hold a line break.
                sql = sql.replace("\\n","\n");
                sqlite.database.execSQL(sql);
                result.count++;
                sql = "";
            }
        } catch (Exception e) {
            sqlite.handleError(e);
        } finally {
            if (br != null) try {br.close();} catch (IOException e) {}
        }
    }
}
