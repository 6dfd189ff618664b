/*
 * Receives the presenter object; AccountPresenter passes itself from its constructor.
 */
package app.callback;

public interface PresenterHost {
    void attach(Object loadPres);
}
