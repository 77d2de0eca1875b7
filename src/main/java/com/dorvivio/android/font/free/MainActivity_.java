/*
 * Adds view binding, click wiring, the options menu, a bean map and an intent builder on top of
 * MainActivity. onCreate makes this activity's own notifier current while init_ registers the
 * activity as its listener, restores the previous notifier after super.onCreate, and then sets the
 * layout. Each setContentView overload notifies, so onViewChanged binds fields and listeners
 * before init runs. IntentBuilder_ starts the activity from a context, a platform fragment or a
 * support fragment.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The launcher activity: binds the home screen's views, buttons and menu, and sets tm before the
 * suggestions fetch reads it.
 */
public final class MainActivity_ extends MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this is the current notifier are called on each
     * notifyViewChanged, which every setContentView overload sends after the platform call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per class; getBean answers null for a class never put, and a second putBean
     * with the same class replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be restored below;
        // the registration in init_ lands on onViewChangedNotifier_ only because it is current
        // during that call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs after init_, so tm already holds the telephony service while
        // MainActivity's own onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds the view fields and then calls init.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type than the caller's T fails with ClassCastException
        // where the result is assigned, and an id missing from the layout gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        tm = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public void setContentView(int layoutResID) {
        // The platform call inflates or attaches the views first, so the listeners that
        // notifyViewChanged runs can find them.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        rootLayout = hasViews.internalFindViewById(R.id.rootLayout);
        collapsingToolbarLayout = hasViews.internalFindViewById(R.id.collapsingToolbarLayout);
        adViewContainer = hasViews.internalFindViewById(R.id.ad_view_container);
        // A field gets null when the layout lacks its id, which is why each click listener below
        // is attached only to a view that was found.
        sample = ((Button) hasViews.internalFindViewById(R.id.sample));
        View view_sendMessage = hasViews.internalFindViewById(R.id.sendMessage);
        if (sample!= null) {
            sample.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity_.this.sample();
                }

            }
            );
        }
        if (view_sendMessage!= null) {
            view_sendMessage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity_.this.sendMessage();
                }

            }
            );
        }
        // init needs every field above, so it runs last.
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_privacy:
                actionPrivacy();
                // Returning true marks the privacy item as handled; any other id goes to super.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two is set, by the constructor used; both stay null when the builder
         * is made from a context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment should be attached
            // when the builder is made.
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to whoever starts: the support or platform fragment first, then an
            // Activity context; a context that is no Activity starts plainly, so requestCode is
            // dropped there and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
