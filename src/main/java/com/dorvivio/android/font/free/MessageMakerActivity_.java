/*
 * Adds view binding, click and text listeners, a bean map and an intent builder on top of
 * MessageMakerActivity. onCreate makes its own notifier current while init_ registers the
 * activity, restores the old one after super.onCreate and then sets activity_message_maker, whose
 * setContentView call runs onViewChanged. There the text view, content and message fields are
 * bound, a tap on the layout view goes to layout() and on the button to button(), and every edit
 * of message calls messageTextChanged.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class MessageMakerActivity_
    extends MessageMakerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_ and is notified by each setContentView overload once
     * the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class; getBean yields null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers confines the registration in init_ to this activity; the previous
        // notifier comes back once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still reaches onViewChanged, because
        // the overloads call this activity's own notifier field directly.
        setContentView(R.layout.activity_message_maker);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * No field needs setting before super.onCreate here, so this only registers the listener.
     */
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

    public static MessageMakerActivity_.IntentBuilder_ intent(Context context) {
        return new MessageMakerActivity_.IntentBuilder_(context);
    }

    public static MessageMakerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MessageMakerActivity_.IntentBuilder_(fragment);
    }

    public static MessageMakerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MessageMakerActivity_.IntentBuilder_(supportFragment);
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
        // featureText is bound before message gets its watcher, so the first messageTextChanged
        // call already has a text view to write into.
        featureText = ((TextView) hasViews.internalFindViewById(R.id.featureText));
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        message = ((EditText) hasViews.internalFindViewById(R.id.message));
        // The layout and button views are kept only as locals for their click listeners; a null
        // view, from a layout without the id, gets none.
        View view_layout = hasViews.internalFindViewById(R.id.layout);
        View view_button = hasViews.internalFindViewById(R.id.button);
        if (view_layout!= null) {
            view_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageMakerActivity_.this.layout();
                }

            }
            );
        }
        if (view_button!= null) {
            view_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageMakerActivity_.this.button();
                }

            }
            );
        }
        if (message!= null) {
            // Only onTextChanged acts: each change, typed or set in code, calls
            // messageTextChanged, which copies the whole text, so deleting the last character
            // leaves featureText empty.
            message.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    MessageMakerActivity_.this.messageTextChanged();
                }
            });
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MessageMakerActivity_.IntentBuilder_>
    {

        /**
         * Set by the fragment constructors only; both null when the builder is made from a
         * context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MessageMakerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context, so build from an attached fragment.
            super(fragment.getActivity(), MessageMakerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MessageMakerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order is support fragment, platform fragment, Activity, plain context; a
            // result comes back only on the first three, to the fragment or activity that started.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode) ;
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With no Activity to return to, requestCode has no effect and no result
                        // is delivered.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
