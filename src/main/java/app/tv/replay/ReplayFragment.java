/*
 * Runs a catch-up TV screen with three D-pad lists: channels on the left, replay days beside them,
 * and the programmes of the chosen day below. onViewCreated reads the launching Intent, fills the
 * header and starts the clock, wires the list listeners, then picks the user's package so the
 * presenter can load channel groups. The presenter calls back showGroup, which fills the channel
 * list and loads the first channel, and then showBack, which fills the day and programme lists.
 * Clicking a programme opens the player with the whole day's list. Focus moves between lists only
 * through the border-key handlers, which toggle each list's focusability.
 */
package app.tv.replay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.SimpleListAdapter;
import app.adapter2.ChannelItemAdapter;
import app.adapter2.SetItemAdapter;
import app.adapter2.StringItemAdapter;
import app.anim.ToastUtils;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import app.res2.DrawableRes;
import app.res2.StringRes;
import app.util.AppLog;
import app.util.TimeUtils;

import com.pelsatro.goddess.catchUpTV.backTask.BackTaskCallback;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskPresenter;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskView;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppVersionUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import base.BaseFragment;

import app.request.RequestParams;

import model.BackDateGroup;
import replay.DayResponse;

import databinding.ReplayBinding;

/**
 * As a BackTaskView it receives loaded data from the presenter through showGroup and showBack, and
 * errors through showError.
 */
public class ReplayFragment extends BaseFragment implements BackTaskView {
    /**
     * The only message ReplayHandler acts on; it reloads the channel stored in channelId.
     */
    private static final int MSG_GET_CODE = 339;

    /**
     * Set only through attach or bindPresenter. Every time fetch and every load goes through it,
     * so it must be bound before setupPresenter calls findUserCombo.
     */
    private BackTaskCallback presenter;
    private ReplayBinding binding;

    /**
     * Not assigned in this class, so launchPlayer always passes its default of 0.
     */
    private int groupPosition;
    /**
     * The channel last selected or clicked in the channel list; launchPlayer sends it to the
     * player.
     */
    private Channel currentChannel;
    private UserBean userBean;
    private PushBean pushBean;
    private AboutUs aboutUs;
    private String appType;
    /**
     * Chosen by handleUserData: the package's own first entry if it has any, otherwise the first
     * global entry from userBean.
     */
    private FipsBean fipsBean = null;
    TvRecyclerView channelList, dayList;
    /**
     * Programmes of the chosen day. launchPlayer passes the whole list, and programList positions
     * index into it.
     */
    private List<Channel> backChannels;
    private List<Channel> channels = new ArrayList<>();
    /**
     * Kept in the same order as days, so a day-list position picks the matching BackDateGroup in
     * days.
     */
    private List<String> dayLabels;
    private List<BackDateGroup> days;
    /**
     * Reset by findUserCombo. showGroup only accepts a response while this list is still empty.
     */
    private List<ChannelGroup> channelGroups = new ArrayList<>();
    private boolean active = true;
    LinearLayout headerLayout;
    LinearLayout contentLayout;
    ImageView backgroundImage, logoImage;
    TvRecyclerView programList;
    TextView titleText;
    TextView timeText, versionText, dateText;
    TextView channelNameText;
    private Timer clockTimer = null;
    private ReplayHandler handler = new ReplayHandler(this);

    private boolean keyNavigating = true;
    private boolean focusOnChannels = true;
    /**
     * False from a channel click until showBack delivers that channel's days, so D-pad right
     * cannot enter a day list that is still stale.
     */
    private boolean canMoveToDays = true;

    private int channelId;
    /**
     * Not reassigned here, so loadPackage always receives 0 as the combo id.
     */
    private int comboId = 0;
    private String title = null;

    private StringItemAdapter dayAdapter = null;
    private SetItemAdapter programAdapter = null;
    private BackTaskPresenter loader;

    // Reloads the current channel's replay data when MSG_GET_CODE arrives.
    private static class ReplayHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a destroyed fragment alive; once it is
         * collected, the message is dropped.
         */
        private final WeakReference<ReplayFragment> fragmentRef;

