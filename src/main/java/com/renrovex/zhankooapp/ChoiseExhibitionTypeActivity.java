/*
 * Lets the user pick one or more booth fee options for an exhibition and add a remark, then passes
 * the choice to showPersonInfoWindow from BasePersonInfoActivity. initData reads the exhibition
 * id, the MTicketId value and the share fields from the Intent and calls GetExhibitionType. That
 * method shows a progress dialog and GETs the fee scheme. mHandler receives message 1 and calls
 * UpData, which fills mList, attaches the adapter, swaps in the empty view when needed and only
 * then registers item clicks. A click flips a model's IsCheck and restyles its row. Tapping sureTv
 * requires a saved mobile number; without one it opens the bind-phone screen, and with one it
 * sends the checked Ids as a comma-separated string.
 */
package com.renrovex.zhankooapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renrovex.zhankooapp.adapter.ChoiseExhiTypeAdapter;
import com.renrovex.zhankooapp.base.BasePersonInfoActivity;
import com.renrovex.zhankooapp.bean.OutExhibitionSchemeModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class ChoiseExhibitionTypeActivity extends BasePersonInfoActivity implements
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.sureTv)
	private TextView sureTv;
	@ViewInject(R.id.remarkEdit)
	private EditText remarkEdit;
	@ViewInject(R.id.noDataLay)
	private RelativeLayout noDataLay;
	@ViewInject(R.id.bottomLay)
	private RelativeLayout bottomLay;
	@ViewInject(R.id.msgLay)
	private RelativeLayout msgLay;
	private ChoiseExhiTypeAdapter adapter;
	private OutExhibitionSchemeModel bean;
	// Fee options from the server; each model's IsCheck holds the selection that onClick later
	// reads.
	private List<OutExhibitionSchemeModel.ExhibitionFeeModels> mList = new ArrayList<OutExhibitionSchemeModel.ExhibitionFeeModels>();
	// Intent extras; the share values and Url are forwarded to showPersonInfoWindow unchanged.
	private String ExhibitionId, activityCode, ShareExTitle, ShareDes,
			ShareImg, ShareTicketTitle, Url;
	private int shareFlag;
	private String mTicketId;

	@SuppressLint({ "ShowToast", "HandlerLeak" })
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 matches the message id passed in GetExhibitionType.
			switch (msg.what) {
			case 1:
				bean = (OutExhibitionSchemeModel) msg.obj;
				if (bean != null) {
					UpData(bean);
				} else {
					// On success the dialog is hidden in UpData instead, so both paths close it.
					CommonDialog.hideProgressDialog();
					Toast.makeText(ct, getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void initData() {
		super.initData();
		mySetContentView(R.layout.activity_choise_exhibition_type);
		setTitle("选择展位类型");
		Intent intent = getIntent();
		ExhibitionId = intent.getStringExtra("ExhibitionId");
		activityCode = intent.getStringExtra("activityCode");
		mTicketId = intent.getStringExtra("MTicketId");
		ShareExTitle = intent.getStringExtra("ShareExTitle");
		ShareTicketTitle = intent.getStringExtra("ShareTicketTitle");
		ShareDes = intent.getStringExtra("ShareDes");
		ShareImg = intent.getStringExtra("ShareImg");
		Url = intent.getStringExtra("Url");
		shareFlag = intent.getIntExtra("shareFlag", 0);

		GetExhibitionType();

	}

	private void UpData(OutExhibitionSchemeModel bean) {
		CommonDialog.hideProgressDialog();
		msgLay.setBackgroundColor(getResources().getColor(R.color.white));
		bottomLay.setBackgroundColor(getResources().getColor(R.color.title_bg));
		// Alpha 200 out of 255 leaves the bottom bar partly translucent over the list.
		bottomLay.getBackground().setAlpha(200);
		// Appends rather than replacing, so each call adds to whatever mList already holds.
		mList.addAll(bean.ExhibitionFeeModels);
		adapter = new ChoiseExhiTypeAdapter(ct, mList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		LogUtil.E("mList/////////" + mList.size());
		judgeList();
		// Inherited helper applied to the remark field once the data are shown.
		StopEditEnter(remarkEdit);
		// Registered only after data arrive, so a click always indexes a filled mList.
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View container,
			int position, long id) {
		// The row's ViewHolder comes from the view tag, so the checkbox and backgrounds change
		// directly while IsCheck keeps the model in step.
		ChoiseExhiTypeAdapter.ViewHolder holder = (ChoiseExhiTypeAdapter.ViewHolder) container.getTag();
		if (mList.get(position).IsCheck) {
			holder.check.setChecked(false);
			SetTvStyle(holder, R.drawable.ebebeb_circlr_bg);
			mList.get(position).IsCheck = false;
		} else {
			holder.check.setChecked(true);
			SetTvStyle(holder, R.drawable.green_circlr_bg);
			mList.get(position).IsCheck = true;
		}
	}

	// All five text views get the same background: the green drawable when checked, the ebebeb one
	// when unchecked.
	private void SetTvStyle(ChoiseExhiTypeAdapter.ViewHolder holder, int drawable) {
		holder.standardExDoorTv.setBackgroundDrawable(getResources()
				.getDrawable(drawable));
		holder.standardExPriceTv.setBackgroundDrawable(getResources()
				.getDrawable(drawable));
		holder.standardExAccounts.setBackgroundDrawable(getResources()
				.getDrawable(drawable));
		holder.noneExPriceTv.setBackgroundDrawable(getResources().getDrawable(
				drawable));
		holder.noneExAccounts.setBackgroundDrawable(getResources().getDrawable(
				drawable));
	}

	@OnClick({ R.id.sureTv })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureTv:
			// Both null and the empty default count as no bound phone.
			if (SharedPreferencesUtils.getString(ct, "Mobile", "") == null
					|| SharedPreferencesUtils.getString(ct, "Mobile", "")
							.equals("")) {
				Intent it = new Intent();
				it.setClass(ct, PersonalBindPhoneActivity.class);
				it.putExtra("isfirst", true);
				startActivity(it);
			} else {
				// With no fee options the window opens with an empty type list, and the remark
				// keeps its spaces.
				if (mList.size() == 0) {
					showPersonInfoWindow(mTicketId + "", "setPlace",
							ExhibitionId + "", ShareImg, ShareDes, Url,
							ShareExTitle, "", 1, remarkEdit.getText()
									.toString(), "");
				} else {
					// Checked Ids 3 and 7 build ",3,7", and deleting the first character gives
					// "3,7".
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).IsCheck) {
							sb.append("," + mList.get(i).Id);// 不要忘记加逗号分隔符
						}
					}
					// With nothing checked the buffer stays empty, so the toast asks for a
					// selection instead.
					if (sb.length() > 1) {
						sb.deleteCharAt(0);// 开头多一个无用字符 ,
						// The remark is sent with every space removed by replaceAll(" ", "").
						showPersonInfoWindow(mTicketId + "", "setPlace",
								ExhibitionId + "", ShareImg, ShareDes, Url,
								ShareExTitle, "", 1, remarkEdit.getText()
										.toString().replaceAll(" ",""), sb.toString());
						LogUtil.E("remarkEdit\\\\\\"	+remarkEdit.getText().toString().replaceAll(" ",""));
					} else {
						Toast.makeText(ct, "请先选择展位类型", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
			break;

		default:
			break;
		}

	}

	private void judgeList() {
		// Hides the list and shows the no-data layout when the server returned no options.
		if (mList.size() == 0) {
			listView.setVisibility(View.GONE);
			noDataLay.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noDataLay.setVisibility(View.GONE);
		}
	}

	private void GetExhibitionType() {
		CommonDialog.showProgressDialog(this);
		// exhibitionId is passed as a query parameter, and the GET carries no body parameters.
		String url = AdressManager.GetExhibitionScheme + "?exhibitionId=" + ExhibitionId;
		HttpGetJson.httpGetJson(ct, HttpRequest.HttpMethod.GET, url, null,
				OutExhibitionSchemeModel.class, mHandler, 1);
	}
}
