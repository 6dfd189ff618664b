/*
 * A fluent wrapper around one AlertDialog.Builder. The content setters inflate a layout, keep its
 * root in view and its tv_message TextView in contentTextView, and install the root on the
 * builder. The title and standard-button setters configure the builder directly. The custom-button
 * and text-watcher methods look up children of view, so setEditTextView or one of the
 * setContentMessage overloads must run first. build creates a dialog and returns the builder.
 * builded, buildWind and setAdapterO create a dialog, show it and return it, and the last two also
 * resize its window from the screen metrics after showing it.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.AppLog;

import com.pelsatro.goddess.R;

import app.config.StringUtils;

/**
 * @class BurnDialog
 */
public class BurnDialog {
    private Context context = null;
    private AlertDialog.Builder alertDialog = null;
    private Dialog dialog = null;
    private int layout = 0;
    /**
     * Every content setter sets this. buildWind reads its line height, so content must be set
     * before buildWind is called.
     */
    private TextView contentTextView = null;
    /**
     * Root of the most recently inflated content layout; each content setter replaces the previous
     * one.
     */
    private View view;

    /**
     * The Default Constructor BurnDialog
     */
    public BurnDialog(Context context) {
        this.context = context;
        // Each instance owns one builder. Every setter changes it, and each build method creates a
        // dialog from its current state.
        alertDialog = new AlertDialog.Builder(context);
    }

    /**
     * The Constructor BurnDialog
     */
    public BurnDialog(Context context, int styleId) {
        this.context = context;
        alertDialog = new AlertDialog.Builder(context, styleId);
    }

