/*
 * Shows a pull-to-refresh list of recommended exhibitions that pages ten at a time and is fetched
 * with HTTP GET. loadData(1) restarts at page 0 and replaces the list. loadData(2) requests the
 * next page only while currentNum is below totalPages, and the result is appended. Both send a
 * request whose callback hands the JSON, or "" on failure, to processData. processData parses it,
 * updates the paging counters, refreshes the adapter and ends the spinner, then judeIsLoad chooses
 * between the list and the empty-data text and decides whether more may load. A successful refresh
 * response is cached and replayed when a refresh fails or starts offline.
 */
package com.renrovex.zhankooapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrovex.zhankooapp.R;
import com.renrovex.zhankooapp.adapter.FindMainpageAdapter;
import com.renrovex.zhankooapp.bean.OutRecommendExhibitionModel;
import com.renrovex.zhankooapp.bean.RecommendExhibitionModel;
import com.renrovex.zhankooapp.constant.SPManager;
import com.renrovex.zhankooapp.utils.CommonDialog;
import com.renrovex.zhankooapp.utils.LogUtil;
import com.renrovex.zhankooapp.utils.NetworkAvailable;
import com.renrovex.zhankooapp.utils.SharedPreferencesUtils;
import com.renrovex.zhankooapp.utils.UIhelper;
import com.renrovex.zhankooapp.view.SingleLayoutListView;

import java.util.ArrayList;

@SuppressLint({"ShowToast", "HandlerLeak" })
public class FindFragment extends Fragment {
    @ViewInject(R.id.frag_find_edit)
    private LinearLayout frag_find_edit;
    @ViewInject(R.id.ed_find)
    private TextView edFind;
    @ViewInject(R.id.bt_mainpage_find)
    private ImageButton imgFind;
    @ViewInject(R.id.lv_find)
    private SingleLayoutListView lvFind;
    private FindMainpageAdapter adapter;
    // The shared backing list of the adapter is cleared and refilled in place, never replaced, so
    // the adapter keeps seeing the same object.
    private ArrayList<RecommendExhibitionModel> recommendExhibition = new ArrayList<RecommendExhibitionModel>();
    @ViewInject(R.id.lvfind_nodataTv)
    private TextView lvfind_nodataTv;
    // Set by loadData before each request and read later in the callbacks, where it chooses
    // replace or append and whether to cache.
    private boolean isRefresh;
    private OutRecommendExhibitionModel outRecommend;
    // currentNum is the last page index requested, starting at 0. totalPages and totalCount come
    // from the response page model. sumsize counts the items received so far.
    private int totalPages = 0;
    private int totalCount = 0;
    private int currentNum = 0;
    private View view;
    private int sumsize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = null;
        view = inflater.inflate(R.layout.fragment_find, null);
        ViewUtils.inject(this, view);
        // This only warns; initView still runs, and loadData(1) handles the offline case itself.
        if (!NetworkAvailable.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
        initView(view);
        return view;
    }

