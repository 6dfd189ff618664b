/*
 * Builds and shows a modal notice with a title, a message and two buttons, inflated once in the
 * constructor and held in a Dialog. Callers chain the setters, which each return the same
 * instance, then call show(), which sizes the window from the screen metrics. A button either
 * dismisses the dialog directly or, when given a DialogListener, sends its click through onClick,
 * which picks the stored listener by view id; in that case the dialog stays open unless the
 * listener closes it. The setters write straight into the views that init looked up.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;

import app.res2.LayoutRes;
import app.res2.ResStyles;
import app.res2.ResourceIds;
import app.util.AppLog;
import app.config.StringUtils;

import java.util.Objects;

public class NoticeDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context mContext;
    private View view;
    private TextView titleTextView, contentTextView;
    private Button positiveButton, negativeButton;

    /**
     * Set only when a button setter gets a non-null listener; onClick reads these to dispatch.
     */
    private DialogListener positiveButtonListener, negativeButtonListener;

    /**
     * Zero means no override, and getLayout then falls back to the default notice layout.
     */
    private int layout = 0;

    private int getLayout() {
        return layout != 0 ? layout : LayoutRes.layoutNotice;
    }

    /**
     * Receives the clicked view and the owning Dialog, so the handler can dismiss the dialog or
     * keep it open.
     */
    public interface DialogListener {
        public void onClick(View v, Dialog dialog);
    }

    /**
     * Caches the title, message and button views from the inflated layout; every setter and show()
     * work on these references.
     */
    private void init(View view) {
        titleTextView = view.findViewById(ResourceIds.tvTitle);
        contentTextView = view.findViewById(ResourceIds.tvContent);
        positiveButton = view.findViewById(ResourceIds.btnPositive);
        negativeButton = view.findViewById(ResourceIds.btnNegative);
    }

    public NoticeDialog(Context context) {
        this.mContext = context;
        // Inflated with a null parent, so the root view is attached only when setContentView hands
        // it to the Dialog.
        view = LayoutInflater.from(context).inflate(getLayout(), null);
        init(view);
        dialog = new Dialog(context, ResStyles.styleNoticeDialog);
        dialog.setContentView(view);
    }

    public NoticeDialog(Context context, int theme) {
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(getLayout(), null);
        init(view);
        // Same steps as the one-argument constructor, but with the caller's theme in place of the
        // default notice style.
        dialog = new Dialog(context, theme);
        dialog.setContentView(view);
    }

    public NoticeDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public NoticeDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public NoticeDialog setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public NoticeDialog setMessage(int message) {
        // Resolves the string resource id through the context given to the constructor.
        contentTextView.setText(mContext.getResources().getString(message));
        return this;
    }

    public NoticeDialog setNegativeButton(int text) {
        setNegativeButton(text, null);
        return this;
    }

    public NoticeDialog setNegativeButton(int text, final DialogListener listener) {
        negativeButton.setText(mContext.getResources().getString(text));
        negativeButton.setFocusable(true);
        // A listener replaces the dismiss-only behavior: the click goes to onClick, and the dialog
        // is not dismissed unless the listener does it.
        if (listener != null) {
            negativeButton.setOnClickListener(this);
            setNegativeButtonListener(listener);
        } else {
            // With no listener the button just closes the dialog.
            negativeButton.setOnClickListener(v -> dialog.dismiss());
        }
        return this;
    }

    public NoticeDialog setPositiveButton(int text) {
        setPositiveButton(text, null);
        return this;
    }

    public NoticeDialog setPositiveButton(int text, final DialogListener listener) {
        positiveButton.setText(mContext.getResources().getString(text));
        positiveButton.setFocusable(true);
        // Only the positive setters request focus, so on a remote-driven screen the positive
        // button starts selected.
        positiveButton.requestFocus();
        if (listener != null) {
            positiveButton.setOnClickListener(this);
            setPositiveButtonListener(listener);
        } else {
            positiveButton.setOnClickListener(v -> dialog.dismiss());
        }
        return this;
    }

    public NoticeDialog setTitle(int title) {
        // Reads the string through the application's resources rather than mContext.
        titleTextView.setText(TVApplication.getAppResources().getString(title));
        return this;
    }

    public Dialog show() {
        // A second call while the dialog is showing returns it without resizing it again.
        if (dialog.isShowing()) return dialog;
        // The window attributes are changed after show(), so they override the size the style gave
        // the window.
        dialog.show();
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int dw = metrics.widthPixels;
        int dh = metrics.heightPixels;
        // Width is half the screen width; for example, 1920 px gives 960.
        params.width = (int) (dw * 0.5);
        int lineHeight = contentTextView.getLineHeight();
        AppLog.logInfo("----lineHeight-1---" + lineHeight);
        // When the text view reports a line height of 0, 3 * 68 = 204 px is used in its place in
        // the height formulas below.
        if (lineHeight == 0) {
            lineHeight = 3 * 68;
        }
        AppLog.logInfo("----lineHeight----" + lineHeight);
        // The height rules run in turn, and a later match overwrites an earlier one; if none
        // matches, the height from the current attributes stays. Example: a tablet with dh = 1080
        // and lineHeight 204 gives (1080 + 204) * 0.5 = 642.
        if (StringUtils.isTablet(mContext) && dh >= 1080) {
            params.height = (int) ((dh + lineHeight) * 0.5);
        }
        String packageName = mContext.getPackageName();
        // The same formula applies whenever the app runs under this one package name, whether or
        // not the device is a tablet.
        if ("com.pelsatro.gotop".equals(packageName)) {
            params.height = (int) ((dh + lineHeight) * 0.5);
        }
        // On a tablet with no HDMI output detected, the height becomes 60% of the screen height
        // (1080 gives 648), replacing any value set above.
        if (!StringUtils.isHdmiConnected() && StringUtils.isTablet(mContext)) {
            AppLog.logInfo("----手机----");
            if (StringUtils.isXiaomiDevice()) {
                params.height = (int) (dh * 0.6);
            } else {
                params.height = (int) (dh * 0.6);
            }
        }
        // Writes the modified params back; changes to the object from getAttributes take effect
        // only through setAttributes.
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public NoticeDialog setMessage(String message) {
        contentTextView.setText(message);
        return this;
    }

    public NoticeDialog setNegativeButton(String text) {
        setNegativeButton(text, null);
        return this;
    }

    public NoticeDialog setNegativeButton(String text, final DialogListener listener) {
        negativeButton.setText(text);
        negativeButton.setFocusable(true);
        if (listener != null) {
            negativeButton.setOnClickListener(this);
            setNegativeButtonListener(listener);
        } else {
            negativeButton.setOnClickListener(v -> dialog.dismiss());
        }
        return this;
    }

    public NoticeDialog setPositiveButton(String text) {
        setPositiveButton(text, null);
        return this;
    }

    public NoticeDialog setPositiveButton(String text, final DialogListener listener) {
        positiveButton.setText(text);
        positiveButton.setFocusable(true);
        positiveButton.requestFocus();
        if (listener != null) {
            positiveButton.setOnClickListener(this);
            setPositiveButtonListener(listener);
        } else {
            positiveButton.setOnClickListener(v -> dialog.dismiss());
        }
        return this;
    }

    public NoticeDialog setTitle(CharSequence title) {
        titleTextView.setText(title);
        return this;
    }

    @Override
    public void onClick(View view) {
        // Matching works only if the layout uses the ids that init looked up; a click with no
        // stored listener does nothing.
        if (view.getId() == ResourceIds.btnNegative) {
            if (negativeButtonListener != null) {
                negativeButtonListener.onClick(view, dialog);
            }
        } else if (view.getId() == ResourceIds.btnPositive) {
            if (positiveButtonListener != null) {
                positiveButtonListener.onClick(view, dialog);
            }
        }
    }

    private void setNegativeButtonListener(DialogListener browseListener) {
        this.negativeButtonListener = browseListener;
    }

    private void setPositiveButtonListener(DialogListener browseListener) {
        this.positiveButtonListener = browseListener;
    }
}
