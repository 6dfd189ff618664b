/*
 * A progress dialog in the loading_dialog style. Its constructors only store the message and the
 * cancelable flag, and onCreate applies them when the dialog is first shown, after setting the
 * layout and the window attributes. The window has a transparent background, wraps its content, is
 * centred and dims what lies behind it by 0.3. setMessage works before or after the dialog is
 * shown: before onCreate it only updates the stored text, which initViews then displays.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.R;

public class LoadingDialog extends Dialog {
    private String mMessage;
    private boolean mCancelable;

    public LoadingDialog(Context context) {
        // Defaults to the loading string resource and allows cancelling.
        this(context, context.getString(R.string.loading), true); // 可以使用字符串资源
    }

    public LoadingDialog(Context context, String message) {
        this(context, message, true);
    }

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, R.style.loading_dialog);
        this.mMessage = message;
        this.mCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading); // 使用之前定义的布局文件
        setWindowAttributes();
        initViews();
        // The stored flag is applied here rather than in the constructor, so it takes effect when
        // the dialog is created.
        setCancelable(mCancelable); // 设置是否可取消
    }

    private void setWindowAttributes() {
        Window window = getWindow();
        if (window != null) {
            // 设置背景为透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.3f; // 设置背景遮罩的透明度

            // The setFlags call below passes FLAG_DIM_BEHIND as both value and mask, which turns
            // dimming on so the 0.3 dimAmount takes effect.
            window.setAttributes(params);

            // 设置系统级遮罩
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND
            );
        }
    }

    private void initViews() {
        TextView messageTextView = findViewById(R.id.tv_loading);
        messageTextView.setText(mMessage);

        // 加载并设置加载动画（尤其是对于 ImageView）
        ImageView loadingImageView = findViewById(R.id.iv_loading);
        loadingImageView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading)); // 加载并设置动画
    }

    public void setMessage(String message) {
        this.mMessage = message;
        TextView messageTextView = findViewById(R.id.tv_loading);
        // The null check means a call before the views exist only updates the stored message.
        if (messageTextView != null) {
            messageTextView.setText(this.mMessage);
        }
    }

}
