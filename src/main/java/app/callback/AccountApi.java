/*
 * Declares the account requests a presenter offers: about-us, login, activation, parent lookup and
 * binding, agreement submission, version and push lookups, plus the time checks inherited from
 * TimeSource. Every method returns void, so results must reach the caller some other way.
 */
package app.callback;

import com.pelsatro.goddess.live.bean.Datas;
import com.google.gson.JsonArray;

import app.request.RequestParams;

/**
 * 账号相关接口。
 */
public interface AccountApi extends TimeSource {

    //请求关于我们
    void loadAboutUs(RequestParams params, String languages);

    /**
     * Unlike the other requests here, this one takes no RequestParams.
     */
    void verifyTime();

    void fetchPush(RequestParams params);

    void fetchVersion(RequestParams params);

    void login(RequestParams params, String userID, String pass);

    void activate(RequestParams params, String token, String agreed, String languages, String userID);

    void fetchParent(RequestParams params, String token, String agreed);

    void bindParent(RequestParams params, String token, String agreed, String code);

    void submitAgreement(RequestParams params, Datas datas, String languages);

    void checkVersion(RequestParams params, String token, String agreed, String shopID);

    void activateUser(
            RequestParams params,
            String token,
            String agreed,
            JsonArray idArr,
            boolean refresh
    );

}
