/*
 * View callback that receives a loaded ConfigResult, on top of the shared BaseView contract.
 */
package com.pelsatro.goddess.vod.view;

import com.pelsatro.goddess.live.view.base.BaseView;

import model.ConfigResult;

public interface LoadView extends BaseView {
	void onConfigResult(ConfigResult response);
}
