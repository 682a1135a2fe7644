/*
 * Static user-interface helpers: posting work to the main thread, finding the Activity behind a
 * Context, and getting the row view of a ListView at a given position, whether that row is on
 * screen or not.
 */
package com.ixriRen.tagReader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

/** User Interface handler */
public class UIHelper {

  // region PUBLIC FUNCTIONS

  public static void runOnUiThread(Runnable runnable) {
    // A new Handler on the main looper is made per call, so the Runnable is always queued, even
    // when the caller is already on the main thread.
    final Handler UIHandler = new Handler(Looper.getMainLooper());
    UIHandler.post(runnable);
  }

  public static Activity getActivity(Context context) {
    // Unwraps nested ContextWrappers until an Activity is found; it returns null if the chain ends
    // at a non-wrapper such as an application base context.
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /** Returns the view at the given position of the listview, visible or not */
  public static View getViewByPosition(int pos, ListView listView) {
    final int firstListItemPosition = listView.getFirstVisiblePosition();
    final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

    // With the first visible row at 10 and 5 children, rows 10 to 14 come from the ListView. Row
    // 20 is built fresh by the adapter and is not attached to the list, while row 12 is child
    // index 2.
    if (pos < firstListItemPosition || pos > lastListItemPosition) {
      return listView.getAdapter().getView(pos, null, listView);
    } else {
      final int childIndex = pos - firstListItemPosition;
      return listView.getChildAt(childIndex);
    }
  }

  // endregion
}
