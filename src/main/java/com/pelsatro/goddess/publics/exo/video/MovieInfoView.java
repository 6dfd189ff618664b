/*
 * Shows a movie's details on a TV screen and moves D-pad focus among its controls by hand. The
 * constructors inflate the movie_info_view layout into this frame, look up its child views, then
 * attach key listeners. Those listeners move focus between the action, playlist and favorite
 * buttons, the expand text and the content text. Each move calls moveFocus twice, making the
 * current view unfocusable and posting a focus request to the target. Pressing DOWN on any of the
 * three buttons tells the registered OnContentDismissListener to close the panel, and
 * setViewFocusable is the public entry that puts focus on the action button.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.res2.DrawableRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.anim.AppUtils;

import app.util.AppLog;

public class MovieInfoView extends FrameLayout {
    /**
     * The activity found from the view's context when there is one, otherwise the context passed
     * to the constructor; setViewFocusable reads string resources from it.
     */
    private Context activityContext;
    private TextView directorView,actorView,timeView,areaView,genreView,
            expandView,contentTextView,titleView,ratingView;
    private Button actionButton, playlistButton;
    private ImageButton favoriteButton;
    private TvRecyclerView recyclerView, secondRecyclerView;
    private View contentDivider;
    private ImageView backgroundImage, posterImage;
    private List dataList = new ArrayList<>();
    private List selectedList = null;
    /**
     * The single listener for the DOWN-key dismiss; while it is null, DOWN only gives up focus.
     */
    private OnContentDismissListener contentListener = null;

    public MovieInfoView(@NonNull Context context) {
        this(context, null);
    }

    public MovieInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the listeners attached however
     * the view is created.
     */
    public MovieInfoView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /*
  获取传过来的上下文
   */
    private Context getActivityContext() {
        return AppUtils.getActivity(getContext());
    }

    /*
    通知关闭页面
     */
    private void notifyDismiss() {
        if (contentListener != null)
            contentListener.onDismiss();
    }

    private void initContext(Context context) {
        if (getActivityContext() != null) {
            activityContext = getActivityContext();//获取传过来的上下文
        } else {
            activityContext = context;
        }
        inflateLayout(context);
    }

    /**
     * 加载布局
     */
    private void inflateLayout(Context context) {

        try {
            // Passing this as the root attaches the layout's children to this frame, so view is
            // this view and bindViews searches its subtree.
            View view = LayoutInflater.from(context).inflate(LayoutRes.movie_info_view, this);
            bindViews(view);

            bindKeyListeners();

        } catch (InflateException e) {
            e.printStackTrace();
            // The original exception is replaced, so callers see only this message; its stack
            // trace has been printed just above.
            throw new InflateException("请添加你的布局layout--MovieInfoView");
        }
    }

    /*
        按键事件设置
     */
    private void bindKeyListeners() {
        actionButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLog.logDebug("-----------------------"+event);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // LEFT is consumed on the action button so focus stays there, as it is the
                    // first control in the row.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){

                        return true;
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        moveFocus(actionButton, false);
                        // isShown is false when the playlist button or any ancestor is not
                        // visible, so RIGHT then skips to the favorite button.
                        if (playlistButton.isShown()){

                            moveFocus(playlistButton, true);
                        }else{

                            moveFocus(favoriteButton, true);
                        }

                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP){

                        moveFocus(actionButton, false);
                        //展开描述
                        moveFocus(expandView, true);
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        moveFocus(actionButton, false);
                        // DOWN leaves the button row; the listener decides what closes or hides
                        // the panel.
                        notifyDismiss();
                    }
                }

                // Handled keys other than LEFT still return false, so the event also reaches
                // default handling; the target's posted focus request runs after that.
                return false;
            }
        });
        playlistButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){

                        moveFocus(playlistButton, false);
                        moveFocus(actionButton, true);
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        moveFocus(playlistButton, false);
                        moveFocus(favoriteButton, true);
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP){

                        moveFocus(playlistButton, false);
                        //展开描述
                        moveFocus(expandView, true);
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        moveFocus(playlistButton, false);
                        notifyDismiss();
                    }
                }

                return false;
            }
        });

        favoriteButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                        moveFocus(favoriteButton, false);

                        if (playlistButton.isShown()){

                            moveFocus(playlistButton, true);
                        }else{

                            moveFocus(actionButton, true);
                        }

                    }else if (keyCode== KeyEvent.KEYCODE_DPAD_RIGHT){

                        // Favorite is the last control in the row, so RIGHT keeps focus on it.
                        favoriteButton.requestFocus();

                    }else if (keyCode== KeyEvent.KEYCODE_DPAD_UP){

                        moveFocus(favoriteButton, false);
                        //展开描述
                        moveFocus(expandView, true);
                    }else if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN){

                        moveFocus(favoriteButton, false);
                        notifyDismiss();
                    }
                }

                return false;
            }
        });

        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the expand text shows the full content and moves focus into it; BACK in
                // the content's key listener reverses both.
                contentTextView.setVisibility(VISIBLE);
                moveFocus(contentTextView, true);
            }
        });

        expandView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Only DOWN is redirected, back to the action button; other keys fall through
                    // to default focus handling.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                        moveFocus(expandView, false);
                        moveFocus(actionButton, true);


                    }

                }

                return false;
            }
        });

        contentTextView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLog.logDebug("--------contentTextView-----");
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // BACK returns true, so it closes only the expanded content and does not reach
                    // the activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        contentTextView.setVisibility(GONE);
                        moveFocus(contentTextView, false);
                        moveFocus(expandView, true);

                        return true;
                    }

                }

                return false;
            }
        });
    }

    private void bindViews(View view) {
        // bindKeyListeners dereferences the three buttons, expandView and contentTextView without
        // null checks, so their ids must exist in the layout.
        titleView = (TextView) view.findViewById(ResourceIds.title_text);
        ratingView = (TextView) view.findViewById(ResourceIds.rating_text);
        directorView = (TextView) view.findViewById(ResourceIds.director_text);
        areaView = (TextView) view.findViewById(ResourceIds.area_text);
        genreView = (TextView) view.findViewById(ResourceIds.genre_text);
        timeView = (TextView) view.findViewById(ResourceIds.time_text);
        actorView = (TextView) view.findViewById(ResourceIds.actor_text);
        expandView = (TextView) view.findViewById(ResourceIds.expand_text);
        actionButton = (Button) view.findViewById(ResourceIds.action_button);
        favoriteButton = (ImageButton) view.findViewById(ResourceIds.favorite_button);
        playlistButton = (Button) view.findViewById(ResourceIds.playlist_button);
        contentDivider = view.findViewById(ResourceIds.content_divider);
        posterImage = view.findViewById(ResourceIds.poster_image);
        recyclerView = (TvRecyclerView) view.findViewById(ResourceIds.recycler_view);
        secondRecyclerView = view.findViewById(ResourceIds.second_recycler_view);
        backgroundImage = (ImageView) view.findViewById(ResourceIds.background_image);
        contentTextView = (TextView) view.findViewById(ResourceIds.content_text);
    }

    /**
     * 设置控件可否获取焦点，可获取时请求焦点
     */
    private void moveFocus(View view, boolean z) {
        // Callers pair false on the current view with true on the target, so normally only the
        // focused control is focusable. The request is posted to the view's queue so it runs after
        // the current key event finishes.
        view.setFocusable(z);
        if (z) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                }
            });
        }
    }

    /*
    设置喜爱
     */
    private void setFavorite(boolean z) {
        this.favoriteButton.setImageResource(z ? DrawableRes.favorite_on : DrawableRes.favorite_off);
    }

    /*
    是否获取焦点
     */
    public void setViewFocusable(boolean z) {
        // z only picks the action button's text and, when true, hides the poster; focus always
        // goes to this view and then to the action button. For example, setViewFocusable(true)
        // shows action_text_on and sets the poster GONE, while false shows action_text_off and
        // makes it VISIBLE.
        AppLog.logDebug("获取焦点");
        setFocusable(true);
        requestFocus();

        if (this.actionButton != null) {
            moveFocus(this.actionButton, true);
            // activityContext is always set by initContext during construction, so it is non-null
            // here.
            Resources resources = this.activityContext.getResources();
            this.actionButton.setText(z ? resources.getString(StringRes.action_text_on) : resources.getString(StringRes.action_text_off));
        }

        if (this.posterImage != null) {
            posterImage.setVisibility(z ? GONE: VISIBLE);
        }
    }

    public void setContentListener(OnContentDismissListener listener) {
        this.contentListener = listener;
    }

    /**
     * Implemented by the host to react when DOWN is pressed on the action, playlist or favorite
     * button.
     */
    public interface OnContentDismissListener {

        void onDismiss();
    }


}
