/*
 * Subclass that binds LetterActivity's view fields and click handlers and moves its two chained
 * methods onto the right threads. onCreate registers this activity as a listener on its own
 * notifier. setContentView then fires notifyViewChanged, which calls onViewChanged to look up the
 * views and attach layout(), letterLayout() and button() to their clicks. button() runs the base
 * logic on the UI thread and nextCharacter() runs the base sleep on a background thread, so the
 * loop button → letterLayout → nextCharacter → sleep → button does not hold the UI thread while it
 * waits. IntentBuilder_ starts this activity from a context or from either kind of fragment.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LetterActivity_ extends LetterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; every setContentView variant below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects stored by class; getBean returns null for a class never put, and its cast is
     * unchecked.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration in init_ attaches to
        // it; the previous notifier is restored after super.onCreate so later registrations
        // elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore; the override below fires the notifier, which fills the view
        // fields that the base methods rely on.
        setContentView(R.layout.activity_letter);
    }

    /**
     * Lookup hook through which onViewChanged reaches the views of this activity.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, so the fields and listeners follow the
        // current layout.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> beanClass) {
        return((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids are TextViews and an EditText; an id missing from the layout
        // leaves its field null.
        letterText = ((TextView) hasViews.internalFindViewById(R.id.letterText));
        indexInt = ((TextView) hasViews.internalFindViewById(R.id.index_int));
        indexHex = ((TextView) hasViews.internalFindViewById(R.id.index_hex));
        font = ((TextView) hasViews.internalFindViewById(R.id.font));
        charInt = ((EditText) hasViews.internalFindViewById(R.id.char_int));
        View view_layout = hasViews.internalFindViewById(R.id.layout);
        View view_letterLayout = hasViews.internalFindViewById(R.id.letterLayout);
        View view_button = hasViews.internalFindViewById(R.id.button);
        // Clickable views are optional; a missing id simply gets no listener.
        if (view_layout!= null) {
            view_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LetterActivity_.this.layout();
                }
            }
            );
        }
        if (view_letterLayout!= null) {
            view_letterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LetterActivity_.this.letterLayout();
                }
            }
            );
        }
        if (view_button!= null) {
            view_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LetterActivity_.this.button();
                }
            }
            );
        }
    }

    @Override
    public void button() {
        // The empty id and 0 delay run super.button() on the UI thread, which matters when
        // nextCharacter calls button() from its background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LetterActivity_.super.button();
            }
        }
        , 0);
    }

    @Override
    public void nextCharacter() {
        // Runs the base sleep off the UI thread; the base then calls button(), which dispatches to
        // the override above and so returns to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LetterActivity_.super.nextCharacter();
                } catch (Throwable e) {
                    // Passes any Throwable to the default uncaught-exception handler, the same
                    // place an uncaught crash would go.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LetterActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LetterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment itself is kept so
            // the result goes back to it.
            super(fragment.getActivity(), LetterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LetterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then framework fragment, then an Activity
            // context; any other context starts without a request code, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
