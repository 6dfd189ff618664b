/*
 * A fragment that hosts one player view. When its view is created it reads beans and strings from
 * the host activity's intent, creates the player and makes the player focusable. On pause the
 * player is stopped, on resume its video type and live data are cleared, and when the view goes it
 * is destroyed. The back key exits only outside fullscreen. binding and playerView are set in
 * onCreateView, so any method that touches them assumes the view exists.
 */
package live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.common.util.UnstableApi;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

import app.anim.AppUtils;
import app.util.AppLog;

import base.BaseFragment;

import databinding.LiveBinding;

@UnstableApi
public class MainFragment extends BaseFragment {
    private LiveBinding binding;
    private Context context;
    /**
     * Taken from the binding in onCreateView and null before then, which is why the lifecycle
     * callbacks check it.
     */
    private PlayerExoView playerView;

    private String appType;
    private String installApp;

    //已隐藏控制器
    private boolean controlsHidden = false;

    private FipsBean fipsBean = null;
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private FrameLayout playerContainer;


    public MainFragment() {
    }

    /**
     * Needs an attached activity, because requireActivity throws otherwise; an extra missing from
     * the intent comes back as null.
     */
    private void readIntentExtras() {
        Intent intent = requireActivity().getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        installApp = intent.getStringExtra("installApp");
    }


    public void releasePlayer() {
        // playerView is not null-checked here, so call this only after onCreateView; onResume does
        // its own check first.
        playerView.setVideoTypeAndRefresh(0);
        playerView.setLiveData(null);
    }

    /**
     * 初始化播放器
     */
    public void initPlayer() {
        // getActivity is non-null only while the fragment is attached; onViewCreated calls this at
        // such a time.
        playerView.ensurePlayer(getActivity());
    }

    public void exitApp() {
        // 退出app
        if (playerView != null) {
            // The player is destroyed before the keep-alive service is stopped; context is set in
            // onViewCreated.
            playerView.destroyPlayer();
        }
        AppLog.logInfo("退出播放器");
        //如果是单独直播版本直接退出app
        AppLog.logInfo("-------------如果是单独直播版本直接退出app------------------");
        AppUtils.stopKeepAliveService(context);
    }

    public boolean onBackKeyPressed(int event, KeyEvent keyEvent) {
        // The int parameter is compared with KEYCODE_BACK, so callers pass the key code. The
        // method always returns false, so the event is never reported as consumed, even after
        // exitApp.
        if (event == KeyEvent.KEYCODE_BACK) {
            // In fullscreen the back key does nothing here; only the windowed player exits.
            if (!fullscreen) {
                exitApp();
            }
        }
        return false;
    }


    //播放器全屏标志
    private boolean fullscreen = false;

    //播放器开始时的状态
    private int playState = 0;
    private boolean ready = false;
    private final String tag = "GoodLiveActivity";

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        AppLog.logInfo("------是否小屏-----" + this.fullscreen);
        //处理焦点
        binding.getRoot().setFocusable(false);
        playerView.setFocusable(fullscreen);
        playerView.requestFocus();
        //处理屏幕锁
        playerView.setOnlyVideoControl(fullscreen);
    }

    public void setControlsHidden(String reason, boolean hidden) {
        // Only records the flag: reason is ignored and no view changes.
        controlsHidden = hidden;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        binding = LiveBinding.inflate(getLayoutInflater(), container, false);
        playerContainer = binding.playerContainer;
        playerView = binding.playerView;
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logInfo("onDestroy");
        // Leak watching runs only in debuggable builds: the destroyed fragment is registered so
        // that a reference still held to it can be reported.
        if (TVApplication.debuggable) {
            TVApplication.getRefWatcher(TVApplication.getInstance()).watch(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.logInfo("onDestroyView");
        if (playerView != null) {
            // The player is destroyed along with the view, because playerView belongs to the
            // inflated layout.
            playerView.destroyPlayer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLog.logInfo("onDetach");
    }


    @Override
    public void onPause() {
        super.onPause();
        AppLog.logInfo("onPause");
        if (playerView != null) {
            // onResume does not restart the player; it only clears it through releasePlayer.
            playerView.stopPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logInfo("onResume");
        // Any orientation other than landscape is reset to unspecified, which leaves rotation to
        // the system; a forced landscape is kept.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (playerView != null) {
            releasePlayer();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logInfo("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.logInfo("-----onStop------");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: context and extras come first, then the player is created, then made
        // focusable; initPlayer needs the playerView set in onCreateView.
        context = getActivity();
        readIntentExtras();
        initPlayer();
        requestPlayerFocus();
    }

    public boolean isPlayerReady() {
        // Readiness is judged only by whether the controller is showing.
        if (playerView.isControlShowing()) {
            return true;
        } else {
            return false;
        }
    }
    public void requestPlayerFocus(){
        // Makes the player focusable but does not request focus.
        playerView.setFocusable(true);
    }
}
