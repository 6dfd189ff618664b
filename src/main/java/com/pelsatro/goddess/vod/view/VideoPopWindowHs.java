/*
 * Shows a popup grid listing SingleSet entries followed by Film entries, taken from the lists
 * passed to the constructor. The constructor inflates the layout, starts slide-in and fade-in
 * animations, finds the grid, wires listeners, binds VideoAdapter and selects the figure position,
 * then sizes the window to half the screen width and shows it. Key presses cancel and key releases
 * re-arm a five-second HIDELIST message that mHandler uses to dismiss the popup. A click reports
 * the item to the Listener, clears any pending hide and dismisses.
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

import app.anim.BreathAnimator;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.view.MGridView;

import java.util.List;

import model.Film;

/**
 * 直播源列表
 * 影片剧集列表
 */

public class VideoPopWindowHs extends PopupWindow {

    // 控制列表隐藏
    private static final int HIDELIST = 1;
    private Context context;
    private View view;
    private MGridView mListView;
    private LinearLayout linearLayout;
    // 直播集合
    private List<SingleSet> singleSets;
    private List<Film> forShowList;
    // 当前播放直播源或集
    private int figure = 0;
    // 监听
    private Listener listener;

    /**
     * Bound to the main looper so the delayed hide is handled on the UI thread; HIDELIST dismisses
     * only while the window is showing, and other codes are ignored.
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
     * figure indexes the combined sequence, SingleSet rows first. The grid must be found before
     * listeners and the adapter are attached, so initViews precedes initListeners and initData,
     * and the window is shown only after it is configured.
     */
    public VideoPopWindowHs(Context context, View p, List<SingleSet> sets, List<Film> forShowList, int figure) {
        this.context = context;
        this.singleSets = sets;
        this.forShowList = forShowList;
        this.figure = figure;
        this.view = View.inflate(context, LayoutRes.popWindowHsLayout, null);
        this.view.setFocusable(true);
        this.view.setFocusableInTouchMode(true);
        showView();
        initViews();
        initListeners();
        initData();
        // Width is half the display width in pixels; on a 1920 px screen it is 960, and
        // showAtLocation with NO_GRAVITY puts the left edge at x = 960, so the popup covers the
        // right half.
        int width = context.getResources().getDisplayMetrics().widthPixels/2;
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        showAtLocation(p, Gravity.NO_GRAVITY, width, 0);
        update();
    }

    private void hideView() {
        // Slides the content 300 px to the left over 500 ms without dismissing the window.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -300);
        animator.setDuration(500);
        animator.start();
    }

    private void initData() {
        VideoAdapter mAdapter = new VideoAdapter();
        mListView.setAdapter(mAdapter);
        // With 2 SingleSet rows, figure 3 selects the second Film.
        mListView.setSelection(figure);
    }

    private void initListeners() {
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // After the listener call, queued hide messages are removed before dismissing, so no timer
        // is left waiting on a closed popup.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getAdapter().getItem(position);
                AppLog.logInfo("singleSet");
                if (obj != null) {
                    onItemClickListener(obj, position);
                    mHandler.removeMessages(HIDELIST);
                    dismiss();
                }
            }
        });
        // 列表按键事件监听
        mListView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key down clears all queued hides and key up queues one for 5000 ms later, so the
                // popup closes five seconds after the last key release; false lets the grid still
                // handle navigation.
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
        // Any key release here also queues the five-second hide; the back key starts the slide-out
        // animation and is still left to default handling by returning false.
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AppLog.logInfo("=======hideView========");
                    hideView();
                }
                return false;
            }
        });

    }

    private void initViews() {
        // These casts require the layout ids to be an MGridView and a LinearLayout; focus goes to
        // the grid so key input reaches it first.
        mListView = (MGridView) view.findViewById(ResourceIds.videoList);
        linearLayout = (LinearLayout) view.findViewById(ResourceIds.listContainer);
        mListView.requestFocus();
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);

    }

    /**
     * Only forwards to the listener when one is set; dismissing is left to the click handler.
     */
    private void onItemClickListener(Object obj, int position) {
        if (listener != null) {
            listener.onItemClick(obj, position);
        }
    }

    private void showView() {
        // BreathAnimator slides the view in along X, with 300 as its argument, and fades it in;
        // both start before the window is shown.
        BreathAnimator breathAnimator = new BreathAnimator();
        breathAnimator.slideInX(view, 300);
        breathAnimator.fadeIn(view);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Presents singleSets followed by forShowList; getCount dereferences both lists, so both must
     * be non-null.
     */
    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return singleSets.size() + forShowList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions cover singleSets first, then forShowList after it.
            if(position < singleSets.size()) {
                return singleSets.get(position);
            }

            // Past singleSets, a non-empty forShowList is read at the remaining offset: with 2
            // sets, position 5 reads forShowList index 3. When forShowList is empty, the Integer 0
            // is returned instead.
            if(forShowList.size() != 0) {
                return forShowList.get(position - singleSets.size());
            }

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
            // A row is inflated only when there is no view to reuse, with its TextView cached in a
            // ViewHolder tag; rows are centered only when there are no Film rows.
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
            // The parent must be an MGridView; while its isOnMeasure flag is set, the row is
            // returned without binding text.
            MGridView subList = (MGridView) parent;
            if (subList.isOnMeasure) {
                return mView;
            }
            String value = null;
            Object obj = getItem(position);
            if (obj instanceof SingleSet) {
                SingleSet set = (SingleSet) obj;
                // SingleSet cells always show the title in this grid.
                value = set.getTitle();
            } else if (obj instanceof Film) {
                Film film = (Film) obj;
                value = film.getName() +" "+ film.getTime();
            }
            // Text longer than six characters is set to size 26: "Intro 45" (8 characters) gets
            // 26, while "EP 1" keeps the size from the layout.
            if(value.length() > 6) {
                mHolder.textView.setTextSize(26.0F);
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
