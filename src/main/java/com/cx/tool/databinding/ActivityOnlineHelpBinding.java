/*
 * Inflates or wraps the activity_online_help layout, whose root must be a LinearLayout, and holds
 * final references to its RecyclerView and TextView. Both inflate overloads delegate to bind,
 * which looks up the two ids in order and throws NullPointerException naming the first one that is
 * absent.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;

public final class ActivityOnlineHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView helpRv;

  @NonNull
  public final TextView linkKfTv;

  private ActivityOnlineHelpBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView helpRv, @NonNull TextView linkKfTv) {
    this.rootView = rootView;
    this.helpRv = helpRv;
    this.linkKfTv = linkKfTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnlineHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnlineHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so the binding is built the same way whether or
    // not the root is attached. A null parent with attachToParent set to true fails in addView.
    View root = inflater.inflate(R.layout.activity_online_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnlineHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.help_rv;
      RecyclerView helpRv = rootView.findViewById(id);
      if (helpRv == null) {
        break missingId;
      }

      id = R.id.link_kf_tv;
      TextView linkKfTv = rootView.findViewById(id);
      if (linkKfTv == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the cast requires the root to be a
      // LinearLayout.
      return new ActivityOnlineHelpBinding((LinearLayout) rootView, helpRv, linkKfTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
