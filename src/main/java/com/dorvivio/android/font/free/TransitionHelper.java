package com.dorvivio.android.font.free;

import android.app.Activity;
import android.view.View;

import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Provides a mechanism for producing Transition Pairs, which excludes system decor views such as
 * Navigation and Status bars.
 */
public class TransitionHelper
{
  /**
   *
   * @param activity The current Activity that the transition is shared within
   * @param includeStatusBar False if you want to ignore the Status Bar, useful if setting your own
   * @param otherParticipants Any other views you'd like to add to the Transition pairs
   * @return Transition pairs that include any views that are <b>NOT</b>
   * system decor views, (Status Bar / Navigation Bar), unless specified
   */
  public static Pair[] createSafeTransitionParticipants(Activity activity,
      boolean includeStatusBar, Pair... otherParticipants)
  {
    View decor = activity.getWindow().getDecorView();
    View statusBar = null;
    
    // The status bar is looked up only on request. Otherwise it stays null and is skipped.
    if (includeStatusBar)
    	statusBar = decor.findViewById(android.R.id.statusBarBackground);
    
    // Either bar may be absent from this window. Null views are dropped rather than paired.
    View navBar = decor.findViewById(android.R.id.navigationBarBackground);

    // Create pair of transition participants.
    List<Pair> transitionParticipants = new ArrayList<>(3);
    addNonNullViewToTransitionParticipants(statusBar, transitionParticipants);
    addNonNullViewToTransitionParticipants(navBar, transitionParticipants);

    // A null array or a one-element array holding null both mean no extra participants. Nulls
    // elsewhere in the array are kept as given.
    if (otherParticipants != null && !(otherParticipants.length == 1 &&
        otherParticipants[0] == null))
    {
      // If there is an `otherParticipants` specified, also consider adding it to pairs
      transitionParticipants.addAll(Arrays.asList(otherParticipants));
    }

    return transitionParticipants.toArray(new Pair[transitionParticipants.size()]);
  }

  /**
   * @param view View to add to the transition participants.
   * @param transitionParticipants List of current transition participants.  The given view will be
   * added to this list if not null.
   */
  private static void addNonNullViewToTransitionParticipants(View view,
      List<Pair> transitionParticipants)
  {
    if (view == null)
    {
      return;
    }

    // Each pair uses the view's own transition name as its shared-element key.
    transitionParticipants.add(new Pair(view, ViewCompat.getTransitionName(view)));
  }

}
