/*
 * Reads a column as a boolean: any nonzero long is true and zero is false.
 */
package sqlite;

public abstract class SqliteValues {

    public static boolean getBoolean(SqliteStatement sqliteStatement, int columnNumber) {
        return sqliteStatement.getLong(columnNumber) != 0;
    }
}
