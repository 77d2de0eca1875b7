/*
 * Subclass of FeatureActivity that binds its views and click handlers and provides intent builders
 * for starting it. In onCreate it installs its own notifier as the static current one and
 * registers itself as a listener on it. It then runs the parent's onCreate, restores the previous
 * notifier and sets the layout. Each setContentView override fires the notifier, which calls
 * onViewChanged. onViewChanged looks up the views by id, stores them in the parent's fields, and
 * attaches listeners that forward taps to layout, iconText1 and button. IntentBuilder_ starts the
 * activity from a Context, a platform Fragment or a support Fragment.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeatureActivity_
    extends FeatureActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_. Every setContentView overload fires it, so
     * views are bound again whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance objects keyed by class. getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current at that moment, so
        // this activity's notifier must be installed before init_. replaceNotifier returns the old
        // one so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps listeners registered later by other components
        // out of this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, goes through the override below and so
        // triggers onViewChanged, which fills in the fields.
        setContentView(R.layout.activity_feature);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of the wrong type fails only where the caller assigns it,
        // for example in the TextView cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The view must be in place before listeners look up ids, so the notification comes after
        // the parent call.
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

    /**
     * Builder starting from any Context. Its startForResult uses an Activity's result path and
     * falls back to a plain start otherwise.
     */
    public static FeatureActivity_.IntentBuilder_ intent(Context context) {
        return new FeatureActivity_.IntentBuilder_(context);
    }

    /**
     * Builder whose result is delivered to the given platform Fragment.
     */
    public static FeatureActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FeatureActivity_.IntentBuilder_(fragment);
    }

    /**
     * Builder whose result is delivered to the given support Fragment.
     */
    public static FeatureActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FeatureActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClazz) {
        return ((T) beans_.get(beanClazz));
    }

    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field is null if its id is missing from the current layout. The parent's handlers use
        // these fields without null checks.
        featureText = ((TextView) hasViews.internalFindViewById(R.id.featureText));
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        View view_layout = hasViews.internalFindViewById(R.id.layout);
        View view_iconText1 = hasViews.internalFindViewById(R.id.iconText1);
        View view_button = hasViews.internalFindViewById(R.id.button);
        // A listener is attached only to views that exist in the layout, so a missing id just
        // leaves that action unbound.
        if (view_layout!= null) {
            view_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeatureActivity_.this.layout();
                }

            }
            );
        }
        if (view_iconText1!= null) {
            view_iconText1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeatureActivity_.this.iconText1();
                }

            }
            );
        }
        if (view_button!= null) {
            view_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeatureActivity_.this.button();
                }

            }
            );
        }
    }

    /**
     * Holds at most one fragment, chosen by the constructor, which decides where the started
     * activity's result is delivered.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeatureActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeatureActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), FeatureActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FeatureActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode) ;
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context so the caller can chain follow-up actions after the start.
            return new PostActivityStarter(context);
        }

    }

}
