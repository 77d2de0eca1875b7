/*
 * Subclass of IconActivity that binds its views and click handlers and provides intent builders
 * for starting it. onCreate makes this activity's notifier the static current one and registers
 * itself on it. It then runs the parent's onCreate, restores the previous notifier and sets the
 * layout. Each setContentView override fires the notifier, and onViewChanged then fills the
 * parent's fields from the layout. After that it attaches listeners that forward taps to layout,
 * content, the three size handlers and button. IntentBuilder_ starts the activity from a Context,
 * a platform Fragment or a support Fragment and picks the matching result path.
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

public final class IconActivity_
    extends IconActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listeners registered during init_ end up here, and each setContentView overload fires it so
     * views are bound again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance objects keyed by class. An unknown class returns null from getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is installed
        // first and the old one is saved to put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored so later registrations elsewhere are not added to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overriding setContentView, which calls onViewChanged and fills the
        // fields before any tap can arrive.
        setContentView(R.layout.activity_icon);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A wrong view type fails at the caller's cast, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows the parent call so the new views exist when ids are looked up.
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
     * Builder from any Context. Results come back only when that context is an Activity.
     */
    public static IconActivity_.IntentBuilder_ intent(Context context) {
        return new IconActivity_.IntentBuilder_(context);
    }

    /**
     * Builder whose result goes to the given platform Fragment.
     */
    public static IconActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IconActivity_.IntentBuilder_(fragment);
    }

    /**
     * Builder whose result goes to the given support Fragment.
     */
    public static IconActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IconActivity_.IntentBuilder_(supportFragment);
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
        // Fields become null for ids missing from the layout. The parent's handlers use them
        // without checks.
        iconText1 = ((TextView) hasViews.internalFindViewById(R.id.iconText1));
        iconText2 = ((TextView) hasViews.internalFindViewById(R.id.iconText2));
        iconText3 = ((TextView) hasViews.internalFindViewById(R.id.iconText3));
        // The content field serves two roles: the parent reads it for snapshots, and it gets its
        // own tap listener below.
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        View view_layout = hasViews.internalFindViewById(R.id.layout);
        View view_button = hasViews.internalFindViewById(R.id.button);
        // A listener is attached only to views found in the layout; a missing id leaves that
        // action unbound.
        if (view_layout!= null) {
            view_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IconActivity_.this.layout();
                }

            }
            );
        }
        // Tapping the content area shifts the lower lines, so a tap there runs the margin step in
        // content.
        if (content!= null) {
            content.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IconActivity_.this.content();
                }

            }
            );
        }
        // Each text view forwards its taps to the size handler of the same name, so each line
        // grows on its own.
        if (iconText1!= null) {
            iconText1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IconActivity_.this.iconText1();
                }

            }
            );
        }
        if (iconText2!= null) {
            iconText2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IconActivity_.this.iconText2();
                }

            }
            );
        }
        if (iconText3!= null) {
            iconText3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IconActivity_.this.iconText3();
                }

            }
            );
        }
        // The share button forwards to button, which draws the content area and opens the chooser.
        if (view_button!= null) {
            view_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IconActivity_.this.button();
                }

            }
            );
        }
    }

    /**
     * Stores at most one fragment, chosen by the constructor, which decides where the started
     * activity's result goes.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IconActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IconActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity is taken as the context, so the fragment must already be attached.
            super(fragment.getActivity(), IconActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), IconActivity_.class);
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
            // Returns a wrapper on the same context so callers can chain follow-up actions after
            // starting.
            return new PostActivityStarter(context);
        }

    }

}
