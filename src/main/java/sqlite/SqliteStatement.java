/*
 * A cursor-style prepared statement: step advances and reports true or false, the getters read the
 * current row by column number, reset allows reuse, and close may throw IOException.
 */
package sqlite;

import java.io.IOException;

public interface SqliteStatement extends AutoCloseable {

    void close() throws IOException;

    int getColumnCount();

    String getColumnName(int columnNumber);

    String getString(int columnNumber);

    long getLong(int columnNumber);

    boolean isNull(int columnNumber);

    boolean isFloat(int columnNumber);

    void reset();

    boolean step();
}
