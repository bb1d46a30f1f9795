/*
 * Binds a list of MyCommentModel objects to item_my_comment rows for a list view. getView inflates
 * a row only when there is no convertView, caches its child views in a ViewHolder via findview,
 * and calls setInfor on every bind, new or recycled. setInfor fills in the date, exhibition name,
 * text, ratings and counts, and wires taps to the edit screen and the exhibition detail screen. It
 * also shows up to five thumbnails and splits replies into the newest three, which stay visible,
 * and earlier ones folded behind a "view all" label. Because rows are recycled, setInfor resets
 * every visibility, listener and reply container it touches for each position.
 */
package com.renrovex.zhankooapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.zhankooapp.EditCommentActivity;
import com.renrovex.zhankooapp.ExhibitionDetailActivity;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.ShowPictureActivity;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.bean.CommentImg;
import com.renrovex.zhankooapp.bean.MyCommentModel;
import com.renrovex.zhankooapp.bean.ReplayModel;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyCommentAdapter extends BaseAdapter {
	public String[] pics;
	private Context context;
	private List<MyCommentModel> myCommentModels;
	/**
	 * Used to size each thumbnail as a square a seventh of this width; for example 1080 px gives
	 * 154 px, because integer division drops the fraction.
	 */
	private int screenWidth;

	/**
	 * Holds the child views found once per inflated row, so later binds of a recycled row skip
	 * findViewById.
	 */
	class ViewHolder {
		RelativeLayout my_comment_rlayout;
		TextView my_comment_time;
		TextView my_comment_exhibition_name;
		TextView my_comment_text;
		RatingBar mycommentratingbar;
		TextView more_comment_fuwu;
		TextView more_comment_xiaoguo;
		TextView more_comment_renqi;
		LinearLayout my_comment_edit;
		RelativeLayout arrow_img_box;
		LinearLayout morecomm_layout_reply_box;
		TextView morecomm_layout_reply_num;
		LinearLayout morecomm_layout_reply_text;// 主题评论布局
		LinearLayout morecomm_layout_reply_text_more;// 隐藏更多布局
		TextView mycomm_huiuf_num;// 回复数量字段
		TextView mycomm_zhan_num;// 点赞数量字段
		LinearLayout mycomm_layout_pics;
		// 图片控件
		ImageView mycomm_img_one;
		ImageView mycomm_img_two;
		ImageView mycomm_img_three;
		ImageView mycomm_img_four;
		ImageView mycomm_img_five;
	}

	public MyCommentAdapter(Context context,
			List<MyCommentModel> myCommentModels, int screenWidth) {
		super();
		this.context = context;
		this.myCommentModels = myCommentModels;
		this.screenWidth = screenWidth;
	}

	@Override
	public int getCount() {
		return myCommentModels.size();
	}

	@Override
	public Object getItem(int position) {
		return myCommentModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is passed with attachToRoot false, so the row gets layout params from the
		// parent's type while the list view still does the attaching itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_comment, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			findview(viewHolder, convertView);
			setInfor(viewHolder, myCommentModels, position);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder as the tag, and setInfor then overwrites
			// the previous position's content.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			setInfor(viewHolder, myCommentModels, position);
		}
		return convertView;
	}

	private void findview(ViewHolder viewHolder, View convertView) {
		viewHolder.my_comment_rlayout = (RelativeLayout) convertView
				.findViewById(R.id.my_comment_rlayout);
		viewHolder.my_comment_time = (TextView) convertView
				.findViewById(R.id.my_comment_time);
		viewHolder.my_comment_exhibition_name = (TextView) convertView
				.findViewById(R.id.my_comment_exhibition_name);
		viewHolder.my_comment_text = (TextView) convertView
				.findViewById(R.id.my_comment_text);
		viewHolder.mycommentratingbar = (RatingBar) convertView
				.findViewById(R.id.my_comment_rating_bar_star);
		viewHolder.more_comment_fuwu = (TextView) convertView
				.findViewById(R.id.my_comment_fuwu);
		viewHolder.more_comment_xiaoguo = (TextView) convertView
				.findViewById(R.id.my_comment_xiaoguo);
		viewHolder.more_comment_renqi = (TextView) convertView
				.findViewById(R.id.my_comment_renqi);
		viewHolder.my_comment_edit = (LinearLayout) convertView
				.findViewById(R.id.my_comment_edit);
		// 图片控件
		viewHolder.mycomm_layout_pics = (LinearLayout) convertView
				.findViewById(R.id.mycomm_layout_pics);
		// 图片
		viewHolder.mycomm_img_one = (ImageView) convertView
				.findViewById(R.id.mycomm_img_one);
		viewHolder.mycomm_img_two = (ImageView) convertView
				.findViewById(R.id.mycomm_img_two);
		viewHolder.mycomm_img_three = (ImageView) convertView
				.findViewById(R.id.mycomm_img_three);
		viewHolder.mycomm_img_four = (ImageView) convertView
				.findViewById(R.id.mycomm_img_four);
		viewHolder.mycomm_img_five = (ImageView) convertView
				.findViewById(R.id.mycomm_img_five);
		// 回复主题布局
		viewHolder.morecomm_layout_reply_box = (LinearLayout) convertView
				.findViewById(R.id.morecomm_layout_reply_box);
		viewHolder.morecomm_layout_reply_num = (TextView) convertView
				.findViewById(R.id.morecomm_layout_reply_num);
		// 默认情况显示控件（最新三条评论）
		viewHolder.morecomm_layout_reply_text = (LinearLayout) convertView
				.findViewById(R.id.morecomm_layout_reply_text);
		// 更多评论控件
		viewHolder.morecomm_layout_reply_text_more = (LinearLayout) convertView
				.findViewById(R.id.morecomm_layout_reply_text_more);
		// 回复数量
		viewHolder.mycomm_huiuf_num = (TextView) convertView
				.findViewById(R.id.mycomm_huiuf_num);
		// 点赞数量
		viewHolder.mycomm_zhan_num = (TextView) convertView
				.findViewById(R.id.mycomm_zhan_num);
		// 箭头布局
		viewHolder.arrow_img_box = (RelativeLayout) convertView
				.findViewById(R.id.arrow_img_box);

	}

	private void setInfor(final ViewHolder viewHolder,
			List<MyCommentModel> myCommentModels, final int position) {
		// The position is captured as final together with myComment, so every listener created
		// below acts on this bind's comment and not on a row the view showed earlier.
		final MyCommentModel myComment = myCommentModels.get(position);
		// getTime keeps only the first ten characters of the comment time.
		viewHolder.my_comment_time.setText(getTime(myComment.getCommentTime()));
		viewHolder.my_comment_exhibition_name.setText(myComment
				.getExhibitionName());
		viewHolder.my_comment_text.setText(StringUtils.removeNewline(myComment
				.getContent()));
		viewHolder.mycommentratingbar.setRating(myComment.getRateAll());
		viewHolder.more_comment_fuwu.setText(String.valueOf(myComment
				.getRateService()));
		viewHolder.more_comment_xiaoguo.setText(String.valueOf(myComment
				.getRateResult()));
		viewHolder.more_comment_renqi.setText(String.valueOf(myComment
				.getRateHot()));
		// The count is joined to its label before String.valueOf; for example 5 becomes "5回复".
		viewHolder.mycomm_huiuf_num.setText(String.valueOf(myComment
				.getReplayCounts() + "回复"));
		viewHolder.mycomm_zhan_num.setText((String.valueOf(myComment
				.getLikeCounts() + "赞")));
		// The listener is replaced on every bind, so a recycled row always opens the comment it
		// currently shows.
		viewHolder.my_comment_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditCommentActivity.class);
				Bundle mBundle = new Bundle();
				// The whole model is passed as a Serializable under the key "commenodel", which
				// the receiving screen has to read under the same key.
				mBundle.putSerializable("commenodel", myComment);
				intent.putExtras(mBundle);
				context.startActivity(intent);
			}
		});
		viewHolder.my_comment_rlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ExhibitionDetailActivity.class);
				intent.putExtra("ExhibitionId", myComment.getExhibitionId());
				context.startActivity(intent);
			}
		});
		// 从对象中传过来的多个图片控件
		List<CommentImg> ImgUrls = new ArrayList<CommentImg>();

		// The new ArrayList above is replaced at once, so ImgUrls can still be null here, and the
		// check below covers that case.
		ImgUrls = myComment.getImgUrls();
		// There are five fixed slots. With more than five images only the first five get a slot,
		// but pics keeps every path, so the viewer can page through all of them.
		final ImageView[] imgs = new ImageView[] { viewHolder.mycomm_img_one,
				viewHolder.mycomm_img_two, viewHolder.mycomm_img_three,
				viewHolder.mycomm_img_four, viewHolder.mycomm_img_five, };
		// 判断图片集合是否为空 为空隐藏布局
		if (ImgUrls == null || ImgUrls.size() == 0) {
			viewHolder.mycomm_layout_pics.setVisibility(View.GONE);
		} else {
			viewHolder.mycomm_layout_pics.setVisibility(View.VISIBLE);
			// 这数组找的服务端数据，添加到纯数组中
			String[] pics = new String[ImgUrls.size()];
			for (int i = 0; i < ImgUrls.size(); i++) {
				pics[i] = ImgUrls.get(i).getImgpath();
			}
			LogUtil.I("图片个数" + pics.length);
			viewHolder.mycomm_layout_pics.setVisibility(View.VISIBLE);
			// All five slots are visited so that slots beyond the image count are hidden; for
			// example 2 images leave slots 0 and 1 visible and slots 2 to 4 GONE.
			for (int i = 0; i < 5; i++) {
				if (i < pics.length) {
					imgs[i].setVisibility(View.VISIBLE);
					BaseApplication.bitmapUtils.display(imgs[i], pics[i]);
					android.view.ViewGroup.LayoutParams para = imgs[i]
							.getLayoutParams();
					para.height = screenWidth / 7;
					para.width = screenWidth / 7;
					imgs[i].setLayoutParams(para);
					// The page number is 1-based, so tapping the third thumbnail passes page 3 to
					// showImage.
					final int index = i + 1;
					imgs[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showImage(position, index, pics);
						}
					});
				} else {
					imgs[i].setVisibility(View.GONE);
				}
			}
		}
		// 赋值回复内容、
		List<ReplayModel> replys = new ArrayList<ReplayModel>();
		replys = myComment.getReplayModels();
		// Without replies, both the reply box and the arrow are hidden.
		if (replys == null || replys.size() == 0) {
			viewHolder.morecomm_layout_reply_box.setVisibility(View.GONE);
			viewHolder.arrow_img_box.setVisibility(View.GONE);
		} else {
			viewHolder.arrow_img_box.setVisibility(View.VISIBLE);
			viewHolder.morecomm_layout_reply_box.setVisibility(View.VISIBLE);
			// The "view all" label appears only when some replies are folded, which means 4 or
			// more; for example 6 replies show "查看全部6条回复...".
			if(replys.size()<4){
				viewHolder.morecomm_layout_reply_num.setVisibility(View.GONE);
			}else{
				viewHolder.morecomm_layout_reply_num.setVisibility(View.VISIBLE);
				viewHolder.morecomm_layout_reply_num
					.setText("查看全部" + replys.size() + "条回复...");
			}
			
			viewHolder.morecomm_layout_reply_text
					.setVisibility(View.VISIBLE);
			// Both containers are emptied before replies are added, so a recycled row does not
			// pile its new replies on top of the old position's.
			viewHolder.morecomm_layout_reply_text.removeAllViews();
			 viewHolder.morecomm_layout_reply_text_more.removeAllViews();
			// A recycled row starts with the earlier replies folded again.
			viewHolder.morecomm_layout_reply_text_more.setVisibility(View.GONE);
			for (int i = 0; i < replys.size(); i++) {
				// 获取回复主题布局
				TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_common_reply, null, false);
				tv.setText(replys.get(i).getCustomerName() + "：" + StringUtils.removeNewline(replys.get(i).getCommentContent()));
				
				// Replies with an index below size minus 3 go into the hidden container, and the
				// last three go into the visible one. With 5 replies, indices 0 and 1 are hidden
				// and 2 to 4 are shown. With fewer than 4 replies the bound is 0 or less, so
				// nothing is hidden.
				if(i < replys.size()-3){
					viewHolder.morecomm_layout_reply_text_more.addView(tv);
				}else{
					viewHolder.morecomm_layout_reply_text.addView(tv);
				}
			}
			// A tap hides the label and shows the folded replies. This state lives only in the
			// views, so the next bind of the row folds the replies again.
			viewHolder.morecomm_layout_reply_num.setOnClickListener(new OnClickListener() {
				@Override	
				public void onClick(View v) {
					viewHolder.morecomm_layout_reply_num.setVisibility(View.GONE);
					
					LogUtil.I("更多按被点击");
					 viewHolder.morecomm_layout_reply_text_more.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Stores the tapped row's position in shared preferences under "Huifu_Postion", then opens the
	 * picture viewer with the 1-based page and every image path of that comment.
	 */
	public void showImage(int postion, int page, String[] tempImgUrl) {
		SharedPreferencesUtils.saveInt(context, "Huifu_Postion", postion);
		LogUtil.E("morecomm_img_one------");
		Intent intent = new Intent(context, ShowPictureActivity.class);
		intent.putExtra("Page", page);
		intent.putExtra("TempImgUrl", tempImgUrl);
		context.startActivity(intent);
	}

	/**
	 * 设置时间的格式
	 */
	public static String getTime(String time) {

		// Keeps the first ten characters. A string shorter than ten characters throws
		// StringIndexOutOfBoundsException, and null throws NullPointerException.
		return time.substring(0, 10);
	}

}
