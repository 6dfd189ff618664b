/*
 * Runs a TV search screen where on-screen letter and digit keys, a delete key, a clear key and
 * voice input all edit one EditText. A text watcher turns each change into a search that starts
 * one second after the last edit. The wait is kept by a main-looper Handler whose single message
 * (what 1) is replaced on every change. When that message fires, the text is lowercased, the page
 * resets to 1, and runSearch asks the SearchPresenter held in searchTask for 20 results of that
 * page. Results come back through showRecMovie or showError, which fill the TvRecyclerView, and
 * the list's load-more callback raises page and repeats the search for the same keyword. onCreate
 * must set the layout, create the permission checker and run initViews before initListeners,
 * because the listeners use the views found there.
 */
package com.pelsatro.goddess.vod.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.adapter.MovieAdapter;
import app.anim.PermissionChecker;
import app.anim.ToastUtils;
import app.api.ChannelLoaders;
import app.callback.TimeListener;
import app.request.RequestParams;
import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.session.AppDataStore;
import app.util.AppLog;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.RecMovieView;
import com.pelsatro.goddess.vod.vodTask.SearchPresenter;
import com.pelsatro.goddess.vod.vodTask.VodPresenter;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the RecMovieView callbacks: showRecMovie and showError take results, attach stores
 * the SearchPresenter, and isActive reports whether onDestroy has run. The activity is also the
 * one click listener for every keyboard key and for the voice, clear, delete and toggle buttons.
 */
public class SearchActivityHs extends BaseActivity implements View.OnClickListener,RecMovieView {

    /**
     * One-based number of the results page to request. It is set to 1 for each new keyword and
     * whenever the text becomes empty, and raised by one per load-more. refreshAdapter reads it
     * again to choose between replacing and appending rows.
     */
    private int page=1;
    private int lastIndex = -1;
    private int pageStart=1;
    /**
     * Total hit count reported with the last non-empty result, shown in countText.
     */
    private int totalCount=0;


    /**
     * Set only through attach or setSearchTask. searchMovies calls it directly, so it must be set
     * before the first search runs.
     */
    private SearchPresenter searchTask;
    /**
     * Built in initListeners with this activity as its view, and detached in onDestroy.
     */
    private VodPresenter searchPresenter;
    /**
     * Optional group from the "movieGroup" extra. Its getStrings() values go with every search,
     * and an empty array goes when the extra is absent.
     */
    private VodMovieGroup movieGroup;
    private String appType;

    private EditText searchInput;
    private TvRecyclerView resultList;
    private Button digit0Button,digit1Button,digit2Button,digit3Button,digit4Button,digit5Button,digit6Button,digit7Button,digit8Button,digit9Button;
    private Button clearButton,deleteButton;
    private View voiceButton;
    private Button keyAButton,keyBButton,keyCButton,keyDButton,keyEButton,keyFButton,keyGButton,keyHButton,keyIButton,keyJButton,keyKButton,keyLButton,keyMButton;
    private Button keyNButton,keyOButton,keyPButton,keyQButton,keyRButton,keySButton,keyTButton,keyUButton,keyVButton,keyWButton,keyXButton,keyYButton,keyZButton;
    private Button      keyAAlt,keyBAlt,keyCAlt,keyDAlt,keyEAlt,keyFAlt,keyGAlt,keyHAlt,keyJAlt,keyKAlt,keyLAlt,keyMAlt,keyNAlt;
    private Button      keyOButton2,keyPAlt,keyQAlt,keyRAlt,keySAlt,keyTAlt,keyXAlt,keyYAlt,keyZAlt,keyZAlt2,keyCAlt2;
    private Button      keySAlt2,keyWAlt,keyYAlt2,keyEAlt2,keyAAlt2,keyEAlt3,keyAAlt3,keyOAlt,keyAAlt4;
    private Button      keyEAlt4,keyAAlt5,keyEAlt5;
    /**
     * Holds only the rows of the latest response, not every row shown. On page 2 and later the
     * adapter keeps the earlier pages while this list holds just the new one. To empty the results
     * it is replaced with a new list rather than cleared.
     */
    private List movies = new ArrayList();
    /**
     * Created on the first refreshAdapter call and reused after that.
     */
    private MovieAdapter movieAdapter = null;
    private ImageView logoImage;
    private TextView tipView;
    private AnimationDrawable loadingAnimation;
    private LinearLayout loadingLayout;
    private TextView countText;
    private TextView keywordText;
    private View toggleButton;
    private TextView zhuyinLabel;
    private TextView pinyinLabel;
    private View zhuyinView,pinyinView;

