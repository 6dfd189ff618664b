package com.pelsatro.goddess.live.activity;

import androidx.media3.common.util.UnstableApi;

/**
 * Live TV main screen of app type ymlive: the same live player screen as GoodLiveActivity.
 */
@UnstableApi
public class YMLLiveActivity extends GoodLiveActivity {
}
