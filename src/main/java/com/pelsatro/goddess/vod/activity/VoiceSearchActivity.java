/*
 * Hosts a SearchFragment full-screen for voice search and feeds it the Bundle passed under the
 * "bundle" extra. The fragment is added once in onCreate under the tag "svoice". It is restarted
 * with new arguments when another intent arrives, and removed by that tag before the activity
 * finishes on back.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.anim.AppUtils;
import app.res2.LayoutRes;
import app.util.AppLog;

import com.pelsatro.goddess.publics.activity.BaseActivity;

import search.fragment.SearchFragment;

/**
* 语音搜索的页面
*
*/
public class VoiceSearchActivity extends BaseActivity {
    /**
     * Created once per activity; onNewIntent reuses this instance instead of adding another.
     */
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityVoiceSearch);
        searchFragment = new SearchFragment();
        attachSearchFragment();
    }

    private void attachSearchFragment() {
        // The arguments are null if the launching intent has no "bundle" extra.
        searchFragment.setArguments(getIntent().getBundleExtra("bundle"));
        AppUtils.addFragment(getSupportFragmentManager(),
                searchFragment, android.R.id.content, "svoice");
    }

    public void closeVoiceSearch() {
        AppLog.logInfo("关闭");
        AppUtils.removeFragment(getSupportFragmentManager(), "svoice");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back removes the fragment and finishes the activity, then still passes the key to
        // super.onKeyDown, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeVoiceSearch();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which the next line relies on.
        setIntent(intent);
        // A new search intent reuses the existing fragment and restarts it with the new bundle. An
        // intent without a "bundle" extra is ignored, so the current search stays.
        Bundle extras = getIntent().getBundleExtra("bundle");
        if (searchFragment != null && extras != null) {
            AppLog.logInfo("bundle:" + extras.getString("searchKey"));
            searchFragment.setArguments(extras);
            searchFragment.start();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfo("onResume");
    }
}