    private int loadStep=1;
    /**
     * Keyword of the current search. It comes first from the "searchKey" extra and later from the
     * lowercased input text. nextPage reuses it so that later pages match the same query.
     */
    private String searchKeyword=null;
    private String lastKeyword=null;
    private int lastMessageId=-1;
    private String pendingQuery=null;
    private PermissionChecker permissionHelper;
    /**
     * Order matters here: isPermissionGranted reads only the first grant result, which lines up
     * with RECORD_AUDIO because it is listed first.
     */
    static final String[] REQUIRED_AUDIO_PERMISSIONS =
            {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    private String[] getPermissions() {
        return REQUIRED_AUDIO_PERMISSIONS;
    }
    /**
     * Read by isActive and set to false in onDestroy.
     */
    private boolean active=true;
    /**
     * Holds the screen width taken from TVApplication. It is passed both to each search request
     * and to the detail screen.
     */
    private int comboId = 0;
    private boolean waitingForSpeech = false;
    /**
     * Shows one of the two keyboard layouts according to the stored AppDataStore flag. With the
     * flag true, zhuyinLabel gets the selected background and the text 注音, pinyinLabel is
     * shortened to 拼, and pinyinView is shown while zhuyinView is hidden. With the flag false, the
     * tab texts, backgrounds and layouts swap. It must run after initViews has found the labels
     * and layouts.
     */
    private void updateInputModeView(){
        boolean flag = AppDataStore.isTaiwanZyOpenClose();
        AppLog.logDebug("--------------"+flag);


        if(flag){
            zhuyinLabel.setBackgroundResource(DrawableRes.tab_selected);
            pinyinLabel.setBackgroundResource(DrawableRes.tab_normal);
            pinyinLabel.setText("拼");
            zhuyinLabel.setText("注音");
            pinyinView.setVisibility(View.VISIBLE);	//拼音鍵盤
            zhuyinView.setVisibility(View.GONE);	//注音鍵盤
        }else{
            pinyinLabel.setBackgroundResource(DrawableRes.tab_selected);
            zhuyinLabel.setBackgroundResource(DrawableRes.tab_normal);
            pinyinLabel.setText("拼音");
            zhuyinLabel.setText("注");
            zhuyinView.setVisibility(View.VISIBLE);	//注音鍵盤
            pinyinView.setVisibility(View.GONE);	//拼音鍵盤
        }
    }
    private Boolean speechFlag=false;
    /**
     * Runs on the main looper, so the callback may touch views directly. The watcher posts what 1
     * with the edited text as obj. Empty or null text does nothing; anything else starts a new
     * keyword search from page 1. Example: when the field reads "AB", searchKeyword becomes "ab",
     * keywordText shows "ab", and page 1 of "ab" is requested. Returning true marks every message
     * as handled.
     */
    private final Handler searchHandler=new Handler(Looper.getMainLooper(), new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {

            if(msg.what==1){
                AppLog.logInfo(msg.obj);
                if(msg.obj ==null || msg.obj .toString().equals("")){

                }else{
                    page=1;

                    searchKeyword=msg.obj.toString().toLowerCase();
                    keywordText.setText(searchKeyword);
                    runSearch(searchKeyword);

                }
            }
            return true;
        }});
    /**
     * Advances to the next page and repeats the current keyword; the load-more listener calls it.
     * Example: after page 1 has loaded, this call asks for page 2, and refreshAdapter appends
     * those rows.
     */
    private void nextPage(){

        page++;
        runSearch(searchKeyword);

    }
    /**
     * Shows the loading animation, then requests the page currently held in page. The animation is
     * hidden again when showRecMovie or showError receives the answer.
     */
    private void runSearch(String searchKeyword) {

        showLoading();
        if(movieGroup==null){
            searchMovies(new String[]{},searchKeyword);
        }else{
            searchMovies(movieGroup.getStrings(),searchKeyword);
        }
    }

    /**
     * Turns movies into list rows. The first call builds the adapter around the current list. On
     * later calls, page 1 replaces all rows and notifies the adapter, while any later page appends
     * movies. Example: 20 rows from page 1 plus 20 from page 2 leave 40 rows. Callers that want
     * the list emptied need page at 1; otherwise the empty list is appended and the old rows stay.
     */
    private void refreshAdapter()
    {
        resultList.setSpacingWithMargins(20, 30);
        if(movieAdapter==null){
            movieAdapter = new MovieAdapter(TVApplication.getInstance(),null);
            movieAdapter.setItems(movies);
            resultList.setAdapter(movieAdapter);
        }else{
            if(page==1){
                movieAdapter.setItems(movies);
                movieAdapter.notifyDataSetChanged();

            }else{
                movieAdapter.addItems(movies);
            }

        }

    }

