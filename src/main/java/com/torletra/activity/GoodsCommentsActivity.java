/*
 * Shows the comments for one product in a pull-to-refresh, load-more list, fetched page by page
 * from myRestClient. A refresh resets to page 1 and replaces the list, and a load-more asks for
 * the next page and appends it. The request runs on a background thread. A successful page is
 * handed to updateComment on the UI thread, which fills the header, updates the shared m_comments
 * list that the adapter shows, and ends the list's busy indicator. Each outcome ends the busy
 * indicator, and a toast marks an empty first load or an empty further page.
 */
package com.torletra.activity;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.adapter.GoodsCommentsAdapter;
import com.torletra.entity.PostGoodsComment;
import com.torletra.entity.bean.Comment;
import com.torletra.entity.bean.RequestGoodsComment;
import com.torletra.http.MyErrorHandler;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.DynamicListView;

import in.flashbulb.coloredratingbar.ColoredRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EActivity(R.layout.goods_comments)
public class GoodsCommentsActivity extends BaseActivity implements
		DynamicListView.DynamicListViewListener {

	public static final String TAG = GoodsCommentsActivity.class
			.getSimpleName();

	@Bean
	MyErrorHandler myErrorHandler;

	@Pref
	MyPrefs_ myPrefs;
	@RestService
	MyRestClient myRestClient;
	@ViewById(R.id.title)
	TextView title;
	@ViewById(R.id.comment_title)
	TextView comment_title;
	@ViewById(R.id.comment_avg_ratingbar)
	ColoredRatingBar comment_avg_ratingbar;
	@ViewById(R.id.list_view)
	DynamicListView list_view;

	private GoodsCommentsAdapter mCommentsAdapter;

	private List<Comment> m_comments;

	/**
	 * Product whose comments are requested; 0 when the GOODS_ID extra is missing.
	 */
	private int goods_id;

	/**
	 * Page number of the latest request, starting at 1; pages hold mPageSize comments each.
	 */
	private int mPage = 1;
	private int mPageSize = 10;
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions options;

	/**
	 * Runs before views are bound. It sets the HTTP client factory and error handler before any
	 * request is made and reads the product id from the intent.
	 */
	@AfterInject
	protected void init() {
		m_comments = new ArrayList<Comment>();
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory());
		myRestClient.setRestErrorHandler(myErrorHandler);
		goods_id = getIntent().getIntExtra("GOODS_ID", 0);
	}

	@AfterViews
	protected void initView() {
		title.setText("商品评价");
		mCommentsAdapter = new GoodsCommentsAdapter(this, m_comments);
		list_view.setAdapter(mCommentsAdapter);

		list_view.setDoMoreWhenBottom(false);
		// The activity serves as both the refresh and the more listener; onRefreshOrMore tells the
		// two apart by isRefresh.
		list_view.setOnRefreshListener(this);
		list_view.setOnMoreListener(this);

		refreshData();
	}

	/**
	 * A pull to refresh reloads page 1 and replaces the list; reaching "more" fetches the next
	 * page and appends it.
	 */
	@Override
	public boolean onRefreshOrMore(DynamicListView dynamicListView,
			boolean isRefresh) {
		if (isRefresh) {
			refreshData();
		} else {
			loadMore();
		}
		return false;
	}

	@Background
	void refreshData() {
		// Resetting before the fetch means the next loadMore asks for page 2.
		mPage = 1;
		fetchData(goods_id, mPage, mPageSize, 0);
	}

	@Background
	void loadMore() {
		// mPage is advanced before the request; a failed request steps it back.
		mPage++;
		fetchData(goods_id, mPage, mPageSize, 1);
	}

	/**
	 * refreshormore is 0 to replace the list and 1 to append. Only responses with code 1 reach the
	 * UI. Any other outcome ends the refresh or "more" indicator here, and a page not shown is
	 * asked for again. A failed request reaches myErrorHandler, which logs it, and returns null.
	 */
	@Background
	void fetchData(int goodsid, int page, int page_size, int refreshormore) {
		try {
			RequestGoodsComment param = new RequestGoodsComment();
			param.setGoods_id(goodsid);
			param.setPage(page);
			param.setPage_size(page_size);
			PostGoodsComment bean = myRestClient.getGoodsComments(param);
			if (bean != null && bean.getCode() == 1) {
				List<Comment> comments = bean.getComments();
				updateComment(bean.getTotal(), bean.getAvg_level(), comments,
						refreshormore);
				// Returning here skips the doneRefresh or doneMore calls below, because
				// updateComment ends the indicator itself.
				return;
			}

		} catch (Exception e) {
			Log.d(TAG, "get comments fail. " + e.getMessage());
		}
		if (refreshormore == 0) {
			list_view.doneRefresh();
		} else {
			// Example: loadMore moves mPage from 2 to 3; if page 3 fails, mPage goes back to 2, so
			// the next loadMore asks for page 3 again.
			mPage = page - 1;
			list_view.doneMore();
		}
	}

	/**
	 * Runs on the main thread with a page already fetched. The header shows the total count and
	 * the rating bar the average level, whichever mode is used.
	 */
	@UiThread
	void updateComment(int total, int rating, List<Comment> comments,
			int refreshormore) {
		comment_title.setText("商品评价(" + total + ")");
		comment_avg_ratingbar.setRating(rating);

		// 0 replaces the list and 1 appends to it; any other value only updates the header.
		if (refreshormore == 0) {
			m_comments.clear();
			m_comments.addAll(comments);
			mCommentsAdapter.notifyDataSetChanged();
			list_view.doneRefresh();
		} else if (refreshormore == 1) {
			m_comments.addAll(comments);
			mCommentsAdapter.notifyDataSetChanged();
			list_view.doneMore();
		}

		// Example: a refresh that returns no comments leaves the list empty and shows NODATA; a
		// load-more that returns none after 10 shown comments shows NOMOREDATA. A non-empty page
		// shows neither.
		if (m_comments.size() == 0) {
			if (comments.size() == 0) {
				NODATA();

			}
		} else {
			if (comments.size() == 0) {
				NOMOREDATA();
			}
		}
	}

	@Click(R.id.back_btn)
	void back() {
		onBackPressed();
	}

	/**
	 * Both toasts are posted to the main thread, so updateComment can call them directly.
	 */
	@UiThread
	void NODATA() {
		Toast.makeText(this, "没有评论数据.", Toast.LENGTH_SHORT).show();
	}

	@UiThread
	void NOMOREDATA() {
		Toast.makeText(this, "没有更多数据了.", Toast.LENGTH_SHORT).show();
	}

}
