/*
 * Subclass of PersonalFragment that supplies its wiring. It creates the preference and REST
 * helpers before the parent's onCreate and inflates the activity_personal layout when the parent
 * returns no view. Once the view exists, it binds the view fields and click handlers and then
 * calls initView. A per-instance OnViewChangedNotifier links these steps: init_ registers the
 * fragment with it during onCreate, and onViewCreated fires it so onViewChanged runs against the
 * new content view. UI-updating methods are re-posted to the main thread through a Handler, while
 * getOrderCount, getShopInfo and uploadFile2 run their parent bodies on BackgroundExecutor
 * threads.
 */
package com.torletra.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletra.MyPrefs_;
import com.torletra.R;
import com.torletra.entity.bean.ShopInfo;
import com.torletra.http.MyRestClient_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalFragment_
    extends PersonalFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current static notifier during onCreate;
     * onViewCreated fires it, which is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; findViewById searches only inside it, and it is null
     * before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Bound to the main looper, so Runnables posted from any thread run on the UI thread, one at a
     * time, in the order they were posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the static current one and returns the
        // previous one. registerOnViewChangedListener in init_ attaches to whichever notifier is
        // current, so this swap is what routes the later notifyViewChanged to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so myPrefs, myRestClient and whatever init() sets up already
        // exist when the parent's onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier means listeners registered after this point no longer
        // attach to this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Without a content view there is nothing to search, so lookups return null; this happens
        // before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; the default layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself; passing container still lets the layout root get its layout
            // params.
            contentView_ = inflater.inflate(R.layout.activity_personal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference before the parent call makes findViewById return null once the
        // view is gone, instead of searching a detached tree.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // onCreate runs after the fragment is attached, so getActivity() gives the Context used
        // for both the preferences and the REST client.
        myPrefs = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(getActivity());
        // init() is called last so it can use both helpers created above.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the parent's onViewCreated, so the field binding and initView happen once
        // the parent has handled the new view; in this class this is the only call that fires the
        // notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call returns a fresh builder; arguments set on it reach the fragment through build().
     */
    public static PersonalFragment_.FragmentBuilder_ builder() {
        return new PersonalFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hasViews is this fragment, so each lookup searches contentView_. An id missing from the
        // layout leaves its field null, and a view of another type makes the cast throw
        // ClassCastException.
        title = ((TextView) hasViews.findViewById(R.id.title));
        seller_delivery = ((RelativeLayout) hasViews.findViewById(R.id.seller_delivery));
        btn_login = ((Button) hasViews.findViewById(R.id.btn_login));
        my_deliver = ((RelativeLayout) hasViews.findViewById(R.id.my_deliver));
        iv_message = ((RelativeLayout) hasViews.findViewById(R.id.titlebar_layout_personal));
        seller_deliver = ((RelativeLayout) hasViews.findViewById(R.id.seller_deliver));
        my_attention = ((RelativeLayout) hasViews.findViewById(R.id.my_attention));
        my_order = ((RelativeLayout) hasViews.findViewById(R.id.my_order));
        seller_store_info = ((RelativeLayout) hasViews.findViewById(R.id.seller_store_info));
        seller_address = ((RelativeLayout) hasViews.findViewById(R.id.seller_address));
        my_address = ((RelativeLayout) hasViews.findViewById(R.id.my_address));
        seller_1 = ((RelativeLayout) hasViews.findViewById(R.id.seller_1));
        seller_2 = ((RelativeLayout) hasViews.findViewById(R.id.seller_2));
        v_username = ((TextView) hasViews.findViewById(R.id.username));
        btn_message = ((ImageView) hasViews.findViewById(R.id.btn_message));
        seller_ad = ((RelativeLayout) hasViews.findViewById(R.id.seller_ad));
        view_login = ((LinearLayout) hasViews.findViewById(R.id.login));
        seller_4 = ((RelativeLayout) hasViews.findViewById(R.id.seller_4));
        view_userinfo = ((LinearLayout) hasViews.findViewById(R.id.userinfo));
        seller_membership = ((RelativeLayout) hasViews.findViewById(R.id.seller_membership));
        v_usertype = ((TextView) hasViews.findViewById(R.id.usertype));
        headphoto = ((CircleImageView) hasViews.findViewById(R.id.headphoto));
        v_order_count = ((TextView) hasViews.findViewById(R.id.order_count));
        btn_settings = ((ImageView) hasViews.findViewById(R.id.btn_settings));
        my_cupon = ((RelativeLayout) hasViews.findViewById(R.id.my_cupon));
        {
            // A click handler is attached only when its id is found, so a layout without that row
            // just gets no handler; when tapped, each handler calls the matching parent method on
            // the UI thread.
            View view = hasViews.findViewById(R.id.btn_login);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.login();
                    }

                }
                    );
            }
            // The seller_ad row calls seller_source_store.
            view = hasViews.findViewById(R.id.seller_ad);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.seller_source_store();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.my_deliver);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.my_deliver();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.my_order);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.my_order();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.btn_message);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.message();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.btn_settings);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.settings();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.my_attention);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.my_attention();
                    }

                }
                    );
            }
            // seller_4 calls pay_check; seller_1 and seller_2 are bound as fields above but get no
            // handler in this block.
            view = hasViews.findViewById(R.id.seller_4);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.pay_check();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.seller_deliver);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.seller_deliver();
                    }

                }
                    );
            }
            // The seller_address row calls my_store.
            view = hasViews.findViewById(R.id.seller_address);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.my_store();
                    }

                }
                    );
            }
            // This id gets a click handler but no field.
            view = hasViews.findViewById(R.id.my_history);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.my_history();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.headphoto);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.setHeadPhoto();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.seller_membership);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.my_membership();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.my_cupon);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.my_cupon();
                    }

                }
                    );
            }
            // The seller_store_info row calls my_service_center.
            view = hasViews.findViewById(R.id.seller_store_info);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.my_service_center();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.my_address);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.my_address();
                    }

                }
                    );
            }
            view = hasViews.findViewById(R.id.seller_delivery);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalFragment_.this.seller_delivery();
                    }

                }
                    );
            }
        }
        // initView runs after every field and handler in this method is set, so it can use the
        // bound views.
        initView();
    }

    /**
     * A static helper to build the PersonalFragment_ instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PersonalFragment_.FragmentBuilder_, PersonalFragment>
    {


        /**
         * The declared return type is PersonalFragment, but the object is a PersonalFragment_, so
         * the wiring in this class applies to it; args is the Bundle collected by the builder.
         */
        @Override
        public PersonalFragment build() {
            PersonalFragment_ fragment_ = new PersonalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * The call is posted rather than run: it returns at once from any thread, and the parent's
     * makeLoginToast runs later on the main thread, after any Runnables already queued.
     */
    @Override
    public void makeLoginToast() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalFragment_.super.makeLoginToast();
            }

        }
        );
    }

    /**
     * Uses the same posting as makeLoginToast; because the parent body runs later, any state it
     * reads is read when the Runnable runs, not when updateUI was called.
     */
    @Override
    public void updateUI() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalFragment_.super.updateUI();
            }

        }
        );
    }

    /**
     * msg is captured as a final local so the Runnable can pass it to the parent once it runs on
     * the main thread.
     */
    @Override
    public void MESSAGE(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalFragment_.super.MESSAGE(msg);
            }

        }
        );
    }

    /**
     * The info reference is passed on as is; if the caller changes that same object before the
     * Runnable runs, the parent sees the changed state.
     */
    @Override
    public void updateSellerInfo(final ShopInfo info) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalFragment_.super.updateSellerInfo(info);
            }

        }
        );
    }

    /**
     * newMsg is copied as an int when the call is made. For example, calls with 3 and then 0 post
     * two Runnables that apply 3 and then 0 in that order.
     */
    @Override
    public void updateMessageStatus(final int newMsg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonalFragment_.super.updateMessageStatus(newMsg);
            }

        }
        );
    }

    @Override
    public void getOrderCount() {
        // The parent's getOrderCount runs on a BackgroundExecutor thread and this method returns
        // immediately, so its work can finish after the caller has moved on.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PersonalFragment_.super.getOrderCount();
                } catch (Throwable e) {
                    // Any Throwable from the parent body is passed to the process's default
                    // uncaught-exception handler, the same one an uncaught exception on a plain
                    // thread would reach, so it is not silently dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Follows the same pattern as getOrderCount: the parent body runs off the main thread, and
     * errors go to the default uncaught-exception handler.
     */
    @Override
    public void getShopInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PersonalFragment_.super.getShopInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void uploadFile2(final String uploadFile, final String urlserver) {
        // Same background rule as getOrderCount: the upload blocks on the network.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Both strings are captured when uploadFile2 is called and passed unchanged to
                    // the parent's upload on the worker thread.
                    PersonalFragment_.super.uploadFile2(uploadFile, urlserver);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