    /**
     * Reads the extras, finds every view and sets the first screen state. hideLoading runs only
     * after loadingLayout and loadingAnimation have both been assigned.
     */
    private void initViews()
    {
        Intent intent   = getIntent();
        appType=intent.getStringExtra("appType");
        movieGroup=(VodMovieGroup) intent.getSerializableExtra("movieGroup");
        searchKeyword =intent.getStringExtra("searchKey");
        comboId = TVApplication.getScreenWidth();
        AppLog.logInfo("comboId=="+comboId);
        resultList = (TvRecyclerView) findViewById(ResourceIds.result_list);
        searchInput = (EditText)findViewById(ResourceIds.search_input);
        clearButton = (Button) findViewById(ResourceIds.btn_clear);
        deleteButton = (Button) findViewById(ResourceIds.btn_delete);
        countText = (TextView) findViewById(ResourceIds.tv_count);
        keywordText=(TextView) findViewById(ResourceIds.tv_keyword);
        toggleButton = findViewById(ResourceIds.btn_toggle);
        pinyinLabel=(TextView) findViewById(ResourceIds.tv_pinyin);
        zhuyinLabel=(TextView) findViewById(ResourceIds.tv_zhuyin);
        zhuyinView = (View) findViewById(ResourceIds.layout_zhuyin);	//注音鍵盤View
        pinyinView = (View) findViewById(ResourceIds.layout_pinyin);
        //加载等待动画
        loadingLayout = (LinearLayout)findViewById(ResourceIds.layout_loading);
        // The cast needs iv_loading to have an animation-list background; any other drawable
        // throws ClassCastException here.
        ImageView loadingImage = (ImageView) findViewById(ResourceIds.iv_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        hideLoading();
        voiceButton= findViewById(ResourceIds.btn_voice);
        keyAButton = (Button) findViewById(ResourceIds.key_a);
        keyBButton = (Button) findViewById(ResourceIds.key_b);
        keyCButton = (Button) findViewById(ResourceIds.key_c);
        keyDButton = (Button)findViewById(ResourceIds.key_d);
        keyEButton = (Button)findViewById(ResourceIds.key_e);
        keyFButton = (Button) findViewById(ResourceIds.key_f);
        keyGButton = (Button)findViewById(ResourceIds.key_g);
        keyHButton = (Button) findViewById(ResourceIds.key_h);
        keyIButton = (Button) findViewById(ResourceIds.key_i);
        keyJButton = (Button) findViewById(ResourceIds.key_j);
        keyKButton = (Button) findViewById(ResourceIds.key_k);
        keyLButton = (Button)findViewById(ResourceIds.key_l);
        keyMButton = (Button)findViewById(ResourceIds.key_m);
        keyNButton = (Button)findViewById(ResourceIds.key_n);
        keyOButton = (Button) findViewById(ResourceIds.key_o);
        keyPButton = (Button) findViewById(ResourceIds.key_p);
        keyQButton = (Button) findViewById(ResourceIds.key_q);
        keyRButton = (Button)findViewById(ResourceIds.key_r);
        keySButton = (Button)findViewById(ResourceIds.key_s);
        keyTButton = (Button)findViewById(ResourceIds.key_t);
        keyUButton = (Button) findViewById(ResourceIds.key_u);
        keyVButton = (Button) findViewById(ResourceIds.key_v);
        keyWButton = (Button)findViewById(ResourceIds.key_w);
        keyXButton = (Button)findViewById(ResourceIds.key_x);
        keyYButton = (Button) findViewById(ResourceIds.key_y);
        keyZButton = (Button) findViewById(ResourceIds.key_z);
        digit1Button=(Button) findViewById(ResourceIds.key_1);	//数字
        digit2Button=(Button) findViewById(ResourceIds.key_2);
        digit3Button=(Button) findViewById(ResourceIds.key_3);
        digit4Button=(Button) findViewById(ResourceIds.key_4);
        digit5Button=(Button) findViewById(ResourceIds.key_5);
        digit6Button=(Button) findViewById(ResourceIds.key_6);
        digit7Button=(Button) findViewById(ResourceIds.key_7);
        digit8Button=(Button) findViewById(ResourceIds.key_8);
        digit9Button=(Button) findViewById(ResourceIds.key_9);
        digit0Button=(Button) findViewById(ResourceIds.key_0);
        keyAAlt = (Button) findViewById(ResourceIds.key_a_alt);//避错输入的按钮
        keyBAlt = (Button) findViewById(ResourceIds.key_b_alt);
        keyCAlt = (Button) findViewById(ResourceIds.key_c_alt);
        keyDAlt = (Button)findViewById(ResourceIds.key_d_alt);
        keyEAlt = (Button)findViewById(ResourceIds.key_e_alt);
        keyFAlt = (Button) findViewById(ResourceIds.key_f_alt);
        keyGAlt = (Button)findViewById(ResourceIds.key_g_alt);
        keyHAlt = (Button) findViewById(ResourceIds.key_h_alt);
        keyJAlt = (Button) findViewById(ResourceIds.key_j_alt);
        keyKAlt = (Button) findViewById(ResourceIds.key_k_alt);
        keyLAlt = (Button)findViewById(ResourceIds.key_l_alt);
        keyMAlt = (Button)findViewById(ResourceIds.key_m_alt);
        keyNAlt = (Button)findViewById(ResourceIds.key_n_alt);
        keyOButton2 = (Button) findViewById(ResourceIds.key_o2);
        keyPAlt = (Button) findViewById(ResourceIds.key_p_alt);
        keyQAlt = (Button) findViewById(ResourceIds.key_q_alt);
        keyRAlt = (Button)findViewById(ResourceIds.key_r_alt);
        keySAlt = (Button)findViewById(ResourceIds.key_s_alt);
        keyTAlt = (Button)findViewById(ResourceIds.key_t_alt);
        keyXAlt = (Button)findViewById(ResourceIds.key_x_alt);
        keyYAlt = (Button) findViewById(ResourceIds.key_y_alt);
        keyZAlt = (Button) findViewById(ResourceIds.key_z_alt);
        keyZAlt2 = (Button) findViewById(ResourceIds.key_z_alt2);
        keyCAlt2 = (Button) findViewById(ResourceIds.key_c_alt2);
        keySAlt2=(Button) findViewById(ResourceIds.key_s_alt2);
        keyWAlt=(Button) findViewById(ResourceIds.key_w_alt);
        keyYAlt2=(Button) findViewById(ResourceIds.key_y_alt2);
        keyEAlt2=(Button) findViewById(ResourceIds.key_e_alt2);
        keyAAlt2 = (Button) findViewById(ResourceIds.key_a_alt2);
        keyEAlt3=(Button) findViewById(ResourceIds.key_e_alt3);
        keyAAlt3 = (Button) findViewById(ResourceIds.key_a_alt3);
        keyOAlt=(Button)findViewById(ResourceIds.key_o_alt);
        keyAAlt4 = (Button) findViewById(ResourceIds.key_a_alt4);
        keyEAlt4=(Button) findViewById(ResourceIds.key_e_alt4);
        keyAAlt5 = (Button) findViewById(ResourceIds.key_a_alt5);
        keyEAlt5=(Button) findViewById(ResourceIds.key_e_alt5);
        logoImage = (ImageView) findViewById(ResourceIds.iv_logo);
        tipView =(TextView) findViewById(ResourceIds.tv_tip);
        setBackgroundByPackage(null, logoImage);
        tipView.setVisibility(View.GONE);
        // Called last, once both labels and both keyboard layouts have been found.
        updateInputModeView();
    }

    /**
     * Wires up input handling: the presenter, the text watcher, the click listener shared by all
     * keys, the D-pad key listeners, item clicks and load-more. The watcher is added before the
     * final setText, so a "searchKey" extra starts a debounced search when the screen opens.
     */
    private void initListeners()
    {
        // Passes this activity as the view. ChannelLoaders supplies the loader from the
        // application context.
        searchPresenter = new VodPresenter(ChannelLoaders.getChannelLoader(getApplicationContext()),this);
        searchInput.addTextChangedListener(new SearchTextWatcher());
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);

        keyAButton.setOnClickListener(this);
        keyBButton.setOnClickListener(this);
        keyCButton.setOnClickListener(this);
        keyDButton.setOnClickListener(this);
        keyEButton.setOnClickListener(this);
        keyFButton.setOnClickListener(this);
        keyGButton.setOnClickListener(this);
        keyHButton.setOnClickListener(this);
        keyIButton.setOnClickListener(this);
        keyJButton.setOnClickListener(this);
        keyKButton.setOnClickListener(this);
        keyLButton.setOnClickListener(this);
        keyMButton.setOnClickListener(this);
        keyNButton.setOnClickListener(this);
        keyOButton.setOnClickListener(this);
        keyPButton.setOnClickListener(this);
        keyQButton.setOnClickListener(this);
        keyRButton.setOnClickListener(this);
        keySButton.setOnClickListener(this);
        keyTButton.setOnClickListener(this);
        keyUButton.setOnClickListener(this);
        keyVButton.setOnClickListener(this);
        keyWButton.setOnClickListener(this);
        keyXButton.setOnClickListener(this);
        keyYButton.setOnClickListener(this);
        keyZButton.setOnClickListener(this);
        digit1Button.setOnClickListener(this);
        digit2Button.setOnClickListener(this);
        digit3Button.setOnClickListener(this);
        digit4Button.setOnClickListener(this);
        digit5Button.setOnClickListener(this);
        digit6Button.setOnClickListener(this);
        digit7Button.setOnClickListener(this);
        digit8Button.setOnClickListener(this);
        digit9Button.setOnClickListener(this);
        digit0Button.setOnClickListener(this);
        keyAAlt.setOnClickListener(this);
        keyBAlt.setOnClickListener(this);
        keyCAlt.setOnClickListener(this);
        keyDAlt.setOnClickListener(this);
        keyEAlt.setOnClickListener(this);
        keyFAlt.setOnClickListener(this);
        keyGAlt.setOnClickListener(this);
        keyHAlt.setOnClickListener(this);
        keyJAlt.setOnClickListener(this);
        keyKAlt.setOnClickListener(this);
        keyLAlt.setOnClickListener(this);
        keyMAlt.setOnClickListener(this);
        keyNAlt.setOnClickListener(this);
        keyOButton2.setOnClickListener(this);
        keyPAlt.setOnClickListener(this);
        keyQAlt.setOnClickListener(this);
        keyRAlt.setOnClickListener(this);
        keySAlt.setOnClickListener(this);
        keyTAlt.setOnClickListener(this);
        keyXAlt.setOnClickListener(this);
        keyYAlt.setOnClickListener(this);
        keyZAlt.setOnClickListener(this);
        keyZAlt2.setOnClickListener(this);
        keyCAlt2.setOnClickListener(this);
        keySAlt2.setOnClickListener(this);
        keyWAlt.setOnClickListener(this);
        keyYAlt2.setOnClickListener(this);
        keyEAlt2.setOnClickListener(this);
        keyAAlt2.setOnClickListener(this);
        keyEAlt3.setOnClickListener(this);
        keyAAlt3.setOnClickListener(this);
        keyOAlt.setOnClickListener(this);
        keyAAlt4.setOnClickListener(this);
        keyEAlt4.setOnClickListener(this);
        keyAAlt5.setOnClickListener(this);
        keyEAlt5.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            // 注意：这个函数的返回值要写成false
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts on key-down only. The focus request for the voice button is posted, so it
                // runs after this key event has been handled. Returning false lets the default
                // D-pad handling run as well.
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        int index=movies.size();

                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                        voiceButton.post(new Runnable() {
                            @Override
                            public void run() {
                                voiceButton.setFocusable(true);
                                voiceButton.requestFocus();
                            }
                        });
                    }
                }
                return false;
            }
        });
        // keyF, keyL, keyR, keyX, digit4 and digit0 get this same kind of listener. Each one
        // returns false for every key, so normal focus movement out of these keys is never
        // blocked.
        keyFButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            // 注意：这个函数的返回值要写成false
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        int index=movies.size();

                    }
                }
                return false;
            }
        });
        keyLButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            // 注意：这个函数的返回值要写成false
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        int index=movies.size();

                    }
                }
                return false;
            }
        });
        keyRButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            // 注意：这个函数的返回值要写成false
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        int index=movies.size();

                    }
                }
                return false;
            }
        });
        keyXButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            // 注意：这个函数的返回值要写成false
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        int index=movies.size();

                    }
                }
                return false;
            }
        });
        digit4Button.setOnKeyListener(new View.OnKeyListener() {
            @Override
            // 注意：这个函数的返回值要写成false
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        int index=movies.size();

                    }
                }
                return false;
            }
        });
        digit0Button.setOnKeyListener(new View.OnKeyListener() {
            @Override
            // 注意：这个函数的返回值要写成false
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        int index=movies.size();

                    }
                }
                return false;
            }
        });
        // A click opens MovieContentActivityHs with the clicked Movie and comboId as extras. The
        // item is read from the adapter, so rows appended from later pages resolve too. Selection
        // changes do nothing.
        resultList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView itemtvRecyclerView, View itemView, int position) {
                Movie movie= (Movie) movieAdapter.getItem(position);
                AppLog.logDebug("---url = "+movie.getVideoUrl());
                Intent intent = new Intent();
                intent.setClass(SearchActivityHs.this, MovieContentActivityHs.class);
                intent.putExtra("movie", movie);
                intent.putExtra("comboId", comboId);
                startActivity(intent);
            }
            @Override
            public void onItemSelected(TvRecyclerView itemtvRecyclerView, View itemView, int position) {

            }
        });
        // Asks for the next page. The loading-more flag is set before nextPage(), which only
        // starts the request, and cleared when the results, or the failure, come in.
        resultList.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                resultList.setLoadingMore(true);
                nextPage();
                return true;

            }
        });
        // Runs the watcher. A non-empty extra schedules the first search one second later. A null
        // or empty extra goes to the watcher's empty branch, which builds an empty adapter.
        searchInput.setText(searchKeyword);
    }

    /**
     * Deletes the character just before the cursor. With the cursor at 0 there is nothing in front
     * of it, so nothing is deleted.
     */
    private void deleteLastChar(EditText editText)
    {
        int cursorPos = getCursorPosition(editText);
        if (cursorPos > 0)
            editText.getText().delete(cursorPos - 1, cursorPos);
    }

    /**
     * Inserts at the selection start without removing any selected text. The edit passes through
     * the watcher, which schedules the next search.
     */
    private void insertText(EditText editText, String str)
    {
        int cursorPos = getCursorPosition(editText);
        editText.getText().insert(cursorPos, str);
    }

    /**
     * When nothing is selected, the selection start is the cursor position.
     */
    private int getCursorPosition(EditText editText)
    {
        return editText.getSelectionStart();
    }

    /**
     * Request code 0 is the code onRequestPermissionsResult checks.
     */
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, 0);
    }


    @Override
    public void attach(Object obj){
        setSearchTask((SearchPresenter)obj);
    }
    @Override
    public void showError(String message){
        resultList.setLoadingMore(false);
        countText.setText("0条");
        movies = new ArrayList();
        refreshAdapter();
        hideLoading();
    }

    public void setSearchTask(SearchPresenter searchTask) {
        this.searchTask = searchTask;
    }
    /**
     * Works in two steps. fetchTime first supplies request parameters through a TimeListener, and
     * only then is the search sent with the group keys, keyword, comboId, the current page and a
     * page size of 20. page is read when onTime runs, not when this method is called.
     */
    private void searchMovies(final String[] vodKeys,final String searchKey){

           searchTask.fetchTime(new TimeListener() {
               @Override
               public void onTime(RequestParams params) {
                   searchTask.loadSearchResults(params,vodKeys,searchKey,comboId,page,20);
               }
           });
    }

    @Override
    public void showRecMovie(RecMovie movies){
        AppLog.logInfo("=================搜索=="+movies);
        resultList.setLoadingMore(false);
        if(movies ==null ){
            // On page 1 this clears the rows. On a later page refreshAdapter appends nothing, so
            // the rows already shown stay while the count reads 0条.
            countText.setText("0条");
            this.movies = new ArrayList();
            refreshAdapter();
            hideLoading();
        }else{
            if(movies.getMovies()==null ){
                countText.setText("0条");
                this.movies = new ArrayList();
                refreshAdapter();
                hideLoading();
            }else{
                if(movies.getMovies().getMovieList().size()==0 ){
                    countText.setText("0条");
                    this.movies = new ArrayList();
                    refreshAdapter();
                    hideLoading();
                }else{
                    // getCount is the total number of hits, not the size of this page.
                    totalCount =movies.getMovies().getCount();
                    countText.setText(totalCount+"条");//影片信息数
                    this.movies = movies.getMovies().getMovieList();
                    if(this.movies==null || this.movies.size()==0){
                        if(page>1){
                            hideLoading();
                            return;
                        }
                    }
                    refreshAdapter();
                    hideLoading();
                }

            }
        }
    }

    /**
     * Paired with hideLoading: runSearch calls this method, and each result path calls
     * hideLoading.
     */
    private void showLoading()
    {
        AppLog.logInfo("为什么只有一次");
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    private void hideLoading()
    {
        loadingLayout.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
    }

    /**
     * Only RECORD_AUDIO decides here. When it is missing, both audio permissions are requested
     * under code 0 and recognition waits for onRequestPermissionsResult. When it is held,
     * recognition starts at once, even if the other permission is still missing.
     */
    private void requestAudioPermission() {
        AppLog.logInfo("开始申请权限");
        if (permissionHelper.isPermissionMissing(Manifest.permission.RECORD_AUDIO)) {
            requestPermissions(getPermissions());
        } else {
            AppLog.logInfo("已获取权限");
            startVoiceRecognition();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // EXTRA_RESULTS lists the candidate texts with the best match first, and only that
            // first one is used.
            List results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenText = (String) results.get(0);
            if (spokenText != null) {
                AppLog.logInfo("语音搜索结果:"+results);

                keywordText.setText(spokenText);
                searchInput.setText(spokenText);
            } else {
                AppLog.logInfo("没有搜索结果");
                searchInput.setText("");
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Starts the platform speech recognizer with a free-form language model and the speech_prompt
     * string, under request code 1234, which onActivityResult checks. If launching throws, for
     * example because no activity handles the action, a short toast is shown instead.
     */
    private void startVoiceRecognition(){
        waitingForSpeech = true;
        try {
            Intent intent = new Intent();
            intent.setAction("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(StringRes.speech_prompt));
            startActivityForResult(intent, 1234);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("找不到语音设备");
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){

        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        if(id==ResourceIds.btn_voice){
            // Without a recognition service, a toast asks the user to install one. When both
            // permissions are held, recognition starts at once. When either is missing,
            // requestAudioPermission decides, and it checks RECORD_AUDIO alone.
            boolean isAvailable = SpeechRecognizer.isRecognitionAvailable(this);
            if (isAvailable) {
                boolean granted = permissionHelper.anyPermissionMissing(REQUIRED_AUDIO_PERMISSIONS);
                if (granted) {
                    requestAudioPermission();
                }else{
                    startVoiceRecognition();
                }
            }else{
                ToastUtils.showShort("请安装Google语音服务！");
            }
        }
        // setText("") runs the watcher's empty branch first, which resets page to 1. The
        // refreshAdapter call here then replaces the rows with an empty list instead of appending.
        if (id == ResourceIds.btn_clear)//清空
        {
            searchInput.setText("");
            countText.setText("");
            keywordText.setText("");
            movies = new ArrayList();
            refreshAdapter();

            return;
        }
        else if (id == ResourceIds.btn_delete)//删除
        {
            // Needs at least one character. Deleting the last character runs the watcher's empty
            // branch before the block below, resetting page to 1. If text remains, the watcher
            // schedules a search for what is left.
            if (searchInput.getText().length() >= 1)
            {
                deleteLastChar(searchInput);
                if (searchInput.getText().length() == 0)
                {
                    countText.setText("");
                    keywordText.setText("");
                    movies = new ArrayList();
                    refreshAdapter();
                    return;
                }
            }
        }
        else if (id == ResourceIds.key_a)
        {
            insertText(searchInput, "A");
            return;
        }
        else if (id == ResourceIds.key_b)
        {
            insertText(searchInput, "B");
            return;
        }
        else if (id == ResourceIds.key_c)
        {
            insertText(searchInput, "C");
            return;
        }
        else if (id == ResourceIds.key_d)
        {
            insertText(searchInput, "D");
            return;
        }
        else if (id == ResourceIds.key_e)
        {
            insertText(searchInput, "E");
            return;
        }
        else if (id == ResourceIds.key_f)
        {
            insertText(searchInput, "F");
            return;
        }
        else if (id == ResourceIds.key_g)
        {
            insertText(searchInput, "G");
            return;
        }
        else if (id == ResourceIds.key_h)
        {
           insertText(searchInput, "H");
            return;
        }
        else if (id == ResourceIds.key_i)
        {
            insertText(searchInput, "I");
            return;
        }
        else if (id == ResourceIds.key_j)
        {
            insertText(searchInput, "J");
            return;
        }
        else if (id == ResourceIds.key_k)
        {
            insertText(searchInput, "K");
            return;
        }
        else if (id == ResourceIds.key_l)
        {
            insertText(searchInput, "L");
            return;
        }
        else if (id == ResourceIds.key_m)
        {
            insertText(searchInput, "M");
            return;
        }
        else if (id == ResourceIds.key_n)
        {
            insertText(searchInput, "N");
            return;
        }
        else if (id == ResourceIds.key_o)
        {
            insertText(searchInput, "O");
            return;
        }
        else if (id == ResourceIds.key_p)
        {
            insertText(searchInput, "P");
            return;
        }
        else if (id == ResourceIds.key_q)
        {
            insertText(searchInput, "Q");
            return;
        }
        else if (id == ResourceIds.key_r)
        {
            insertText(searchInput, "R");
            return;
        }
        else if (id == ResourceIds.key_s)
        {
            insertText(searchInput, "S");
            return;
        }
        else if (id == ResourceIds.key_t)
        {
            insertText(searchInput, "T");
            return;
        }else if (id == ResourceIds.key_u)
        {
            insertText(searchInput, "U");
            return;
        }
        else if (id == ResourceIds.key_v)
        {
            insertText(searchInput, "V");
            return;
        }
        else if (id == ResourceIds.key_w)
        {
            insertText(searchInput, "W");
            return;
        }
        else if (id == ResourceIds.key_x)
        {
            insertText(searchInput, "X");
            return;
        }
        else if (id == ResourceIds.key_y)
        {
            insertText(searchInput, "Y");
            return;
        }
        else if (id == ResourceIds.key_z)
        {
            insertText(searchInput, "Z");
            return;
        }
        else if (id == ResourceIds.key_1)
        {
            insertText(searchInput, "1");
            return;
        }
        else if (id == ResourceIds.key_2)
        {
            insertText(searchInput, "2");
            return;
        }
        else if (id == ResourceIds.key_3)
        {
            insertText(searchInput, "3");
            return;
        }
        else if (id == ResourceIds.key_4)
        {
            insertText(searchInput, "4");
            return;
        }
        else if (id == ResourceIds.key_5)
        {
            insertText(searchInput, "5");
            return;
        }
        else if (id == ResourceIds.key_6)
        {
            insertText(searchInput, "6");
            return;
        }
        else if (id == ResourceIds.key_7)
        {
            insertText(searchInput, "7");
            return;
        }
        else if (id == ResourceIds.key_8)
        {
            insertText(searchInput, "8");
            return;
        }
        else if (id == ResourceIds.key_9)
        {
            insertText(searchInput, "9");
            return;
        }
        else if (id == ResourceIds.key_0)
        {
            insertText(searchInput, "0");
            return;
        }else if (id == ResourceIds.key_a_alt) {
            insertText(searchInput, "A");
            return;
        }else if (id == ResourceIds.key_a_alt3) {
            insertText(searchInput, "A");
            return;
        }else if (id == ResourceIds.key_a_alt4) {
            insertText(searchInput, "A");
            return;
        }else if (id == ResourceIds.key_a_alt5) {
            insertText(searchInput, "A");
            return;
        }else if (id == ResourceIds.key_a_alt2) {
            insertText(searchInput, "A");
            return;
        }else if (id == ResourceIds.key_b_alt) {
            insertText(searchInput, "B");
            return;
        }else if (id == ResourceIds.key_c_alt) {
            insertText(searchInput, "C");
            return;
        }else if (id == ResourceIds.key_d_alt) {
            insertText(searchInput, "D");
            return;
        }else if (id == ResourceIds.key_e_alt) {
            insertText(searchInput, "E");
            return;
        }else if (id == ResourceIds.key_f_alt) {
            insertText(searchInput, "F");
            return;
        }else if (id == ResourceIds.key_g_alt) {
            insertText(searchInput, "G");
            return;
        }else if (id == ResourceIds.key_h_alt) {
            insertText(searchInput, "H");
            return;
        }else if (id == ResourceIds.key_j_alt) {
            insertText(searchInput, "J");
            return;
        }else if (id == ResourceIds.key_k_alt) {
            insertText(searchInput, "K");
            return;
        }else if (id == ResourceIds.key_l_alt) {
            insertText(searchInput, "L");
            return;
        }else if (id == ResourceIds.key_m_alt) {
            insertText(searchInput, "M");
            return;
        }else if (id == ResourceIds.key_n_alt) {
            insertText(searchInput, "N");
            return;
        }else if (id == ResourceIds.key_o2) {
            insertText(searchInput, "O");
            return;
        }else if (id == ResourceIds.key_o_alt) {
            insertText(searchInput, "O");
            return;
        }else if (id == ResourceIds.key_p_alt) {
            insertText(searchInput, "P");
            return;
        }else if (id == ResourceIds.key_q_alt) {
            insertText(searchInput, "Q");
            return;
        }else if (id == ResourceIds.key_r_alt) {
            insertText(searchInput, "R");
            return;
        }else if (id == ResourceIds.key_s_alt) {
            insertText(searchInput, "S");
            return;
        }else if (id == ResourceIds.key_t_alt) {
            insertText(searchInput, "T");
            return;
        }
        else if (id == ResourceIds.key_x_alt)
        {
            insertText(searchInput, "X");
            return;
        }
        else if (id == ResourceIds.key_y_alt)
        {
            insertText(searchInput, "Y");
            return;
        }
        else if (id == ResourceIds.key_z_alt)
        {
            insertText(searchInput, "Z");
            return;
        }
        else if(id == ResourceIds.key_z_alt2){
            insertText(searchInput, "Z");
            return;
        }
        else if (id == ResourceIds.key_c_alt2)
        {
            insertText(searchInput, "C");
            return;
        }
        else if (id == ResourceIds.key_s_alt2)
        {
            insertText(searchInput, "S");
            return;
        }
        else if (id == ResourceIds.key_w_alt)
        {
            insertText(searchInput, "W");
            return;
        }
        else if (id == ResourceIds.key_y_alt2)
        {
            insertText(searchInput, "Y");
            return;
        }else if (id == ResourceIds.key_e_alt2) {
            insertText(searchInput, "E");
            return;
        }else if (id == ResourceIds.key_e_alt3) {
            insertText(searchInput, "E");
            return;
        }else if (id == ResourceIds.key_e_alt4) {
            insertText(searchInput, "E");
            return;
        }else if (id == ResourceIds.key_e_alt5) {
            insertText(searchInput, "E");
            return;
        }
        else if (id == ResourceIds.btn_toggle)
        {
            boolean flag =  AppDataStore.isTaiwanZyOpenClose();
            if (flag) AppDataStore.setTaiwanZyOpenClose(false);
            else AppDataStore.setTaiwanZyOpenClose(true);
            searchInput.setText("");
            updateInputModeView();
            return;

        }
    }

    /**
     * 触摸点
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLog.logInfo("点击屏幕");
        return super.onTouchEvent(event);
    }
    /**
     * Debounces searches. Each non-empty change drops any waiting what-1 message and queues a new
     * one for 1000 ms later. Example: keys pressed at 0 ms and 600 ms produce a single search at
     * 1600 ms covering both letters. Empty text instead clears the count, resets page to 1 and
     * empties the list at once.
     */
    private class SearchTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable paramEditable)
        {
            AppLog.logInfo("输入的值="+paramEditable);

            if(searchInput.getText().length()>0){
                AppLog.logInfo(paramEditable);
                Message message=Message.obtain();
                // No copy is made here. The handler calls toString on obj only when the message
                // runs.
                message.obj=paramEditable;
                message.what=1;
                searchHandler.removeMessages(1);
                searchHandler.sendMessageDelayed(message,1000*1);
            }else{
                if(searchInput.getText().length()==0){
                    countText.setText("");
                    page=1;
                    movies = new ArrayList();
                    refreshAdapter();
                }
            }
        }

        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
        {
        }

        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
        {
        }

    }
    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.logInfo("已获取权限"+isPermissionGranted(grantResults));
        if (requestCode == 0 &&
                isPermissionGranted(grantResults)) {
            AppLog.logInfo("已获取权限");
            startVoiceRecognition();
        }else{
            AppLog.logInfo("去申请权限");
        }
    }

    /**
     * Looks at index 0 only, and treats any result other than PERMISSION_DENIED as granted.
     */
    private boolean isPermissionGranted(int[] grantResults) {
        int res =grantResults[0];
        return res != PackageManager.PERMISSION_DENIED;
    }
    @Override
    protected void onDestroy()
    {
        // active is cleared before the VodPresenter is detached, so isActive already returns false
        // while onDetach runs.
        super.onDestroy();
        this.active = false;
        if (this.searchPresenter != null)
            this.searchPresenter.onDetach();

    }
    @Override
    protected void onResume() {

        // TVApplication.initStats is called on every resume, not only the first.
        super.onResume();
        TVApplication.initStats(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initSdk(this);
    }
    @Override
    protected void handleVoiceSearch(String spokenText) {

        searchInput.setText(spokenText);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order is needed: the layout must be set before initViews looks up views, and
        // permissionHelper must exist before a voice click uses it.
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_search_hs);
        this.permissionHelper = new PermissionChecker(this);
        initViews();
        initListeners();
    }
}