    private void initView(View v) {
        // Hidden again by processData, or by loadData's offline refresh branch.
        CommonDialog.showProgressDialog(getActivity());
        lvFind.setDividerHeight(0);
        frag_find_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIhelper.showSearchReasult(getActivity());
            }
        });
        setContentView();
        loadData(1);
    }

    private void setContentView() {
        lvFind.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }
        });
        lvFind.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(2);
            }
        });
        lvFind.setCanLoadMore(true);
        lvFind.setCanRefresh(true);
        lvFind.setAutoLoadMore(true);
        lvFind.setMoveToFirstItemAfterRefresh(true);
        lvFind.setDoRefreshOnUIChanged(false);
        lvFind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list index is position minus one, so the first exhibition row is expected at
                // position 1 and maps to index 0.
                UIhelper.showExhibitionDetial(getActivity(), recommendExhibition.get(position - 1).getExhibitionId());
            }

        });
    }

    // type 1 means refresh and type 2 means load more; any other value does nothing.
    public void loadData(int type) {
        switch (type) {
        case 1:
            isRefresh = true;
            currentNum = 0;
            if (!NetworkAvailable.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                CommonDialog.hideProgressDialog();
                // noData checks the network again, and when it is down it replays the cached first
                // page if one exists. Otherwise the list is left as it was.
                noData();
            } else
                getRecommendListData();
            break;
        case 2:
            isRefresh = false;
            if (!NetworkAvailable.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (currentNum < totalPages) {
                // Incremented before the request; processData takes it back on failure so the same
                // page is asked for again next time.
                currentNum++;
                getRecommendListData();
            }
            break;
        }
    }

    private void getRecommendListData() {
        // Example: currentNum 2 gives "...GetRecommendExhibition?pageIndex=2&pageSize=10".
        // judeIsLoad's threshold of 10 matches this page size.
        String url = SPManager.SEARCH_RENROVEX_TUIJIAN + "?pageIndex=" + currentNum + "&pageSize=" + 10;
        // The timeout is in milliseconds, so this is 10 seconds.
        HttpUtils httpUtils = new HttpUtils(10 * 1000);
        // sHttpCache is static, so this turns off xUtils GET caching for every HttpUtils instance.
        // Offline fallback relies on the SharedPreferences copy instead.
        HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 离开界面后才到的回复不再处理
                if (getActivity() == null) {
                    return;
                }
                LogUtil.I("数据请求成功");
                LogUtil.E("搜索页请求下来的数据：" + responseInfo.result);
                // Only a refresh response, which is page 0, is cached, overwriting the earlier
                // copy; load-more pages are never stored.
                if (isRefresh) {
                    SharedPreferencesUtils.saveString(getActivity(), SPManager.SEARCH_RENROVEX_TUIJIAN, responseInfo.result);
                }
                LogUtil.I("站酷推荐加入缓存的数据-----" + responseInfo.result);
                processData(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() == null) {
                    return;
                }
                LogUtil.E("失败————————————————————");
                // 只有刷新失败才显示缓存的第一页，加载更多失败再加一遍就重复了
                if (isRefresh && !(SharedPreferencesUtils.getString(getActivity(), SPManager.SEARCH_RENROVEX_TUIJIAN, "")).equals("")) {
                    LogUtil.E("onFailure加载缓存数据---------");
                    processData(SharedPreferencesUtils.getString(getActivity(), SPManager.SEARCH_RENROVEX_TUIJIAN, ""));
                } else {
                    // An empty string is how processData recognises a failed request.
                    processData("");
                }
            }
        });
    }

    // Does nothing while the network is up; offline, it toasts and shows the cached first page
    // when there is one.
    public void noData() {
        if (!NetworkAvailable.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
            if (!(SharedPreferencesUtils.getString(getActivity(), SPManager.SEARCH_RENROVEX_TUIJIAN, "")).equals("")) {
                processData(SharedPreferencesUtils.getString(getActivity(), SPManager.SEARCH_RENROVEX_TUIJIAN, ""));
            }
        }
    }

    private void processData(String result) {
        CommonDialog.hideProgressDialog();
        // Failure branch: reached on network errors, on the cache being empty, and through the
        // recursive call on a parse error.
        if ("".equals(result)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            // 请求失败也要结束刷新或加载，失败的那一页下次重新加载
            if (isRefresh) {
                lvFind.onRefreshComplete();
            } else {
                lvFind.onLoadMoreComplete();
                currentNum--;
            }
        } else {
            Gson gson = new Gson();
            try {
                outRecommend = gson.fromJson(result, OutRecommendExhibitionModel.class);

            } catch (Exception e) {
                // 数据有误按请求失败处理
                processData("");
                // The return is required: the recursive call has already run judeIsLoad, and
                // outRecommend may be null or stale at this point.
                return;
            }
            // Without a page model in the response, the totals keep their previous values.
            if (outRecommend.getCommonPageModel() != null) {
                totalPages = outRecommend.getCommonPageModel().getTotalPages();
                totalCount = outRecommend.getCommonPageModel().getTotalCount();
            }
            // 刷新到空的一页也要清空旧数据并结束刷新
            if (outRecommend.getRecommentExhibitionModels() != null) {

                // A refresh replaces the contents and resets sumsize, while load-more appends and
                // adds to it. Example: a refresh of 10 then a load-more of 4 gives sumsize 14.
                if (isRefresh) {
                    recommendExhibition.clear();
                    recommendExhibition.addAll(outRecommend.getRecommentExhibitionModels());
                    sumsize = recommendExhibition.size();
                } else {
                    recommendExhibition.addAll(outRecommend.getRecommentExhibitionModels());
                    sumsize += outRecommend.getRecommentExhibitionModels().size();
                }
                // The adapter is created once over the shared list; after that, changes only need
                // a notify.
                if (adapter == null) {
                    adapter = new FindMainpageAdapter(getActivity(), recommendExhibition);
                    lvFind.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                if (isRefresh) {
                    lvFind.setAdapter(adapter);
                    lvFind.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    lvFind.onRefreshComplete();
                } else {
                    lvFind.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    lvFind.onLoadMoreComplete();
                }
            }
        }
        // Reached on both success and failure, so the visibility and load-more state follow the
        // list as it stands now.
        judeIsLoad();
    }

    private void judeIsLoad() {
        // Load-more starts off and is turned back on only when the list is non-empty, sumsize
        // differs from totalCount and there are at least 10 items.
        lvFind.setCanLoadMore(false);
        if (recommendExhibition.size() == 0) {
            lvFind.setVisibility(View.GONE);
            lvfind_nodataTv.setVisibility(View.VISIBLE);
        } else {
            lvFind.setVisibility(View.VISIBLE);
            lvfind_nodataTv.setVisibility(View.GONE);
            // Only exact equality stops paging. Example: totalCount 25 with sumsize 20 keeps
            // load-more on, and sumsize 25 turns it off.
            if (totalCount == sumsize) {
                lvFind.setCanLoadMore(false);
            } else
                lvFind.setCanLoadMore(true);

            // A list shorter than one page, for example a refresh returning 7 items, disables
            // load-more and removes the shared static end footer view.
            if (recommendExhibition.size() < 10) {
                lvFind.setCanLoadMore(false);
                lvFind.removeFooterView(SingleLayoutListView.mEndRootView);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the search box each time the fragment resumes.
        edFind.setText("");
        // The flag is reset before reloading so later resumes do not reload again until it is set
        // to "yes" once more.
        if ((SharedPreferencesUtils.getString(getActivity(), SPManager.LoginIn, "")).equals("yes")) {
            SharedPreferencesUtils.saveString(getActivity(), SPManager.LoginIn, "");

            // Runs initView again, which re-registers the listeners, shows the progress dialog and
            // refreshes from page 0.
            initView(view);
        }
    }

}
