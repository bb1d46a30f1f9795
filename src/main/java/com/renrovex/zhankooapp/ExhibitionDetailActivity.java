/*
 * Shows one exhibition's detail screen. initData reads the exhibition id from the intent and, if a
 * network is available, requests the detail JSON. The result arrives on mHandler with code 1 and
 * fills the screen through UpDateUI, which then requests the concurrent-meeting data; that comes
 * back with code 2 and goes to UpDateMeetingUI. Tickets from the detail are split three ways: the
 * TicketType 1 entry supplies mTicketId for the plain grab-ticket flow, the rest (mList) fill up
 * to three activity or booth cards, and a reversed full copy (ticketList) backs the ticket-type
 * dialog. The image banner is a looping ViewPager built from ImgUrls, which a background thread
 * advances every five seconds by posting to a handler. Actions that need a login store a code in
 * ExhibitionLoginCode and open the login screen, and onRestart replays the matching click once the
 * "LoginCode" preference reads "LoginComplete".
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.adapter.AdvAdapter;
import com.renrovex.zhankooapp.adapter.ChoiseTicketTypeAdapter;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.base.BaseWatchActivity;
import com.renrovex.zhankooapp.bean.OutExhibitionDetailModel;
import com.renrovex.zhankooapp.bean.OutExhibitionMeetingModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.MyAnimations;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.OpenTvUtils;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.view.AdvViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 展会详情
 *
 */
@SuppressLint({ "ShowToast", "HandlerLeak" }) public class ExhibitionDetailActivity extends BaseWatchActivity implements AdapterView.OnItemClickListener {
    /**
     * 广告栏
     */
    private        AdvViewPager vpAdv = null;
    // Index into advs, not adlist, so with two or more images it counts the padding pages too. The
    // auto-advance thread, the page-change listener and the tap handler all read or write it; the
    // tap handler sends it as "Page".
    public         int          currentPage = 0;                        // 当前页面
    // Taken from the "ExhibitionId" intent extra, defaulting to 0. Every detail, meeting, share
    // and comment request built here uses it.
    private        int          ExhibitionId;
    // Names the action to resume after login: "getTicket", "setPlace", "followImg" or
    // "jumpWriteComment". onRestart clears it before replaying the click, so the replay happens
    // once.
    private        String       ExhibitionLoginCode;
    @ViewInject(R.id.exhibitionRatingBar) private RatingBar ExhibitionRatingBar;                      // 总体评分
    @ViewInject(R.id.commentRatingBar) private   RatingBar CommentRatingBar;                         // 评论评分
    @ViewInject(R.id.titleTv) private            TextView  titleTv;                                  // 同期会议名称
    @ViewInject(R.id.adressTv) private           TextView  adressTv;                                 // 同期会议地点
    @ViewInject(R.id.timeTv) private             TextView  timeTv;                                   // 同期会议时间
    // Looked up by hand in initData rather than injected. It must be set before UpDateUI runs,
    // which reads and resizes it.
    private   TextView      exhibitionDes;                        // 简介
    @ViewInject(R.id.organizerDes) private    TextView      organizerDes;                         // 主办方
    @ViewInject(R.id.constractorDes) private  TextView      constractorDes;                       // 承办方
    @ViewInject(R.id.exhibitionScope) private TextView      exhibitionScope;                      // 展览范围

    @ViewInject(R.id.oneActivise) private   View oneActivise;                                         // 一个活动模块
    @ViewInject(R.id.twoActivise) private   View twoActivise;                                         // 两个活动模块
    @ViewInject(R.id.threeActivise) private View threeActivise;                                       // 三个活动模块
    // Flipped on each tap of its expand row. It only chooses whether the arrow animates down or
    // up; the text expansion itself is done by OpenTvUtils.
    private                               boolean       isUpDes    = false;                             // 展会介绍是否展开，ture 展开，false:闭合
    private                               boolean       isUpScope  = false;                             // 展会范围是否展开，ture 展开，false:闭合

    @ViewInject(R.id.scrollViewLay) private ScrollView       scrollViewLay;
    @ViewInject(R.id.bigBottomLay) private  RelativeLayout   bigBottomLay;                            // 底部文字视图
    @ViewInject(R.id.titleBottomTv) private TextView         titleBottomTv;                          // 底部文字
    @ViewInject(R.id.tempView) private      View             tempView;
    @ViewInject(R.id.bottomPageLay) private RelativeLayout   bottomPageLay;                            // 底部页数视图
    @ViewInject(R.id.total_page) private    TextView         total_page;
    @ViewInject(R.id.commentLay) private    RelativeLayout   commentLay;                               // 用户评论布局
    @ViewInject(R.id.ratingTv) private      TextView         ratingTv;
    @ViewInject(R.id.userNameTv) private    TextView         userNameTv;
    @ViewInject(R.id.tipEffect) private     TextView         tipEffect;
    @ViewInject(R.id.tipServise) private    TextView         tipServise;
    @ViewInject(R.id.tipHot) private        TextView         tipHot;
    @ViewInject(R.id.userCommentTimeTv) private   TextView    userCommentTimeTv;
    @ViewInject(R.id.commentContent) private      TextView    commentContent;
    @ViewInject(R.id.commentCountTv) private      TextView    commentCountTv;
    @ViewInject(R.id.commentLine) private         View        commentLine;
    @ViewInject(R.id.exhibitionDateTv) private    TextView    exhibitionDateTv;
    @ViewInject(R.id.indurstyName) private        TextView    indurstyName;
    @ViewInject(R.id.exhibitionAdress) private    TextView    exhibitionAdress;
    @ViewInject(R.id.sofaImg) private             ImageView   sofaImg;
    @ViewInject(R.id.DesImg) private              ImageView   DesImg;
    @ViewInject(R.id.ScopeImg) private            ImageView   ScopeImg;
    @ViewInject(R.id.expanExhibitionDes) private  RelativeLayout expanExhibitionDes;
    @ViewInject(R.id.expanExhibitionScope) private     RelativeLayout expanExhibitionScope;
    @ViewInject(R.id.exhi_detil_to_morecomm) private   Button         exhiDetilToMorecomm;
    @ViewInject(R.id.meetingLay) private               LinearLayout    meetingLay;
    @ViewInject(R.id.meetingCountTv) private           TextView        meetingCountTv;
    // The last detail result received. Most click branches dereference it, so they rely on a
    // detail load having succeeded first.
    OutExhibitionDetailModel bean;                                                       // 解析出来的详情里面bean
    private OutExhibitionMeetingModel
                             meetingBean;
    // Set from CommentCount in UpDateUI. It decides whether the comment button opens the full list
    // or the write-comment screen.
    private boolean                            isCommentHave;                      // 是否有评论

