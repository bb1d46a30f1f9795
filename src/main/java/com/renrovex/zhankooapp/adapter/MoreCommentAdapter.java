/*
 * Feeds a ListView with one header row followed by one row per comment, all read from the first
 * map of the supplied list under the keys "header" and "commentModel". getView picks the row type
 * by position, inflates and tags a holder the first time, and rebinds data whenever a recycled
 * view comes back. Each comment row shows text, rating, avatar, up to five thumbnails, and replies
 * split into a visible tail and a collapsed remainder. Its like and reply buttons check the stored
 * "CustomerID" preference and open the login screen when it is empty. Otherwise a like updates the
 * model in place and posts a request, and a reply opens a bottom popup whose send button posts
 * one; both hand the shared Handler and a code (200 or 203) to HttpGetJson.
 */
package com.renrovex.zhankooapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renrovex.zhankooapp.LoginActivity;
import com.renrovex.zhankooapp.MoreCommentActivity;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.ShowPictureActivity;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.bean.CommentImg;
import com.renrovex.zhankooapp.bean.CommentModel;
import com.renrovex.zhankooapp.bean.ErrorCodeModel;
import com.renrovex.zhankooapp.bean.MoreCommentHeader;
import com.renrovex.zhankooapp.bean.ReplayModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.MyAnimations;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.StringUtils;
import com.renrovex.zhankooapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreCommentAdapter extends BaseAdapter {

    /**
     * getViewTypeCount reports this value, and ListView treats the two type constants below as
     * indexes into its recycler, so every type returned must lie in 0 to VIEW_TYPE - 1.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_HEADER = 0;
    final int TYPE_COMMENT = 1;
    /**
     * Only index 0 is ever read; an empty list makes the constructor throw
     * IndexOutOfBoundsException.
     */
    private ArrayList<HashMap<String, Object>> items;
    private Context context;
    private int screenWidth;
    private PopupWindow popupwindow;
    private HashMap<String, Object> firstItem;
    /**
     * Read once in the constructor, so a header object later replaced in the map is not picked up;
     * the comment list, by contrast, is re-read in getCount.
     */
    private MoreCommentHeader header;
    private ArrayList<CommentModel> commentModel;
    private ListView listView;
    /**
     * Reassigned on every showzhan call; like listeners read these fields at click time, so they
     * use the pair loaded by the most recent bind, always from the same two resources.
     */
    private Drawable img_on, img_off;
    private Drawable img_zhan;
    /**
     * Receives the results of the like and reply requests; it is also used to post the deferred
     * keyboard toggle in showPopupWindow.
     */
    private Handler mHandler;

    public MoreCommentAdapter(ArrayList<HashMap<String, Object>> list,
                              Context context, int screenWidth, ListView listView, Handler mHandler) {
        this.items = list;
        this.context = context;
        this.screenWidth = screenWidth;
        this.listView = listView;
        this.mHandler = mHandler;
        // The casts below are unchecked; a map without these keys leaves the fields null, and
        // getView or getCount then fails with NullPointerException.
        firstItem = items.get(0);
        header = (MoreCommentHeader) firstItem.get("header");
        commentModel = (ArrayList<CommentModel>) firstItem.get("commentModel");
    }

    @Override
    public int getCount() {
        //数量是点评的条数加上页抬头
        commentModel = (ArrayList<CommentModel>) items.get(0).get(
                "commentModel");
        // The comment list is re-read from the first map on each call, so replacing it there and
        // calling notifyDataSetChanged refreshes the rows. The header adds one row: for 10
        // comments this returns 11, and rows 1 to 10 map to indexes 0 to 9.
        return commentModel.size() + 1;
    }

    @Override
    public Object getItem(int position) {

        // Always null, so any caller of getItem gets no model back; rows are bound through
        // setInfor instead.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Row 0 is the header and every later row is a comment; this must agree with the position
        // - 1 indexing in setInfor, showImage and showzhan.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_COMMENT;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    /**
     * A recycled convertView always comes from a row of the same type, because of getItemViewType
     * and getViewTypeCount, so each getTag cast matches the holder stored for that type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ViewHolder1 viewHolder1 = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_HEADER:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.firstitem_more_comment, parent, false);
                    viewHolder1 = new ViewHolder1();
                    findHeaderView(viewHolder1, convertView);
                    // The header is bound from the cached header field, not re-read from the map.
                    setHeaderInfor(viewHolder1, header);
                    convertView.setTag(viewHolder1);
                    break;
                case TYPE_COMMENT:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.more_comment_item, parent, false);
                    viewHolder = new ViewHolder();
                    findview(viewHolder, convertView);
                    // The row position is passed as is; setInfor subtracts one to skip the header.
                    setInfor(viewHolder, commentModel, position, convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_HEADER:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    setHeaderInfor(viewHolder1, header);
                    break;
                case TYPE_COMMENT:
                    viewHolder = (ViewHolder) convertView.getTag();
                    setInfor(viewHolder, commentModel, position, convertView);
                    break;
            }
        }

        return convertView;
    }

    // 界面抬头
    class ViewHolder1 {
        /**
         * Header row views, filled once by findHeaderView for each inflated header and rebound by
         * setHeaderInfor on every getView.
         */
        TextView exhibition_name_more_comment;
        TextView more_comment_fuwu;
        TextView more_comment_xiaoguo;
        TextView more_comment_renqi;
        RatingBar rb_more_comment_mainpage;
    }

    /**
     * Keeps the first ten characters; a string shorter than ten characters throws
     * StringIndexOutOfBoundsException, and a null one throws NullPointerException.
     */
    public static String getShortTime(String time) {
        return time.substring(0, 10);
    }

    /**
     * Looks up the header children once, so recycled header rows skip findViewById.
     */
    private void findHeaderView(ViewHolder1 viewHolder1, View convertView) {
        viewHolder1.exhibition_name_more_comment = (TextView) convertView
                .findViewById(R.id.exhibition_name_more_comment);
        viewHolder1.more_comment_fuwu = (TextView) convertView
                .findViewById(R.id.more_comment_fuwu);
        viewHolder1.more_comment_xiaoguo = (TextView) convertView
                .findViewById(R.id.more_comment_xiaoguo);
        viewHolder1.more_comment_renqi = (TextView) convertView
                .findViewById(R.id.more_comment_renqi);
        viewHolder1.rb_more_comment_mainpage = (RatingBar) convertView
                .findViewById(R.id.rb_more_comment_mainpage);
    }

    /**
     * Each score string equal to exactly "0" is shown as "-" and any other string is shown
     * verbatim, so a value such as "0.0" still appears as typed. A null score getter result throws
     * NullPointerException.
     */
    private void setHeaderInfor(ViewHolder1 viewHolder1, MoreCommentHeader header) {
        viewHolder1.exhibition_name_more_comment.setText(header
                .getExhibitionNameMoreComment());
        viewHolder1.rb_more_comment_mainpage.setRating(header
                .getRbMoreCommentMainpage());
        if (header.getMoreCommentFuwu().equals("0"))
            viewHolder1.more_comment_fuwu.setText("-");
        else
            viewHolder1.more_comment_fuwu.setText(header.getMoreCommentFuwu());
        if (header.getMoreCommentXiaoguo().equals("0"))
            viewHolder1.more_comment_xiaoguo.setText("-");
        else
            viewHolder1.more_comment_xiaoguo
                    .setText(header.getMoreCommentXiaoguo());
        if (header.getMoreCommentRenqi().equals("0"))
            viewHolder1.more_comment_renqi.setText("-");
        else
            viewHolder1.more_comment_renqi.setText(header.getMoreCommentRenqi());
    }

    /**
     * Runs only for newly inflated comment rows; recycled rows reuse these references through the
     * tag.
     */
    private void findview(ViewHolder viewHolder, View convertView) {
        viewHolder.txCommentContent = (TextView) convertView
                .findViewById(R.id.tx_morecomment_content);
        viewHolder.txCreateTime = (TextView) convertView
                .findViewById(R.id.tx_create_time);
        viewHolder.txCommentCustomerName = (TextView) convertView
                .findViewById(R.id.tx_comment_main_customername);
        viewHolder.moreCommentMainStar = (RatingBar) convertView
                .findViewById(R.id.more_comment_main_star);
        viewHolder.imgMoreComment = (CircleImageView) convertView
                .findViewById(R.id.img_more_comment);
        viewHolder.lastView = convertView.findViewById(R.id.lastView);
        viewHolder.morecomm_layout_pics = (LinearLayout) convertView
                .findViewById(R.id.morecomm_layout_pics);
        viewHolder.morecomm_img_one = (ImageView) convertView
                .findViewById(R.id.morecomm_img_one);
        viewHolder.morecomm_img_two = (ImageView) convertView
                .findViewById(R.id.morecomm_img_two);
        viewHolder.morecomm_img_three = (ImageView) convertView
                .findViewById(R.id.morecomm_img_three);
        viewHolder.morecomm_img_four = (ImageView) convertView
                .findViewById(R.id.morecomm_img_four);
        viewHolder.morecomm_img_five = (ImageView) convertView
                .findViewById(R.id.morecomm_img_five);
        viewHolder.morecomm_layout_reply_box = (LinearLayout) convertView
                .findViewById(R.id.morecomm_layout_reply_box);
        viewHolder.morecomm_layout_reply_num = (TextView) convertView
                .findViewById(R.id.morecomm_layout_reply_num);
        viewHolder.morecomm_layout_reply_text = (LinearLayout) convertView
                .findViewById(R.id.morecomm_layout_reply_text);
        viewHolder.morecomm_layout_reply_text_more = (LinearLayout) convertView
                .findViewById(R.id.morecomm_layout_reply_text_more);
        viewHolder.morecomm_layout_reply_huifu = (Button) convertView
                .findViewById(R.id.morecomm_layout_reply_huifu);
        viewHolder.morecomm_layout_reply_zhan = (Button) convertView
                .findViewById(R.id.morecomm_layout_reply_zhan);
        viewHolder.morecomm_reply_zhan_box = (RelativeLayout) convertView
                .findViewById(R.id.morecomm_reply_zhan_box);
    }

    // 界面内容
    class ViewHolder {
        /**
         * References for one comment row, kept in the view's tag so rebinding avoids repeated
         * lookups; setInfor resets every part it touches because the row may have shown another
         * comment before.
         */
        TextView txCommentContent;
        TextView txCreateTime;
        TextView txCommentCustomerName;
        RatingBar moreCommentMainStar;
        CircleImageView imgMoreComment;
        // 最后一条view
        View lastView;
        // 点评所包含的图片
        LinearLayout morecomm_layout_pics;
        ImageView morecomm_img_one;
        ImageView morecomm_img_two;
        ImageView morecomm_img_three;
        ImageView morecomm_img_four;
        ImageView morecomm_img_five;
        // 回复所在的盒子
        LinearLayout morecomm_layout_reply_box;
        // 查看全部回复
        TextView morecomm_layout_reply_num;
        // 回复内容
        LinearLayout morecomm_layout_reply_text;
        // 更多回复内容
        LinearLayout morecomm_layout_reply_text_more;
        // 点赞
        Button morecomm_layout_reply_zhan;
        // 回复
        Button morecomm_layout_reply_huifu;
        // 点赞控制盒子
        RelativeLayout morecomm_reply_zhan_box;

    }

    // 设置点评后面的内容
    private void setInfor(final ViewHolder viewHolder,
                          final ArrayList<CommentModel> commentModel,
                          final int position, View convertView) {
        // Row 0 is the header, so row 3, for example, shows the comment at index 2.
        final CommentModel model = commentModel.get(position - 1);

        LogUtil.I("设置item内容------------" + position);

        viewHolder.txCommentCustomerName.setText(model.getCustomerName());
        viewHolder.txCommentContent.setText(StringUtils
                .removeNewline(model.getCommentContent()));
        viewHolder.txCreateTime.setText(getShortTime(model.getCreateTime()));
        viewHolder.moreCommentMainStar.setRating(model.getRatingOfAll());
        // Hiding the collapsed replies on every bind means a recycled row that was expanded
        // through "view all" starts collapsed again.
        viewHolder.morecomm_layout_reply_text_more.setVisibility(View.GONE);
        BaseApplication.bitmapUtils.display(viewHolder.imgMoreComment,
                model.getCustomerImgUrl());
        // 设置最后一条的底线为加宽
        if (position == MoreCommentActivity.totalCount) {
            viewHolder.lastView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lastView.setVisibility(View.GONE);
        }
        // 图片
        List<CommentImg> ImgUrls = new ArrayList<CommentImg>();
        // The new list is replaced at once by the model's list, which may be null; the check below
        // covers that.
        ImgUrls = model.getImgUrls();
        // 图片数组
        final ImageView[] imgs = new ImageView[5];
        imgs[0] = viewHolder.morecomm_img_one;
        imgs[1] = viewHolder.morecomm_img_two;
        imgs[2] = viewHolder.morecomm_img_three;
        imgs[3] = viewHolder.morecomm_img_four;
        imgs[4] = viewHolder.morecomm_img_five;

        if(ImgUrls != null && ImgUrls.size() != 0){
            viewHolder.morecomm_layout_pics.setVisibility(View.VISIBLE);// 大盒子可见
            // 临时图片数组
            String[] tempImgUrl = new String[ImgUrls.size()];
            // Copies the paths into a plain array because the picture screen receives them as a
            // String[] extra.
            for (int i = 0; i < ImgUrls.size(); i++) {
                tempImgUrl[i] = ImgUrls.get(i).getImgpath();
            }

            // All five slots are visited so that slots beyond the image count are hidden on
            // recycled rows; with 3 images, slots 0 to 2 show and slots 3 and 4 go GONE. With more
            // than five URLs only five thumbnails appear, but the viewer still gets every URL.
            for (int i = 0; i < 5; i++) {
                if (i < tempImgUrl.length) {
                    imgs[i].setVisibility(View.VISIBLE);
                    BaseApplication.bitmapUtils.display(imgs[i], tempImgUrl[i]);
                    ViewGroup.LayoutParams layoutParams = imgs[i].getLayoutParams();
                    // Square thumbnails a seventh of the screen width; integer division on 1080
                    // gives 154 pixels per side.
                    layoutParams.height = (screenWidth / 7);
                    layoutParams.width = (screenWidth / 7);
                    imgs[i].setLayoutParams(layoutParams);
                    // j is the 1-based number of the tapped picture, passed to the viewer as
                    // "Page"; copies are made final so the listener can capture them.
                    final int j = i + 1;
                    final String[] picsCopy = tempImgUrl;
                    imgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 放入当前回复的postion
                            showImage(position, j, picsCopy, commentModel);
                        }
                    });
                } else
                    imgs[i].setVisibility(View.GONE);
            }
        }else {
            viewHolder.morecomm_layout_pics.setVisibility(View.GONE);// 大盒子隐藏
        }
        //准备回复列表
        List<ReplayModel> replys = new ArrayList<ReplayModel>();
        //获取回复
        replys = model.getReplayModels();
        if (replys != null && replys.size() != 0) {
            viewHolder.morecomm_layout_reply_box.setVisibility(View.VISIBLE);
            // With fewer than four replies the "view all" link is hidden, since everything fits in
            // the visible part; with seven it reads 查看全部7条回复....
            if (replys.size() < 4) {// 小于四条隐藏
                viewHolder.morecomm_layout_reply_num.setVisibility(View.GONE);
            } else {
                viewHolder.morecomm_layout_reply_num
                        .setVisibility(View.VISIBLE);
                viewHolder.morecomm_layout_reply_num.setText("查看全部"
                        + replys.size() + "条回复...");
            }
            // 把第布局显示出来
            viewHolder.morecomm_layout_reply_text.setVisibility(View.VISIBLE);
            // Both containers are cleared first because a recycled row would otherwise keep the
            // replies of the comment it showed before.
            viewHolder.morecomm_layout_reply_text.removeAllViews();
            viewHolder.morecomm_layout_reply_text_more.removeAllViews();
            for (int i = 0; i < replys.size(); i++) {
                // 添加回复内容
                TextView v = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.item_common_reply, null, false);
                v.setText(replys.get(i).getCustomerName() + "："
                        + StringUtils.removeNewline(replys.get(i).getCommentContent()));
                // 最后三条出现在外层 其他出现在内层
                if (i < replys.size() - 3) {
                    viewHolder.morecomm_layout_reply_text_more.addView(v);
                } else {
                    viewHolder.morecomm_layout_reply_text.addView(v);
                }
            }
            // 查看全部回复的点击事件
            viewHolder.morecomm_layout_reply_num
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Expanding hides the link and shows the collapsed replies; the next
                            // bind collapses them again, and the link becomes visible again when
                            // there are four or more replies.
                            viewHolder.morecomm_layout_reply_num
                                    .setVisibility(View.GONE);//点击之后把 更多的回复给 gone掉
                            LogUtil.I("更多按被点击");
                            viewHolder.morecomm_layout_reply_text_more.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            // Hides the whole reply area, so a recycled row shows none of its previous replies.
            viewHolder.morecomm_layout_reply_box.setVisibility(View.GONE);
        }
        //显示赞的控件
        showzhan(viewHolder.morecomm_layout_reply_zhan,
                viewHolder.morecomm_reply_zhan_box, context,
                model.getCommentId(), mHandler, position);
        //回复点击事件
        showHuifu(listView, position,
                viewHolder.morecomm_layout_reply_huifu, model.getCommentId(),
                model.getCustomerName(), mHandler, convertView);
    }

    // 设置查看大图并设置缓存位置
    public void showImage(int postion, int page, String[] tempImgUrl,
                          ArrayList<CommentModel> commentModel) {
        // 保存当前回复的postion
        SharedPreferencesUtils.saveInt(context, "Huifu_Postion", postion);
        LogUtil.E("morecomm_img_one------");
        // Extras for the picture screen: "Page" is the 1-based picture number, "TempImgUrl" holds
        // every URL of this comment, and "DesStr" joins the customer name, " 上传于 " and the first
        // ten characters of the creation time. postion is the list row, so the comment index is
        // postion - 1.
        Intent intent = new Intent(context, ShowPictureActivity.class);
        intent.putExtra("Page", page);
        intent.putExtra("TempImgUrl", tempImgUrl);
        intent.putExtra("DesStr", commentModel.get(postion - 1)
                .getCustomerName()
                + " 上传于 "
                + commentModel.get(postion - 1).getCreateTime()
                .substring(0, 10));
        context.startActivity(intent);
    }

    // 设置赞控件 点击事件
    public void showzhan(final Button btn, final RelativeLayout parent,
                         final Context context, int CommentId,
                         final Handler handler, int num) {
        // num is the list row; one less gives the comment index used by the click handler below.
        final int postion = num - 1;
        btn.setText(commentModel.get(postion).getLikeCounts() + "");
        Resources res = context.getResources();
        img_on = res.getDrawable(R.drawable.ico_zhan);
        img_off = res.getDrawable(R.drawable.ico_zhan_off);
        // setCompoundDrawables draws a drawable with the bounds it already has, so both icons get
        // the same square size first or they would not show.
        img_off.setBounds(0, 0, context.getResources().getDimensionPixelSize(
                        R.dimen.more_commen_reply_img),
                context.getResources().getDimensionPixelSize(
                        R.dimen.more_commen_reply_img));
        img_on.setBounds(0, 0, context.getResources().getDimensionPixelSize(
                        R.dimen.more_commen_reply_img),
                context.getResources().getDimensionPixelSize(
                        R.dimen.more_commen_reply_img));
        // Status 0 shows img_on with the normal text color, and any other status shows img_off
        // with the highlight color; a click sets status 2, so a liked comment keeps the second
        // look after rebinding.
        if (commentModel.get(postion).getLikeStatue() == 0) {
            btn.setCompoundDrawables(img_on, null, null, null);
            btn.setTextColor(context.getResources().getColor(R.color.text_color));
        } else {
            btn.setCompoundDrawables(img_off, null, null, null);
            btn.setTextColor(context.getResources().getColor(
                    R.color.comment_zhan_text));
        }
        // Built when the row is bound and captured by the listener. CustomerId is read now and
        // defaults to "0". OperateType is added only on a click that passes the status check, and
        // that click sets the status to 2, so one bind sends at most one like.
        final RequestParams params = new RequestParams();
        params.addBodyParameter("CustomerId", SharedPreferencesUtils.getString(
                context, "CustomerID", "0"));
        params.addBodyParameter("EntityId", CommentId + "");
        params.addBodyParameter("EntityType", "37");
        params.addBodyParameter("FromWhere", "5");
        LogUtil.I(SharedPreferencesUtils.getString(context, "CustomerID", "0")
                + "-----" + CommentId + "-------------");
        // 被点击事件
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A stored CustomerID that is empty, or missing because the default is "", counts
                // as logged out and opens LoginActivity instead of liking.
                if ("".equals(SharedPreferencesUtils.getString(context,
                        "CustomerID", ""))) {
                    // 跳转到登陆界面
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    LogUtil.I("点赞按钮被点击点击");
                    // The model, text, icon and color are updated before the request is sent, so a
                    // count of 7 shows 8 right away whatever the server replies; only a status of
                    // 0 lets the like go ahead.
                    if (commentModel.get(postion).getLikeStatue() == 0) {
                        commentModel.get(postion).setLikeStatue(2);
                        int count = commentModel.get(postion).getLikeCounts() + 1;
                        commentModel.get(postion).setLikeCounts(count);
                        btn.setText(count + "");
                        btn.setTextColor(context.getResources().getColor(
                                R.color.comment_zhan_text));
                        btn.setCompoundDrawables(img_off, null, null, null);
                        // Plays the like animation in the row's like box next to the button.
                        MyAnimations.addZhan(parent, context, true, btn);
                        params.addBodyParameter("OperateType", "1");
                        // The reply reaches the shared Handler together with code 200, which tells
                        // it apart from the reply request's 203.
                        HttpGetJson.httpGetJson(context, HttpRequest.HttpMethod.POST,
                                AdressManager.PostLike,
                                params, ErrorCodeModel.class, handler, 200);
                    }
                }
            }
        });
    }

    // 设置回复按钮 点击事件
    public void showHuifu(final ListView listView, final int postion,
                          final Button buttom, final int CommentId,
                          final String name, final Handler handler, final View parent) {
        // Loaded and sized on every bind in the same way as the like icons, since
        // setCompoundDrawables needs bounds.
        img_zhan = context.getResources().getDrawable(
                R.drawable.ico_comom_zhan);
        LogUtil.I("图片宽度------------" + img_zhan.getMinimumHeight());
        img_zhan.setBounds(0, 0, context.getResources().getDimensionPixelSize(
                        R.dimen.more_commen_reply_img),
                context.getResources().getDimensionPixelSize(
                        R.dimen.more_commen_reply_img));
        buttom.setCompoundDrawables(img_zhan, null, null, null);
        // 回复被点击事件
        buttom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("".equals(SharedPreferencesUtils.getString(context,
                        "CustomerID", ""))) {
                    // 跳转到登陆界面
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Before the popup covers the bottom of the screen, list position postion + 1
                    // is aligned with the top edge with no offset.
                    listView.setSelectionFromTop(postion + 1, 0);
                    // postion here is the list row, not a comment index; the send button stores it
                    // unchanged as "Huifu_Postion".
                    showPopupWindow(handler, parent, CommentId, name, postion);
                }
            }
        });
    }

    // 回复弹窗
    private void showPopupWindow(final Handler handler, View parent,
                                 final int CommentId, String name, final int postion) {

        // A new popup is created on each call and stored in the shared field, so only the most
        // recent one can be reached through it.
        final View contentView = View.inflate(context, R.layout.item_popup_huifu,
                null);
        popupwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can take the keyboard. The empty BitmapDrawable gives the
        // window a background, which PopupWindow needs on older platform versions to dismiss on
        // the back key.
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(false);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // ADJUST_RESIZE lets the popup, shown at the bottom, move up above the soft keyboard.
        popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        final EditText editText = (EditText) contentView
                .findViewById(R.id.huifu_edit);
        editText.setHint("回复  " + name);
        // 焦点设置
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle is posted rather than run now, so it happens after the popup has been
        // attached; toggleSoftInput opens the keyboard when it is hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // An Enter key event is consumed so it does not run the default editor action;
                // every other action returns false and keeps its normal handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // 点击软键盘法表情之后
                    return true;
                }
                return false;
            }
        });
        // 发布事件
        Button send = (Button) contentView.findViewById(R.id.huifu_btn);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.I("发布按钮被点击点击");
                // The row is saved before the text is checked, so even an empty submit updates
                // "Huifu_Postion".
                SharedPreferencesUtils.saveInt(context, "Huifu_Postion",
                        postion);
                String str = editText.getText().toString().trim();
                // toString never returns null, so only the length test matters; text made only of
                // spaces is trimmed to empty and rejected with a toast.
                if (str == null || str.length() == 0) {
                    Toast.makeText(context, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The keyboard is hidden while the EditText still has its window token, and
                    // the popup is dismissed before the request goes out.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    dismissPopupWindow(popupwindow);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("CustomerId",
                            SharedPreferencesUtils.getString(context,
                                    "CustomerID", "0"));
                    params.addBodyParameter("EntityId", CommentId + "");
                    // The reply uses a named EntityType, where the like request sends a number;
                    // CustomerId again defaults to "0".
                    params.addBodyParameter("EntityType", "CustomerRatingContent");
                    params.addBodyParameter("CommentContent", str);
                    params.addBodyParameter("FromWhere", "5");
                    // The result reaches the shared Handler with code 203, so it can be told apart
                    // from like results, which use 200.
                    HttpGetJson.httpGetJson(context, HttpRequest.HttpMethod.POST,
                            AdressManager.SEND_WRITE_COMMENT,
                            params, ErrorCodeModel.class, handler, 203);
                }
            }
        });
    }

    // 对话框
    private void dismissPopupWindow(PopupWindow popupwindow) {
        // A null popup or one already closed is ignored, so calling this twice does no harm.
        if (popupwindow != null && popupwindow.isShowing() == true) {
            popupwindow.dismiss();
        }
    }

}
