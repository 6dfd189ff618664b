package app.listener;

/**
 * Receives the result of a single config load (ConfigModelImpl); no member is called yet.
 */
public interface SingleLoadListener {
}