    // Tickets other than TicketType 1, in server order. Its size (0, 1, 2, or 3 and more) picks
    // which activity card layout is shown.
    private List<OutExhibitionDetailModel.ExhibitionTicketModels> mList = new ArrayList<OutExhibitionDetailModel.ExhibitionTicketModels>();

    // The raw ImgUrls array, passed whole to the picture viewer when the banner is tapped.
    private String[]      TempImgUrl;

    private AlertDialog.Builder builder;
    // Holds the shown ticket-type dialog so that onItemClick can dismiss it after a choice.
    private Dialog              dialog;                      // 选择门票后弹出个人信息窗口的dialog
    private ListView            ticketLv;
    private ChoiseTicketTypeAdapter ticketAdapter;

    // The cards cache the first three entries of mList here each time they are filled.
    OutExhibitionDetailModel.ExhibitionTicketModels
                   ticket1 = null;  // 列表中第一个实体
    OutExhibitionDetailModel.ExhibitionTicketModels
                   ticket2 = null;  // 列表中第二个实体
    OutExhibitionDetailModel.ExhibitionTicketModels
                   ticket3 = null;  // 列表中第三个实体
    // Share link built in UpDateUI; it stays empty until a detail has loaded.
    private String Url   = "";

    // Banner page views. With n images and n of at least 2 it holds n+2 views: a copy of the last
    // image, the n images in order, then a copy of the first.
    private List<View>   advs = new ArrayList<View>();
    // Image URLs in server order, copied from ImgUrls. It is the source for the views in advs.
    private List<String> adlist = new ArrayList<String>();
    // If several TicketType 1 entries exist, the last one found wins. The field is not reset, so
    // it keeps its earlier value if a later load has none.
    private int          mTicketId;                         // 展会普通门票id
    // 0 makes the grab-ticket button go straight to mTicketId; 1, set when any entry of mList has
    // SceneType 1, opens the ticket-type dialog instead. It is set back to 0 only when mList is
    // empty.
    private int          TicketFlag = 0;                    // 活动与展位的标示
    // All tickets in reverse server order. ShowTicketTypeDialog removes SceneType 2 entries from
    // it in place, and onItemClick indexes it by row position, so it must stay the same list the
    // dialog adapter shows.
    private List<OutExhibitionDetailModel.ExhibitionTicketModels>
            ticketList =
            new ArrayList<OutExhibitionDetailModel.ExhibitionTicketModels>();
    // Meetings from the last meeting response. Only its size and first entry are displayed.
    private List<OutExhibitionMeetingModel.ExhibitionMeetingItems>
            meetingList =
            new ArrayList<OutExhibitionMeetingModel.ExhibitionMeetingItems>();

