/*
 * A TextView that, from each of its three constructors, replaces its typeface with a TTF font
 * loaded from the app's assets.
 */
package com.pelsatro.goddess.vod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/*
 * 使用 assets 中自定义ttf字体的TextView
 */

@SuppressLint("AppCompatCustomView")
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context) {
		super(context);
		init(context);
	}
	
	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	//从 assets / fonts 加载自定义字体
	public void init(Context context){
		// The path is relative to the assets root, and Typeface.createFromAsset throws if the file
		// is missing, so the view would then fail to construct.
		setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/flfbls.ttf"));
	}
}
