/*
 * A FrameLayout that runs one speech-recognition session and shows its progress. It inflates its
 * own layout; initVoice then creates a SpeechRecognizer on the application object, makes this view
 * its listener and starts listening. The recognizer's callbacks update a status text and a radar
 * animation. Partial hypotheses replace the status text as they arrive, and the final text is
 * shown and then handed to the ResultsListener 900 ms later. Errors show a message and schedule
 * timeRunnable, which closes the session after 500 ms through onClose. Both onClose and onDestroy
 * release the recognizer and drop the handler, but only onClose notifies the listener and then
 * clears it.
 */
package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.view.SpeechRadarView;

import java.util.ArrayList;

import com.pelsatro.goddess.R;

import app.anim.BreathAnimator;
import app.anim.AppUtils;
import app.anim.ToastUtils;
import app.util.AppLog;

/**
 * @function 语音识别  录音按钮
 */
public class VoiceView extends FrameLayout implements RecognitionListener {

    //View
    private TextView nameTextView;//语音识别提示语句display
    private TextView errorTextView;//错误提示语句display
    private SpeechRadarView speechRadarView;//语音动画

    //Variables
    private Handler handler;//handler
    /**
     * Rebuilt empty by startIntent for each session and set to null by the delayed task in
     * onResults.
     */
    private StringBuilder partialText;//语音

    //other
    protected Context mContext;//android context
    /**
     * Null until initVoice runs, and null again after onClose or onDestroy, so initVoice must run
     * before startIntent or showError.
     */
    private SpeechRecognizer speechRecognizer = null;//语音监听
    /**
     * onClose clears this after notifying it, so a later session needs setResultsListener called
     * again to report anything.
     */
    private ResultsListener resultsListener;

    //接口回传语音识别的结果
    public interface ResultsListener{
        void onResult(String results);//语音结果
        void onClose();//关闭语音框
    }

