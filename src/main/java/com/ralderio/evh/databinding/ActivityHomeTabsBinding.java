/*
 * Binds the activity_home_tabs layout: a CoordinatorLayout root with thirteen required children.
 * These are email-verification views, two floating buttons of different classes, tabs, a toolbar,
 * several text views and a ViewPager. inflate creates the tree and passes its root to bind. bind
 * searches for each child by id in field order and returns a binding only when all thirteen exist.
 * Otherwise it throws, naming the first id not found. All fields are final and non-null once the
 * binding exists.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ralderio.evh.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

public final class ActivityHomeTabsBinding implements ViewBinding {
  /**
   * Root of the layout. bind requires it to be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayoutCompat emailVerf;

  @NonNull
  public final AppCompatButton emailverfBtn;

  /**
   * FabSpeedDial comes from the io.github.kobakei.materialfabspeeddial package. The view with id
   * fabAddlead in the layout must be that class, or the lookup's assignment throws
   * ClassCastException.
   */
  @NonNull
  public final FabSpeedDial fabAddlead;

  /**
   * An ExtendedFloatingActionButton, a different class from fabAddlead. Changing either widget in
   * the layout requires changing the field type here to match.
   */
  @NonNull
  public final ExtendedFloatingActionButton fabCFollowp;

  @NonNull
  public final AppCompatTextView linearHomeLearnmore;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView tvStripConference;

  @NonNull
  public final MaterialTextView tvStripDialer;

  @NonNull
  public final AppCompatTextView tvTestVersion;

  @NonNull
  public final MaterialTextView txtPlanExpires;

  @NonNull
  public final AppCompatTextView txtVerifyemail;

  /**
   * The older ViewPager, which takes a PagerAdapter, not the ViewPager2 used in
   * ActivityHelloTodoListBinding.
   */
  @NonNull
  public final ViewPager viewpager;

  /**
   * Takes the root plus thirteen children, in the same order bind finds them. bind has checked
   * each one for null first.
   */
  private ActivityHomeTabsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayoutCompat emailVerf, @NonNull AppCompatButton emailverfBtn,
      @NonNull FabSpeedDial fabAddlead, @NonNull ExtendedFloatingActionButton fabCFollowp,
      @NonNull AppCompatTextView linearHomeLearnmore, @NonNull TabLayout tabs,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialTextView tvStripConference,
      @NonNull MaterialTextView tvStripDialer, @NonNull AppCompatTextView tvTestVersion,
      @NonNull MaterialTextView txtPlanExpires, @NonNull AppCompatTextView txtVerifyemail,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.emailVerf = emailVerf;
    this.emailverfBtn = emailverfBtn;
    this.fabAddlead = fabAddlead;
    this.fabCFollowp = fabCFollowp;
    this.linearHomeLearnmore = linearHomeLearnmore;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvStripConference = tvStripConference;
    this.tvStripDialer = tvStripDialer;
    this.tvTestVersion = tvTestVersion;
    this.txtPlanExpires = txtPlanExpires;
    this.txtVerifyemail = txtVerifyemail;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. bind receives the inflated root itself, and addView
    // attaches it only on request.
    View root = inflater.inflate(R.layout.activity_home_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeTabsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Resource ids mix snake_case and camelCase: email_verf, emailverf_btn and txt_verifyemail sit
    // beside fabAddlead. The fields are all camelCase, so a failure names the resource id. For
    // example, a missing txtVerifyemail view is reported as txt_verifyemail.
    missingId: {
      id = R.id.email_verf;
      // Runs first, so if email_verf and viewpager are both absent, only email_verf is reported.
      LinearLayoutCompat emailVerf = ViewBindings.findChildViewById(rootView, id);
      if (emailVerf == null) {
        break missingId;
      }

      id = R.id.emailverf_btn;
      AppCompatButton emailverfBtn = ViewBindings.findChildViewById(rootView, id);
      if (emailverfBtn == null) {
        break missingId;
      }

      id = R.id.fabAddlead;
      FabSpeedDial fabAddlead = ViewBindings.findChildViewById(rootView, id);
      if (fabAddlead == null) {
        break missingId;
      }

      id = R.id.fabCFollowp;
      ExtendedFloatingActionButton fabCFollowp = ViewBindings.findChildViewById(rootView, id);
      if (fabCFollowp == null) {
        break missingId;
      }

      id = R.id.linearHomeLearnmore;
      AppCompatTextView linearHomeLearnmore = ViewBindings.findChildViewById(rootView, id);
      if (linearHomeLearnmore == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvStripConference;
      MaterialTextView tvStripConference = ViewBindings.findChildViewById(rootView, id);
      if (tvStripConference == null) {
        break missingId;
      }

      id = R.id.tvStripDialer;
      MaterialTextView tvStripDialer = ViewBindings.findChildViewById(rootView, id);
      if (tvStripDialer == null) {
        break missingId;
      }

      id = R.id.tvTestVersion;
      AppCompatTextView tvTestVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvTestVersion == null) {
        break missingId;
      }

      id = R.id.txtPlanExpires;
      MaterialTextView txtPlanExpires = ViewBindings.findChildViewById(rootView, id);
      if (txtPlanExpires == null) {
        break missingId;
      }

      id = R.id.txt_verifyemail;
      AppCompatTextView txtVerifyemail = ViewBindings.findChildViewById(rootView, id);
      if (txtVerifyemail == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root cast comes last, after every
      // child check.
      return new ActivityHomeTabsBinding((CoordinatorLayout) rootView, emailVerf, emailverfBtn,
          fabAddlead, fabCFollowp, linearHomeLearnmore, tabs, toolbar, tvStripConference,
          tvStripDialer, tvTestVersion, txtPlanExpires, txtVerifyemail, viewpager);
    }
    // The message carries the full resource name, e.g. "com.ralderio.evh:id/email_verf".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
