/*
 * Loads the customer's organizer exhibitions in a single POST at startup and lists their names.
 * The reply reaches handler under what 100, and a null reply or a null exhibition list shows the
 * empty-text view in place of the list. Tapping a name stores its exhibition id under
 * "Organizer_ExhibitionId" in preferences and then opens MipcaActivityCapture.
 */
package com.renrovex.zhankooapp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrovex.zhankooapp.base.BaseActivity;
import com.renrovex.zhankooapp.bean.OutOrganizerExhibitionListModel;
import com.renrovex.zhankooapp.constant.AdressManager;
import com.renrovex.zhankooapp.utils.HttpGetJson;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;

import java.util.List;

public class PersonOrganizerActivity extends BaseActivity {

	@ViewInject(R.id.organizer_list)
	private ListView organizer_list;
	
	@ViewInject(R.id.organizer_text)
	private TextView organizer_text;
	
	private OutOrganizerExhibitionListModel outOrganizerExhibitionListModel;
	/**
	 * Set only from a reply that carries a list; the adapter reads this field directly.
	 */
	private List<OutOrganizerExhibitionListModel.OrganizerExhibition> list;
	
	
	private myAdapter adapter;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					outOrganizerExhibitionListModel = (OutOrganizerExhibitionListModel) msg.obj;
					// A null reply also shows a network error toast, while a reply without a list
					// only shows the empty text.
					if(outOrganizerExhibitionListModel!=null){	
						if(outOrganizerExhibitionListModel.getOrganizerExhibitions()!=null){
							list=outOrganizerExhibitionListModel.getOrganizerExhibitions();
							adapter = new myAdapter();
							organizer_list.setAdapter(new myAdapter());
						}else{
							organizer_text.setVisibility(View.VISIBLE);
							organizer_list.setVisibility(View.INVISIBLE);
						}
					}else{
						organizer_text.setVisibility(View.VISIBLE);
						organizer_list.setVisibility(View.INVISIBLE);
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
					break;
			}
		};

	};
	@Override
	public void initData() {
		setTitle("选择展会");
		mySetContentView(R.layout.activity_organizer);
		RequestParams params = new RequestParams();
			params.addBodyParameter("CustomerId", SharedPreferencesUtils.getString(ct, "CustomerID", ""));
			// One request for page 0 with up to 100 items; no further pages are fetched.
			params.addBodyParameter("PageIndex", "0");
			params.addBodyParameter("PageSize", "100");
			HttpGetJson.httpGetJson(this, HttpRequest.HttpMethod.POST, AdressManager.PostOrganizerExhibitionList, params, OutOrganizerExhibitionListModel.class, handler, 100);
	}
	
	class myAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// list is always assigned before any adapter is attached, so it is non-null here.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// A layout is inflated only when there is no view to reuse; the text view is
				// looked up on every bind.
				convertView = View.inflate(ct, R.layout.item_person_organizer, null);
			}
			final OutOrganizerExhibitionListModel.OrganizerExhibition item = list.get(position);
			TextView tv = (TextView) convertView.findViewById(R.id.organizer_exhibition);
			tv.setText(item.getExhibitionName());
			// The listener is replaced on each bind so it refers to the item now shown in the
			// reused view.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ct, MipcaActivityCapture.class);
					// CLEAR_TOP removes the activities above an existing MipcaActivityCapture in
					// the back stack instead of stacking another copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					SharedPreferencesUtils.saveString(ct, "Organizer_ExhibitionId", item.getExhibitionId());
					startActivity(intent);
				}
			});
			return convertView;
		}

	}
}