    //time out
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            onClose();
        }
    };

    public VoiceView(Context context) {
        super(context);
        init(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int getLayoutId() {
        return R.layout.voice_view;
    }

    //隐藏错误提示语句
    private void hideErrorView() {
        // The fade runs only when the error text is visible, and the text is hidden and emptied in
        // the end callback, so it stays on screen until the fade finishes.
        if (errorTextView.getVisibility() == View.VISIBLE) {
            BreathAnimator animator = new BreathAnimator();
            animator.fadeOut(errorTextView);
            animator.setListener(new BreathAnimator.AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    errorTextView.setVisibility(View.GONE);
                    errorTextView.setText("");
                }
            });
        }
    }

    //init Views
    private void initView() {
        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // the delayed close runs on that thread.
        handler = new Handler();
        nameTextView = (TextView) findViewById(R.id.tv_message);
        errorTextView = (TextView) findViewById(R.id.tv_error);
        speechRadarView = (SpeechRadarView) findViewById(R.id.speech_radar);
        speechRadarView.setMaxShakeRange(20);
    }

    private void showError(String error) {
        // The error goes into the status text, not errorTextView. Removing before posting keeps a
        // single close pending when several errors arrive in a row.
        speechRecognizer.stopListening();
        nameTextView.setText(error);
        handler.removeCallbacks(timeRunnable);
        handler.postDelayed(timeRunnable, 500);
    }

    protected Context getActivityContext() {
        return AppUtils.getActivity(getContext());
    }

    protected void init(Context context) {
        // Uses the hosting Activity when AppUtils finds one and falls back to the constructor's
        // context otherwise. mContext is then used both for inflation and for the package name
        // sent in the recognition intent.
        if (getActivityContext() != null) {
            mContext = getActivityContext();
        } else {
            mContext = context;
        }
        initInflate(mContext);
        initView();
    }

    protected void initInflate(Context context) {
        try {
            // The layout is attached to this view, and initView must come after this because its
            // findViewById lookups need the inflated children.
            inflate(context, getLayoutId(), this);
        } catch (InflateException e) {
            e.printStackTrace();
            // The original exception reaches only the printed stack trace; callers receive a new
            // InflateException with a fixed message.
            throw new InflateException("请添加你的布局layout");
        }
    }

    //语音识别必须先初始化语音识别 TVApplication.getInstance() 必须是Application
    public void initVoice() {
        // The availability check only logs, and the recognizer is created and started whether or
        // not a service was found.
        if (SpeechRecognizer.isRecognitionAvailable(TVApplication.getInstance())) {
            AppLog.logInfo("有语音服务");
        } else {
            AppLog.logInfo("没有语音服务");
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(TVApplication.getInstance());
        speechRecognizer.setRecognitionListener(this);
        startIntent();
    }

    @Override
    public void onBeginningOfSpeech() {
        AppLog.logInfo("onBeginningOfSpeech");
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
        AppLog.logInfo("onBufferReceived！");
    }

    /**
     * Each resource is checked for null and then nulled, so a second call still stops the radar
     * but skips the recognizer, the handler and the listener.
     */
    public void onClose() {
        if (speechRadarView != null) {
            speechRadarView.stopPlay();
        }
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();//停止识别
            speechRecognizer.cancel();//注销
            speechRecognizer.destroy();//销毁
            speechRecognizer = null;
            AppLog.logInfo("注销");
        }
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
            handler = null;
        }
        if (resultsListener != null) {
            resultsListener.onClose();
            resultsListener = null;
        }
    }

    /**
     * Releases the same resources as onClose, but leaves the ResultsListener registered and does
     * not notify it.
     */
    public void onDestroy() {
        if (speechRadarView != null) {
            speechRadarView.stopPlay();
        }
        if (speechRecognizer != null) {
            speechRecognizer.cancel();//注销
            speechRecognizer.stopListening();//停止识别
            speechRecognizer.destroy();//销毁
            speechRecognizer = null;
            AppLog.logInfo("注销");
        }
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
            handler = null;
        }
    }

    @Override
    public void onEndOfSpeech() {
        AppLog.logInfo("onEndOfSpeech！");
        // The radar gets mode 0 once speech ends and mode 1 while listening; SpeechRecognizer
        // error and result callbacks do not change its mode here.
        speechRadarView.startPlay(0);
    }

    @Override
    public void onError(int i) {
        AppLog.logInfo("错误！" + i);
        onErrors(i);
    }

    /**
     * Error codes map to messages. The two timeouts each have their own string, and network,
     * audio, no-match and busy errors share voice_error. A permission error shows only a toast and
     * schedules no close. Any code not listed, such as ERROR_CLIENT, is only logged by onError.
     */
    public void onErrors(int i) {
        switch (i) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT://网路超时连接...
                AppLog.logInfo("网络超时");
                showError(getResources().getString(R.string.voice_network_timeout));
                break;
            case SpeechRecognizer.ERROR_NETWORK://其他与网络相关的错误
                AppLog.logInfo("其他与网络相关的错误");
                showError(getResources().getString(R.string.voice_error));
                break;
            case SpeechRecognizer.ERROR_AUDIO://录音错误
                AppLog.logInfo("录音错误");
                showError(getResources().getString(R.string.voice_error));
                break;
            case SpeechRecognizer.ERROR_NO_MATCH://没有匹配的识别结果
                AppLog.logInfo("没有匹配的识别结果");
                showError(getResources().getString(R.string.voice_error));
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY://服务忙
                AppLog.logInfo("服务忙");
                showError(getResources().getString(R.string.voice_error));
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT://无语音输入
                AppLog.logInfo("无语音输入");
                showError(getResources().getString(R.string.voice_no_input));
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS://没有权限
                AppLog.logInfo("权限不足");
                ToastUtils.showShort("权限不足,去申请权限");
                break;
        }
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        AppLog.logInfo("什么onEvent：" + i);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        AppLog.logInfo("onPartialResults：");
        // Each partial result's phrases replace the earlier contents of partialText, since each
        // callback carries the full current hypothesis. partialText is null once onResults' delayed task
        // has run, so a later partial result would fail unless startIntent runs again.
        ArrayList bestResult = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (!bestResult.isEmpty()) {
            partialText.setLength(0);
            for (int a = 0; a < bestResult.size(); a++) {
                // The phrases are joined with no separator: a list of "hello" and "hi" becomes
                // "hellohi".
                partialText.append(bestResult.get(a) + "");
            }
            if (partialText.length() > 0) {
                AppLog.logDebug(String.format("onPartialResults: %s", partialText.toString()));
                nameTextView.setText(partialText.toString());
            }
        }
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        AppLog.logInfo("状态");
        nameTextView.setText(getResources().getString(R.string.voice_ready));
        speechRadarView.startPlay(1);
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        AppLog.logInfo("返回onResults：" + data);
        // Only the first candidate in the list is shown and reported.
        String text = "" + data.get(0);
        nameTextView.setText(text);
        // A local Handler, not the field, posts the delayed result, so onClose does not remove
        // this task. Its null check means a close before the 900 ms delay ends still stops the
        // result from being delivered.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                partialText=null;
                if (resultsListener!=null){
                    resultsListener.onResult(text);
                }
            }
        }, 900);
    }

    @Override
    public void onRmsChanged(float v) {
        // The RMS level in decibels is truncated to an int before it drives the radar's shake.
        speechRadarView.updateShakeValue((int) v);
    }

    public void setResultsListener(ResultsListener resultsListener) {
        this.resultsListener = resultsListener;
    }

    //开始语音识别
    public void startIntent() {
        try {
            // A fresh buffer is made for each session, and onPartialResults writes into it.
            partialText = new StringBuilder();
            AppLog.logInfo("已启动语音");
            // These strings are the values of the RecognizerIntent constants for hands-free voice
            // search, the free-form language model, the calling package and partial results. The
            // last one makes the recognizer send onPartialResults.
            Intent intent = new Intent("android.speech.action.VOICE_SEARCH_HANDS_FREE");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("calling_package", mContext.getPackageName());
            intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);// 获取临时的识别文字
            speechRecognizer.startListening(intent);//开始识别
            speechRadarView.startPlay(1);
            nameTextView.setText(getResources().getString(R.string.voice_listening));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("找不到语音设备");
        }
    }
}
