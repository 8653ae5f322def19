/*
 * Lists the shops of one category, chosen through intent extras, in a refreshable list that
 * fetches ten shops per page from a REST service and can be sorted by distance, visits or sales.
 * Refresh and load-more run on background threads: getShops fetches a page and hands it to
 * loadShopData on the UI thread, which replaces or extends shoplist. A Handler message then ends
 * the list's refresh or more state. shoplist is the single list instance shared with
 * ShopGroupAdapter, and it is only changed on the UI thread. Each sort button toggles between
 * ascending and descending, restarts from page one and restyles the buttons.
 */
package com.torletra.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.PostShopListByPage;
import com.torletra.entity.ResponseBean;
import com.torletra.entity.bean.ShopListRequest;
import com.torletra.entity.bean.ShopNew;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.DynamicListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

/**
 * The activity is itself the listener for row clicks and for the list's refresh and load-more
 * callbacks.
 */
@EActivity(R.layout.store_group)
public class StoreGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        DynamicListView.DynamicListViewListener
{ 
    public static final String TAG = StoreGroupActivity.class.getSimpleName();
    
    /**
     * Gate read by loadShopData; getShops sets it just before each call.
     */
    private boolean isRefresh = false;
    
    @ViewById(R.id.list_view)
    DynamicListView list_view;
    
    @ViewById(R.id.title)
    TextView title;

    @Pref
    MyPrefs_ myPrefs;
    
    @RestService
    MyRestClient myRestClient;
    
    /**
     * 1-based page last requested; loadMoreShops advances it and getShops moves it back when a
     * load-more request throws.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private int mTotalCount = 0;
    /**
     * Page count derived from mTotalCount on each first-page response; loadMoreShops stops
     * fetching once mPage reaches it.
     */
    private int mLoadTimes = 0;

    /**
     * Static so that the static nested ShopGroupAdapter can reach them without an activity
     * reference.
     */
    protected static DisplayImageOptions options;
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    
    private String store_type_id;
    private String store_type_name;
    
    private List<ShopNew> shoplist;
    private ShopGroupAdapter shopGroupAdapter;
    
    @ViewById(R.id.btn_filter1)
    Button btn_filter1;
    @ViewById(R.id.btn_filter2)
    Button btn_filter2;
    @ViewById(R.id.btn_filter3)
    Button btn_filter3;
    
    /**
     * Sort keys sent as order_by. Index pairs (0,1), (2,3) and (4,5) are the ascending and
     * descending keys for buttons 1, 2 and 3, so an even index means ascending.
     */
    private List<String> filters;
    private int current_filter_id;
    /**
     * Per-button toggle, true after that button last chose its descending key, so the next click
     * on it chooses ascending; each button keeps its own state across switches.
     */
    private boolean filter1;
    private boolean filter2;
    private boolean filter3;
    
    private Drawable arrow_up;
    private Drawable arrow_down;
    
    private int color_black;
    private int color_gray;
    
    /**
     * Current order_by value, read by getShops on every request.
     */
    private String search_filter_order_by;

