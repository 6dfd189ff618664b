/*
 * Helpers that run one statement without reading its results and turn a result code into a thrown
 * SQLException.
 */
package sqlite;

import android.database.SQLException;

import kotlin.jdk7.AutoCloseableKt;

public abstract class SqliteUtils {

    public static final void execute(SqliteConnection sqliteConnection, String sql) {
        SqliteStatement prepareStatement = sqliteConnection.prepareStatement(sql);
        try {
            // The step result is ignored, so this suits statements whose rows are not read.
            prepareStatement.step();
        } catch (Throwable error) {
            // closeFinally closes the statement and adds any close failure as suppressed to the
            // original error, which is then rethrown.
            AutoCloseableKt.closeFinally(prepareStatement, error);
            throw error;
        }
        // On success the statement is closed with no cause, so an error from close propagates to
        // the caller.
        AutoCloseableKt.closeFinally(prepareStatement, null);
    }

    /**
     * Declared to return Void but never returns, so callers can use it where an expression is
     * expected. Example: code 5 with message "busy" gives "Error code: 5, message: busy", and a
     * null message leaves only "Error code: 5".
     */
    public static final Void throwSqlError(int resultCode, String errorMsg) {
        StringBuilder builder = new StringBuilder();
        builder.append("Error code: " + resultCode);
        if (errorMsg != null) {
            builder.append(", message: " + errorMsg);
        }
        String message = builder.toString();
        throw new SQLException(message);
    }
}
