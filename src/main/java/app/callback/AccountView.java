/*
 * Lists the callbacks a screen receives from the account presenter: one per successful request,
 * plus error display and status escalation.
 */
package app.callback;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;

/**
 * 账号相关视图契约。
 */
public interface AccountView extends PresenterHost {

    /**
     * Checked before each view callback; returning false makes the presenter drop results and lets
     * release dispose requests.
     */
    boolean isActive();

    void onStatusError(int statusCode);

    void onCheckVersionResult(Datas datas);

    void onActivated(ActivateBean bean);

    void onAgreementSubmitted(Datas datas);

    void onParentFetched(Parent parent);

    void onUserActivated(ActivateUser user);

    void onPush(PushBean pushBean);

    void onBindParent(Parent parent);

    void onLoginSuccess(User user);

    void onAboutUs(AboutUs aboutUs);

    void showError(String msg);
}
