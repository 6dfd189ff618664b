/*
 * View contract extending BaseView that receives a Datas recharge result.
 */
package com.pelsatro.goddess.publics.view.base;

import com.pelsatro.goddess.live.bean.Datas;

public interface RechargeView extends BaseView {
    void onRechargedResult(Datas modelBean);
}
