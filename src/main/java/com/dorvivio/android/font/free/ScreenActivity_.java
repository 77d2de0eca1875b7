/*
 * Subclass of ScreenActivity that binds its seven text views and wires the font-cycling click.
 * onCreate installs its own OnViewChangedNotifier around init_ and the base onCreate, then
 * restores the previous one and sets the activity_screen layout. Each setContentView override
 * notifies that notifier, which runs onViewChanged to look the views up again. IntentBuilder_
 * starts this activity from a context or from either fragment type and carries no extras.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class ScreenActivity_
    extends ScreenActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This notifier receives this activity as its listener in init_ and is notified after every
     * content change, so the view fields match the current layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * This is a class-keyed store holding one bean per class: a later put overwrites an earlier
     * one, and a lookup of an unknown class returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is needed because registration in init_ targets the installed notifier;
        // restoring it afterwards keeps later registrations elsewhere from landing here.
        final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The fields stay null until this line triggers onViewChanged, so an upper() call before
        // it would only print the caught exception.
        setContentView(R.layout.activity_screen);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static ScreenActivity_.IntentBuilder_ intent(Context context) {
        return new ScreenActivity_.IntentBuilder_(context);
    }

    public static ScreenActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ScreenActivity_.IntentBuilder_(supportFragment);
    }

    public static ScreenActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ScreenActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Only upper gets a listener, and tapping it calls upper(), which steps to the next font. If
     * the layout lacks that id, no listener is attached.
     */
    public void onViewChanged(HasViews hasViews) {
        lower = ((TextView) hasViews.internalFindViewById(R.id.lower));
        upper = ((TextView) hasViews.internalFindViewById(R.id.upper));
        numbers = ((TextView) hasViews.internalFindViewById(R.id.numbers));
        medText = ((TextView) hasViews.internalFindViewById(R.id.medText));
        medText2 = ((TextView) hasViews.internalFindViewById(R.id.medText2));
        bigText = ((TextView) hasViews.internalFindViewById(R.id.bigText));
        bigText2 = ((TextView) hasViews.internalFindViewById(R.id.bigText2));
        {
            if (upper!= null) {
                upper.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        upper();
                    }
                });
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScreenActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ScreenActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context, and the fragment is kept so
            // startForResult can route the result back to it.
            super(fragment.getActivity(), ScreenActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ScreenActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is support fragment, then platform fragment, then Activity
            // context. A non-Activity context falls back to startActivity, which ignores
            // requestCode, and the support path omits lastOptions.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
