/*
 * Hosts one store screen in the show_fragment container of the fullview layout, chosen by an int
 * extra on the launching Intent. onCreate reads the extra and calls startOnType, which adds the
 * matching fragment in a back-stack transaction. On recreation the fragment manager restores its
 * fragments itself, so nothing is added a second time.
 */
package com.torletra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.torletra.BaseActivity;
import com.torletra.R;

public class Store extends BaseActivity implements View.OnClickListener {

    public static final String TAG = Store.class.getSimpleName();
    public static final String STORE_TYPE = "StoreCategory";
    /**
     * Static, so it holds the fragment manager of the most recently created Store instance.
     */
    private static FragmentManager manager;
    FragmentStoreCategory storeCategory;

    int store_type;
    FragmentTransaction transaction;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fullview);

        manager = getSupportFragmentManager();

        Intent intent = getIntent();

        // A missing extra gives 0, the category screen.
        store_type = intent.getIntExtra(STORE_TYPE, 0);

        Log.v(TAG, "===============selected " + store_type);
        if (savedInstanceState == null) {
            startOnType(store_type);
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only 0, 1 and 2 (the product categories) add a fragment; other types leave the container
     * empty. Each goes on the back stack, so Back first pops to an empty container.
     */
    public void startOnType(int type){
        switch (type){
            case 0:{
                storeCategory = new FragmentStoreCategory_();
                transaction = manager.beginTransaction();
                transaction.add(R.id.show_fragment,storeCategory,"storeCategory");
                // Named "shop_types", while the other cases add their transactions with a null
                // name.
                transaction.addToBackStack("shop_types");
                transaction.commit();
                break;
            }
            case 1:{
                FragmentStoreGroup storeGroup = new FragmentStoreGroup_();
                storeGroup.setType(1);
                transaction = manager.beginTransaction();
                transaction.add(R.id.show_fragment, storeGroup, "storeGroup");
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case 2:{
                transaction = manager.beginTransaction();
                transaction.add(R.id.show_fragment, new FragmentStoreProductSearch(), "productSearch");
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }

        }
    }


}
