/*
 * Callback contract, extending BaseView, through which a loader hands each parsed server response
 * to the screen. There is one method per kind of request, from key exchange, login and activation
 * through keep-alive, channel, replay and EPG data to version checks and push messages, and each
 * method receives that response's bean.
 */
package com.pelsatro.goddess.live.view;

import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.KeyBean;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.view.base.BaseView;

import replay.DayResponse;

public interface LoadView extends BaseView {

     void onPublicKeyResult(KeyBean bean);
     void onLoginResult(Parent bean);
     void onKeyAgreeResult(Datas datas);
     void onActivateResult(ActivateBean bean);
     void onKeepResult(Parent dataBean);
     void onChannelGroudResult(GroudBean bean);
     void onBackResult(DayResponse dayResponse);
     void onRechargedResult(Datas datas);
     void onEpgResult(EpgBean epgBean);
     void onCheckVersionResult(Datas datas);

     void onUserDataResult(UserBean bean);

     void onPushResult(PushBean bean);
}
