/*
 * Lets the user edit an existing exhibition review. The review model passed in the launching
 * Intent under "commenodel" prefills four rating bars, the text box and up to five picture slots.
 * imgList holds five CommentImg entries that pair by index with the five add and delete
 * ImageViews, and setImg redraws the slots from it after each change. Sending checks the network,
 * the ratings and the text length, then POSTs the form and handles the reply on handler as message
 * 100. Message 101 places an uploaded picture into the first empty slot.
 */
package com.renrovex.zhankooapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.base.BaseApplication;
import com.renrovex.zhankooapp.base.UploadImgBaseActivity;
import com.renrovex.zhankooapp.bean.CommentImg;
import com.renrovex.zhankooapp.bean.ErrorCodeModel;
import com.renrovex.zhankooapp.bean.MyCommentModel;
import com.renrovex.zhankooapp.bean.PostCommentImg;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.UIhelper;

import java.util.ArrayList;
import java.util.List;

public class EditCommentActivity extends UploadImgBaseActivity implements View.OnClickListener {

	@ViewInject(R.id.write_comm_rlayout_one)
	private RelativeLayout write_comm_rlayout_one;
	@ViewInject(R.id.write_comm_rlayout_two)
	private RelativeLayout write_comm_rlayout_two;
	@ViewInject(R.id.write_comm_rlayout_three)
	private RelativeLayout write_comm_rlayout_three;
	@ViewInject(R.id.write_comm_rlayout_four)
	private RelativeLayout write_comm_rlayout_four;
	@ViewInject(R.id.write_comm_rlayout_five)
	private RelativeLayout write_comm_rlayout_five;
	@ViewInject(R.id.add_img_1)
	private ImageView add_img_1;
	@ViewInject(R.id.add_img_2)
	private ImageView add_img_2;
	@ViewInject(R.id.add_img_3)
	private ImageView add_img_3;
	@ViewInject(R.id.add_img_4)
	private ImageView add_img_4;
	@ViewInject(R.id.add_img_5)
	private ImageView add_img_5;
	@ViewInject(R.id.del_img_1)
	private ImageView del_img_1;
	@ViewInject(R.id.del_img_2)
	private ImageView del_img_2;
	@ViewInject(R.id.del_img_3)
	private ImageView del_img_3;
	@ViewInject(R.id.del_img_4)
	private ImageView del_img_4;
	@ViewInject(R.id.del_img_5)
	private ImageView del_img_5;

	@ViewInject(R.id.rb_more_commsec_star)
	private RatingBar rbMoreCommsecStar;
	@ViewInject(R.id.rb_more_commsec_facerenqi)
	private RatingBar rbMoreCommsecFacerenqi;
	@ViewInject(R.id.et_write_comment_text)
	private EditText etWriteCommentText;
	@ViewInject(R.id.tx_get_text_nums)
	private TextView txGetTextNums;
	@ViewInject(R.id.tv_send)
	private TextView getWriteComment;
	@ViewInject(R.id.rb_more_commsec_facefuwu)
	private RatingBar rbMoreCommsecFaceFuwu;
	@ViewInject(R.id.write_comment_exhibition_name)
	private TextView writeCommentExhibitionName;
	@ViewInject(R.id.rb_more_commsec_facexiaoguo)
	private RatingBar rbMoreCommsecFacexiaoguo;
	@ViewInject(R.id.write_comment_scroll)
	private ScrollView scroll;

	/**
	 * Used only to delay the scroll when the text box is tapped; server replies go to handler
	 * instead.
	 */
	private Handler mHandler = new Handler();
	private int num;
	private int ExhibitionId;
	private int RatingStar;
	private int fuwuNum;
	private int xiaoguoNum;
	private int renqiNum;
	private String commentContent;

	private ErrorCodeModel errorCodeModel;

