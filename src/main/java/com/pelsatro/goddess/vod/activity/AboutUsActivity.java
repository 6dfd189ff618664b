/*
 * Shows the about-us text, passed in as a serializable AboutUs extra, over a background image
 * chosen by setBackgroundByPackage.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

public class AboutUsActivity extends BaseActivity {
    private AboutUs aboutUs;

    private void showAboutUs() {
        ImageView viBackground = findViewById(ResourceIds.ivBackground);
        TextView tvAboutUs = findViewById(ResourceIds.tvAboutUs);
        setBackgroundByPackage(null, viBackground);
        // With no extra, or with null or empty text, the TextView keeps whatever the layout gives
        // it.
        if (aboutUs != null) {
            String aboutUs1 = aboutUs.getAboutUs();
            AppLog.logInfo(aboutUs1);
            if (aboutUs1 != null && !"".equals(aboutUs1)) {
                // Each '#' becomes a line break, so "A#B" shows as two lines.
                tvAboutUs.setText(aboutUs1.replace("#", "\n"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before showAboutUs, because its findViewById calls would
        // otherwise return null.
        setContentView(LayoutRes.layoutAboutUs);
        Intent intent = getIntent();
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        showAboutUs();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause, while initStats runs on every resume, as in the other activities
        // here.
        TVApplication.initSdk(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initStats(this);
    }
}
