package app.callback;

import com.pelsatro.goddess.NetworkResponse.ApiErrorMapper;
import com.pelsatro.goddess.NetworkResponse.ApiSubscriber;
import com.pelsatro.goddess.NetworkResponse.ServerApi;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.anim.ToastUtils;
import app.request.RequestParams;

/**
 * 时间获取：开启本地时间时直接用当前秒，否则向服务器请求。
 */
public abstract class TimeFetcher {

    private void record(String status, String text) {
        ToastUtils.showShort(status + ":" + text);
    }

    /**
     * When the "LocalTime" preference is true the listener is called at once; otherwise only after
     * the server replies, and on error the failure is shown instead.
     */
    public void fetchTime(app.callback.TimeListener listener) {

        if (helperSharedPreferences.getBoolean(
                "LocalTime", TVApplication.getInstance())) {
            RequestParams params = new RequestParams();
            // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
            params.setTime("" + System.currentTimeMillis() / 1000);
            // The 2000 timeout is set only on the local path; server-returned params carry
            // whatever the server filled in.
            params.setTimeout(2000);
            listener.onTime(params);
        } else {
            ServerApi.fetchTime(
                    new ApiSubscriber() {

                        @Override
                        public void handleError(
                                ApiErrorMapper.ApiException e) {
                            // Errors are shown by record as "code:message"; the listener is not
                            // called on failure.
                            TimeFetcher.this.record(e.code + "", e.message);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleTime((RequestParams) o);
                        }

                        public void handleTime(RequestParams serverTime) {
                            listener.onTime(serverTime);
                        }
                    }
            );
        }
    }
}
