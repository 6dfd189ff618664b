/*
 * Lighter base activity. It wraps the base context through ContextHelper, applies the same
 * title-less fullscreen window as BaseActivity on API 28+, and pushes itself onto ActivityStack.
 * Every getResources call also queues AutoSize's global density conversion for the application's
 * resources, while returning the activity's own resources at once.
 */
package com.pelsatro.goddess.publics.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import me.jessyan.autosize.AutoSizeCompat;

import app.anim.ActivityStack;
import compat.WindowHelper;
import helper.ContextHelper;

public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        Context newContext = ContextHelper.wrap(newBase);
        super.attachBaseContext(newContext);
    }

    @Override
    public Resources getResources() {
        // runOnUiThread runs inline when already on the UI thread, so the conversion finishes
        // before the return. From other threads it is queued and may run after the caller already
        // has the resources.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AutoSizeCompat.autoConvertDensityOfGlobal(BaseAppCompatActivity.this.getApplication().getResources());
            }
        });
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested right after super.onCreate so that it runs before any subclass calls
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowHelper.applyWindowFlags(lp, 1);
            getWindow().setAttributes(lp);
        }
        ActivityStack.getInstance().push(this);
    }

}
