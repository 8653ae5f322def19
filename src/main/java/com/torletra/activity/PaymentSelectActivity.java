/*
 * Lists two payment modes, online payment and payment on delivery, and marks with a check drawable
 * the one named in the caller's "PAYMENT" string extra. Tapping a row returns its position as an
 * int "PAYMENT" extra with RESULT_OK and closes the screen. The incoming extra is therefore a
 * label, while the outgoing one is a row index.
 */
package com.torletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.BaseActivity;
import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.http.MyRestClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EActivity(R.layout.payments)
public class PaymentSelectActivity extends BaseActivity {
    private static final String TAG = PaymentSelectActivity.class.getSimpleName();
/**
 * Index of the row to mark; getView compares it with each position.
 */
int payment_mode;
    @Pref
    MyPrefs_ myPrefs;

    @RestService
    MyRestClient myRestClient;

    @ViewById(R.id.list_view)
    ListView list_view;

    @Click(R.id.btn_back)
    void back() {
        onBackPressed();
    }

    String whatType;
    String token = "";
    private List<String> filter_category = null;

    @AfterInject
    protected void init() {
        // May be null when the caller passes no extra, which the check below treats as row 1.
        whatType = getIntent().getStringExtra("PAYMENT");
        myRestClient.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        filter_category = new ArrayList<>();
        filter_category.add("在线支付");
        filter_category.add("货到付款");
        // The drawable comes from the resources but is not yet sized.
        drawable = getResources().getDrawable(R.drawable.chosen);
        // setBounds is needed because setCompoundDrawables, used in getView, draws with the
        // drawable's own bounds, unlike the WithIntrinsicBounds variant.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only the exact label at index 0 selects row 0; a missing or different value selects row
        // 1.
        if (whatType != null && whatType.equals("在线支付")) {
            payment_mode = 0;
        } else {
            payment_mode = 1;
        }
    }

    @AfterViews
    protected void initView() {
        adapter = new EPAdapter(this, filter_category);
        list_view.setAdapter(adapter);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position is returned as it is, so 0 means online payment and 1 payment on
                // delivery, following the order of filter_category.
                intent.putExtra("PAYMENT", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    int              current_layout_mode;
    EPAdapter        adapter;
    private Drawable drawable;

    /**
     * Holds a reference to the caller's list; row ids are simply positions.
     */
    public class EPAdapter extends BaseAdapter {

        private List<String> payment_type = null;
        private Context   context;

        public EPAdapter(Context context, List<String> payment_type) {
            super();
            this.context = context;
            this.payment_type = payment_type;
        }

        @Override
        public int getCount() {
            return payment_type.size();
        }

        @Override
        public Object getItem(int position) {
            return payment_type.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView; the layout's root must
            // be a TextView, because it is cast directly.
            View v = RelativeLayout.inflate(context, R.layout.filters_child, null);
            TextView group_text = (TextView) v;
            group_text.setText(payment_type.get(position));
            // Drawables are cleared first, so that only the row matching payment_mode shows the
            // check.
            group_text.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
            if (payment_mode == position) {
                group_text.setCompoundDrawables(
                        null, null, drawable, null);
            }

            return v;
        }
    }
}
