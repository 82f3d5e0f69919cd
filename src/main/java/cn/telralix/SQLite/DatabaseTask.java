package cn.telralix.SQLite;

/**
 * One piece of database work that a plain function of the component runs on the calling thread,
 * leaving its answer in a ResultHolder.
 */
abstract class DatabaseTask implements Runnable {
    DatabaseTask(SQLite sqlite) {
    }
}