    /***** 接收服务器消息 handler */
    private Handler mHandler = new Handler() {
        // The what codes 1 and 2 match the last argument passed to HttpGetJson in
        // GetExhibitionDetail and GetExhibitionMeeting. The progress dialog is hidden for either
        // code, and a null obj, meaning nothing was parsed, shows a network-error toast.
        public void handleMessage(Message msg) {
            CommonDialog.hideProgressDialog();
            switch (msg.what) {// 展会详情
                case 1:
                    bean = (OutExhibitionDetailModel) msg.obj;
                    if (bean != null) {
                        UpDateUI(bean);
                    } else { // 得不到数据就提示网络错误
                        Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:// 会议
                    meetingBean = (OutExhibitionMeetingModel) msg.obj;
                    if (meetingBean != null) {
                        UpDateMeetingUI(meetingBean);
                    } else {
                        Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }
        };
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the sharing SDK before any share dialog can be opened from this screen.
        ShareSDK.initSDK(this);// 初始化ShareSDK
    }

    // ViewUtils.inject must run right after the layout is set, because every @ViewInject field
    // stays null until then. With no network only a toast is shown and no request is made.
    @Override public void initData() {
        mySetContentView(R.layout.activity_exhibition_detail);
        ViewUtils.inject(this);

        leftBack.setVisibility(View.VISIBLE);
        followImg.setVisibility(View.VISIBLE);
        shareImg.setVisibility(View.VISIBLE);
        ib_goback.setVisibility(View.GONE);
        exhibitionDes = (TextView) findViewById(R.id.exhibitionDes);
        // A missing extra yields id 0, which is still sent in the request URL.
        ExhibitionId = getIntent().getIntExtra("ExhibitionId", 0);

        if ( !NetworkAvailable.isNetworkAvailable(ct)) {
            Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
        } else {
            GetExhibitionDetail();// 拼接网址
        }
    }

    // onPause interrupts the banner thread, so it is restarted here before anything else.
    @Override protected void onRestart() {
        super.onRestart();
        doAutoAds();// 继续广告栏轮询

        // 再次登录继续执行相关操作
        if ("LoginComplete".equals(SharedPreferencesUtils.getString(ct, "LoginCode", ""))) {
            // The flag is cleared before replaying, so returning to this screen again does not
            // repeat the action.
            SharedPreferencesUtils.saveString(ct, "LoginCode", "");// 恢复标记
            // Each branch nulls the code before performClick. The replayed click runs with the
            // user now logged in, so it takes the logged-in path and does not set a code again.
            if ("getTicket".equals(ExhibitionLoginCode)) {
                ExhibitionLoginCode = null;// 用完置空
                findViewById(R.id.exh_get_ticket).performClick();
            } else if ("setPlace".equals(ExhibitionLoginCode)) {
                ExhibitionLoginCode = null;
                findViewById(R.id.exh_set_place).performClick();
            } else if ("followImg".equals(ExhibitionLoginCode)) {
                ExhibitionLoginCode = null;
                followImg.performClick();
            } else if ("jumpWriteComment".equals(ExhibitionLoginCode)) {
                ExhibitionLoginCode = null;
                exhiDetilToMorecomm.performClick();
            }
        }

        // Each preference flag is reset and then triggers a fresh detail load. The three checks
        // are independent, so two set flags send two requests.
        if (SharedPreferencesUtils.getInt(ct, "isHaveComment", 0) == 1) {
            SharedPreferencesUtils.saveInt(ct, "isHaveComment", 0);// 重置为0次
            GetExhibitionDetail();
        }
        if (SharedPreferencesUtils.getString(ct, "WatchChange", "").equals("ActiWatch")) {

            // This flag is switched to "ExhiWatch" rather than cleared, and that value stops a
            // repeat reload on the next restart.
            SharedPreferencesUtils.saveString(ct, "WatchChange", "ExhiWatch");
            GetExhibitionDetail();
        }
        if (SharedPreferencesUtils.getInt(ct, "CommentStatus", 0) == 1) {

            SharedPreferencesUtils.saveInt(ct, "CommentStatus", 0);
            GetExhibitionDetail();
        }
    }

    // Stops the five-second banner thread so it does not post page changes while the screen is in
    // the background.
    @Override protected void onPause() {
        if (vpAdvThread != null) {
            vpAdvThread.interrupt();
        }
        CommonDialog.hideProgressDialog();
        super.onPause();
    }

    // The position indexes ticketList, which ShowTicketTypeDialog has already filtered to the same
    // rows the adapter shows. The chosen TicketId is passed as a string with the "getTicket" code,
    // then the chooser is closed.
    @Override public void onItemClick(AdapterView<?> adapter, View container,
                                      int position, long arg3) {
        LogUtil.E("ticketList.get(position).TicketId ====" +
                  ticketList.get(position)
                            .TicketId);
        showPersonInfoWindow(ticketList.get(position)
                                       .TicketId + "", "getTicket",
                             bean.ExhibitionId + "", bean.ImgUrl,
                             bean.AboutExhibition, Url, bean.ExhibitionName, "",
                             1, "", "");
        dialog.dismiss();
    }

    /*
     * 更新 UI
     */
    private void UpDateUI(
            OutExhibitionDetailModel bean) {
        // Hides the progress dialog, then reveals the scroll view, which is only made visible once
        // a detail has been parsed.
        CommonDialog.hideProgressDialog();
        scrollViewLay.setVisibility(View.VISIBLE);// 解析出数据才显示视图，否则不显示
        CommonDialog.hideProgressDialog();

        // The customer parameter is added only when a CustomerID is saved. For example, id 42 and
        // customer "7" give ExhibitionShareForApp + "42&customerId=7".
        String cus = "";
        if ( !"".equals(SharedPreferencesUtils.getString(ct, "CustomerID", "")))
            cus =
                    "&customerId=" +
                    SharedPreferencesUtils.getString(ct, "CustomerID", "");

        Url =
                AdressManager.ExhibitionShareForApp +
                ExhibitionId + cus;
        // 展会信息更新
        bigBottomLay.setBackgroundColor(getResources().getColor(R.color.title_color));
        // Only the last background colour set stays in effect. Its alpha is then set to 200 of 255
        // (about 78% opaque), while the title's black backing gets 120 (about 47%).
        bigBottomLay.setBackgroundColor(getResources().getColor(R.color.title_bg));// 默认背景
        bigBottomLay.setBackgroundColor(getResources().getColor(R.color.title_bg));
        titleBottomTv.setBackgroundColor(getResources().getColor(R.color.black));
        titleBottomTv.getBackground().setAlpha(120); // 字体背景透明度 0-255
        bigBottomLay.getBackground().setAlpha(200);// 标题背景透明度

        titleBottomTv.setText(bean.ExhibitionName);
        // 添加普通门票
        ticketList.clear();
        // Both lists are rebuilt from the same ticket array on every load, so a reload does not
        // append duplicates.
        mList.clear();
        mList.addAll(bean.ExhibitionTicketModels);
        ticketList.addAll(bean.ExhibitionTicketModels);
        Collections.reverse(ticketList);// 倒序向上滑动弹窗中按门票类型整齐排列

        LogUtil.E("第一次添加mList-----" + mList.size());
        // 过滤普通门票
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).TicketType == 1) {
                mTicketId = mList.get(i).TicketId;// 获取普通门票的id
                mList.remove(i);
                i--;
                LogUtil.E("普通门票ID-----" + mTicketId);
            }
        }

