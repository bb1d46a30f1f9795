/*
 * A ListView with a pull-to-refresh header and a load-more footer. Header states go DONE, then
 * PULL_TO_REFRESH or RELEASE_TO_REFRESH while dragging, then REFRESHING until onRefreshComplete.
 * The header's top padding reveals it, from fully hidden at -height to fully shown at 0. Loading
 * more starts from a footer click or when the last data row scrolls into view, and is then blocked
 * until onLoadMoreComplete. A load never starts while a refresh is running.
 */
package com.renrovex.zhankooapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrovex.zhankooapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、加载更多的ListView。一个头部行（下拉刷新，点击事件的position需减1）和一个底部行（加载更多）。
 * The footer is shared through the static mEndRootView, which always holds the footer of the
 * list built last.
 */
public class SingleLayoutListView extends ListView {
	/** 最近创建的列表的底部加载更多View */
	public static View mEndRootView;

	/**
	 * A finger drag of 150px moves the header by 75px.
	 */
	private static final int RATIO = 2;// 手指移动距离与头部下拉距离之比
	private static final int PULL_TO_REFRESH = 0;// 下拉刷新
	private static final int RELEASE_TO_REFRESH = 1;// 松开刷新
	private static final int REFRESHING = 2;// 正在刷新
	private static final int DONE = 3;// 完成

	private View mHeadView;
	private ImageView mArrowImageView;
	private ProgressBar mHeadProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	/**
	 * The natural header height, measured once in the constructor. It is the drag distance that
	 * switches to release-to-refresh.
	 */
	private int mHeadViewHeight;
	private int mHeadState = DONE;

	private View mFootView;// 本列表的底部View
	private ProgressBar mFootProgressBar;
	private TextView mFootTextView;
	/**
	 * Tracks whether the footer is attached, so setCanLoadMore re-adds it only once.
	 */
	private boolean mFootAdded;

	private boolean mCanRefresh = true;
	private boolean mCanLoadMore;
	private boolean mIsAutoLoadMore = true;
	private boolean mIsMoveToFirstItemAfterRefresh;
	private boolean mIsDoRefreshOnUIChanged;
	private boolean mIsLoading;// 正在加载更多
	/**
	 * Auto load fires only on the change from not-at-end to at-end. Scrolling while already at the
	 * end does not call it again.
	 */
	private boolean mWasAtEnd;// 上次滚动时最后一行是否可见

