/*
 * Shows a popup list on the left edge that mixes two kinds of rows: all SingleSet entries first,
 * then all Film entries, taken from the two lists passed to the constructor. The constructor
 * inflates the layout, starts a slide-in animation, finds the list, wires listeners, binds
 * VideoAdapter and selects the row at figure, then sizes and shows the window, so creating the
 * object is what displays it. Key events on the list and on the root view cancel or post a delayed
 * HIDELIST message, and mHandler dismisses the window when one arrives. A click hands the row's
 * object and position to the Listener, if one has been set, and then dismisses.
 */
package com.pelsatro.goddess.vod.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.view.MListView;

import java.util.List;

import model.Film;

/**
 * 直播源列表
 * 影片剧集列表
 */

public class VideoPopWindow extends PopupWindow {

    // 控制列表隐藏
    private static final int HIDELIST = 1;
    private Context context;
    private View view;
    private MListView mListView;
    private LinearLayout linearLayout;
    // 直播集合
    private List<SingleSet> singleSets;
    private List<Film> forShowList;
    // 当前播放直播源或集
    private int figure = 0;
    // 监听
    private Listener listener;

    /**
     * Bound to the main looper so the delayed hide runs on the UI thread, where dismiss must be
     * called; HIDELIST dismisses only while the window is still showing, and any other message
     * code is ignored.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HIDELIST: {
                    if (isShowing()) {
                        dismiss();
                    }
                }
                break;

                default:
                    break;
            }
            return true;
        }
    });


    /**
     * figure is a position in the combined adapter, counting SingleSet rows first. The list must
     * be found before listeners and the adapter are attached, which is why initViews runs before
     * initListeners and initData; the window is shown last, against the left edge of the window
     * that holds p.
     */
    public VideoPopWindow(Context context, View p, List<SingleSet> sets,List<Film> forShowList, int figure) {
        this.context = context;
        this.singleSets = sets;
        this.forShowList = forShowList;
        this.figure = figure;
        this.view = View.inflate(context, LayoutRes.popWindowLayout, null);
        this.view.setFocusable(true);
        this.view.setFocusableInTouchMode(true);
        showView();
        initViews();
        initListeners();
        initData();
        // Width is 312 px when there are no Film rows and 700 px as soon as forShowList has at
        // least one entry, leaving room for the longer name plus time text.
        int width = 312;
        if (null != forShowList && forShowList.size() > 0) {
            width = 700;
        }
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        showAtLocation(p, Gravity.LEFT, 0, 0);
        update();
    }

    private void hideView() {
        // Slides the content 300 px to the left over 500 ms; this only animates and does not
        // itself dismiss the window.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -300);
        animator.setDuration(500);
        animator.start();
    }

    private void initData() {
        VideoAdapter mAdapter = new VideoAdapter();
        mListView.setAdapter(mAdapter);
        // Selection uses the combined index: with 3 SingleSet rows, figure 4 selects the second
        // Film.
        mListView.setSelection(figure);
    }

    private void initListeners() {
        // Selection changes do nothing; only clicks and key events act on the popup.
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The object comes from VideoAdapter at the combined position, so it is a
                // SingleSet or a Film depending on which list the position falls into.
                Object obj =  parent.getAdapter().getItem(position);
                AppLog.logInfo("singleSet");
                if (obj != null) {
                    onItemClickListener(obj,position);
                }
            }
        });
        // 列表按键事件监听
        mListView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing a key cancels every queued hide, and releasing it queues a new one 5000
                // ms later, so the popup stays open while keys are in use and closes five seconds
                // after the last release. Returning false lets the list still move its selection.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN: {
                        mHandler.removeMessages(HIDELIST);
                    }
                    break;
                    case KeyEvent.ACTION_UP: {
                        mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
                    }
                    break;

                    default:
                        break;
                }
                return false;
            }
        });
        // Any key release on the root view queues the same five-second hide; the back key also
        // starts the slide-out animation, and returning false leaves the event to default
        // handling.
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideView();
                }
                return false;
            }
        });

    }

    private void initViews() {
        // The cast requires the videoList id in the popup layout to be an MListView; focus is
        // requested so key input reaches the list first.
        mListView = (MListView) view.findViewById(ResourceIds.videoList);
        mListView.requestFocus();
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);

    }

    /**
     * Notifies the listener when one is set, then dismisses in every case; a hide message still
     * queued later does nothing because the handler checks isShowing.
     */
    private void onItemClickListener(Object obj, int position) {
        if (listener != null) {
            listener.onItemClick(obj, position);
        }
        dismiss();
    }

    private void showView() {
        // Starts 300 px to the left and slides to 0 over 500 ms; it runs before showAtLocation, so
        // the animation plays as the window appears.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -300, 0);
        animator.setDuration(500);
        animator.start();
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Presents singleSets followed by forShowList as one sequence; getCount dereferences both
     * lists, so both must be non-null.
     */
    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return singleSets.size() + forShowList.size();
        }

        @Override
        public Object getItem(int position) {
            // A position indexes singleSets first and then continues into forShowList, so the
            // rows follow the same order as getCount.
            if(position < singleSets.size()) {
                return singleSets.get(position);
            }

            if(position - singleSets.size() < forShowList.size()) {
                return forShowList.get(position - singleSets.size());
            }

            // A position beyond both lists yields the Integer 0, which getView treats as neither
            // type and binds as null text.
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            View mView = convertView;
            // A row is inflated only when there is no view to reuse, and its TextView is cached in
            // a ViewHolder tag. Centering is applied to new rows only when there are no Film rows,
            // matching the narrow 312 px width.
            if (convertView == null) {
                mHolder = new ViewHolder();
                mView = LayoutInflater.from(context).inflate(LayoutRes.listItemLayout, null);
                if(forShowList == null || forShowList.size() <= 0) {
                    RelativeLayout relativeLayout = (RelativeLayout) mView.findViewById(ResourceIds.itemLayout);
                    relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                mHolder.textView = (TextView) mView.findViewById(ResourceIds.itemText);
                mView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) mView.getTag();
            }
            // The parent must be an MListView; while its isOnMeasure flag is set, the row is
            // returned without binding any text.
            MListView subList = (MListView) parent;
            if (subList.isOnMeasure) {
                return mView;
            }
            String value = null;
            Object obj = getItem(position);
            if (obj instanceof SingleSet) {
                SingleSet set = (SingleSet) obj;
                // SingleSet rows show the title when the running application's package name equals
                // this string, and the channel name otherwise.
                if("com.pelsatro.mltv".equals(TVApplication.getInstance().getPackageName())) {
                    value = set.getTitle();
                } else {
                    value = set.getChannelName();
                }
            } else if (obj instanceof Film) {
                Film film = (Film) obj;
                // Film rows join name and time with one space, so a name "Intro" and a time "45"
                // show as "Intro 45".
                value = film.getName() +" "+ film.getTime();
            }
            mHolder.textView.setText(value);
            return mView;
        }
    }

    class ViewHolder {
        TextView textView;
    }

    /**
     * Receives the clicked SingleSet or Film and its position in the combined sequence.
     */
    public interface Listener {
        public void onItemClick(Object obj, int position);
    }
}
