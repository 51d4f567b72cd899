/*
 * Holds typed references to the views of the activity_add_template layout, rooted at a
 * CoordinatorLayout, including a FabSpeedDial, a RecyclerView and a RichTextView. inflate builds
 * the layout and passes its root to bind, and bind can also be called on a tree that already
 * exists. bind finds eighteen views by id in a fixed order and constructs the instance only when
 * all of them are present. The first missing id ends the search with a NullPointerException that
 * names it.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.richview.RichTextView;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

/**
 * The constructor is private, so each instance comes from bind and holds eighteen views that were
 * all found.
 */
public final class ActivityAddTemplateBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FabSpeedDial attachmentAdd;

  @NonNull
  public final AppCompatTextView designation1;

  @NonNull
  public final AppCompatTextView email1;

  @NonNull
  public final AppCompatTextView eventname;

  @NonNull
  public final FloatingActionButton fabTempShare;

  @NonNull
  public final RecyclerView filesListView;

  @NonNull
  public final AppCompatTextView firstname1;

  @NonNull
  public final AppCompatImageView imgAddrInfo;

  @NonNull
  public final AppCompatImageView imgTempInfo;

  @NonNull
  public final AppCompatTextView lastname1;

  /**
   * Typed as RichTextView, so the layout must place that class at this id, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final RichTextView linearClickToAttach;

  @NonNull
  public final AppCompatTextView mobile1;

  @NonNull
  public final AppCompatTextView orgname;

  @NonNull
  public final AppCompatEditText sms;

  @NonNull
  public final SwitchMaterial swShareTemp;

  /**
   * This is the TextInputLayout wrapper, not the text field; the entered text is reached through
   * its getEditText().
   */
  @NonNull
  public final TextInputLayout tvTemplateName;

  @NonNull
  public final AppCompatTextView txtAttachments;

  @NonNull
  public final AppCompatTextView visname;

  /**
   * Assigns without checks and relies on bind to have found every view first. The parameter order
   * must stay in step with the argument list passed in bind.
   */
  private ActivityAddTemplateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FabSpeedDial attachmentAdd, @NonNull AppCompatTextView designation1,
      @NonNull AppCompatTextView email1, @NonNull AppCompatTextView eventname,
      @NonNull FloatingActionButton fabTempShare, @NonNull RecyclerView filesListView,
      @NonNull AppCompatTextView firstname1, @NonNull AppCompatImageView imgAddrInfo,
      @NonNull AppCompatImageView imgTempInfo, @NonNull AppCompatTextView lastname1,
      @NonNull RichTextView linearClickToAttach, @NonNull AppCompatTextView mobile1,
      @NonNull AppCompatTextView orgname, @NonNull AppCompatEditText sms,
      @NonNull SwitchMaterial swShareTemp, @NonNull TextInputLayout tvTemplateName,
      @NonNull AppCompatTextView txtAttachments, @NonNull AppCompatTextView visname) {
    this.rootView = rootView;
    this.attachmentAdd = attachmentAdd;
    this.designation1 = designation1;
    this.email1 = email1;
    this.eventname = eventname;
    this.fabTempShare = fabTempShare;
    this.filesListView = filesListView;
    this.firstname1 = firstname1;
    this.imgAddrInfo = imgAddrInfo;
    this.imgTempInfo = imgTempInfo;
    this.lastname1 = lastname1;
    this.linearClickToAttach = linearClickToAttach;
    this.mobile1 = mobile1;
    this.orgname = orgname;
    this.sms = sms;
    this.swShareTemp = swShareTemp;
    this.tvTemplateName = tvTemplateName;
    this.txtAttachments = txtAttachments;
    this.visname = visname;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the layout's top view as a CoordinatorLayout rather than the plain View that
    // ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static ActivityAddTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are created for the root, so its layout_ attributes are
    // not applied until it is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater build LayoutParams of the
    // parent's type from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.activity_add_template, parent, false);
    // Attaching requires a non-null parent; with attachToParent true and parent null, this throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view may already be attached, so a missing view throws with the root
    // still inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Successful lookups continue to the return inside this block; any failure breaks out with id
    // still holding the id it was searching for.
    missingId: {
      id = R.id.attachmentAdd;
      // findChildViewById searches beneath rootView, not rootView itself. The assignment casts its
      // generic result, so a wrong class under this id fails with ClassCastException, not with the
      // missing-view error.
      FabSpeedDial attachmentAdd = ViewBindings.findChildViewById(rootView, id);
      if (attachmentAdd == null) {
        break missingId;
      }

      id = R.id.designation1;
      AppCompatTextView designation1 = ViewBindings.findChildViewById(rootView, id);
      if (designation1 == null) {
        break missingId;
      }

      id = R.id.email1;
      AppCompatTextView email1 = ViewBindings.findChildViewById(rootView, id);
      if (email1 == null) {
        break missingId;
      }

      id = R.id.eventname;
      AppCompatTextView eventname = ViewBindings.findChildViewById(rootView, id);
      if (eventname == null) {
        break missingId;
      }

      id = R.id.fabTempShare;
      FloatingActionButton fabTempShare = ViewBindings.findChildViewById(rootView, id);
      if (fabTempShare == null) {
        break missingId;
      }

      id = R.id.filesListView;
      RecyclerView filesListView = ViewBindings.findChildViewById(rootView, id);
      if (filesListView == null) {
        break missingId;
      }

      id = R.id.firstname1;
      AppCompatTextView firstname1 = ViewBindings.findChildViewById(rootView, id);
      if (firstname1 == null) {
        break missingId;
      }

      id = R.id.imgAddrInfo;
      AppCompatImageView imgAddrInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgAddrInfo == null) {
        break missingId;
      }

      id = R.id.imgTempInfo;
      AppCompatImageView imgTempInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgTempInfo == null) {
        break missingId;
      }

      id = R.id.lastname1;
      AppCompatTextView lastname1 = ViewBindings.findChildViewById(rootView, id);
      if (lastname1 == null) {
        break missingId;
      }

      id = R.id.linearClickToAttach;
      RichTextView linearClickToAttach = ViewBindings.findChildViewById(rootView, id);
      if (linearClickToAttach == null) {
        break missingId;
      }

      id = R.id.mobile1;
      AppCompatTextView mobile1 = ViewBindings.findChildViewById(rootView, id);
      if (mobile1 == null) {
        break missingId;
      }

      id = R.id.orgname;
      AppCompatTextView orgname = ViewBindings.findChildViewById(rootView, id);
      if (orgname == null) {
        break missingId;
      }

      id = R.id.sms;
      AppCompatEditText sms = ViewBindings.findChildViewById(rootView, id);
      if (sms == null) {
        break missingId;
      }

      id = R.id.swShareTemp;
      SwitchMaterial swShareTemp = ViewBindings.findChildViewById(rootView, id);
      if (swShareTemp == null) {
        break missingId;
      }

      id = R.id.tvTemplateName;
      TextInputLayout tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      id = R.id.txtAttachments;
      AppCompatTextView txtAttachments = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachments == null) {
        break missingId;
      }

      id = R.id.visname;
      AppCompatTextView visname = ViewBindings.findChildViewById(rootView, id);
      if (visname == null) {
        break missingId;
      }

      // This cast requires the layout root to be a CoordinatorLayout; it is reached only after all
      // eighteen lookups pass.
      return new ActivityAddTemplateBinding((CoordinatorLayout) rootView, attachmentAdd,
          designation1, email1, eventname, fabTempShare, filesListView, firstname1, imgAddrInfo,
          imgTempInfo, lastname1, linearClickToAttach, mobile1, orgname, sms, swShareTemp,
          tvTemplateName, txtAttachments, visname);
    }
    // Produces the full name, for example "com.ralderio.evh:id/sms".
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view in lookup order; for example, with both sms and visname
    // absent, only sms is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