	private int screenWidth;
	/**
	 * Entries from the incoming model are put into imgList as the same objects, not as new ones.
	 */
	private List<CommentImg> ImgUrls = new ArrayList<CommentImg>();
	/**
	 * After initUI this list has exactly five entries, and deleting a picture keeps that count.
	 */
	private List<CommentImg> imgList;
	private List<ImageView> list_add;
	private List<ImageView> list_del;
	@Override
	public void initData() {
		// The layout must be set and injected before any annotated field is touched.
		mySetContentView(R.layout.activity_write_comment);
		ViewUtils.inject(EditCommentActivity.this);
		imgList = new ArrayList<CommentImg>();
		list_add = new ArrayList<ImageView>();
		list_del = new ArrayList<ImageView>();
		// initUI fills imgList, so it must run after imgList is created and before setImg.
		initUI();
		setTitle("修改点评");
		getWriteComment.setVisibility(View.VISIBLE);
		etWriteCommentText.addTextChangedListener(mTextWatcher);
		etWriteCommentText.setOnClickListener(this);
		list_add.add(add_img_1);
		list_add.add(add_img_2);
		list_add.add(add_img_3);
		list_add.add(add_img_4);
		list_add.add(add_img_5);
		
		list_del.add(del_img_1);
		list_del.add(del_img_2);
		list_del.add(del_img_3);
		list_del.add(del_img_4);
		list_del.add(del_img_5);
		// setImg indexes list_add and list_del by slot, so both lists must be filled first.
		setImg();
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// This is the reply to the send request; the button disabled in onClick is enabled
				// again here.
				case 100:
					CommonDialog.hideProgressDialog();
					getWriteComment.setEnabled(true);
					errorCodeModel = (ErrorCodeModel)msg.obj;
					if(errorCodeModel != null && errorCodeModel.getErrorCode() != null)
					{
						// An error code of "1" counts as success; the two saved flags are written
						// before the screen closes.
						if("1".equals(errorCodeModel.getErrorCode()))
						{
							Toast.makeText(EditCommentActivity.this, "点评修改成功", Toast.LENGTH_SHORT).show();
							SharedPreferencesUtils.saveInt(EditCommentActivity.this, "CommentStatus", 1);
							SharedPreferencesUtils.saveBoolean(ct, "isUIChanged", true);
							EditCommentActivity.this.finish();
						}else{
							Toast.makeText(EditCommentActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						LogUtil.I("网络访问失败！未获取到数据");
					}
					
					break;
				case 101:
					CommonDialog.hideProgressDialog();
					postCommentImg = (PostCommentImg) msg.obj;
					if (postCommentImg == null) {
						Toast.makeText(ct, getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
						return;
					}
					// Only the first slot whose isHaveImg is false gets the new id and url, and
					// the loop then breaks. The toast under i == 4 is reached only when all five
					// slots are already full, so in that case nothing is stored.
					for (int i = 0; i < 5; i++) {
						if (!imgList.get(i).isHaveImg()) {
							imgList.get(i).setImgId(
									postCommentImg.getPictureId());
							imgList.get(i).setImgpath(
									postCommentImg.getPictureUrl());
							imgList.get(i).setHaveImg(true);
							setImg();
							break;
						}
						if (i == 4)
							Toast.makeText(ct, "上传成功", Toast.LENGTH_LONG).show();
					}
				default:
					
					break;
				}
			}
		};
	}
	private void initUI() {
		screenWidth = UIhelper.getScreenWidth(this);
		RelativeLayout[] layouts = { write_comm_rlayout_one,
				write_comm_rlayout_two, write_comm_rlayout_three,
				write_comm_rlayout_four, write_comm_rlayout_five };
		for (int i = 0; i < layouts.length; i++) {
			ViewGroup.LayoutParams para = layouts[i].getLayoutParams();
			// Each slot is a square of a seventh of the screen width; for example, 1080 px gives
			// 1080 / 7 = 154 px after integer division.
			para.height = screenWidth / 7;
			para.width = screenWidth / 7;
			layouts[i].setLayoutParams(para);
		}
		
		MyCommentModel commenodel=(MyCommentModel) getIntent().getSerializableExtra("commenodel");
		ImgUrls = commenodel.getImgUrls();
		// With no pictures, five empty slots are created. Otherwise the first min(size, 5) model
		// entries are marked as filled, any entries past the fifth are ignored, and the rest of
		// the slots are padded with empty ones.
		if(ImgUrls == null || ImgUrls.size()==0){
			imgList.clear();
			for(int i=0;i<5;i++){
				imgList.add(new CommentImg());
			}
		}else{
			imgList.clear();
			int num = ImgUrls.size();
			for(int i=0;i<5;i++){
				if(i < num){
					CommentImg img = new CommentImg();
					img = ImgUrls.get(i);
					img.setHaveImg(true);
					imgList.add(img);
				}else{
					imgList.add(new CommentImg());
				}
			}
		}
		
		ExhibitionId=commenodel.getExhibitionId();
		rbMoreCommsecStar.setRating(commenodel.getRateAll());
		rbMoreCommsecFaceFuwu.setRating(commenodel.getRateService());
		rbMoreCommsecFacexiaoguo.setRating(commenodel.getRateResult());
		rbMoreCommsecFacerenqi.setRating(commenodel.getRateHot());
		// With no stored text, a single space is set; the watcher trims it to length 0, so the
		// counter still asks for 5 characters.
		if(commenodel.getContent()==null||commenodel.getContent().length()==0){
			txGetTextNums.setText("您还需5个字");
			etWriteCommentText.setText(" ");
		}else{
			etWriteCommentText.setText(commenodel.getContent());
			// For example, 120 stored characters show 880 remaining, and the cursor is placed at
			// the end of the text.
			txGetTextNums.setText("您还能输入"+(1000-commenodel.getContent().length())+"个字");
			etWriteCommentText.setSelection(commenodel.getContent().length());	
		}
		writeCommentExhibitionName.setText(commenodel.getExhibitionName());
	
	}