    public BurnDialog addTextChangedListener(TextWatcher textWatcher) {
        // view must come from a layout that contains et_content.
        EditText content = view.findViewById(R.id.et_content);
        content.setFocusable(true);//获取焦点
        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This runs on every focus change, whether focus is gained or lost, since hasFocus
                // is never checked.
                Selection.selectAll(content.getText());//获取焦点时全选
            }
        });
        // Posting delays hiding the keyboard to a later message-loop turn, after the view may be
        // attached to the dialog window whose token the call uses.
        content.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (view != null && imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        content.addTextChangedListener(textWatcher);
        return this;
    }

    public AlertDialog.Builder build() {
        // The dialog created here is discarded, and the builder is returned so the caller can
        // create or show its own dialog.
        alertDialog.create();
        return alertDialog;
    }

    /**
     * 创建弹窗
     * 大 平 板 平 板 手 机 手 机
     */
    public AlertDialog buildWind() {
        // The dialog is shown before its window attributes are read, and setAttributes later
        // applies the new size to the live window.
        AlertDialog dlg = alertDialog.create();
        dlg.show();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置属性
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        int dialogWidth = display.widthPixels; // 宽度
        int dialogHeight = display.heightPixels; // 高度
        //宽是从尺寸
        params.width = (int) (dialogWidth * 0.5);
        // Allows four text lines of height, with 204 px used when the line height reads 0.
        int lineHeight = contentTextView.getLineHeight() * 4;
        if (lineHeight == 0) {
            lineHeight = 204;
        }
//      大 平  板 弹窗
        AppLog.logInfo("----isTabletDevice----" + StringUtils.isTablet(context));
        // On a tablet with a screen at least 1080 px tall, height is 45% of the screen height plus
        // the four-line allowance. For example, a line height of 51 gives 204, and (204 + 1080) *
        // 0.45 = 577.8, truncated to 577.
        if (StringUtils.isTablet(context) && dialogHeight >= 1080) {
            params.height = (int) ((lineHeight + dialogHeight) * 0.45);
        }
//      平 板  手 机 弹窗
        if (!StringUtils.isHdmiConnected() && StringUtils.isTablet(context)) {
            AppLog.logInfo("----手机----");
            if (StringUtils.isXiaomiDevice()) {
                params.height = (int) (dialogHeight * 0.6);
            }
        }
        window.setAttributes(params);
        // Neither touching outside the dialog nor the back key closes it, so a button handler has
        // to dismiss it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        return dlg;
    }

    /**
     * Creates and shows the dialog at the builder's default window size, with no resizing.
     */
    public AlertDialog builded() {
        AlertDialog dlg = alertDialog.create();
        dlg.show();
        return dlg;
    }


    /**
     * 设置按键
     */
    public BurnDialog setAccessButton(View.OnClickListener accessButtonListener) {
        // Wires the layout's own btn_positive, not an AlertDialog button, and asks for focus on
        // it.
        Button button = view.findViewById(R.id.btn_positive); // 判定按钮
        button.setOnClickListener(accessButtonListener);
        button.requestFocus(); // 让按钮获取焦点
        button.setFocusable(true);
        return this;
    }

    /**
     * 设置同意按键
     */
    public BurnDialog setMagieAgreeButton(View.OnClickListener listener) {
        // Same as setAccessButton, but for the layout's btn_agree.
        Button button = view.findViewById(R.id.btn_agree); // 判定按钮
        button.setOnClickListener(listener);
        button.requestFocus(); // 让按钮获取焦点
        button.setFocusable(true);
        return this;
    }

    /**
     * 设置取消按键
     */
    public BurnDialog setMagieCancelButton(View.OnClickListener listener) {
        // Looked up as a plain View, so btn_cancel can be any view type in the layout.
        View button = view.findViewById(R.id.btn_cancel);
        button.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置确定按钮，自定义监听器
     */
    public BurnDialog setPositiveButton(View.OnClickListener listener) {
        // Same as setAccessButton, except that it does not request focus.
        Button button = view.findViewById(R.id.btn_positive); // 判定按钮
        button.setOnClickListener(listener);
        button.setFocusable(true);
        return this;
    }

    /**
     * 设置取消按钮
     */
    public BurnDialog setNegativeButton(final int onclickLister) {
        // A builder-managed button labelled from a string resource id, whose click only dismisses
        // the dialog.
        alertDialog.setNegativeButton(onclickLister, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置确定按钮
     */
    public BurnDialog setPositiveButton(final int onclickLister) {
        alertDialog.setPositiveButton(onclickLister, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置取消按钮
     */
    public BurnDialog setNegativeButton(final String onclickLister) {
        alertDialog.setNegativeButton(onclickLister, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置标题
     */
    public BurnDialog setText(int text) {
        // This sets the dialog title, not its content; the int is a string resource id resolved
        // through context.
        alertDialog.setTitle(context.getText(text));
        return this;
    }

    /**
     * 设置标题
     */
    public BurnDialog setText(String text) {
        alertDialog.setTitle(text);
        return this;
    }

    /**
     * 设置取消按钮,自定义监听器
     */
    public BurnDialog setNegativeButton(final int onclickLister, DialogInterface.OnClickListener yesListener) {
        // A null listener falls back to a handler that only dismisses, so the button still works.
        if (null != yesListener) {
            alertDialog.setNegativeButton(onclickLister, yesListener);
        } else {
            alertDialog.setNegativeButton(onclickLister, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }


    /**
     * 设置确定按钮,自定义监听器
     */
    public BurnDialog setPositiveButton(final int onclickLister, DialogInterface.OnClickListener yesListener) {
        // A null listener falls back to a handler that only dismisses the dialog.
        if (null != yesListener) {
            alertDialog.setPositiveButton(onclickLister, yesListener);
        } else {
            alertDialog.setPositiveButton(onclickLister, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * 设置确定按钮
     */
    public BurnDialog setPositiveButton(final String onclickLister) {
        alertDialog.setPositiveButton(onclickLister, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置取消按钮,自定义监听器
     */
    public BurnDialog setNegativeButton(final String onclickLister, DialogInterface.OnClickListener yesListener) {
        // A null listener falls back to a handler that only dismisses the dialog.
        if (null != yesListener) {
            alertDialog.setNegativeButton(onclickLister, yesListener);
        } else {
            alertDialog.setNegativeButton(onclickLister, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * 设置确定按钮,自定义监听器
     */
    public BurnDialog setPositiveButton(final String onclickLister, DialogInterface.OnClickListener yesListener) {
        if (null != yesListener) {
            alertDialog.setPositiveButton(onclickLister, yesListener);
        } else {
            alertDialog.setPositiveButton(onclickLister, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * 设置内容
     *
     * @param editTextView 自定义editTextView
     * @param layout       布局layout
     */
    public BurnDialog setEditTextView(String editTextView, int layout) {
        // 设置对话框的内容为自定义内容
        view = LayoutInflater.from(context).inflate(layout, null);
        // Inflated with no parent, so the builder's setView supplies the container. The given
        // layout must contain tv_message, which receives the string.
        TextView contentText = view.findViewById(R.id.tv_message);
        contentText.setText(editTextView);
        contentTextView = contentText;
        alertDialog.setView(view);
        return this;
    }

    /**
     * 设置内容
     */
    public BurnDialog setContentMessage(int contentMessage) {
        // 设置对话框的内容为自定义内容
        view = LayoutInflater.from(context).inflate(R.layout.dialog_burn, null);
        // Uses the fixed dialog_burn layout, and the int is a string resource id.
        TextView contentText = view.findViewById(R.id.tv_message);
        contentText.setText(context.getString(contentMessage));
        contentTextView = contentText;
        alertDialog.setView(view);
        return this;
    }

    /**
     * 设置内容
     */
    public BurnDialog setContentMessage(String contentMessage) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_burn, null);
        TextView contentText = view.findViewById(R.id.tv_message);
        contentText.setText(contentMessage);
        contentTextView = contentText;
        alertDialog.setView(view);
        return this;
    }

    /**
     * 设置内容
     */
    public BurnDialog setContentMessage(String contentMessage, int layout) {
        // 设置对话框的内容为自定义内容
        view = LayoutInflater.from(context).inflate(layout, null);
        // Same as the single-string overload, but with a caller-chosen layout that must contain
        // tv_message.
        TextView contentText = view.findViewById(R.id.tv_message);
        contentText.setText(contentMessage);
        contentTextView = contentText;
        alertDialog.setView(view);
        return this;
    }

    public AlertDialog setAdapterO(ArrayAdapter<String> arrayAdapter, DialogInterface.OnClickListener OnClickListener) {
        // The adapter rows become the dialog's list items, and the listener's which argument is
        // the position of the clicked row.
        alertDialog.setAdapter(arrayAdapter, OnClickListener);
        AlertDialog dlg = alertDialog.create();
        dlg.show();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置属性
        window.setGravity(Gravity.CENTER);
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        int dialogWidth = display.widthPixels; // 宽度
        int dialogHeight = display.heightPixels; // 高度
        //宽是从尺寸
        params.width = (int) (dialogWidth * 0.5);
        // With the width at half the screen, the height is 40% of it, so a 1920x1080 screen gives
        // a 960x432 window.
        params.height = (int) (dialogHeight * 0.4);
        AppLog.logInfo(""+dialogHeight);
        window.setAttributes(params);
        return dlg;
    }
}