	/**
	 * The start of a drag is recorded only once the list shows its first row, so a drag that
	 * begins lower reaches the top before it can pull.
	 */
	private boolean mIsRecored;// 是否记录了下拉起点
	private float mStartY;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.pull_to_refresh_head, this, false);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// UNSPECIFIED specs give the header's natural height before any layout pass.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadViewHeight = mHeadView.getMeasuredHeight();
		// DONE sets the top padding to -height, hiding the header until it is pulled.
		changeHeadState(DONE);
		addHeaderView(mHeadView, null, false);

		mFootView = inflater.inflate(R.layout.pull_to_refresh_load_more, this, false);
		mFootProgressBar = (ProgressBar) mFootView.findViewById(R.id.pull_to_refresh_progress);
		mFootTextView = (TextView) mFootView.findViewById(R.id.load_more);
		mFootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 点击加载更多
				doLoadMore();
			}
		});
		// Marked not selectable, so the footer takes no list item click; its own click listener
		// handles loading.
		addFooterView(mFootView, null, false);
		mFootAdded = true;
		// Every new list overwrites this static field with its own footer.
		mEndRootView = mFootView;
		// mCanLoadMore starts false, so the footer text stays hidden until setCanLoadMore(true).
		updateFoot();

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 最后一行刚变为可见时自动加载更多
				int foot = getFooterViewsCount();
				// Example: 1 header, 1 footer and 10 data rows give 12 items. first = 5 and
				// visible = 7 reach 12 ≥ 11, so the list is at the end. A list with no data rows
				// is never at the end.
				boolean atEnd = totalItemCount > getHeaderViewsCount() + foot
						&& firstVisibleItem + visibleItemCount >= totalItemCount - foot;
				if (atEnd && !mWasAtEnd && mIsAutoLoadMore) {
					doLoadMore();
				}
				mWasAtEnd = atEnd;
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	/** 是否可以加载更多；true时被移除的底部View会重新加上 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		// The footer can be removed through removeFooterView, and the override below clears the
		// flag so it can be put back here.
		if (canLoadMore && !mFootAdded) {
			addFooterView(mFootView, null, false);
			mFootAdded = true;
		}
		updateFoot();
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mIsAutoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirst) {
		mIsMoveToFirstItemAfterRefresh = moveToFirst;
	}

	public void setDoRefreshOnUIChanged(boolean doRefresh) {
		mIsDoRefreshOnUIChanged = doRefresh;
	}

	/** 刷新完毕后调用 */
	public void onRefreshComplete() {
		changeHeadState(DONE);
		mLastUpdatedTextView.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		if (mIsMoveToFirstItemAfterRefresh) {
			// Position 0 is the header, so this scrolls back to the very top.
			setSelection(0);
		}
	}

	/** 加载更多完毕后调用 */
	public void onLoadMoreComplete() {
		mIsLoading = false;
		updateFoot();
	}

	@Override
	public boolean removeFooterView(View v) {
		boolean removed = super.removeFooterView(v);
		// Only removing this list's own footer clears the flag. Removing other footers leaves it
		// alone.
		if (removed && v == mFootView) {
			mFootAdded = false;
		}
		return removed;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (mIsDoRefreshOnUIChanged && visibility == VISIBLE) {
			// Each time the window becomes visible again a refresh starts. doRefresh ignores it
			// when a refresh is already running or no listener is set.
			doRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pulling is ignored while refreshing, so a running refresh cannot be interrupted by a
		// drag.
		if (mCanRefresh && mHeadState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					mIsRecored = true;
					mStartY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsRecored && getFirstVisiblePosition() == 0) {
					mIsRecored = true;
					mStartY = ev.getY();
				}
				if (mIsRecored) {
					// Example with a header height of 60: a 150px drag gives offset 75, which is ≥
					// 60, so the state becomes release-to-refresh and the padding is 15, showing
					// the whole header plus 15px. An 80px drag gives offset 40, pull-to-refresh
					// and padding -20, showing 40px of the header.
					int offset = (int) ((ev.getY() - mStartY) / RATIO);
					if (offset > 0) {// 向下拉
						changeHeadState(offset >= mHeadViewHeight ? RELEASE_TO_REFRESH
								: PULL_TO_REFRESH);
						mHeadView.setPadding(0, offset - mHeadViewHeight, 0, 0);
					} else if (mHeadState != DONE) {
						// Dragging back above the start point hides the header again.
						changeHeadState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a finger lifted in the release state refreshes. A cancel, or a lift before
				// reaching the full height, just hides the header.
				if (mHeadState == RELEASE_TO_REFRESH
						&& ev.getAction() == MotionEvent.ACTION_UP) {
					doRefresh();
				} else if (mHeadState != DONE) {
					changeHeadState(DONE);
				}
				mIsRecored = false;
				break;
			default:
				break;
			}
		}
		// super always runs, so the list keeps its normal scrolling during a pull.
		return super.onTouchEvent(ev);
	}

	private void doRefresh() {
		// A second request while refreshing is dropped, as is one with no listener.
		if (mRefreshListener == null || mHeadState == REFRESHING) {
			return;
		}
		changeHeadState(REFRESHING);
		mRefreshListener.onRefresh();
	}

	/** 加载更多：每次加载只调用一次，直到onLoadMoreComplete */
	private void doLoadMore() {
		// Each guard blocks a load: no listener, loading turned off, a load already running, or a
		// refresh in progress.
		if (mLoadMoreListener == null || !mCanLoadMore || mIsLoading
				|| mHeadState == REFRESHING) {
			return;
		}
		mIsLoading = true;
		// The footer switches to its loading text and spinner before the listener runs.
		updateFoot();
		mLoadMoreListener.onLoadMore();
	}

	private void changeHeadState(int state) {
		mHeadState = state;
		switch (state) {
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			// The arrow turns 180 degrees once the pull is far enough to refresh on release.
			mArrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			mTipsTextView.setText(state == RELEASE_TO_REFRESH ? R.string.p2refresh_release_refresh
					: R.string.p2refresh_pull_to_refresh);
			break;
		case REFRESHING:
			// Padding 0 shows the header at exactly its natural height while refreshing.
			mHeadView.setPadding(0, 0, 0, 0);
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.setVisibility(View.GONE);
			mTipsTextView.setText(R.string.p2refresh_doing_head_refresh);
			break;
		default:// DONE：隐藏头部
			mHeadView.setPadding(0, -mHeadViewHeight, 0, 0);
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		}
	}

	// 不能加载更多时底部内容隐藏（高度为0）；正在加载显示进度条
	private void updateFoot() {
		// The text stays visible during a load even when loading has since been turned off, so the
		// loading message is not hidden mid-load.
		mFootTextView.setVisibility(mCanLoadMore || mIsLoading ? View.VISIBLE : View.GONE);
		mFootProgressBar.setVisibility(mIsLoading ? View.VISIBLE : View.GONE);
		mFootTextView.setText(mIsLoading ? R.string.p2refresh_doing_end_refresh
				: R.string.p2refresh_end_click_load_more);
	}
}
