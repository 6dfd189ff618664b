package com.pelsatro.goddess.NetworkResponse;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class DisposableManager {
  private static DisposableManager instance;

  private CompositeDisposable disposables;

  private DisposableManager() {
    disposables = new CompositeDisposable();
  }

  public static DisposableManager getInstance() {
    if (instance == null) {
      synchronized (DisposableManager.class) {
        if (instance == null) {
          instance = new DisposableManager();
        }
      }
    }
    return instance;
  }

  public void add(Disposable disposable) {
    disposables.add(disposable);
  }

  public void onEvent(Object data) {}

  public void dispose() {
    if (disposables.size() > 0) {
      // Cancels the pending requests; a disposed container would cancel every later one too.
      disposables.clear();
    }
    disposables.clear();
  }

  public void clear() {
    disposables.clear();
  }
}
