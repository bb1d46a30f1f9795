/*
 * Runs the screen where a user writes a review of an exhibition: four star ratings, a text of at
 * least 5 characters with a live counter up to 1000, and up to five pictures. initData must run
 * first; it binds the views, creates five empty picture slots in imgList and builds the handler
 * that receives network replies. setImg redraws every slot from imgList after any picture is added
 * or removed, matching each imgList index to the same index in list_add and list_del. Tapping send
 * checks the inputs and posts the review; the reply arrives on the handler as message 100, and
 * success stores two preference flags and closes the screen.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Suppresses the lint warnings for the anonymous Handler subclasses and the toast calls in this
 * class.
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class WriteCommentActivity extends UploadImgBaseActivity implements
		OnClickListener {
	// The five containers for the picture slots; initUI resizes each one to a square.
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
	// Scrolled to the bottom shortly after the text field is tapped.
	@ViewInject(R.id.write_comment_scroll)
	private ScrollView scroll;
	@ViewInject(R.id.write_comment_exhibition_name)
	private TextView writeCommentExhibitionName;
	@ViewInject(R.id.et_write_comment_text)
	private EditText etWriteCommentText;
	@ViewInject(R.id.tx_get_text_nums)
	private TextView txGetTextNums;
	@ViewInject(R.id.tv_send)
	private TextView getWriteComment;
	// The four rating bars; onClick truncates each rating to an int, and 0 counts as not rated.
	@ViewInject(R.id.rb_more_commsec_star)
	private RatingBar rbMoreCommsecStar;
	@ViewInject(R.id.rb_more_commsec_facefuwu)
	private RatingBar rbMoreCommsecFaceFuwu;
	@ViewInject(R.id.rb_more_commsec_facexiaoguo)
	private RatingBar rbMoreCommsecFacexiaoguo;
	@ViewInject(R.id.rb_more_commsec_facerenqi)
	private RatingBar rbMoreCommsecFacerenqi;

	// Each add view shows either its slot's picture or the add placeholder; index i matches
	// imgList index i.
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

	// Delete buttons are visible only for slots that hold a picture.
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

	private String ExhibitionName;
	private int ExhibitionId;
	private String commentContent;
	private ErrorCodeModel errorCodeModel;
	private int RatingStar, fuwuNum, xiaoguoNum, renqiNum;
	// Always five entries, so indexes 0 to 4 are valid in setImg, in the upload handler and in the
	// pictureIds string.
	private List<CommentImg> imgList;
	private List<ImageView> list_add;
	private List<ImageView> list_del;

	// Screen width in pixels, used to size the picture slots.
	private int screenWidth;
	@Override
	public void initData() {
		// The layout must be set and injected before any view field is used, or the fields are
		// still null.
		mySetContentView(R.layout.activity_write_comment);
		ViewUtils.inject(this);
		// This id is sent as EntityId; when the extra is missing, 221 is used.
		ExhibitionId = getIntent().getIntExtra("ExhibitionId", 221);
		ExhibitionName = getIntent().getStringExtra("ExhibitionName");
		setTitle("写点评");
		initUI();
		getWriteComment.setVisibility(View.VISIBLE);
		writeCommentExhibitionName.setText(ExhibitionName);
		etWriteCommentText.addTextChangedListener(mTextWatcher);
		// Returns true for Enter key events, marking them as handled; other editor actions return
		// false and get default handling.
		etWriteCommentText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							return true;
						}
						return false;
					}
				});
		etWriteCommentText.setOnClickListener(this);

		imgList = new ArrayList<CommentImg>();
		list_add = new ArrayList<ImageView>();
		list_del = new ArrayList<ImageView>();
		// Fills all five slots before setImg, which reads every index.
		for (int i = 0; i < 5; i++) {
			imgList.add(new CommentImg());
		}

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
		// First drawing: every slot is empty, so each add view shows the placeholder and opens the
		// picker when tapped.
		setImg();

		
		// Sets the handler field, which is not declared in this class; the review post passes it
		// to HttpGetJson and reads the reply here as message 100.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:// 用户点评接口
					errorCodeModel = (ErrorCodeModel) msg.obj;
					// Re-enables send on every reply, because onClick disabled it before posting;
					// this lets a failed post be retried.
					getWriteComment.setEnabled(true);
					if (errorCodeModel != null
							&& errorCodeModel.getErrorCode() != null) {
						if ("1".equals(errorCodeModel.getErrorCode())) {
							Toast.makeText(WriteCommentActivity.this, "点评发布成功",
									Toast.LENGTH_SHORT).show();
							// These values stay in shared preferences after finish().
							SharedPreferencesUtils.saveInt(
									WriteCommentActivity.this, "CommentStatus",
									1);
							SharedPreferencesUtils.saveBoolean(ct,
									"isUIChanged", true);
							finish();
						} else {
							Toast.makeText(WriteCommentActivity.this, "点评发布失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// A null model or error code is only logged; the user sees no toast.
						LogUtil.I("网络访问失败！未获取到数据");
					}
					break;
				case 101:
					CommonDialog.hideProgressDialog();
					// postCommentImg is a field not declared in this class; a null value means no
					// usable result arrived.
					postCommentImg = (PostCommentImg) msg.obj;
					if (postCommentImg == null) {
						Toast.makeText(
								WriteCommentActivity.this.ct,
								WriteCommentActivity.this
										.getString(R.string.network_error), Toast.LENGTH_LONG)
								.show();
						return;
					}
					// Stores the new picture in the first free slot; for example, with slots 0 and
					// 1 filled it goes into index 2, then setImg redraws and the method returns.
					for (int i = 0; i < 5; i++) {
						if (!imgList.get(i).isHaveImg()) {
							imgList.get(i).setImgId(
									postCommentImg.getPictureId());
							imgList.get(i).setImgpath(
									postCommentImg.getPictureUrl());
							imgList.get(i).setHaveImg(true);
							setImg();
							return;
						}
					}
					// Reached only when all five slots already hold a picture, so the new picture
					// is not stored.
					Toast.makeText(WriteCommentActivity.this.ct, "上传成功", Toast.LENGTH_LONG)
							.show();
					break;
				}
			}
		};
	}

	private void initUI() {
		screenWidth = UIhelper.getScreenWidth(this);
		
		RelativeLayout[] layouts = {write_comm_rlayout_one,write_comm_rlayout_two,write_comm_rlayout_three,write_comm_rlayout_four,write_comm_rlayout_five};
		for (int i = 0; i < layouts.length; i++) {
			ViewGroup.LayoutParams para = layouts[i].getLayoutParams();
			// Slots are a seventh of the screen width; for example, 1080 px gives 1080 / 7 = 154
			// px after integer division.
			para.height = screenWidth / 7;
			para.width = screenWidth / 7;
			layouts[i].setLayoutParams(para);
		}

	}

	public TextWatcher mTextWatcher = new TextWatcher() {
		private String temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Trimmed, so leading and trailing spaces do not count toward the limits.
			temp = s.toString().trim();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// For example, 3 characters show a need for 2 more, and 300 characters show 700 left;
			// above 1000 neither branch runs, so the counter and commentContent keep their last
			// values.
			if (temp.length() < 5) {
				txGetTextNums.setText("您还需" + (5 - temp.length()) + "个字");
			} else if ((temp.length() > 5 || temp.length() == 5)
					&& (temp.length() < 1000 || temp.length() == 1000)) {
				txGetTextNums
						.setText("您还能输入" + (1000 - temp.length()) + "个字");
				commentContent = temp.trim();
			}
		}
	};

	// A separate handler used only to delay the scroll.
	private Handler mHandler = new Handler();

	@OnClick({ R.id.et_write_comment_text, R.id.tv_send })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_write_comment_text:
			// The scroll runs 100 ms after the tap, on the thread that created mHandler.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scroll.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 100);
			break;
		case R.id.tv_send:
			// An empty string is used when no customer id is stored.
			String CustomerId = SharedPreferencesUtils.getString(
					WriteCommentActivity.this, "CustomerID", "");
			// The casts drop the fraction; for example, 3.5 stars become 3 and 0.5 becomes 0,
			// which is treated as not rated.
			RatingStar = (int) rbMoreCommsecStar.getRating();
			fuwuNum = (int) rbMoreCommsecFaceFuwu.getRating();
			xiaoguoNum = (int) rbMoreCommsecFacexiaoguo.getRating();
			renqiNum = (int) rbMoreCommsecFacerenqi.getRating();
			// Reread from the field, so the length check uses the current text rather than the
			// watcher's last value.
			commentContent = etWriteCommentText.getText().toString().trim();
			String EntityType = "Exhibition";// 类型（必须）
			// Checks run in order: network, overall, service, effect, popularity, then text
			// length. The first failure shows a toast and nothing is sent.
			if (NetworkAvailable.isNetworkAvailable(getApplicationContext())) {
				if (RatingStar == 0) {
					Toast.makeText(WriteCommentActivity.this, "您还没有为综评评价哦！",
							Toast.LENGTH_SHORT).show();
				} else if (fuwuNum == 0) {
					Toast.makeText(WriteCommentActivity.this, "您还没有为服务评价哦！！",
							Toast.LENGTH_SHORT).show();
				} else if (xiaoguoNum == 0) {
					Toast.makeText(WriteCommentActivity.this, "您还没有为效果评价哦！",
							Toast.LENGTH_SHORT).show();
				} else if (renqiNum == 0) {
					Toast.makeText(WriteCommentActivity.this, "您还没有为人气评价哦！",
							Toast.LENGTH_SHORT).show();
				} else if (commentContent.length() < 5) {
					Toast.makeText(WriteCommentActivity.this, "您输入的评论字数较短不符合要求！",
							Toast.LENGTH_SHORT).show();
				} else {
					// 禁用发送按钮
					getWriteComment.setEnabled(false);
					// Joins the ids of all five slots in slot order, separated by commas; a slot
					// cleared by delete contributes an empty string between its commas.
					String pictureIds=imgList.get(0).getImgId()+","+imgList.get(1).getImgId()+","+imgList.get(2).getImgId()+","+imgList.get(3).getImgId()+","+imgList.get(4).getImgId();

					RequestParams params = new RequestParams();
					params.addBodyParameter("CommentContent", commentContent);// 点评内容
																				// （必须
																				// ）
					params.addBodyParameter("CustomerId", CustomerId);// 客户Id
																		// （必须
																		// ）
					params.addBodyParameter("EntityId",String.valueOf(ExhibitionId));// 实体Id
																								// （必须）
					params.addBodyParameter("EntityType", EntityType);// 实体类型（必须）
					params.addBodyParameter("RatingOfAll",
							RatingStar + "");// 综合评价 （必须）
					params.addBodyParameter("RatingOfService",
							fuwuNum + "");// 服务评价 （必须）
					params.addBodyParameter("RatingOfResult",
							xiaoguoNum + "");// 效果评价（必须）
					params.addBodyParameter("RatingOfHot",
							renqiNum + "");// 热度评价（必须）
					params.addBodyParameter("PictureIds", pictureIds);// 图片Id
					LogUtil.I(commentContent + "------" + CustomerId
							+ "------" + ExhibitionId + "----"
									 + RatingStar + "----------"
							+ fuwuNum + "-------------" + xiaoguoNum
							+ "-------" + renqiNum + "------------"
							+ pictureIds);
					// The response is parsed into ErrorCodeModel and delivered to handler with
					// what 100.
					HttpGetJson
							.httpGetJson(
									WriteCommentActivity.this,
									HttpRequest.HttpMethod.POST,
									AdressManager.SEND_WRITE_COMMENT,
									params, ErrorCodeModel.class, handler, 100);
				}
			} else {
				Toast.makeText(WriteCommentActivity.this, "当前网络不可用！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// Rebuilds every slot's image, delete button and click listeners from imgList; it is safe to
	// call again after any change.
	public void setImg() {
		for (int i = 0; i < imgList.size(); i++) {
			if (imgList.get(i).isHaveImg()) {
				// Copied into final locals so each listener acts on its own slot, not on the loop
				// index.
				final CommentImg img = imgList.get(i);
				final String pathimg = imgList.get(i).getImgpath();
				BaseApplication.bitmapUtils.display(list_add.get(i), imgList
						.get(i).getImgpath());
				list_del.get(i).setVisibility(View.VISIBLE);
				list_del.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(ct)
								.setTitle("删除图片")
								.setMessage("是否要删除图片")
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
												// Clearing isHaveImg and the id frees the slot; the
												// old path remains, but setImg then shows the
												// placeholder.
												img.setHaveImg(false);
												img.setImgId("");
												setImg();
											}
										}).show();
					}
				});
				// Tapping a filled slot opens ShowPictureActivity with the picture's path and the
				// extra only set to 1.
				list_add.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.I("显示大图----------");
						Intent it = new Intent();
						it.setClass(ct, ShowPictureActivity.class);
						it.putExtra("only", 1);
						it.putExtra("ImageUrl", pathimg);
						ct.startActivity(it);
					}
				});
			} else {
				// Empty slot: the delete button is hidden, the placeholder is shown, and a tap
				// opens the picker through ShowPickDialog.
				list_del.get(i).setVisibility(View.GONE);
				list_add.get(i).setImageResource(R.drawable.add_img);
				list_add.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPickDialog(ct);
						LogUtil.I("上传图片----------");
					}
				});
			}
		}
	}


}
