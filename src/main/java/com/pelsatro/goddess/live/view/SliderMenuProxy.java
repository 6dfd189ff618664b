/*
 * Tracks one of four channel-menu styles, chosen by a string stored under SpKey through
 * helperSharedPreferences, and forwards menu calls to the view of that style. The two hs styles
 * share an HSSlideView, the vs style uses a VSSlideView, and the full style uses a FullSlideView
 * that reuses the vs listener. The constructor picks the style, and initSlideMenu records the
 * listeners and app type and builds the view. Show, key and data calls must come after that, since
 * each dereferences the current style's view. changSliderSylte removes the current view from the
 * activity content and builds the next one in a cycle.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.util.AppLog;

import java.util.List;

public class SliderMenuProxy{

    /**
     * Only the view matching nowSytle is built by intiMenu; the other fields stay null or still
     * reference a view built for an earlier style.
     */
    private HSSlideView hsSlideView;
    private VSSlideView vsSlideView;
    private FullSlideView fullSlideView;
    private String appType;
    private VSSlideView.LeftViewListener vsleftViewListener;
    private HSSlideView.LeftViewListener hsleftViewListener;
    /**
     * These are the four style codes compared against nowSytle; a stored value outside them makes
     * intiMenu build no view.
     */
    private String fashion="vs";//清新
    private String classic="hs2"; //经典
    private String popular="hs"; //流行
    private String thend="full";
    private String SpKey="slidersytle";
    /**
     * The current style code decides which view every dispatching method below talks to.
     */
    public String nowSytle="";



    public SliderMenuProxy(){

        // A null or empty stored value falls back to the popular hs style.
        String  style= helperSharedPreferences.getString(SpKey, TVApplication.getInstance());

        if (TextUtils.isEmpty(style)){
            nowSytle =popular;
        }else {
            nowSytle =style;
        }

    }

    public void backPressed(){

        // Only the hs styles close their view on back; the vs and full views are not touched here.
        if(!nowSytle.equals(fashion)&& !nowSytle.equals(thend)){
            if (hsSlideView.isShow()){
                hsSlideView.dismiss();
            }

        }

    }


    /**
     * 切换菜单的样式并刷新数据
     * @param activity
     */
    public void changSliderSylte(Activity activity){
        // The current style's view is removed from the activity's content frame before the next
        // style's view is built.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Styles cycle hs2 → hs → vs → full → hs2. For example, from vs the VSSlideView is removed
        // and a FullSlideView is created.
        if (nowSytle.equals(classic)){
            contentView.removeView(hsSlideView); //移除
            nowSytle =popular;
            intiMenu(activity);
            hsSlideView.IsShowColumnList=false;
            helperSharedPreferences.putString(SpKey,classic, TVApplication.getInstance());

        }else  if (nowSytle.equals(popular)){
            contentView.removeView(hsSlideView);
            nowSytle =fashion;
            intiMenu(activity);
            helperSharedPreferences.putString(SpKey,fashion, TVApplication.getInstance());


        }else  if (nowSytle.equals(fashion)){
            contentView.removeView(vsSlideView);
            nowSytle=thend;
            intiMenu(activity);
            helperSharedPreferences.putString(SpKey,thend, TVApplication.getInstance());

        }else if (nowSytle.equals(thend)){
            contentView.removeView(fullSlideView);
            nowSytle=classic;
            intiMenu(activity);
            helperSharedPreferences.putString(SpKey,popular, TVApplication.getInstance());

        }

    }



    public void initSlideMenu(Activity activity, String appType, VSSlideView.LeftViewListener leftViewListener, HSSlideView.LeftViewListener hsleftViewListener) {
        // These must be stored before intiMenu, which hands them to the view it creates;
        // changSliderSylte reuses them on every later switch.
        this.vsleftViewListener=leftViewListener;
        this.hsleftViewListener=hsleftViewListener;
        this.appType =appType;
        AppLog.logInfo("到这里看看这A：");

        // Both branches build the menu; hs2 differs from hs only by hiding the column list on the
        // shared HSSlideView afterwards.
        if (nowSytle.equals(classic)){
            intiMenu(activity);
            hsSlideView.IsShowColumnList=false;
        }else {
            intiMenu(activity);
            AppLog.logInfo("到这里看看这C：");
        }
    }




    /**
     * Creates a fresh view for nowSytle and wires it with appType and the matching listener. The
     * full style takes the vs listener, and an unknown code creates nothing.
     */
    public void intiMenu(Activity activity){
        if (nowSytle.equals(popular)||nowSytle.equals(classic)){
            hsSlideView = HSSlideView.create(activity);
            hsSlideView.setMenuView(activity, appType);
            hsSlideView.setLeftViewListener(hsleftViewListener);
        }else if (nowSytle.equals(fashion)){
            vsSlideView = VSSlideView.create(activity);
            vsSlideView.setMenuView(activity, appType);
            vsSlideView.setLeftViewListener(vsleftViewListener);
        }else if (nowSytle.equals(thend)){
            fullSlideView=FullSlideView.create(activity);
            fullSlideView.setmMenuView(activity, appType);
            fullSlideView.setLeftViewListener(vsleftViewListener);
        }
    }

    public  void show(){
        if (nowSytle.equals(fashion)){
            vsSlideView.show();
        }else if (nowSytle.equals(thend)){
            fullSlideView.show();
        }else {
            // For the hs styles this no-arg show uses the same 15000 ms auto-hide as setDate.
            hsSlideView.show(15000,false);
        }
    }


    /**
     * Same dispatch as show(), using the caller's time instead of 15000; the hs view still
     * receives false as its second argument.
     */
    public  void show(int time){
        if (nowSytle.equals(fashion)){
            vsSlideView.show(time);
        }else if (nowSytle.equals(thend)){
            fullSlideView.show(time);
        } else {
            hsSlideView.show(time,false);
        }
    }

    /**
     * 判断菜单列表是否展示。
     * @return
     */
    public boolean isShow(){
        // The vs and full views report visibility through IsShow, while the hs view is asked
        // through isShown.
        if (nowSytle.equals(fashion)){
            return vsSlideView.IsShow();
        }else if (nowSytle.equals(thend)){
            return fullSlideView.IsShow();
        }else {
            return hsSlideView.isShown();
        }
    }

    public boolean isAniming(){
        if (nowSytle.equals(fashion)){
            return vsSlideView.animIsMoving();
        }else if (nowSytle.equals(thend)){
            return fullSlideView.animIsMoving();
        }else {
            return hsSlideView.isShow();
        }
    }


    /**
     * Long presses are handled only by the hs view; vs and full return false, reporting the key as
     * not handled.
     */
    public   boolean onKeyLongPress( int keyCode,  KeyEvent event) {
        if (nowSytle.equals(fashion)||nowSytle.equals(thend)){
            return false;
        }else {
            return hsSlideView.onKeyLongPress(keyCode,event);

        }
    }

    /**
     * 菜单按键事件 处理
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onkeyDown(int keyCode, KeyEvent event){
        // Each style's view decides whether it consumed the key, and its boolean is returned
        // unchanged.
        if (nowSytle.equals(fashion)){
            return  vsSlideView.onKeyDown(keyCode,event);
        }else if ((nowSytle.equals(thend))){
            return fullSlideView.onKeyDown(keyCode, event);
        }else {
            return  hsSlideView.onKeyDown(keyCode,event);
        }

    }


    /**
     * 菜单按键的抬起事件
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onkeyUp(int keyCode, KeyEvent event){
        if (nowSytle.equals(fashion)){
            return  vsSlideView.onKeyUp(keyCode,event);
        }else if ((nowSytle.equals(thend))){
            return fullSlideView.onKeyUp(keyCode, event);
        }else {
            return hsSlideView.onKeyUp(keyCode,event);
        }
    }

    /**
     * 设置菜单的展示列表
     * @param channelList
     */
    public  void setChannelList(List<Channel> channelList){
        if (nowSytle.equals(fashion)){
            vsSlideView.setChannelList(channelList);
        }else if (nowSytle.equals(thend)){
            fullSlideView.setChannelList(channelList);
        }else {
            hsSlideView.setChannelList(channelList);
        }
    }

    public  void setchannelGroupList(List<ChannelGroup> channelGroupList){
        // The size is logged before dispatch, so channelGroupList must not be null.
        AppLog.logError("-------------设置 channelGroupList:" + channelGroupList.size());
        if (nowSytle.equals(fashion)){
            vsSlideView.setChannelGroupLists(channelGroupList);
        }else   if (nowSytle.equals(thend)){
            fullSlideView.setChannelGroupLists(channelGroupList);
        }else {
            hsSlideView.setChannelGroupLists(channelGroupList);
        }
    }

    public  void refreshChanellAdpter(){
        if (nowSytle.equals(fashion)){
            vsSlideView.refreshChanellAdpter();
        }else if (nowSytle.equals(thend)){
            fullSlideView.refreshChanellAdpter();
        } else {
            hsSlideView.refreshChannelAdapter();
        }
    }

    /**
     * Both flags pass through unchanged to whichever view is current.
     */
    public  void setViewBoolean(boolean b ,boolean isP){
        if (nowSytle.equals(fashion)){
            vsSlideView.setViewBoolean(b,isP);
        }else if (nowSytle.equals(thend)){
            fullSlideView.setViewBoolean(b,isP);
        } else {
            hsSlideView.setViewBoolean(b,isP);
        }
    }

    public  void setBillsList(List<EpgDataBean> data,String pushDate){
        // The EPG bill list is shown only by the hs view; the vs and full styles drop it.
        if (nowSytle.equals(fashion)||nowSytle.equals(thend)){

        }else {
            hsSlideView.setBillsList(data,pushDate);

        }

    }

    public  void setDate(List<ChannelGroup> channelGroupList,
                                List<Channel> channelList,
                                int pageNo,
                                int pageSize,
                                int totalCount,
                                int totalPage,
                                boolean startInit
    ){
        // Groups, channels and paging are loaded into the current view, which is then shown for
        // 15000. startInit reaches only the hs view; vs and full take just the time.
        if (nowSytle.equals(fashion)){
            vsSlideView.setChannelGroupLists(channelGroupList);
            vsSlideView.setChannelList(channelList);
            vsSlideView.setPage(pageNo, pageSize, totalCount, totalPage);
            vsSlideView.show(15000);
        }else if (nowSytle.equals(thend)){
            AppLog.logInfo("点击屏幕==========到这里==");
            fullSlideView.setChannelGroupLists(channelGroupList);
            fullSlideView.setChannelList(channelList);
            fullSlideView.setPage(pageNo, pageSize, totalCount, totalPage);
            fullSlideView.show(15000);
        } else {
            hsSlideView.setChannelGroupLists(channelGroupList);
            hsSlideView.setChannelList(channelList);
            hsSlideView.setPage(pageNo, pageSize, totalCount, totalPage);
            hsSlideView.show(15000,startInit);
        }

    }


}
