/*
 * Shows a slide-in overlay on the host activity with channel groups in a left list (followed by a
 * MENU footer row) and that group's channels in a right grid. setmMenuView must run first: it
 * inflates the layout, attaches this view over the activity content and starts the slide-out, so
 * the panel begins hidden. show() and ViewAnimation slide the panel in or out; sliding in rebuilds
 * both adapters and restores the saved group, page and channel. A group with a password hides the
 * grid behind a password field until the typed text matches. Picking a channel passes it with its
 * position to the listener. A delayed FADE_OUT message hides the panel after 15 seconds, and each
 * key or click restarts that timer.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;

import app.anim.InputDialog;
import app.anim.SimpleTextWatcher;
import app.channel.ChannelGroupAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.session.AppDataStore;
import app.ui.adapter.ChannelListAdapter;
import app.util.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FullSlideView extends RelativeLayout implements View.OnClickListener,
                                                             AdapterView.OnItemClickListener,
                                                             AdapterView.OnItemLongClickListener,
                                                             AdapterView.OnItemSelectedListener {
    /**
     * Password field for the current group; the grid stays hidden while it is shown.
     */
    private EditText et_password;
    private Context mContext;

    /**
     * Slide duration in milliseconds for both directions.
     */
    private long AnimTime = 600;
    /**
     * Adapter for the left group list; it is created once by UpDataAdapter and replaced each time
     * the panel slides in.
     */
    private ChannelGroupAdapter columnAdapter;
    // 右边频道列表适配器
    private ChannelListAdapter programAdapter;
    // 左边分组列表控件
    private ListView GroupListview;
    // Activity 的内容布局
    private ViewGroup mAnchorGroup;
    // 左边框架布局
    private View mMenuView;
    /**
     * Starts true, so the slide-out run by setmMenuView leaves it false; each animation end sets
     * it to the opposite of the direction played.
     */
    private boolean ViewIsShow = true;
    /**
     * True between animation start and end; show() does nothing while it is set.
     */
    private boolean AnimIsMoveing = false;
    // 右边频道列表控件
    private GridView gridView;

    /**
     * Key passed to AppDataStore and ChannelListAdapter to pick which channel set is read.
     */
    private String appType;
    // 设置监听器
    private VSSlideView.LeftViewListener leftViewListener;
    // 左边栏频道分组列表数据源
    private List<ChannelGroup> channelGroupLists = new ArrayList<ChannelGroup>();
    // 频道列表数据源
    private List<Channel> channelList = new ArrayList<Channel>();
    /**
     * Message codes handled by MsgHandler; only FADE_OUT is sent in this class, by
     * handlerRemoveMessage and show(int).
     */
    private static final int FADE_OUT = 4098;
    private static final int ADMIN_FACE_OUT = 4099;
    private View passwordview;
    private static final int UPDATA_UI = 4100;
    /**
     * Created with the view so timers can be scheduled as soon as it exists.
     */
    private MsgHandler msgHandler = new MsgHandler(this);
    private boolean isOpenGroupPassword = false;
    private boolean isCollectBoolean = false;
    // 当前频道所在页
    private int Anowpage = 1;
    // 当前频道在页内的序号
    private int AchnnelPosition = 0;
    // 当前分组
    private int AgroupPosition = 0;
    // 当前分组Id
    private int AgroupId = 0;
    // 频道列表中当前选中的位置
    private int AchnnelPosition2 = 0;
    /**
     * Set by a long press so that onItemClick, which the grid may still deliver afterward, does
     * not also open the channel.
     */
    private boolean isItemLongClick = false;
    /**
     * Needed before layout inflation, since setFooterView inflates the footer from it.
     */
    private Activity mActivity;
    /**
     * Set when a slide-in ends so the group callback fired by restoring the selection skips one
     * grid rebuild; the posted grid runnable builds the grid itself.
     */
    private boolean isViewAnimEnd = false;

    /**
     * True once a group password has been matched; while true, later password groups and channel
     * passwords are not asked for again, until a group without a password resets it.
     */
    public boolean Groupopen = false;
    /**
     * Password of the group last selected; empty means the grid is shown directly.
     */
    private String groupAdmin;
    // 当前分组
    private int nowgroupPos;

    public FullSlideView(Context context) {
        super(context);
    }

    public FullSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FullSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Uses the one-argument constructor; setmMenuView must be called before any method that
     * touches the child views, which stay null until then.
     */
    public static FullSlideView create(Activity activity) {
        return new FullSlideView(activity);
    }

    /**
     * Inflates without a parent, so the caller supplies the layout params when adding it.
     */
    private View createView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(LayoutRes.slideMenu, null);

        initView(v);
        return v;
    }

    /**
     * Target of the FADE_OUT timer; it only hides, so a panel already hidden stays hidden.
     */
    private void dismiss() {
        if (ViewIsShow) {
            show();
        }
    }

    /**
     * Packs the saved page, in-page position, group position and group id into a Page on the
     * channel so the listener can locate it; nothing happens without a listener.
     */
    private void findEpg(Channel channel) {
        if (leftViewListener != null) {
            Page page = new Page();
            page.setGroupPosition(nowgroupPos);
            page.setPage(Anowpage);
            page.setPosition(AchnnelPosition);
            page.setGroupId(AgroupId);
            channel.setPage(page);
            leftViewListener.findEPG(channel);
            setViewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    private void initView(View view) {
        GroupListview = (ListView) view.findViewById(ResourceIds.groupListView);
        gridView = (GridView) view.findViewById(ResourceIds.channelGridView);
        et_password = (EditText) view.findViewById(ResourceIds.passwordEdit);
        passwordview = (View) view.findViewById(ResourceIds.passwordView);

        // The footer goes on before any adapter is set, so it always becomes the last row that the
        // group click handler treats as MENU.
        setFooterView();
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts the auto-hide timer so typing keeps the panel open.
                handlerRemoveMessage();
                // The whole text is compared on each change, so the grid unlocks as soon as the
                // typed text equals the password, with no confirm key; matches shorter than two
                // characters only hide the keyboard.
                if (s.toString().equals(groupAdmin)) {
                    hideKeyboard(et_password);
                    if (s.toString().length() > 1) {
                        if (gridView.getVisibility() == View.GONE) {
                            gridView.setVisibility(View.VISIBLE);
                        }

                        if (et_password.getVisibility() == View.VISIBLE) {
                            et_password.setVisibility(View.GONE);
                        }
                        if (passwordview.getVisibility() == View.VISIBLE) {
                            passwordview.setVisibility(View.GONE);
                        }
                        // Focus moves from the field to the grid so the remote continues in the
                        // channel list.
                        et_password.setFocusable(false);
                        gridView.setFocusable(true);
                        gridView.requestFocus();
                        Groupopen = true;
                        AppLog.logError("159 打开groupopen");
                        // Rebuilds the grid with the group's channels, which were kept in
                        // channelList while the grid was hidden.
                        upDateGridView(channelList);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_password.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the field restarts the timer and forces the soft keyboard open.
                handlerRemoveMessage();
                showKeyboard(et_password);

            }
        });

        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnItemSelectedListener(this);

        // 左边分组点击事件，最后一项为菜单
        GroupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The last row of the list is the MENU footer. A click there opens the menu
                // instead of picking a group.
                if (arg0.getCount() - 1 == arg2) {
                    leftViewListener.openMenu();
                } else {
                    // The grid's data source is replaced by the group's own list before anything
                    // else reads channelList.
                    channelList = channelGroupLists.get(arg2).getList();
                    columnAdapter.selectedPosition = arg2;
                    columnAdapter.notifyDataSetChanged();
                    ChannelGroup mChannelGrooup = channelGroupLists.get(arg2);
                    nowgroupPos = arg2;
                    AgroupId = mChannelGrooup.getGroupId();
                    // Group id -1 is backed by AppDataStore rather than by the group's list, so
                    // its channels are fetched fresh for appType.
                    if (mChannelGrooup.getGroupId() == -1) {
                        channelList = AppDataStore.getInstance(TVApplication.getInstance())
                                                  .getChannelList(appType);
                    }
                    // Shows either the grid or the password field depending on the group's
                    // password and Groupopen.
                    isGroupPassword(mChannelGrooup, false);

                    // Skips one rebuild right after a slide-in, then clears the flag so the next
                    // selection rebuilds normally.
                    if (isViewAnimEnd == false) {
                        upDateGridView(channelList);
                    }
                    isViewAnimEnd = false;
                }
            }
        });
        // 左边条监听事件
        GroupListview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Focus landing on the MENU footer changes nothing; only a click there opens the
                // menu.
                if (arg0.getCount() - 1 == arg2) {
                    return;
                }
                channelList = channelGroupLists.get(arg2).getList();
                columnAdapter.selectedPosition = arg2;
                columnAdapter.notifyDataSetChanged();
                ChannelGroup mChannelGrooup = channelGroupLists.get(arg2);
                nowgroupPos = arg2;
                AgroupId = mChannelGrooup.getGroupId();
                if (mChannelGrooup.getGroupId() == -1) {
                    channelList = AppDataStore.getInstance(TVApplication.getInstance())
                                              .getChannelList(appType);
                }
                isGroupPassword(mChannelGrooup, false);
                if (isViewAnimEnd == false) {
                    upDateGridView(channelList);
                }
                isViewAnimEnd = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        GroupListview.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Returning true consumes the key so focus stays on the group list when
                        // the current group has no channels to move into.
                        if (channelList == null) return true;
                        if (channelList.size() == 0) return true;
                        gridView.setFocusable(true);
                        gridView.requestFocus();

                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Releasing any key here restarts the auto-hide timer.
                    handlerRemoveMessage();
                }
                return false;
            }
        });
        gridView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        AppLog.logInfo("=========" + nowgroupPos + ","
                                + AchnnelPosition2 % 3);

                        // 位于网格最左列时焦点回到分组列表
                        if (AchnnelPosition2 % 3 == 0) {
                            // The remainder test treats the grid as three columns: position 6
                            // gives 6 % 3 = 0 and returns focus to the group list at the current
                            // group, while position 7 stays in the grid.
                            GroupListview.setFocusable(true);
                            GroupListview.requestFocus();
                            GroupListview.setSelection(nowgroupPos);
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    handlerRemoveMessage();
                }
                return false;
            }
        });
    }

    /**
     * Opens a channel directly when the group is already unlocked or the channel has no password;
     * otherwise a dialog asks for it.
     */
    private void isChannelPassword(final Channel channel) {
        System.out.println("***********频道："
                + (TextUtils.isEmpty(channel.getChannelPassword()) ? "" : "******"));
        if (Groupopen == true) {
            findEpg(channel);
            return;
        }
        AppLog.logError("----密码为:"
                + (TextUtils.isEmpty(channel.getChannelPassword()) ? "" : "******"));
        if (TextUtils.isEmpty(channel.getChannelPassword())) {

            findEpg(channel);
            return;
        }

        final InputDialog inputDialog = new InputDialog();
        inputDialog.show(mActivity);
        inputDialog.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change compares the full input to the channel password; on a match the
                // channel opens and the dialog closes, and a wrong entry leaves the dialog open.
                if (s.length() != 0) {
                    if (channel.getChannelPassword().equals(s.toString())) {
                        findEpg(channel);
                        inputDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Chooses one of three states: no password shows the grid and clears Groupopen; an unlocked
     * group keeps the grid and clears the field; a locked group hides the grid and shows an empty,
     * focusable password field.
     */
    private void isGroupPassword(ChannelGroup mChannelGroup, boolean password) {
        AppLog.logError("----分组密码："
                + (TextUtils.isEmpty(mChannelGroup.getGroupPassword()) ? "" : "******"));
        // Stored so the text watcher and the DPAD_RIGHT handler in onKeyDown can use it.
        groupAdmin = mChannelGroup.getGroupPassword();

        if (TextUtils.isEmpty(mChannelGroup.getGroupPassword())) {
            AppLog.logError("密码为空");
            if (et_password.getVisibility() == View.VISIBLE) {
                et_password.setVisibility(View.GONE);
            }
            if (passwordview.getVisibility() == View.VISIBLE) {
                passwordview.setVisibility(View.GONE);
            }
            if (gridView.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
            }
            Groupopen = false;
            return;
        }
        if (Groupopen) {
            AppLog.logError("---------密码组已经打开了");
            if (et_password.getVisibility() == View.VISIBLE) {
                et_password.setVisibility(View.GONE);
            }
            if (passwordview.getVisibility() == View.VISIBLE) {
                passwordview.setVisibility(View.GONE);
            }
            if (gridView.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
            }
            et_password.setText("");
            return;
        }
        AppLog.logError("-----------密码组关闭");
        if (et_password.getVisibility() == View.GONE) {
            et_password.setVisibility(View.VISIBLE);
        }
        if (passwordview.getVisibility() == View.GONE) {
            passwordview.setVisibility(View.VISIBLE);
        }
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
        }
        et_password.setText("");
        et_password.setFocusable(true);
        et_password.setFocusableInTouchMode(true);
    }

    /**
     * Adds the MENU footer only when none exists, so repeated inflation does not stack footers.
     */
    private void setFooterView() {
        // 底部按钮文本框设置
        if (GroupListview.getFooterViewsCount() == 0) {
            final View footerView = LayoutInflater.from(mActivity).inflate(LayoutRes.groupFooter, null);
            TextView button = (TextView) footerView.findViewById(ResourceIds.footerText);
            button.setText("MENU");
            GroupListview.addFooterView(footerView);
        }
    }

    private void showChannelEpg(Channel channel) {
        if (leftViewListener != null) {
            this.leftViewListener.showChannelEPG(channel);
        }
    }

    private void viewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
        if (leftViewListener != null) {
            this.leftViewListener.viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    /**
     * Reports the state reached at the end of the last animation, not during it.
     */
    public boolean IsShow() {
        return ViewIsShow;
    }

    public boolean animIsMoving() {
        return AnimIsMoveing;
    }

    // 左边条的数据填充等
    public void UpDataAdapter() {
        // Builds the group adapter only once and selects the saved group; later data changes go
        // through refreshChanellAdpter or the slide-in rebuild.
        if (columnAdapter == null) {
            columnAdapter = new ChannelGroupAdapter(channelGroupLists, AgroupPosition, false);
            GroupListview.setAdapter(columnAdapter);
            GroupListview.setSelection(AgroupPosition);
            GroupListview.setFocusable(true);
        }
    }

    // 动画移动
    public void ViewAnimation(final boolean anim) {
        AppLog.logInfo("到这里了，再看看：" + anim + ",mMenuView:" + mMenuView.getVisibility());
        Animation ani;
        // TranslateAnimation takes absolute X and Y offsets in pixels: hiding moves from 1 to
        // -2000 off the left edge, showing moves from -2000 back to 0, and setFillAfter keeps the
        // end position.
        if (anim == true) {
            mMenuView.setVisibility(View.GONE);
            ani = new TranslateAnimation(1, -2000, 1, 1);
        } else {
            mMenuView.setVisibility(View.VISIBLE);
            ani = new TranslateAnimation(-2000, 0, 1, 1);
        }
        ani.setDuration(AnimTime);
        ani.setFillAfter(true);
        ani.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                AnimIsMoveing = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (anim == false) {
                    isViewAnimEnd = true;
                    // Posted so it runs after the current layout pass; restoring the selection
                    // here can trigger the group selection callback that isViewAnimEnd makes skip
                    // once.
                    GroupListview.post(new Runnable() {

                        @Override
                        public void run() {
                            // 刷新分组列表

                            columnAdapter = new ChannelGroupAdapter(channelGroupLists,
                                                                    AgroupPosition, false);
                            GroupListview.setAdapter(columnAdapter);
                            GroupListview.setSelection(AgroupPosition);
                            GroupListview.setFocusable(true);
                            AppLog.logError("-----刷新第几页" + AgroupPosition);

                        }
                    });

                    gridView.post(new Runnable() {

                        @Override
                        public void run() {
                            // Restores the grid from the saved group position AgroupPosition (set
                            // by setPage), not from nowgroupPos.
                            ChannelGroup channelGroup = channelGroupLists.get(AgroupPosition);
                            if (channelGroup.getGroupId() == -1) {
                                channelList = AppDataStore.getInstance(TVApplication.getInstance())
                                                          .getChannelList(appType);
                            } else {
                                channelList = channelGroup.getList();
                            }
                            AppLog.logError("-----channelList" + channelList);

                            // With no channels, focus goes to the group list and the grid keeps
                            // whatever adapter it had.
                            if (channelList == null) {
                                GroupListview.setFocusable(true);
                                GroupListview.requestFocus();
                                return;
                            } else {
                                if (channelList.size() == 0) {
                                    GroupListview.setFocusable(true);
                                    GroupListview.requestFocus();
                                    return;
                                }
                            }
                            programAdapter = new ChannelListAdapter(channelList, appType);
                            gridView.setAdapter(programAdapter);
                            gridView.setFocusable(true);
                            // 每页 10 个频道
                            int i = (Anowpage * 10 - 10 + AchnnelPosition);
                            gridView.setAdapter(programAdapter);
                            gridView.requestFocus();
                            // The index rebuilds the absolute position from page and in-page slot,
                            // for example page 3 and slot 4 give 3 * 10 - 10 + 4 = 24, the inverse
                            // of the split in onItemClick.
                            gridView.setSelection(i);

                        }
                    });
                }
                // 显示隐藏标识
                AnimIsMoveing = false;
                // Hiding (anim true) leaves ViewIsShow false and showing leaves it true.
                ViewIsShow = !anim;
                AppLog.logInfo("到这里了，看看是什么：" + ViewIsShow);
            }
        });
        this.startAnimation(ani);
    }

    /**
     * Cancels any pending FADE_OUT and schedules a new one 15000 ms away, so the panel hides 15
     * seconds after the last call.
     */
    public void handlerRemoveMessage() {
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, 15 * 1000);
        }
    }

    public void hideKeyboard(View v) {
        InputMethodManager mInputMethodManager = (InputMethodManager) TVApplication.getInstance()
                                                                                   .getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View arg0) {
        handlerRemoveMessage();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Splits the absolute index into a page of ten and a slot: index 23 gives page 23 / 10 + 1
        // = 3 and slot 23 % 10 = 3, and index 7 gives page 1, slot 7.
        if (arg2 < 10) {
            Anowpage = 1;
            AchnnelPosition = arg2;
        } else {
            Anowpage = arg2 / 10 + 1;
            AchnnelPosition = arg2 % 10;
        }
        String.valueOf(Anowpage);
        String.valueOf(AchnnelPosition);
        // A click arriving after a long press is ignored once; the flag is then cleared for the
        // next click.
        if (isItemLongClick == false) {
            if (arg2 >= channelList.size()) return;
            isChannelPassword(channelList.get(arg2));
        }
        isItemLongClick = false;
    }

    /**
     * Returns false, so the event is not consumed and a normal click may follow; isItemLongClick
     * blocks that click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        isItemLongClick = true;
        System.out.println("-----------"
                + (TextUtils.isEmpty(channelGroupLists.get(AgroupPosition).getGroupPassword()) ? "" : "******"));
        if (arg2 >= channelList.size()) return false;
        Channel channel = this.channelList.get(arg2);
        // Toggles the channel in AppDataStore only when the current group has no password.
        if (TextUtils.isEmpty(channelGroupLists.get(nowgroupPos).getGroupPassword())) {
            AppDataStore.getInstance(TVApplication.getInstance()).toggleChannel(channel, appType);
        }

        // In the store-backed group (id -1) the toggle can change the list itself, so the grid is
        // reloaded from the store.
        if (AgroupId == -1) {
            channelList = AppDataStore.getInstance(TVApplication.getInstance())
                                      .getChannelList(appType);

            upDateGridView(channelList);
        }
        if (programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Tracks the focused grid index for the left-column check in the grid key listener.
        AchnnelPosition2 = arg2;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Clears the skip flag so a group chosen after moving left always rebuilds the
                // grid.
                isViewAnimEnd = false;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // With a password group selected, moving right focuses the password field instead
                // of the grid.
                if (!TextUtils.isEmpty(groupAdmin)) {
                    et_password.setFocusable(true);
                    et_password.setFocusableInTouchMode(true);
                    et_password.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The centre key slides a hidden panel back in.
                if (!this.ViewIsShow) {
                    this.show();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);

    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AppLog.logInfo("消息");
        // Any key released while the view has focus restarts the auto-hide timer.
        handlerRemoveMessage();
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Refreshes whichever adapters exist; the lists they hold are not replaced.
     */
    public void refreshChanellAdpter() {
        if (columnAdapter != null) {
            columnAdapter.notifyDataSetChanged();
        }

        if (programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only swaps the reference; adapters built afterward, such as the one rebuilt on slide-in,
     * read the new list.
     */
    public void setChannelGroupLists(List<ChannelGroup> lists) {
        channelGroupLists = lists; // 分组列表
    }

    public void setChannelList(List<Channel> list) {
        channelList = list;
    }

    public void setLeftViewListener(VSSlideView.LeftViewListener leftViewListener) {
        this.leftViewListener = leftViewListener;
    }

    /**
     * Saves where the current channel sits; slide-in restores the selection from these and findEpg
     * reports them back.
     */
    public void setPage(int anowpage, int achnnelPosition, int agroupPosition, int agroupId) {
        Anowpage = anowpage;
        AchnnelPosition = achnnelPosition;
        AgroupPosition = agroupPosition;
        AgroupId = agroupId;

    }

    public void setViewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
        this.isCollectBoolean = isCollectBoolean;
        this.isOpenGroupPassword = isOpenGroupPassword;
    }

    /**
     * Attaches this view to the activity's content frame at full size, with the menu as its only
     * child, and starts hidden by running the slide-out animation.
     */
    public void setmMenuView(Activity activity, String appType) {
        this.mActivity = activity;
        mMenuView = createView(activity);
        this.appType = appType;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        this.removeAllViews();
        addView(mMenuView, params);

        mAnchorGroup = (ViewGroup) mActivity.findViewById(Window.ID_ANDROID_CONTENT);
        FrameLayout.LayoutParams mGroupParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mAnchorGroup.addView(this, mGroupParam);
        mMenuView.setVisibility(View.GONE);
        ViewAnimation(true);
    }

    /**
     * Toggles the panel and ignores calls during an animation; hiding also drops focusability from
     * the lists and field and calls onClose on the listener, which must be set.
     */
    public void show() {
        if (ViewIsShow && !AnimIsMoveing) {
            // 左滑隐藏view
            ViewAnimation(true);
            gridView.setFocusable(false);
            GroupListview.setFocusable(false);
            et_password.setFocusable(false);
            this.leftViewListener.onClose();
        } else if (!ViewIsShow && !AnimIsMoveing) {
            ViewAnimation(false);
        }
    }

    public void showKeyboard(View v) {
        InputMethodManager mInputMethodManager = (InputMethodManager) TVApplication.getInstance()
                                                                                   .getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public void upDateGridView(List<Channel> mlist) {

        // An empty list clears the grid instead of building an adapter with nothing in it.
        if (mlist.size() == 0) {
            gridView.setAdapter(null);
            return;
        }

        programAdapter = new ChannelListAdapter(mlist, appType);
        gridView.setAdapter(programAdapter);
        programAdapter.notifyDataSetChanged();
    }

    /**
     * Acts when the panel is hidden or moving; a hidden panel (ViewIsShow false) slides in, and a
     * nonzero uItime replaces any pending FADE_OUT so it hides after that many milliseconds, while
     * 0 schedules nothing.
     */
    public void show(int uItime) {
        if (!IsShow() || animIsMoving()) {
            AppLog.logInfo("ViewIsShow再到这:" + ViewIsShow);
            ViewAnimation(ViewIsShow);
            Message msg = msgHandler.obtainMessage(FADE_OUT);
            if (uItime != 0) {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendMessageDelayed(msg, uItime);
            }

        }
    }

    /**
     * Holds the view weakly so pending delayed messages do not keep it alive, and drops messages
     * once it is gone.
     */
    private class MsgHandler extends Handler {

        private final WeakReference<FullSlideView> mView;

        MsgHandler(FullSlideView view) {
            mView = new WeakReference<FullSlideView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            FullSlideView view = mView.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    view.dismiss();
                    break;
                case ADMIN_FACE_OUT:
                    // Slides the panel out without checking whether it is already hidden.
                    view.ViewAnimation(true);
                    break;
                case UPDATA_UI:
                    UpDataAdapter();

                    break;
            }
        }
    }

}
