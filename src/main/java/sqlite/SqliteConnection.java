/*
 * A minimal connection contract: prepare statements from SQL text and close without a checked
 * exception.
 */
package sqlite;

public interface SqliteConnection extends AutoCloseable {

    void close();

    SqliteStatement prepareStatement(String str);
}