        LogUtil.E("删除普通门票后的mList-----" + mList.size());
        // Exactly one card layout is made visible. With more than three entries only the first
        // three are shown.
        if (mList.size() == 0) {
            TicketFlag = 0;
            oneActivise.setVisibility(View.GONE);
            twoActivise.setVisibility(View.GONE);
            threeActivise.setVisibility(View.GONE);
        } else if (mList.size() == 1) {
            oneActivise.setVisibility(View.VISIBLE);
            setOneContentView(oneActivise);
        } else if (mList.size() == 2) {
            twoActivise.setVisibility(View.VISIBLE);
            setTwoContentView(twoActivise);
        } else if (mList.size() >= 3) {
            threeActivise.setVisibility(View.VISIBLE);
            setThreeContentView(threeActivise);
        }
        // 判断是否有活动
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).SceneType == 1)
                TicketFlag = 1;
        }
        TempImgUrl = bean.ImgUrls;
        adlist.clear();
        // adlist is cleared first so that repeated loads replace the banner images rather than add
        // to them.
        for (int i = 0; i < TempImgUrl.length; i++) {
            adlist.add(TempImgUrl[i]);
        }

        // 展会评分信息更新
        if (bean.RatingOfAll == 0) {
            ratingTv.setText("-星");
            ExhibitionRatingBar.setVisibility(View.GONE);
            CommentRatingBar.setVisibility(View.GONE);
        } else {
            ratingTv.setText(bean.RatingOfAll + "星");
            ExhibitionRatingBar.setRating(bean.RatingOfAll);/* 星级 */
            CommentRatingBar.setRating(bean.DefaultComment.RatingOfAll);
        }
        // 展会服务信息更新
        if (bean.ExhibitionService == 0) {
            tipServise.setText("-");
        } else {
            tipServise.setText(bean.ExhibitionService + "");
        }
        // 展会效果信息更新
        if (bean.ExhibitionResult == 0) {
            tipEffect.setText("-");
        } else {
            tipEffect.setText(bean.ExhibitionResult + "");
        }
        // 展会热度信息更新
        if (bean.ExhibitionHot == 0) {
            tipHot.setText("-");
        } else {
            tipHot.setText(bean.ExhibitionHot + "");
        }
        // substring(0, 10) keeps the date part of a "yyyy-MM-ddTHH:mm:ss" style string. Both times
        // must be at least ten characters long.
        exhibitionDateTv.setText(bean.BeginTime.substring(0, 10) + "至" +
                                 bean.EndTime.substring(0, 10));
        exhibitionAdress.setText(bean.PavilionName);
        indurstyName.setText(bean.IndustryName);

        // With no comments, the comment block is hidden and the button becomes a write-comment
        // prompt. Otherwise the DefaultComment fields fill the block and its time is cut to the
        // date.
        if (bean.CommentCount == 0) {
            isCommentHave = false;
            commentLay.setVisibility(View.GONE);
            commentContent.setVisibility(View.GONE);
            commentLine.setVisibility(View.GONE);
            commentCountTv.setText("快来抢沙发");
            exhiDetilToMorecomm.setText("　我要点评　");
            sofaImg.setVisibility(View.VISIBLE);
        } else {
            isCommentHave = true;
            commentLay.setVisibility(View.VISIBLE);
            commentContent.setVisibility(View.VISIBLE);
            commentLine.setVisibility(View.VISIBLE);
            exhiDetilToMorecomm.setText("查看更多评论");

            userCommentTimeTv.setText(bean.DefaultComment.CreateTime.substring(0,
                                                                               10));
            commentCountTv.setText(bean.CommentCount + "人已经点评");
            userNameTv.setText(bean.DefaultComment.CustomerName);
            commentContent.setText(bean.DefaultComment.CommentContent);
            sofaImg.setVisibility(View.GONE);
        }
        exhibitionDes.setText(bean.AboutExhibition);
        organizerDes.setText(bean.Organizer);
        constractorDes.setText(bean.Constractor);
        exhibitionScope.setText(bean.ExhibitionScope);

        // WatchStatue 0 means not followed. isWatch is set here because the follow button reads it
        // to choose between adding and cancelling.
        if (bean.WatchStatue == 0) {// 没有关注展会
            isWatch = false;
            followImg.setImageResource(R.drawable.ico_exhi_fav);// 未收藏
        } else {
            isWatch = true;
            followImg.setImageResource(R.drawable.ico_exhi_fav_press);// 选中
        }

        // 对于对较长的展会介绍和展会范围简介做特殊处理
        if (exhibitionDes.getLineCount() > 3) {

            expanExhibitionDes.setVisibility(View.VISIBLE);
        } else {
            exhibitionDes.setLines(exhibitionDes.getLineCount());
            expanExhibitionDes.setVisibility(View.GONE);
        }

        if (exhibitionScope.getLineCount() > 3) {
            expanExhibitionScope.setVisibility(View.VISIBLE);
        } else {
            exhibitionScope.setLines(exhibitionScope.getLineCount());
            expanExhibitionScope.setVisibility(View.GONE);
        }

        // 如果展会状态已结束
        if (bean.ExhibitionEndStatus == 1) {
            oneActivise.setVisibility(View.GONE);
            twoActivise.setVisibility(View.GONE);
            threeActivise.setVisibility(View.GONE);
            bigBottomLay.setVisibility(View.GONE);
            tempView.setVisibility(View.GONE);
        } else {
            bigBottomLay.setVisibility(View.VISIBLE);
            tempView.setVisibility(View.VISIBLE);
        }

        // The order matters. initHeadView binds the adapter to advs, makeAdvsview fills advs, and
        // updateHeadview notifies the adapter and restarts the auto-advance.
        initHeadView();
        makeAdvsview();
        updateHeadview();

        // The meeting request is only sent from here, so it runs after each successful detail load
        // and never on its own.
        GetExhibitionMeeting();// 获取同期会议

    }

    /************** 更新会议情况 ****************/
    private void UpDateMeetingUI(OutExhibitionMeetingModel mettinBbean) {
        // A response with no item list shows the network-error toast. An empty list only hides the
        // meeting block.
        if (mettinBbean.ExhibitionMeetingItems == null) {
            Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
        } else {
            meetingList.clear();
            meetingList.addAll(mettinBbean.ExhibitionMeetingItems);
            if (meetingList.size() == 0) {
                meetingLay.setVisibility(View.GONE);
            } else {
                meetingLay.setVisibility(View.VISIBLE);
                // Only the count and the first meeting are displayed; checkAllBtn and lay open the
                // full list.
                meetingCountTv.setText(meetingList.size() + "个同期会议");
                OutExhibitionMeetingModel.ExhibitionMeetingItems
                        meeting = meetingList.get(0);
                titleTv.setText(meeting.Title);
                adressTv.setText(meeting.MeetingAddress);

                // 日期加时分
                String startStr =
                        meeting.StartDateTime.substring(0, 10) + " " +
                        meeting.StartDateTime.substring(11, 16);
                // Each time is rebuilt from its date (chars 0–10) and HH:mm (chars 11–16), so
                // "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm". The source must be at least 16
                // characters long.
                String endStr =
                        meeting.EndDateTime.substring(0, 10) + " " +
                        meeting.EndDateTime.substring(11, 16);
                timeTv.setText(startStr + " 至 " + endStr);
            }
        }
    }

    /********
     * 获取门票和展位新公共方法
     *
     * @param DesTv
     *         设置状态textView
     * @param Jump
     *         整个状态view
     * @param SurplusCount
     *         预约或领取人数
     * @param TicketId
     *         id
     * @param flag
     *         1为活动,2为展位
     */
    private void CommonToTickOrExhibition(TextView DesTv, LinearLayout Jump,
                                          int SurplusCount, final int TicketId,
                                          final int flag) {

        // Any flag other than 1 is treated as a booth, both for the label here and for the screen
        // opened on click.
        if (flag == 1) {
            DesTv.setText("已有" + SurplusCount + "人抢票");
        } else {
            DesTv.setText("已有" + SurplusCount + "人预订展位");
        }
        // 点击事件
        Jump.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent it = new Intent();
                if (flag == 1) {
                    it.setClass(ct, ActivitiesDetailActivity.class);// 跳转到活动详情
                } else {
                    it.setClass(ct, ExhibitionPositionDetailActivity.class);// 跳转到展位详情
                }
                it.putExtra("TicketId", TicketId);
                startActivity(it);
            }
        });

    }

    // A TicketType 1 entry only gets a participant count and no click listener. Other entries go
    // through CommonToTickOrExhibition with flag 1 for SceneType 1 and flag 2 for anything else.
    private void setOneContentView(View v) {
        ticket1 = mList.get(0);
        TextView oneTitleTv = (TextView) v.findViewById(R.id.oneTitleTv);
        TextView oneDesTv = (TextView) v.findViewById(R.id.oneDesTv);
        LinearLayout oneJump = (LinearLayout) v.findViewById(R.id.oneJump);

        oneTitleTv.setText(ticket1.TicketName);// 第一个活动名称

        if (ticket1.TicketType == 1) {
            oneDesTv.setText("已有" + ticket1.AddPeople + "人参与");
        } else {
            if (ticket1.SceneType == 1)// 活动
              CommonToTickOrExhibition(oneDesTv, oneJump, ticket1.SurplusCount, ticket1.TicketId, 1);
            else
              CommonToTickOrExhibition(oneDesTv, oneJump, ticket1.SurplusCount, ticket1.TicketId, 2);
        }
    }

    // The second row in the two-card layout uses the jumpToActivitise container as its click
    // target, not a twoJump view.
    private void setTwoContentView(View v) {
        ticket1 = mList.get(0);
        ticket2 = mList.get(1);
        TextView oneTitleTv = (TextView) v.findViewById(R.id.oneTitleTv);
        TextView oneDesTv = (TextView) v.findViewById(R.id.oneDesTv);
        TextView twoTitleTv = (TextView) v.findViewById(R.id.twoTitleTv);
        TextView twoDesTv = (TextView) v.findViewById(R.id.twoDesTv);
        LinearLayout jumpToActivitise = (LinearLayout) v.findViewById(R.id.jumpToActivitise);
        LinearLayout oneJump = (LinearLayout) v.findViewById(R.id.oneJump);

        oneTitleTv.setText(ticket1.TicketName);// 第一个活动名称
        twoTitleTv.setText(ticket2.TicketName); // 第二个活动名称

        if (ticket1.TicketType == 1) {
            oneDesTv.setText("已有" + ticket1.AddPeople + "人参与");
        } else {
            if (ticket1.SceneType == 1) {
                CommonToTickOrExhibition(oneDesTv, oneJump, ticket1.SurplusCount, ticket1.TicketId, 1);
            } else {
                CommonToTickOrExhibition(oneDesTv, oneJump, ticket1.SurplusCount, ticket1.TicketId, 2);
            }
        }

        if (ticket2.TicketType == 1) {
            twoDesTv.setText("已有" + ticket2.AddPeople + "人参与");
        } else {
            if (ticket2.SceneType == 1) {
                CommonToTickOrExhibition(twoDesTv, jumpToActivitise, ticket2.SurplusCount, ticket2.TicketId, 1);
            } else {
                CommonToTickOrExhibition(twoDesTv, jumpToActivitise, ticket2.SurplusCount, ticket2.TicketId, 2);
            }
        }
    }

    // The three-card layout reads only mList entries 0 to 2. Each row follows the same TicketType
    // and SceneType rule as the one-card layout.
    private void setThreeContentView(View v) {
        ticket1 = mList.get(0);
        ticket2 = mList.get(1);
        ticket3 = mList.get(2);
        TextView oneTitleTv = (TextView) v.findViewById(R.id.oneTitleTv);
        TextView oneDesTv = (TextView) v.findViewById(R.id.oneDesTv);
        TextView twoTitleTv = (TextView) v.findViewById(R.id.twoTitleTv);
        TextView twoDesTv = (TextView) v.findViewById(R.id.twoDesTv);
        TextView threeTitleTv = (TextView) v.findViewById(R.id.threeTitleTv);
        TextView threeDesTv = (TextView) v.findViewById(R.id.threeDesTv);

        // 点击跳转到相应的活动/展位详情
        LinearLayout oneJump = (LinearLayout) v.findViewById(R.id.oneJump);
        LinearLayout twoJump = (LinearLayout) v.findViewById(R.id.twoJump);
        LinearLayout threeJump = (LinearLayout) v.findViewById(R.id.threeJump);

        oneTitleTv.setText(ticket1.TicketName);// 第一个活动名称
        twoTitleTv.setText(ticket2.TicketName); // 第二个活动名称
        threeTitleTv.setText(ticket3.TicketName); // 第三个活动名称

        if (ticket1.TicketType == 1) {
            oneDesTv.setText("已有" + ticket1.AddPeople + "人参与");
        } else {
            if (ticket1.SceneType == 1) {
                CommonToTickOrExhibition(oneDesTv, oneJump, ticket1.SurplusCount, ticket1.TicketId, 1);
            } else {
                CommonToTickOrExhibition(oneDesTv, oneJump, ticket1.SurplusCount, ticket1.TicketId, 2);
            }
        }

        if (ticket2.TicketType == 1) {
            twoDesTv.setText("已有" + ticket2.AddPeople + "人参与");
        } else {
            if (ticket2.SceneType == 1) {
                CommonToTickOrExhibition(twoDesTv, twoJump, ticket2.SurplusCount, ticket2.TicketId, 1);
            } else {
                CommonToTickOrExhibition(twoDesTv, twoJump, ticket2.SurplusCount, ticket2.TicketId, 2);
            }
        }

        if (ticket3.TicketType == 1) {
            threeDesTv.setText("已有" + ticket3.AddPeople + "人参与");
        } else {
            if (ticket3.SceneType == 1) {
                CommonToTickOrExhibition(threeDesTv, threeJump, ticket3.SurplusCount, ticket3.TicketId, 1);
            } else {
                CommonToTickOrExhibition(threeDesTv, threeJump, ticket3.SurplusCount, ticket3.TicketId, 2);
            }
        }
    }

    // Bound by view injection to the nine listed ids. Most branches read bean, so they assume a
    // detail has already loaded.
    @OnClick({
            R.id.exh_get_ticket, R.id.exh_set_place, R.id.lay, R.id.shareImg,
            R.id.followImg, R.id.expanExhibitionDes, R.id.expanExhibitionScope,
            R.id.exhi_detil_to_morecomm, R.id.checkAllBtn
    })
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the meeting list with only the id and name; the lay branch below also passes
            // Url, ImgUrl and DirectOpen.
            case R.id.checkAllBtn:
                Intent it1 = new Intent();
                it1.setClass(ct, MeetingActivity.class);
                it1.putExtra("ExhibitionId", bean.ExhibitionId);
                it1.putExtra("ExhibitionName", bean.ExhibitionName);
                startActivity(it1);// 点击跳转到具体会议详情
                break;
            // There are three outcomes. With no CustomerID, the login screen opens and "getTicket"
            // is saved. With a CustomerID but an empty Mobile, the bind-phone screen opens with
            // isfirst true. Otherwise TicketFlag picks between the direct ticket and the type
            // chooser.
            case R.id.exh_get_ticket:
                if ( !SharedPreferencesUtils.getString(ct, "CustomerID", "").equals("")) {
                    if (SharedPreferencesUtils.getString(ct, "Mobile", "") == null || SharedPreferencesUtils.getString(ct, "Mobile", "").equals("")) {// 先绑定手机号再抢票
                        Intent it = new Intent();
                        it.setClass(ct, PersonalBindPhoneActivity.class);
                        it.putExtra("isfirst", true);
                        startActivity(it);
                    } else { // 登陆成功跳转到门票抢票界面

                        // The direct path passes the plain ticket's mTicketId with the same
                        // arguments onItemClick uses for a chosen ticket.
                        if (TicketFlag == 0) {
                            LogUtil.E("mTicketId----" + mTicketId);
                            showPersonInfoWindow(mTicketId + "", "getTicket",
                                                 bean.ExhibitionId + "",
                                                 bean.ImgUrl,
                                                 bean.AboutExhibition, Url,
                                                 bean.ExhibitionName, "", 1, "",
                                                 "");
                        } else { // 取出活动
                            ShowTicketTypeDialog();
                        }
                    }
                } else {
                    Intent it = new Intent(ct, LoginActivity.class);
                    // 未登陆就跳转到登陆界面
                    startActivity(it);
                    ExhibitionLoginCode = "getTicket";
                }
                break;
            // Once logged in, the booth-type screen receives the id as a string plus the name,
            // share text, image and Url, so it can build its own share content.
            case R.id.exh_set_place:// 设置展位按钮
                if ("".equals(SharedPreferencesUtils.getString(ct, "CustomerID", ""))) {
                    Intent it = new Intent(ct, LoginActivity.class);
                    // 未登陆就跳转到登陆界面
                    startActivity(it);
                    ExhibitionLoginCode = "setPlace";
                } else {
                    // 选择展位类型跳转到会展预约
                    Intent it = new Intent(ct, ChoiseExhibitionTypeActivity.class);
                    it.putExtra("ExhibitionId", bean.ExhibitionId + "");
                    it.putExtra("activityCode", "setPlace");
                    it.putExtra("ExhibitionName", bean.ExhibitionName);
                    it.putExtra("ShareExTitle", bean.ExhibitionName);
                    it.putExtra("ShareTicketTitle", "");
                    it.putExtra("ShareImg", bean.ImgUrl);
                    it.putExtra("ShareDes", bean.AboutExhibition);
                    it.putExtra("Url", Url);
                    it.putExtra("shareFlag", 1);
                    startActivity(it);
                }
                break;
            case R.id.lay:// 同期会议快速浏览
                Intent it = new Intent();
                it.setClass(ct, MeetingActivity.class);
                it.putExtra("ExhibitionId", bean.ExhibitionId);
                it.putExtra("ExhibitionName", bean.ExhibitionName);
                it.putExtra("Url", Url);
                it.putExtra("ImgUrl", bean.ImgUrl);
                it.putExtra("DirectOpen", 1);
                startActivity(it); // 点击跳转到
                break;
            case R.id.shareImg:// 分享按钮
                showShareDialog(bean.ExhibitionName, "", bean.ImgUrl, Url, 1);
                break;
            // "IsFavClick" is saved as "yes" before the toggle. isWatch, set in UpDateUI, decides
            // whether CancelWatch or AddWatch is called.
            case R.id.followImg:// 收藏按钮
                if (SharedPreferencesUtils.getString(ct, "CustomerID", "").equals("")) {// CusID为空
                    ExhibitionLoginCode = "followImg";
                    // The it declared in the lay case is still in scope here because a switch body
                    // is one block. Each later case assigns it before use.
                    it = new Intent(ct, LoginActivity.class);
                    it.setClass(ct, LoginActivity.class);
                    startActivity(it);
                } else {
                    SharedPreferencesUtils.saveString(ct, "IsFavClick", "yes");
                    if (isWatch) {
                        CancelWatch(bean.ExhibitionId);
                    } else {
                        AddWatch(bean.ExhibitionId);
                    }
                }
                break;
            // The text view is toggled by OpenTvUtils; isUpDes only tracks which way the arrow
            // animation should go next.
            case R.id.expanExhibitionDes:
                OpenTvUtils.expandTextView(exhibitionDes);
                if ( !isUpDes) {
                    MyAnimations.setAnimiDown(DesImg);
                    isUpDes = true;
                } else {
                    MyAnimations.setAnimiUp(DesImg);
                    isUpDes = false;
                }
                break;
            case R.id.expanExhibitionScope:
                OpenTvUtils.expandScopeTextView(exhibitionScope);
                if ( !isUpScope) {
                    MyAnimations.setAnimiDown(ScopeImg);
                    isUpScope = true;
                } else {
                    MyAnimations.setAnimiUp(ScopeImg);
                    isUpScope = false;
                }
                break;
            // With comments, the list screen gets the scores already shown here. Without comments,
            // the write screen opens, after a login if needed, with "jumpWriteComment" saved for
            // replay.
            case R.id.exhi_detil_to_morecomm:// 跳转到全部评论页
                if (isCommentHave) {// 如果有评论信息，则跳转到全部评论
                    it = new Intent();
                    it.setClass(ct, MoreCommentActivity.class);
                    it.putExtra("ExhibitionId", ExhibitionId);
                    it.putExtra("CommentStatus", bean.CommentStatus);
                    it.putExtra("ExhibitionName", bean.ExhibitionName);
                    it.putExtra("RatingOfAll", bean.RatingOfAll);
                    it.putExtra("ExhibitionHot", bean.ExhibitionHot);
                    it.putExtra("ExhibitionResult", bean.ExhibitionResult);
                    it.putExtra("ExhibitionService", bean.ExhibitionService);

                    startActivity(it);
                } else {// 没有评论信息，跳转到写评论界面
                    if (SharedPreferencesUtils.getString(ct, "CustomerID", "").equals("")) {// CusID为空
                        ExhibitionLoginCode = "jumpWriteComment";
                        it = new Intent(ct, LoginActivity.class);
                        startActivity(it);
                    } else {
                        it = new Intent();
                        it.setClass(ct, WriteCommentActivity.class);
                        it.putExtra("ExhibitionName", bean.ExhibitionName);
                        it.putExtra("ExhibitionId", ExhibitionId);
                        startActivity(it);
                    }
                }
                break;
        }
    }

    // 选择门票类型的弹出框
    private void ShowTicketTypeDialog() {
        LogUtil.E("总的ticketList----" + ticketList.size());
        // Removes booth entries (SceneType 2) in place, stepping i back after each removal. The
        // list stays filtered until the next detail load refills it.
        for (int i = 0; i < ticketList.size(); i++) {
            if (ticketList.get(i).SceneType == 2) {
                ticketList.remove(i);// 移除掉所有的展位信息
                i--;
            }
        }
        LogUtil.E("移除后剩下的ticketList----" + ticketList.size());

        LayoutInflater inflater =
                (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v =
                inflater.inflate(R.layout.choise_ticket_type_layout, null);
        ticketLv = (ListView) v.findViewById(R.id.ticketLv);
        ticketAdapter = new ChoiseTicketTypeAdapter(ct, ticketList);
        ticketLv.setAdapter(ticketAdapter);
        // This activity handles row clicks, so onItemClick must see the same ticketList the
        // adapter was given.
        ticketLv.setOnItemClickListener(this);
        builder = new AlertDialog.Builder(this);
        builder.setView(v);
        // builder.show() both creates and shows the dialog. Keeping the returned Dialog lets
        // onItemClick dismiss it.
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /*
     * 展会详情接口获取网址
     */
    private void GetExhibitionDetail() {
        // The progress dialog shown here is hidden when mHandler receives the reply.
        CommonDialog.showProgressDialog(this);
        String cus = "";
        if ( !"".equals(SharedPreferencesUtils.getString(ct, "CustomerID", ""))) {
            cus =
                    "&customerId=" +
                    SharedPreferencesUtils.getString(ct, "CustomerID", "");
        }
        // For example, id 42 with saved customer "7" gives GET_EXBITITION_DETAIL +
        // "?exhibitionId=42&customerId=7"; with no customer the parameter is left out. The reply
        // is parsed into OutExhibitionDetailModel and posted with code 1.
        String url =
                AdressManager.GET_EXBITITION_DETAIL + "?exhibitionId=" +
                ExhibitionId + cus;

        LogUtil.I("request------" + url);
        HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.GET, url, null,
                                OutExhibitionDetailModel.class, mHandler, 1);
    }

    /*************** 获取同期会议网址 *************/
    private void GetExhibitionMeeting() {
        // Unlike the detail request, no progress dialog is shown and no customer id is added. The
        // reply is posted with code 2.
        String url =
                AdressManager.GetExhibitionMeeting +
                ExhibitionId;
        HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.GET, url, null,
                                OutExhibitionMeetingModel.class, mHandler, 2);
    }

    /*************** 广告图片相关start ***************/

    private void initHeadView() {
        // The page-count bar is hidden, though total_page is still set to the image count at the
        // end.
        vpAdv = (AdvViewPager) findViewById(R.id.vpAdv);
        bottomPageLay.setVisibility(View.GONE);
        advadapter = new AdvAdapter(advs);
        vpAdv.setAdapter(advadapter);
        vpAdv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The padding pages make the banner loop. With three images, advs is [copy of 3, 1, 2,
            // 3, copy of 1]. Landing on page 0 jumps to page 3 and landing on page 4 jumps to page
            // 1, each after 330 ms and without animation.
            @Override public void onPageSelected(int position) { // position 0-size-1
                currentPage = position;
                if (adlist.size() >= 2) {
                    if (position == 0) { // 首位辅助页跳到最后一张真实图片
                        doAutoChangeAds(adlist.size(), 330);
                    } else
                        if (position == advs.size() - 1) {// 末位辅助页跳回第一张真实图片
                            doAutoChangeAds(1, 330);
                        }
                }
            }

            @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override public void onPageScrollStateChanged(int arg0) {
            }
        });
        vpAdv.setOnTouchListener(new View.OnTouchListener() {// 对ViewPager设置监听
            float    startX = 0, startY = 0;             // 手指放下去的坐标
            float    endX   = 0, endY = 0;               // 手指离开屏幕的坐标
            double   move   = 0;                         // 手指移动的距离

            // Touching stops the auto-advance thread and lifting restarts it. The method returns
            // false, so the ViewPager still handles swipes.
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (vpAdvThread != null)
                            vpAdvThread.interrupt();
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        doAutoAds();
                        endX = event.getX();
                        endY = event.getY();
                        // Straight-line distance between the down and up points. Down at (100, 50)
                        // and up at (106, 58) gives sqrt(36 + 64) = 10, which is not below 10 and
                        // so does not count as a tap.
                        move =
                                Math.sqrt((endX -
                                           startX) * (endX - startX) + (endY -
                                                                       startY) *
                                                                       (endY -
                                                                        startY));// 计算出从手指落下到手指拾起的距离
                        if (move < 10) { // 移动距离很小时视为点击
                            if (adlist == null) {
                                return true;
                            }
                            // 点击事件
                            Intent intent = new Intent();
                            intent.setClass(ct, ShowPictureActivity.class);
                            // currentPage is an advs index, so with two or more images it is one
                            // higher than the matching TempImgUrl index.
                            intent.putExtra("Page", currentPage);// 将当前页数传过去
                            intent.putExtra("TempImgUrl", TempImgUrl);
                            intent.putExtra("DesStr", bean.ExhibitionName);// 将标题文字传过去

                            startActivity(intent);

                        }
                        break;
                }
                return false;
            }
        });
        total_page.setText(adlist.size() + "");
    }

    private AdvAdapter advadapter;

    // The banner thread is interrupted on destroy as well as on pause, so no page changes are
    // posted after the screen is gone.
    @Override public void onDestroy() {
        super.onDestroy();
        if (vpAdvThread != null)
            vpAdvThread.interrupt();
    }

    // With two or more pages the banner starts on page 1, the first real image, not the padding
    // copy. A single image gives one page and stays on 0.
    private void updateHeadview() {
        advadapter.notifyDataSetChanged();
        if (advs.size() >= 2) {
            vpAdv.setCurrentItem(1);
        }
        doAutoAds();
    }

    // n = 0 hides the banner and leaves advs untouched. n = 1 adds a single page. n of 2 or more
    // wraps the images with copies of the last and the first.
    private void makeAdvsview() {
        int n = adlist.size();
        if (n != 0) { // 将最后一个ImageView添加进来
            vpAdv.setVisibility(View.VISIBLE);
            advs.clear();
            if (n >= 2) {
                addViewToAds(n - 1);
            }
            for (int i = 0; i < n; i++) { // 添加数据
                addViewToAds(i);
            }
            if (n >= 2) {
                addViewToAds(0);
            }
        } else {
            vpAdv.setVisibility(View.GONE);
        }
    }

    // A load failure from OutOfMemoryError only asks for a garbage collection. The view is still
    // added, so the page count stays n or n+2.
    private void addViewToAds(int position) {
        View convertView =
                LayoutInflater.from(ct).inflate(R.layout.adv_head, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageViewAD = (ImageView) convertView.findViewById(R.id.imageViewAD);
        viewHolder.imageViewAD.setScaleType(ImageView.ScaleType.FIT_XY);// 填满
        try {
            BaseApplication.bitmapUtils.display(viewHolder.imageViewAD,
                                                adlist.get(position));
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        advs.add(convertView);
    }

    // Created per page in addViewToAds only to hold the image view while the page is built.
    public class ViewHolder {
        public ImageView imageViewAD; // 广告栏图片资源
    }

    /**
     * 切换广告
     */
    private Thread vpAdvAutoChangeThread;

    // Any pending jump is interrupted first, so only the latest jump fires. After sleepTime ms the
    // target page index is sent as the message code; an interrupt cancels it silently.
    private void doAutoChangeAds(final int what, final int sleepTime) {
        if (vpAdvAutoChangeThread != null) {
            vpAdvAutoChangeThread.interrupt();
            vpAdvAutoChangeThread = null;
        }
        vpAdvAutoChangeThread = new Thread() {
            public void run() {
                try {
                    sleep(sleepTime);
                    doAutoChangeAdsHandler.sendEmptyMessage(what);
                } catch (InterruptedException e) {
                }
            }
        };
        vpAdvAutoChangeThread.start();
    }

    /**
     * 由handler发送的消息在那设置
     */
    @SuppressLint("HandlerLeak") Handler doAutoAdsHandler = new Handler() {
        // Moves the banner with animation, for the five-second auto-advance.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            vpAdv.setCurrentItem(msg.what, true);
        }

        ;
    };
    /**
     * 由handler发送的消息在那设置
     */
    Handler    doAutoChangeAdsHandler             =
            new Handler() {
                // Moves without animation, so the jump from a padding copy to its real image is
                // not seen.
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    vpAdv.setCurrentItem(msg.what, false);
                }

                ;
            };

    // Only one auto-advance thread runs at a time; doAutoAds, onPause, onDestroy and touch-down
    // interrupt it.
    private Thread vpAdvThread;

    // The page count is read once when the thread starts. Every 5000 ms the thread advances
    // currentPage modulo that count and posts it, so with three images a move from page 3 to the
    // padding page 4 is corrected back to page 1 by onPageSelected. With no pages the thread exits
    // at once.
    private void doAutoAds() {
        if (vpAdvThread != null) {
            vpAdvThread.interrupt();// 中断线程
            vpAdvThread = null;
        }
        vpAdvThread = new Thread(new Runnable() {
            @Override public void run() {
                int advs_size = advs.size(); // 广告数量
                if (advs_size > 0) {
                    try {
                        while (true) {
                            Thread.sleep(5000);
                            currentPage = (currentPage + 1) % advs_size;
                            doAutoAdsHandler.sendEmptyMessage(currentPage);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        vpAdvThread.start();
    }
    /***** 广告栏 end *****/

}