    @AfterInject
    protected void init()
    {		        
        shoplist = new ArrayList<ShopNew>();
        // Every call made through myRestClient's RestTemplate uses this Apache
        // HttpComponents-based request factory.
        myRestClient.getRestTemplate()
        .setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        
        // getStringExtra returns null for a missing extra; the id is sent as shop_type and also
        // passed on to the search screen.
        store_type_id = getIntent().getStringExtra("StoreCategory");
        store_type_name = getIntent().getStringExtra("StoreCategoryName");
        
        filters = new ArrayList<String>();
        filters.add("distanceasc");
        filters.add("distancedesc");
        filters.add("visitasc");
        filters.add("visitdesc");
        filters.add("saleasc");
        filters.add("saledesc");
        
        // Starts on distanceasc with all toggles false, so the first click on any button picks its
        // descending key.
        current_filter_id = 0;
        search_filter_order_by = getFilter(current_filter_id);
        filter1 = false;
        filter2 = false;
        filter3 = false;
        
        arrow_up = getResources().getDrawable(R.drawable.arrow_up);
        arrow_down = getResources().getDrawable(R.drawable.arrow_down);
        
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set here
        // once for every later use in setBtnStatus and clearBtnStatus.
        arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(), arrow_up.getMinimumHeight());
        arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(), arrow_down.getMinimumHeight());
        
        color_gray = Color.parseColor("#b2b2b2");
        color_black = Color.parseColor("#000000");
    }

    @AfterViews
    protected void initView()
    {
        title.setText(store_type_name);
     
        // The adapter gets the same shoplist instance that loadShopData later changes.
        shopGroupAdapter = new ShopGroupAdapter(this,shoplist);
        list_view.setAdapter(shopGroupAdapter);

        list_view.setOnItemClickListener(this);

        list_view.setDoMoreWhenBottom(false);
        list_view.setOnRefreshListener(this);
        list_view.setOnMoreListener(this);
        
        setBtnStatus(current_filter_id);
        
        // Runs on a background thread; the rows arrive through loadShopData and the refresh state
        // ends through handler message 0.
        refreshData();
    }

    @Background
    void refreshData()
    {
        // Reset first so a refresh or a new sort order always starts at page one. getShops blocks
        // this thread, so message 0 is sent only after it returns, whether it succeeded or failed.
        mPage = 1;
        getShops(mPage, mPageSize, 0);
        Message message = new Message();
        message.what = 0;
        message.arg1 = shoplist.size();
        handler.sendMessage(message);
    }
    
    @Background
    void loadMoreShops()
    {
        // With 23 shops mLoadTimes is 3, so pages 2 and 3 are fetched and later calls only send
        // message 1. With no shops mLoadTimes is 0 and nothing is fetched. Message 1 is sent in
        // both branches so the more state always ends.
        if (mPage < mLoadTimes)
        {
            mPage++;
            getShops(mPage, mPageSize, 1);
            handler.sendEmptyMessage(1);
        }
        else
        {
            handler.sendEmptyMessage(1);
        }
    }
    
    /**
     * refreshormore is 0 for a refresh and 1 for load more; it is passed on to loadShopData and
     * decides whether mPage is moved back on failure.
     */
    void getShops(int page, int count, int refreshormore) 
    {	
    	List<ShopNew> shoplist_temp = new ArrayList<ShopNew>();
        ShopListRequest jsonParam = new ShopListRequest();
    	jsonParam.setPage(page);
    	jsonParam.setCount(count);
    	jsonParam.setOrder_by(search_filter_order_by);
    	jsonParam.setShop_type(store_type_id);
		jsonParam.setXzb(String.valueOf(m_longitude));
		jsonParam.setYzb(String.valueOf(m_latitude));
        jsonParam.setMktxzb(String.valueOf(m_longitudeMC));
        jsonParam.setMktyzb(String.valueOf(m_latitudeMC));
        
        try {
            ResponseBean bean = myRestClient.getShopListByPage(jsonParam);
            // Only code 1 is handled. A null bean or any other code leaves the list, mPage and
            // mLoadTimes as they were and shows no message.
            if (bean != null && bean.getCode() == 1)
            {  
            	shoplist_temp = ((PostShopListByPage) bean).getShops();	
            	
            	mTotalCount = ((PostShopListByPage) bean).getTotal_count();
            	
            	// number of pages, computed once from the first page's total
        		if(page==1) 
        		{
        			// Ceiling division: 23 shops at 10 per page gives 23 % 10 = 3 > 0, so 2 + 1 =
        			// 3 pages. 20 gives exactly 2, and 0 gives 0.
        			if (mTotalCount % mPageSize > 0)
        			{
        				mLoadTimes = mTotalCount / mPageSize + 1;
        			} 
        			else 
        			{
        				mLoadTimes = mTotalCount / mPageSize;
        			}
        		}
        		
        		// Set before loadShopData so the UI-thread call applies the list. When the
        		// response code is not 1 or the call throws, loadShopData is not called and the
        		// adapter is left as it was.
        		isRefresh = true;
        		loadShopData(shoplist_temp, refreshormore);
            }
        } catch (Exception ex) {
            Log.d(TAG, String.valueOf(ex.getMessage()));
            // Only load-more moves back, so the failed page number is requested again on the next
            // attempt; a refresh already uses page 1.
            if (refreshormore == 1) {
                mPage = page - 1;
            }
            // Shows a network-error text followed by the exception message.
            MESSAGE("网络错误: " + ex.getMessage());
        }
        
    }
    
    /**
     * On the UI thread, as the list is the adapter's: 0 replaces the shown rows (refresh or new
     * sort order) and 1 appends a page. Any other value changes nothing, though the adapter is
     * still notified.
     */
    @UiThread
    public void loadShopData(List<ShopNew> shoplist_temp, int refreshormore)
    {  	
    	if(isRefresh) {
    		if(refreshormore==0)
    		{
    			shoplist.clear();
        		shoplist.addAll(shoplist_temp); 
    		}
    		else if(refreshormore==1)
    		{
    			shoplist.addAll(shoplist_temp);        			
    		}

        	// The same shoplist instance is passed back, so the adapter's reference stays the same
        	// and notifyDataSetChanged redraws the rows.
        	shopGroupAdapter.setList(shoplist);
        	shopGroupAdapter.notifyDataSetChanged();        	
        }

    }
    
    @Click(R.id.search_store)
    void search_shops() {
    	Bundle bundle = new Bundle();
    	bundle.putString("SEARCH_SHOP_TYPE", store_type_id);
    	// Opens search restricted to this category through SEARCH_SHOP_TYPE.
    	openActivity(StoreSearchActivity_.class, bundle, 0);    	
    }
    
    @Click(R.id.back)
    void back() {
      onBackPressed();
    }

    @Click(R.id.btn_filter1)
    void clickFilter1()
    {
        // The first click gives 1 (distancedesc), the next gives 0 (distanceasc), and so on.
        // refreshData returns at once because it runs in the background, so the buttons are
        // restyled before the new page arrives.
        current_filter_id = filter1?0:1;
        filter1 = !filter1;
        search_filter_order_by = getFilter(current_filter_id);
        refreshData();
        setBtnStatus(current_filter_id);
    }

    @Click(R.id.btn_filter2)
    void clickFilter2()
    {
        // Same toggle for visits: 3 (visitdesc) first, then 2 (visitasc).
        current_filter_id = filter2?2:3;
        filter2 = !filter2;
        search_filter_order_by = getFilter(current_filter_id);
        refreshData();
        setBtnStatus(current_filter_id);
    }
    
    @Click(R.id.btn_filter3)
    void clickFilter3()
    {
        // Same toggle for sales: 5 (saledesc) first, then 4 (saleasc).
        current_filter_id = filter3?4:5;
        filter3 = !filter3;
        search_filter_order_by = getFilter(current_filter_id);
        refreshData();
        setBtnStatus(current_filter_id);
    }
    
    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to 5.
     */
    private String getFilter(int index)
    {
        return filters.get(index);
    }
    
    /**
     * The range picks the button (4 to 5 the third, 2 to 3 the second, anything lower the first),
     * and the parity picks the arrow: even gives up, odd gives down.
     */
    private void setBtnStatus(int index)
    {
        clearBtnStatus();
        if(index>=4)
        {
            btn_filter3.setTextColor(color_black);
            if(index==4) {
                btn_filter3.setCompoundDrawables(null, null, arrow_up, null);
            }
            else if(index==5) {
                btn_filter3.setCompoundDrawables(null, null, arrow_down, null);
            }
        }
        else if(index>=2)
        {
            btn_filter2.setTextColor(color_black);
            if(index==2) {
                btn_filter2.setCompoundDrawables(null, null, arrow_up, null);
            }
            else if(index==3) {
                btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
            }
        }
        else
        {
            btn_filter1.setTextColor(color_black);
            if(index==0) {
                btn_filter1.setCompoundDrawables(null, null, arrow_up, null);
            }
            else if(index==1) {
                btn_filter1.setCompoundDrawables(null, null, arrow_down, null);
            }
        }
    }
    
    /**
     * Default look: all three buttons gray, the first with an up arrow and the other two with down
     * arrows.
     */
    private void clearBtnStatus()
    {
        btn_filter1.setTextColor(color_gray);
        btn_filter2.setTextColor(color_gray);
        btn_filter3.setTextColor(color_gray);
        
        btn_filter1.setCompoundDrawables(null, null, arrow_up, null);
        btn_filter2.setCompoundDrawables(null, null, arrow_down, null);
        btn_filter3.setCompoundDrawables(null, null, arrow_down, null);
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {  
    	// List positions are one ahead of shoplist indexes, so the row at position 1 opens
    	// shoplist.get(0), and position 0 would throw.
    	ShopNew shop = shoplist.get(position-1);   
    	Bundle bundle = new Bundle();
    	bundle.putInt("SHOP_TYPE", 3);
    	bundle.putSerializable("SHOP_DETAIL", shop);
    	openActivity(StoreDetailsActivity_.class, bundle, 0);    	
    }
    
    // what == 0: refresh finished, what == 1: load more finished
    Handler handler = new Handler()
    {
        // Messages other than 0 and 1 go to the default Handler behaviour.
        public void handleMessage(android.os.Message msg)
        {
            if(msg.what == 0) {               
                list_view.doneRefresh();
            } else if(msg.what == 1) {             
                list_view.doneMore();
            } else {
                super.handleMessage(msg);
            }
        };
    };

    @Override
    public boolean onRefreshOrMore(DynamicListView listView, boolean isRefresh)
    {
        // This parameter, supplied by the list widget, shadows the field of the same name. Both
        // branches start background work and return at once.
        if (isRefresh) {
            refreshData();
        }
        else {
            loadMoreShops();
        }
        return false;
    }
    
    /**
     * Reads the list it was given directly, so changes to shoplist appear after
     * notifyDataSetChanged.
     */
    public static class ShopGroupAdapter extends BaseAdapter 
    {
        private Context context;
        private List<ShopNew> list;
        DecimalFormat df = new DecimalFormat("#.00");
        DecimalFormat df_meter = new DecimalFormat("#");
        
        public ShopGroupAdapter(Context context, List<ShopNew> list) 
        {
            super();
            this.context = context;
            this.list = list;
        }

        /**
         * Appends only when the incoming list holds an element not already present, judged by
         * equals. An empty list is contained in any list, so it is skipped.
         */
        public void appendList(List<ShopNew> list)
        {
            if (list != null)
            {
                if (!this.list.containsAll(list))
                {
                    if (list.size() > 0)
                    {
                        this.list.addAll(list);
                    }
                }
            }
        }

        public void setList(List<ShopNew> list)
        {
            this.list = list;
        }

        public void clear()
        {
            list.clear();
        }
        
        public int getCount() {
            return list.size();
        }

        public ShopNew getItem(int position) 
        {
            return list.get(position);
        }

        public long getItemId(int position) 
        {
            // The row position doubles as the id.
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            ViewHolder holder;
            ShopNew shop = getItem(position);
            // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse that holder.
            if (convertView == null) 
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.store_group_item, null);
                
                holder.image = (ImageView)convertView.findViewById(R.id.store_image);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.visit_count = (TextView)convertView.findViewById(R.id.visit_count);
                holder.sale_count = (TextView)convertView.findViewById(R.id.sale_count);
                holder.address = (TextView)convertView.findViewById(R.id.address);
                holder.distance = (TextView)convertView.findViewById(R.id.distance);
                         
                convertView.setTag(holder);
            } 
            else 
            {
                holder = (ViewHolder) convertView.getTag();
            }
            
            holder.name.setText(shop.getShop_name());
            // The image URL is a fixed host prefix plus the shop's photo path, loaded with the
            // shared static options.
            imageLoader.displayImage("http://www.store.example/" + shop.getShop_photo(),holder.image,options);
            holder.visit_count.setText("访问量: "+shop.getVisit_count());
            holder.sale_count.setText("销量: "+shop.getSale_count());
            holder.address.setText(shop.getShop_address());
            
            // distance is given in kilometres
            double the_distance = Double.parseDouble(shop.getDistance());
            // Above 1 km the raw double is shown with 千米, so 2.5 gives "2.5千米". Otherwise it
            // becomes whole metres: 0.4567 × 1000 = 456.7, which "#" formats as "457米", and
            // exactly 1 gives "1000米". A null or non-numeric distance makes parseDouble throw.
            if(the_distance>1) {
                holder.distance.setText(the_distance+"千米");
            }
            else {
                holder.distance.setText(df_meter.format(the_distance*1000)+"米");
            }

            return convertView;
        }
        
        /**
         * Recomputes the shop's distance from its coordinates for the log only. xzb is used as
         * longitude and yzb as latitude, and the result is treated as metres: 1500 m logs "1.50千米"
         * through "#.00", and 820.4 m logs "820米". Nothing is returned or shown.
         */
        void test_distance(ShopNew shop)
        {
            double x = Double.parseDouble(shop.getXzb());
            double y = Double.parseDouble(shop.getYzb());
            
            LatLng p1 = new LatLng(y, x);//门店坐标
            LatLng p2 = new LatLng(m_latitude, m_longitude);//设置的中心点
            double my_distance = DistanceUtil.getDistance(p1, p2);
            
            String str_distance="";
            if(my_distance>1000) {
                str_distance = String.valueOf(df.format(my_distance/1000))+"千米";
            }
            else {
                str_distance = String.valueOf(df_meter.format(my_distance))+"米";
            }
            
            Log.d(TAG, "my calc distance :"+str_distance);            
        }
        
        /**
         * Holds a row's child views in its tag so recycled rows skip findViewById.
         */
        static class ViewHolder 
        {        
            ImageView image;
            TextView name;
            TextView visit_count;
            TextView sale_count;
            TextView address;
            TextView distance;
            RatingBar ratingbar;
        }
    } 
 
    
}
