/*
 * Lets the user pick a city from a server-provided letter-grouped list, filter it by typing, or
 * take the GPS city stored in prefs, and returns the choice to the caller as a result Intent.
 * After injection the REST client gets an HTTP request factory. After the views are bound,
 * getAreaList fetches on a background thread and hands one flat list to updateUI on the UI thread.
 * Each text change starts a SearchListTask that filters a snapshot of contactList and swaps the
 * list adapter. A tap on a row or on the GPS label sets RESULT_OK with area name, latitude and
 * longitude, then finishes.
 */
package com.torletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.adapter.CityAdapter;
import com.torletra.entity.GetAreaBean;
import com.torletra.entity.bean.Area;
import com.torletra.entity.bean.AreaAZ;
import com.torletra.entity.bean.AreaItem;
import com.torletra.http.MyRestClient;
import com.torletra.widgets.city.ContactItemInterface;
import com.torletra.widgets.city.ContactListViewImpl;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EActivity(R.layout.activity_choose_city)
public class ChooseCityActivity extends BaseActivity {

	public static final String TAG = ChooseCityActivity.class.getSimpleName();

	@RestService
	MyRestClient myRestClient;

	@Pref
	MyPrefs_ myPrefs;

	@ViewById(R.id.title)
	protected TextView mTitle;

	@ViewById(R.id.gpslocation)
	TextView gps_location;
	@ViewById(R.id.search_edit)
	protected EditText searchBox;
	@ViewById(R.id.listview)
	protected ContactListViewImpl listview;
	private CityAdapter adapter;
	/**
	 * Full city list, shown when not searching; updateUI refills it in place and each
	 * SearchListTask copies it when the task is created.
	 */
	List<ContactItemInterface> contactList;
	/**
	 * Latest search matches; onPostExecute replaces its contents, and onItemClick indexes it while
	 * inSearchMode is true.
	 */
	List<ContactItemInterface> filterList;
	// filter flag: when true it will receive and display filterList only
	boolean inSearchMode = false;
	private String searchString;
	/**
	 * Set to this in init; SearchListTask uses it to build its adapters.
	 */
	private Context context_;

    /**
     * Created in init; onPostExecute holds it while it changes filterList, inSearchMode and the
     * adapter as one step.
     */
    private Object searchLock;
    /**
     * Most recent search task, kept so the next text change can cancel it if it has not finished.
     */
    private SearchListTask curSearchTask = null;

	@AfterInject
	public void init() {
		// @AfterInject runs before @AfterViews, so the getAreaList call made from initView already
		// goes through this request factory.
		myRestClient.getRestTemplate().setRequestFactory(
				new HttpComponentsClientHttpRequestFactory()
		);
		context_ = this;
		searchLock = new Object();

	}

	@AfterViews
	public void initView() {
		// Both lists must exist before getAreaList runs, because updateUI clears and refills
		// contactList and every search task copies it.
		filterList = new ArrayList<ContactItemInterface>();
		contactList = new ArrayList<ContactItemInterface>();
		getAreaList();
	}

	@Click(R.id.title_left_button)
	void back() {
		onBackPressed();
	}

