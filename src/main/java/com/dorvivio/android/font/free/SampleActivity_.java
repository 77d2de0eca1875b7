/*
 * Ties SampleActivity to its layout and runs its font work on suitable threads. onCreate registers
 * this object as a view-changed listener while its own notifier is current, runs the parent setup,
 * restores the previous notifier and then sets the layout. That setContentView call fires
 * onViewChanged, which binds the three protected views and calls setupViews. gatherFonts is moved
 * to a background thread and refreshList back to the UI thread, so the package scan stays off the
 * main thread while the adapter is still set on it. IntentBuilder_ builds launch intents for this
 * activity from a context or from either kind of fragment.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SampleActivity_ extends SampleActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_; it is made the current notifier only for the
     * duration of onCreate's setup.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class; getBean returns null for any class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration in init_ land on it, and
        // restoring the old one afterwards leaves any enclosing notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes last so that view binding and setupViews, which this call triggers, run only after
        // the parent onCreate has finished.
        setContentView(R.layout.activity_sample);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view with that id, or a
        // ClassCastException appears at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the layout is set, so calling any of them
        // again rebinds the views and runs setupViews again.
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

    public static SampleActivity_.IntentBuilder_ intent(Context context) {
        return new SampleActivity_.IntentBuilder_(context);
    }

    public static SampleActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SampleActivity_.IntentBuilder_(supportFragment);
    }

    public static SampleActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SampleActivity_.IntentBuilder_(supportFragment);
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
        // The ids must exist in the current layout; a missing one leaves its field null before
        // setupViews runs.
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        adViewContainer = hasViews.internalFindViewById(R.id.ad_view_container);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the privacy item is handled here, and any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_privacy:
                actionPrivacy();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void refreshList(final List<SampleFontItem> sampleFontList) {
        // Posts the parent refreshList to the UI thread with no delay, because gatherFonts calls
        // it from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SampleActivity_.super.refreshList(sampleFontList);
            }

        }
        , 0L);
    }

    @Override
    protected void gatherFonts() {
        // Runs the parent scan on the background executor and returns at once, so the try/catch in
        // addFonts never sees its errors; any Throwable goes to the default uncaught-exception
        // handler instead.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SampleActivity_.super.gatherFonts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SampleActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; startForResult uses it
         * so that the result is delivered to that fragment.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SampleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() must be non-null here, since the builder needs a context.
            super(fragment.getActivity(), SampleActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SampleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in order: support fragment (without the saved options), then
            // platform fragment, then Activity context. A plain Context cannot receive results, so
            // it only starts the activity with the saved options and ignores the request code.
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
