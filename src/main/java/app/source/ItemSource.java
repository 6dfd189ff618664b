package app.source;

/**
 * Where an adapter's items come from; the adapters keep it but callers pass none yet.
 */
public interface ItemSource {
}