	/**
	 * Runs off the UI thread. It joins the server's lists for letters A to Z into one list of
	 * AreaItem, in letter order and keeping each letter's own order, then posts it to updateUI. A
	 * null response or a code other than 1 leaves the shown list as it was, and any exception is
	 * only logged, which also leaves the list as it was.
	 */
	@Background
	public void getAreaList() {
		try {
			List<ContactItemInterface> areaslist = new ArrayList<ContactItemInterface>();
			GetAreaBean ret;
			ret = myRestClient.getAreaList();
			if (ret == null) {
				return;
			}
			if (ret.getCode() == 1) {
				AreaAZ areas = ret.getAreas();
				// If areas is null, updateUI still runs with an empty list, which clears the
				// cities on screen.
				if (areas != null) {
					// Example: A holding 2 areas and B holding 1 gives three items, the two from A
					// first; a null letter adds nothing.
					if (areas.getA() != null) {
						List<Area> t = areas.getA();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getB() != null) {
						List<Area> t = areas.getB();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getC() != null) {
						List<Area> t = areas.getC();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getD() != null) {
						List<Area> t = areas.getD();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getE() != null) {
						List<Area> t = areas.getE();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getF() != null) {
						List<Area> t = areas.getF();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getG() != null) {
						List<Area> t = areas.getG();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getH() != null) {
						List<Area> t = areas.getH();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getI() != null) {
						List<Area> t = areas.getI();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getJ() != null) {
						List<Area> t = areas.getJ();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getK() != null) {
						List<Area> t = areas.getK();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getL() != null) {
						List<Area> t = areas.getL();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getM() != null) {
						List<Area> t = areas.getM();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getN() != null) {
						List<Area> t = areas.getN();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getO() != null) {
						List<Area> t = areas.getO();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getP() != null) {
						List<Area> t = areas.getP();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getQ() != null) {
						List<Area> t = areas.getQ();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getR() != null) {
						List<Area> t = areas.getR();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getS() != null) {
						List<Area> t = areas.getS();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getT() != null) {
						List<Area> t = areas.getT();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getU() != null) {
						List<Area> t = areas.getU();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getV() != null) {
						List<Area> t = areas.getV();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getW() != null) {
						List<Area> t = areas.getW();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getX() != null) {
						List<Area> t = areas.getX();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getY() != null) {
						List<Area> t = areas.getY();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
					if (areas.getZ() != null) {
						List<Area> t = areas.getZ();
						if (t != null) {
							for (int j=0; j<t.size(); j++) {
								AreaItem item = new AreaItem(t.get(j));
								areaslist.add(item);
							}
						}
					}
				}
				updateUI(areaslist);
			}
		} catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Runs on the UI thread. It refills contactList in place, so adapters built over it keep seeing
	 * the same list object. It also rebuilds the adapter and reloads the GPS city label from prefs.
	 */
	@UiThread
	public void updateUI(List<ContactItemInterface> arealist) {
		// The GPS label is refreshed from prefs each time the list loads, so it shows the city
		// stored at that moment.
		gps_location.setText("GPS定位城市: " + myPrefs.getCity().get());
		contactList.clear();
		contactList.addAll(arealist);
		adapter = new CityAdapter(ChooseCityActivity.this, R.layout.city_item, contactList);
		listview.setFastScrollEnabled(true);
		listview.setAdapter(adapter);
	}

	/**
	 * position refers to the list the adapter currently shows: filterList while searching,
	 * otherwise contactList. The activity finishes right after the result is set.
	 */
	@ItemClick(R.id.listview)
	protected void onItemClick(int position) {
		setLocation(position, inSearchMode?filterList:contactList);
		ChooseCityActivity.this.finish();

	}

	/**
	 * Puts the chosen item's display name and coordinates into the result Intent; LOCATION_USE_GPS
	 * false marks the choice as coming from the list. index must be a valid position in arealist.
	 */
	void setLocation(int index, List<ContactItemInterface> arealist) {
		// 通过Intent对象返回结果，必须要调用一个setResult方法
		Intent data = new Intent();
		data.putExtra("LOCATION_USE_GPS", false);
		data.putExtra("LOCATION_AREA", arealist.get(index).getDisplayInfo());
		data.putExtra("LOCATION_LAT", arealist.get(index).getLatitude());
		data.putExtra("LOCATION_LON", arealist.get(index).getLongitude());
		setResult(Activity.RESULT_OK, data);
	}

	/**
	 * Returns the city and GPS coordinates stored in prefs, with LOCATION_USE_GPS true, under the
	 * same extra keys that setLocation uses.
	 */
	@Click(R.id.gpslocation)
	void setLocationGps() {
		// 通过Intent对象返回结果，必须要调用一个setResult方法
		Intent data = new Intent();
		data.putExtra("LOCATION_USE_GPS", true);
		data.putExtra("LOCATION_AREA", myPrefs.getCity().get());
		data.putExtra("LOCATION_LAT", myPrefs.getLatitudeGPS().get());
		data.putExtra("LOCATION_LON", myPrefs.getLongitudeGPS().get());
		setResult(Activity.RESULT_OK, data);
		ChooseCityActivity.this.finish();
	}

	@AfterTextChange(R.id.search_edit)
	public void afterTextChanged(Editable edit) {
		// Trimmed and upper-cased so that matching against the upper-cased index strings ignores
		// case; for example, typing " sh " searches for "SH".
		searchString = searchBox.getText().toString().trim().toUpperCase();
        // An unfinished task is cancelled so it cannot overwrite newer results; under AsyncTask
        // rules a cancelled task gets onCancelled instead of onPostExecute, so its matches never
        // reach filterList.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
				curSearchTask.cancel(true);
			} catch (Exception e) {
                Log.i(TAG, "Fail to cancel running search task");
            }
        }
        // A new task is needed for each change, since an AsyncTask instance can execute only once.
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
	}

	/**
	 * Filters a copy of contactList taken when the task is created, so later changes to
	 * contactList do not affect a running search; if the list has not loaded yet, the copy is
	 * empty and nothing matches.
	 */
	private class SearchListTask extends AsyncTask<String, Void, String> {
		private final List<ContactItemInterface> source = new ArrayList<ContactItemInterface>(contactList);
		private final List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
		private boolean searching = false;

		@Override
		protected String doInBackground(String... params) {
			// Results are built in a fresh list on every run, so they never pile up across keystrokes.
			String keywords = params[0];

			// An empty keyword leaves found empty and searching false, which makes onPostExecute
			// put the full list back.
			searching = (keywords.length() > 0);
			boolean matchPinyin, matchName;
			if (searching) {
				AreaItem newItem;
				for (ContactItemInterface item : source) {
					// The cast relies on the items being AreaItem, as getAreaList builds them.
					newItem = (AreaItem)item;
					matchPinyin = newItem.getItemForIndex().toUpperCase().indexOf(keywords) > -1;
					// The display name is not upper-cased, so it is matched against the keyword as
					// typed after upper-casing; an item that matches either string is added once.
					matchName   = newItem.getDisplayInfo().indexOf(keywords) > -1;
					if (matchPinyin || matchName) {
						found.add(item);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread; filterList, inSearchMode and the adapter change together, so
			// the list that onItemClick indexes matches the rows on screen.
			synchronized (searchLock) {
				filterList.clear();
				filterList.addAll(found);
				inSearchMode = searching;
				// The list view and the new adapter are both given the same mode, and each branch
				// builds an adapter over the list that onItemClick will use.
				if (inSearchMode) {
					CityAdapter adapter=new CityAdapter(context_,R.layout.city_item,filterList);
					adapter.setInSearchMode(true);
					listview.setInSearchMode(true);
					listview.setAdapter(adapter);
				} else {
					CityAdapter adapter=new CityAdapter(context_,R.layout.city_item,contactList);
					adapter.setInSearchMode(false);
					listview.setInSearchMode(false);
					listview.setAdapter(adapter);
				}
			}

		}
	}

	/**
	 * Both lifecycle overrides only delegate to the base class; no state of this activity is saved
	 * or restored here.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