	@Override
	@OnClick({ R.id.et_write_comment_text, R.id.tv_send })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.et_write_comment_text:
			// 延迟滚动到底部，让输入框完全显示出来
			mHandler.postDelayed(new Runnable() {
				public void run() {
					scroll.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 100);
			break;
		case R.id.tv_send:
			String CustomerId = SharedPreferencesUtils.getString(this,
					"CustomerID", "");
			// The cast truncates fractional ratings; a bar set to 3.5 sends 3, and 0.5 becomes 0
			// and fails the check below.
			RatingStar = (int) rbMoreCommsecStar.getRating();
			fuwuNum = (int) rbMoreCommsecFaceFuwu.getRating();
			xiaoguoNum = (int) rbMoreCommsecFacexiaoguo.getRating();
			renqiNum = (int) rbMoreCommsecFacerenqi.getRating();

			// The text is read again here, so whatever value the watcher last stored is replaced.
			commentContent = etWriteCommentText.getText().toString().trim();
			String EntityType = "Exhibition";
			// The checks run in a fixed order: network, then overall, service, result and hot
			// ratings, then at least 5 trimmed characters. The first one that fails shows a toast
			// and returns before the button is disabled.
			if(!NetworkAvailable.isNetworkAvailable(getApplicationContext())){
				Toast.makeText(this,"当前网络不可用！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (RatingStar == 0) {
				Toast.makeText(this, "您还没有为综评评价哦！", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (fuwuNum == 0) {
				Toast.makeText(this, "您还没有为服务评价哦！！", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (xiaoguoNum == 0) {
				Toast.makeText(this, "您还没有为效果评价哦！", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (renqiNum == 0) {
				Toast.makeText(this, "您还没有为人气评价哦！", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (commentContent.length() < 5) {
				Toast.makeText(this, "您输入的评论字数较短不符合要求！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The id of every slot is joined, empty slots included, so the string always has five
			// comma-separated fields.
			String pictureIds = imgList.get(0).getImgId()+","+imgList.get(1).getImgId()+
					","+imgList.get(2).getImgId()+ ","+imgList.get(3).getImgId()+ ","+imgList.get(4).getImgId();
			// This prevents repeat submissions until case 100 of handler enables the button again.
			getWriteComment.setEnabled(false);	
			RequestParams params = new RequestParams();
			params.addBodyParameter("CommentContent", commentContent);
			params.addBodyParameter("CustomerId", CustomerId);
			params.addBodyParameter("EntityId", String.valueOf(ExhibitionId));
			params.addBodyParameter("EntityType", EntityType);
			params.addBodyParameter("RatingOfAll", String.valueOf(RatingStar));
			params.addBodyParameter("RatingOfService",
					String.valueOf(fuwuNum));
			params.addBodyParameter("RatingOfResult",
					String.valueOf(xiaoguoNum));
			params.addBodyParameter("RatingOfHot", String.valueOf(renqiNum));
			params.addBodyParameter("PictureIds", pictureIds);	
			LogUtil.I(CustomerId+"-------"+EntityType+"-------------"+ExhibitionId
					+"----"+RatingStar+"----------"+fuwuNum+"-------------"
					+xiaoguoNum+"-------"+renqiNum+"------------"+pictureIds);
			CommonDialog.showProgressDialog(this);
			// The reply is parsed as ErrorCodeModel and delivered to handler with what = 100.
			HttpGetJson.httpGetJson(
					this,
					HttpRequest.HttpMethod.POST,
					AdressManager.SEND_WRITE_COMMENT,
					params, ErrorCodeModel.class, handler, 100);
			break;
		}
	}
	/**
	 * Redraws all five slots from imgList. A filled slot shows its image and a delete button and
	 * opens a full view when tapped. An empty slot shows the placeholder and opens the picker.
	 */
	public void setImg() {
		for (int i = 0; i < imgList.size(); i++) {
			// The slot index is captured so the delete dialog removes the entry it was built for.
			final int f = i;
			if (imgList.get(i).isHaveImg()) {
				final CommentImg img = imgList.get(i);
				final String pathimg = imgList.get(i).getImgpath();
				BaseApplication.bitmapUtils.display(list_add.get(i), imgList
						.get(i).getImgpath());
				list_del.get(i).setVisibility(View.VISIBLE);
				list_del.get(i).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						new AlertDialog.Builder(ct)
								.setTitle("删除图片").setMessage("是否要删除图片")
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
												// Removing the entry and appending an empty one
												// keeps five entries but shifts later pictures left;
												// for example, deleting slot 1 of three filled slots
												// moves slots 2 and 3 into 1 and 2. The slots are
												// then redrawn.
												imgList.remove(f);
												imgList.add(new CommentImg());
												setImg();
											}
										}).show();
					}
				});
				// Opens ShowPictureActivity for this slot's url with "only" set to 1.
				list_add.get(i).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent it = new Intent();
						it.setClass(ct, ShowPictureActivity.class);
						it.putExtra("only", 1);
						it.putExtra("ImageUrl", pathimg);
						ct.startActivity(it);
					}
				});
			} else {
				// The delete button is hidden so an empty slot cannot open the delete dialog.
				list_del.get(i).setVisibility(View.GONE);
				list_add.get(i).setImageResource(R.drawable.add_img);
				list_add.get(i).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ShowPickDialog(ct);
					}
				});
			}
		}
	}
	/**
	 * Keeps the character counter up to date. onTextChanged stores the trimmed text in temp before
	 * afterTextChanged reads it.
	 */
	public TextWatcher mTextWatcher = new TextWatcher() {
		private String temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s.toString().trim();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// For example, "abc" shows 2 more characters needed. A length from 5 to 1000 shows
			// 1000 minus the length remaining and stores the text. Above 1000, neither the counter
			// nor commentContent changes.
			if (temp.length() < 5) {
				txGetTextNums.setText("您还需" + (5 - temp.length()) + "个字");
			} else if ((temp.length() > 5 || temp.length() == 5)
					&& (temp.length() < 1000 || temp.length() == 1000)) {
				txGetTextNums.setText("您还能输入" + (1000 - temp.length()) + "个字");
				commentContent = temp.trim();
			}
		}
	};

}
