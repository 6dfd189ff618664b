/*
 * Shared access point for the user data. getInstance creates one UserManager on first use, the
 * getter and setter pass through to TVApplication's copy, and load asks ServerApi for fresh data
 * and hands the result, or null on error, to the stored callback.
 */
package user;

import com.pelsatro.goddess.NetworkResponse.ServerApi;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The signed-in user's data (packages and expiry): the copy the app holds, and a fresh load from
 * the server (GetTime, then v200/User/GetUserDatas) handed to the callback, null on failure.
 */
public class UserManager {
    private static UserManager instance;
    /**
     * One callback for the whole app: a setCallback made before an earlier load finishes redirects
     * that load's result too, because deliver reads the field when the answer arrives.
     */
    private UserCallback callback;

    public interface UserCallback {
        void onUserLoaded(UserBean userBean);
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserBean getUserBean() {
        return TVApplication.getUserBean();
    }

    public void setUserBean(UserBean userBean) {
        TVApplication.setUserBean(userBean);
    }

    /** Sets the callback of the next load. */
    public UserManager setCallback(UserCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Loads the user data from the server; the callback hears it on the main thread. */
    public void load() {
        ServerApi.fetchUserBean(new Observer<UserBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(UserBean userBean) {
                deliver(userBean);
            }

            @Override
            public void onError(Throwable e) {
                deliver(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void deliver(UserBean userBean) {
        // With no callback set the loaded data is dropped; nothing here stores it in
        // TVApplication.
        if (callback != null) {
            callback.onUserLoaded(userBean);
        }
    }
}
