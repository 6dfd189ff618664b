/*
 * Shows a 600 px wide, full-height popup at the right edge of the screen, whose text comes from
 * the Content string. The constructor inflates the layout, finds its views, fills in the text and
 * shows the window at once. It is not focusable, so it does not take key focus from the window
 * underneath.
 */
package com.pelsatro.goddess.vod.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class SharePopWindow extends PopupWindow{

	private View mParent;
	private String content;
	private LinearLayout mRootLayout;
	private PopupWindow mPopupWindow;
	private TextView contentTextView;
	private LinearLayout popLinearLayout;
	private RadioGroup.LayoutParams mLayoutParams;

	public SharePopWindow(Context mContext, View parent,String Content) {  
		this.mParent=parent;
		this.content = Content;
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		mRootLayout = (LinearLayout) mLayoutInflater.inflate(LayoutRes.sharePop, null);
		initView();
		data(content);

		setWidth(600);  
		setHeight(-1);  
		setFocusable(false);  
		setOutsideTouchable(true);  
		setContentView(mRootLayout);
		showAtLocation(parent, Gravity.RIGHT, 0,0);
		update();  
	}

	/**
	 * Null content leaves the text view as it was inflated. Otherwise one exact line-break,
	 * non-breaking-space, tab, line-break sequence is removed literally, and any other markup is
	 * shown as plain text.
	 */
	private void data(String Content) {
		if(null!=Content){
			String data = Content.replace("<br />&nbsp;\t<br />", "");
			contentTextView.setText(data);
		}
	}

	/**
	 * Needs mRootLayout to be inflated first, so the constructor calls this only after inflating
	 * it.
	 */
	private void initView() {
		popLinearLayout = mRootLayout.findViewById(ResourceIds.popLayout);
		contentTextView = mRootLayout.findViewById(ResourceIds.contentText);
	}
}