        ReplayHandler(ReplayFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ReplayFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            if (msg.what == MSG_GET_CODE) {
                fragment.loadChannel(fragment.channelId);
            }
        }
    }

    /**
     * Acts only on packages whose combo type is 2 and ignores all others. It stores the fips
     * entry, then fetches request parameters and uses them to ask for this package's channel
     * groups.
     */
    private void handleUserData(final UserDataBean userDataBean) {
        AppLog.logDebug("-=-=-----=-=-=-=-=----=-userDataBean:" + userDataBean.toString());

        if (userDataBean.getComboType() == 2) {
            List<FipsBean> fipsBeans = userDataBean.getFips();
            AppLog.logDebug("-=---==-=--==-=getComboId:" + userDataBean.getComboId());

            if (fipsBeans != null && !fipsBeans.isEmpty()) {
                fipsBean = fipsBeans.get(0);
                AppLog.logInfo("套餐："+"fips");
            } else {
                fipsBean = userBean.getFips().get(0);
                AppLog.logInfo("全局："+"fips");
            }

            presenter.fetchTime(new TimeListener() {
                @Override
                public void onTime(RequestParams params) {

                    presenter.loadGroup(params, userDataBean.getComboId());
                }
            });
        }
    }

    /**
     * Walks the user's packages. A name with a dash is matched by the part after its first dash:
     * "Gold-tv" with appType "tv" is handled, and the loop stops. A name without a dash is always
     * handled and the loop goes on, so several loadGroup calls can be issued; showGroup keeps only
     * the first answer.
     */
    private void findUserCombo(UserBean userBean) {

        // Emptied so that the next showGroup response is accepted.
        channelGroups = new ArrayList<>();

        // user data
        if (userBean.getUserData() == null) {
            AppLog.logInfo("----------------->>获取节目列表失败！！！");
            return;
        }

        for (UserDataBean userDataBean : userBean.getUserData()) {
            AppLog.logInfo("-=--=-=---=-===:" + userDataBean.getComboName());
            // 如果是标记了应用的条目，则过滤出来
            if (userDataBean.getComboName().contains("-")) {

                String[] split = userDataBean.getComboName().split("-");
                if (appType.equals(split[1])) {
                    handleUserData(userDataBean);
                    break;
                } else if (appType.equals(split[1])) {
                    handleUserData(userDataBean);
                    break;
                } else {
                    continue;
                }
            } else {
                handleUserData(userDataBean);
            }
        }
    }


    /**
     * Sets the date once, then updates the time every second after a 500 ms delay. The TimerTask
     * runs on the timer's own thread, so the TextView is updated through runOnUiThread.
     * onDestroyView cancels the timer.
     */
    private void startClock() {

        dateText.setText(TimeUtils.getTodayDate());
        clockTimer = new Timer();
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                final String time = TimeUtils.getClockTime();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeText.setText(time);
                    }
                });
            }
        }, 500, 1000);
    }

    /**
     * Must run before setupViews and setupPresenter, which read title, userBean and appType. A
     * missing title stays null, and setupViews then falls back to a string resource.
     */
    private void readIntentExtras() {
        Intent intent = requireActivity().getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        title = intent.getStringExtra("title");
    }

    /**
     * Stores the id first so a ReplayHandler reload targets the same channel. The package request
     * uses the fetched parameters, and its result arrives in showBack.
     */
    private void loadChannel(final int cId) {

        channelId = cId;
        presenter.fetchTime(
                new TimeListener() {

                    @Override
                    public void onTime(RequestParams params) {
                        presenter.loadPackage(params, cId, comboId);
                    }
                });
    }

    /**
     * 加载频道列表
     */
    private void setupChannelList() {
        // A new adapter is built on each call and gets the current channels list.
        SimpleListAdapter simpleListAdapter = new ChannelItemAdapter(TVApplication.getInstance());
        simpleListAdapter.setData(channels);

        channelList.setAdapter(simpleListAdapter);
        channelList.requestFocus();
    }

    /**
     * The adapter is created once and reused, and its data is replaced on every call.
     */
    private void setupDayList() {
        if (dayAdapter == null)
            dayAdapter = new StringItemAdapter(TVApplication.getInstance());
        dayAdapter.setData(dayLabels);
        dayList.setAdapter(dayAdapter);
    }

    /**
     * The adapter is created once. A non-empty list is set and the adapter attached again; an
     * empty list only clears the data and notifies, so the old rows disappear without
     * re-attaching.
     */
    private void setupProgramList(List<Channel> channels) {
        if (programAdapter == null)
            programAdapter = new SetItemAdapter(TVApplication.getInstance());

        if (channels.size() > 0) {
            programAdapter.setData(channels);
            programList.setAdapter(programAdapter);
        } else {
            programAdapter.setData(new ArrayList<Channel>());
            programAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the whole day's programme list plus the clicked index, so the player receives every
     * programme of that day along with the one chosen. video_type 2 is sent as given.
     */
    private void launchPlayer(int position) {
        Intent intent = new Intent(getActivity(), IjkVideoPlayerActivity.class);
        intent.putExtra("BackChannel", (Serializable) backChannels);
        intent.putExtra("channel", currentChannel);
        intent.putExtra("position", position);
        intent.putExtra("video_type", 2);
        intent.putExtra("groupPosition", groupPosition);
        startActivity(intent);
    }

    /**
     * Throws ClassCastException for anything but a BackTaskCallback; bindPresenter rejects null.
     */
    @Override
    public void attach(Object presenter) {
        bindPresenter((BackTaskCallback) presenter);
    }

    /**
     * The day and programme lists start non-focusable, so the D-pad stays in the channel list
     * until a border handler turns them on.
     */
    public void setupListeners() {

        channelList.addItemDecoration(new SpacesItemDecoration(8));
        dayList.setSpacingWithMargins(0, 8);
        programList.addItemDecoration(new SpacesItemDecoration(5));

        programList.setFocusable(false);
        dayList.setFocusable(false);

        // A click reloads replay data for that channel and blocks moving right until showBack has
        // run.
        channelList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Channel channel = channels.get(position);
                if (channel == null) {
                    return;
                }
                currentChannel = channel;
                canMoveToDays = false;
                // The nameAS value wins; name is used only when nameAS is null.
                channelNameText.setText(channel.getNameAS() == null ? channel.getName() : channel.getNameAS());

                loadChannel(channel.getCId());
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                moveFocusBorder(itemView, 1.05f);
                final Channel channel = channels.get(position);
                if (channel == null) {
                    return;
                }

                currentChannel = channel;

                // Returns false so the key still moves the selection; the listener only records
                // that up or down was pressed.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            keyNavigating = true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            keyNavigating = true;
                        }
                        return false;
                    }
                });

                AppLog.logInfo("====" + keyNavigating + "===" + focusOnChannels);

                if (keyNavigating) {
                    return;
                }

            }
        });

        // Selecting and clicking both show that day's programmes, so moving through the days
        // updates the programme list immediately.
        dayList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                backChannels = days.get(position).getChannels();
                setupProgramList(backChannels);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                moveFocusBorder(itemView, 1.05f);

                backChannels = days.get(position).getChannels();
                setupProgramList(backChannels);
            }
        });

        // The programme border is drawn slightly smaller than in the other lists (1.01 against
        // 1.05).
        programList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View child, int position) {
                launchPlayer(position);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View child, int position) {
                moveFocusBorder(child, 1.01f);
            }
        });

        // The repeatCount 0 check ignores held keys. Right is posted, so the focus change runs
        // after the current key event; it moves to the first day and makes only the day list
        // focusable. Up at the top edge is consumed.
        channelList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {

            @Override
            public boolean onInBorderKeyEvent(int direction, final int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (!canMoveToDays) return true;
                        dayList.post(new Runnable() {
                            @Override
                            public void run() {
                                channelList.setFocusable(false);
                                focusOnChannels = false;
                                dayList.setSelection(0);
                                dayList.setMenu(true);
                                dayList.setFocusable(true);
                                dayList.requestFocus();
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        keyNavigating = true;
                        return true;
                    }
                }
                return false;
            }

        });


        // Left hands focus back to the channel list and makes the day list non-focusable again.
        // Down enters the programme list at its first item. Up is consumed so focus stays put.
        dayList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {

            @Override
            public boolean onInBorderKeyEvent(int direction, final int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        channelList.setFocusable(true);
                        channelList.requestFocus();
                        dayList.setMenu(false);
                        dayList.setFocusable(false);
                        keyNavigating = false;
                        focusOnChannels = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        programList.post(new Runnable() {
                            @Override
                            public void run() {
                                programList.setFocusable(true);
                                programList.requestFocus();
                                programList.setSelection(0);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    }
                }
                return false;
            }

        });

        // Left and right both return focus to the day list and lock the programme list. Down at
        // the bottom edge is consumed.
        programList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {

            @Override
            public boolean onInBorderKeyEvent(int direction, final int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        dayList.post(new Runnable() {
                            @Override
                            public void run() {
                                dayList.requestFocus();
                                programList.setFocusable(false);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        dayList.post(new Runnable() {
                            @Override
                            public void run() {
                                dayList.requestFocus();
                                programList.setFocusable(false);
                            }
                        });
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }

        });


        // Delayed 800 ms, after the listeners above are set, before the first channel is focused
        // and selected.
        binding.channelList.postDelayed(new Runnable() {
            @Override
            public void run() {

                channelList.requestFocus();
                channelList.setSelectFirstVisiblePosition(true);
            }
        }, 800);

    }

    /**
     * The new BackTaskPresenter gets this fragment as its view. findUserCombo right after relies
     * on presenter already being bound.
     */
    public void setupPresenter() {
        loader = new BackTaskPresenter(ChannelLoaders.getChannelLoader(TVApplication.getInstance()), this);
        findUserCombo(userBean);

    }

    /**
     * The version label is hidden when the app runs under one specific package name.
     */
    public void setupViews() {
        titleText.setText(title == null ? getResources().getString(StringRes.replayTitle) : title);


        if ("com.pelsatro.joyous".equals(requireActivity().getPackageName())) {
            versionText.setVisibility(View.GONE);
        }

        titleText.setFocusable(false);
        // Throws NullPointerException if no version info is available.
        versionText.setText("V"+ Objects.requireNonNull(AppVersionUtils.getVersionInfo()).getVersionName());
        versionText.setFocusable(false);
        startClock();
    }

    public void bindPresenter(BackTaskCallback presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Nothing changes on a null response. The day list is reversed in place, so dates [d1, d2, d3]
     * become [d3, d2, d1], and position 0 then shows d3 and its programmes.
     */
    @Override
    public void showBack(DayResponse day) {

        if (day == null) return;

        dayLabels = new ArrayList<>();

        days = day.getList();
        Collections.reverse(days);

        for (int i = 0; days.size() > i; i++) {
            dayLabels.add(days.get(i).getDate());
        }

        setupDayList();

        // A response without days empties the programme list. Otherwise the first day's programmes
        // are shown right away, so the programme list is never left empty while a date label is visible.
        backChannels = days.isEmpty() ? new ArrayList<Channel>() : days.get(0).getChannels();
        setupProgramList(backChannels);
        // Re-enables the move right from the channel list, which a channel click had blocked.
        canMoveToDays = true;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Acts only while no groups are loaded yet and uses only the first group's channels. An empty
     * group list shows a toast; an empty channel list returns silently. Otherwise the first
     * channel is shown and its replay data is loaded.
     */
    @Override
    public void showGroup(ConchGroup conchGroup) {

        if (conchGroup != null && channelGroups.size() == 0) {
            AppLog.logInfo("套餐1");
            channelGroups = conchGroup.getChannelGroupList();
            AppLog.logDebug("-=-=-=-==-=--=-=-=channelGroupLists:" + channelGroups);

            if (channelGroups == null || channelGroups.isEmpty()) {
                ToastUtils.showFormatted("还没有回看数据",0);
                return;
            }

            channels = channelGroups.get(0).getList();
            AppLog.logDebug("-=-=-=-==-=--=-=-=channelList:" + channels);

            if (channels.isEmpty()) return;

            setupChannelList();

            final Channel channel = channels.get(0);
            currentChannel = channel;
            channelNameText.setText(channel.getNameAS() == null ? channel.getName() : channel.getNameAS());

            loadChannel(channels.get(0).getCId());
        }
    }

    /**
     * Errors are ignored, and the lists keep whatever they last showed.
     */
    @Override
    public void showError(String error) {
    }

    /**
     * Binds the views to fields and builds the focusBorder inherited from BaseFragment, which
     * moveFocusBorder uses to draw around the selected item.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ReplayBinding.inflate(getLayoutInflater());
        channelList = binding.channelList;
        headerLayout = binding.headerLayout;
        contentLayout = binding.contentLayout;
        backgroundImage = binding.backgroundImage;
        logoImage = binding.logoImage;
        dayList = binding.dayList;
        programList = binding.programList;
        titleText = binding.titleText;
        timeText = binding.timeText;
        versionText = binding.versionText;
        dateText = binding.dateText;
        channelNameText = binding.channelNameText;
        this.focusBorder = new FocusBorder.FocusBorderBuilder()
                .asDrawable()
                .borderDrawableRes(DrawableRes.focusBorder)
                .padding(-10.0f, -5.0f, -10.0f, -5.0f)
                .build(getActivity());

        return binding.getRoot();
    }

    /**
     * Cancels the clock so its task stops posting updates to views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (clockTimer != null) clockTimer.cancel();
    }

    /**
     * Order matters: intent data first, then views and the clock, then listeners, so the lists can
     * react before the presenter starts delivering data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readIntentExtras();
        setupViews();
        setupListeners();
        setupPresenter();

    }
}
