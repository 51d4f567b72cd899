/*
 * Holds typed references to the views of the activity_add_list layout, whose root is a
 * NestedScrollView, so callers reach each widget through a final field instead of repeated
 * lookups. Callers get an instance from inflate, which builds the layout and hands its root to
 * bind, or they call bind directly on a tree that is already inflated. bind looks up thirty views
 * by id in a fixed order and builds the object only when every one of them is found. The first
 * absent id stops the search with a NullPointerException that names it, so no partly filled
 * instance is ever returned.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import io.github.mthli.knife.KnifeText;

/**
 * The constructor is private, so every instance comes from bind and holds thirty views that were
 * all found.
 */
public final class ActivityAddListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that was passed to bind, cast
   * to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is set once in the constructor and never reassigned, and refers to a view
   * inside rootView found under the matching id.
   */
  @NonNull
  public final AppCompatImageButton bold;

  @NonNull
  public final AppCompatImageButton bullet;

  @NonNull
  public final AppCompatImageButton clear;

  @NonNull
  public final AppCompatTextView designation1;

  @NonNull
  public final AppCompatTextView email1;

  @NonNull
  public final LinearLayoutCompat emailContent;

  @NonNull
  public final AppCompatTextView eventname;

  @NonNull
  public final AppCompatTextView firstname1;

  @NonNull
  public final ShapeableImageView imgBcView;

  /**
   * Typed as KnifeText, so the layout must declare that class at R.id.input_content, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final KnifeText inputContent;

  @NonNull
  public final TextInputEditText inputEventname;

  @NonNull
  public final AppCompatEditText inputSubject;

  @NonNull
  public final AppCompatImageButton italic;

  @NonNull
  public final AppCompatTextView lastname1;

  @NonNull
  public final LinearLayoutCompat linearBcShare;

  @NonNull
  public final LinearLayoutCompat linearLearnmore;

  @NonNull
  public final AppCompatImageButton link;

  @NonNull
  public final AppCompatTextView mobile1;

  @NonNull
  public final AppCompatTextView orgname;

  @NonNull
  public final FlexboxLayout placeholders;

  @NonNull
  public final AppCompatImageButton quote;

  @NonNull
  public final AppCompatImageButton redo;

  @NonNull
  public final AppCompatImageButton strikethrough;

  @NonNull
  public final SwitchMaterial swBcShare;

  @NonNull
  public final SwitchMaterial swGreeting;

  @NonNull
  public final TextInputLayout tEventName;

  @NonNull
  public final MaterialTextView txtAutoResponse;

  @NonNull
  public final AppCompatImageButton underline;

  @NonNull
  public final AppCompatImageButton undo;

  @NonNull
  public final AppCompatTextView visname;

  private ActivityAddListBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageButton bold, @NonNull AppCompatImageButton bullet,
      @NonNull AppCompatImageButton clear, @NonNull AppCompatTextView designation1,
      @NonNull AppCompatTextView email1, @NonNull LinearLayoutCompat emailContent,
      @NonNull AppCompatTextView eventname, @NonNull AppCompatTextView firstname1,
      @NonNull ShapeableImageView imgBcView, @NonNull KnifeText inputContent,
      @NonNull TextInputEditText inputEventname, @NonNull AppCompatEditText inputSubject,
      @NonNull AppCompatImageButton italic, @NonNull AppCompatTextView lastname1,
      @NonNull LinearLayoutCompat linearBcShare, @NonNull LinearLayoutCompat linearLearnmore,
      @NonNull AppCompatImageButton link, @NonNull AppCompatTextView mobile1,
      @NonNull AppCompatTextView orgname, @NonNull FlexboxLayout placeholders,
      @NonNull AppCompatImageButton quote, @NonNull AppCompatImageButton redo,
      @NonNull AppCompatImageButton strikethrough, @NonNull SwitchMaterial swBcShare,
      @NonNull SwitchMaterial swGreeting, @NonNull TextInputLayout tEventName,
      @NonNull MaterialTextView txtAutoResponse, @NonNull AppCompatImageButton underline,
      @NonNull AppCompatImageButton undo, @NonNull AppCompatTextView visname) {
    this.rootView = rootView;
    this.bold = bold;
    this.bullet = bullet;
    this.clear = clear;
    this.designation1 = designation1;
    this.email1 = email1;
    this.emailContent = emailContent;
    this.eventname = eventname;
    this.firstname1 = firstname1;
    this.imgBcView = imgBcView;
    this.inputContent = inputContent;
    this.inputEventname = inputEventname;
    this.inputSubject = inputSubject;
    this.italic = italic;
    this.lastname1 = lastname1;
    this.linearBcShare = linearBcShare;
    this.linearLearnmore = linearLearnmore;
    this.link = link;
    this.mobile1 = mobile1;
    this.orgname = orgname;
    this.placeholders = placeholders;
    this.quote = quote;
    this.redo = redo;
    this.strikethrough = strikethrough;
    this.swBcShare = swBcShare;
    this.swGreeting = swGreeting;
    this.tEventName = tEventName;
    this.txtAutoResponse = txtAutoResponse;
    this.underline = underline;
    this.undo = undo;
    this.visname = visname;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Narrows the View return type declared by ViewBinding to the concrete NestedScrollView.
    return rootView;
  }

  @NonNull
  public static ActivityAddListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no LayoutParams for the root, so the root's layout_
    // attributes from the XML are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToParent is false lets the inflater build LayoutParams of the
    // parent's type from the root's layout_ attributes, without adding the view yet.
    View root = inflater.inflate(R.layout.activity_add_list, parent, false);
    // If attachToParent is true, parent must not be null; a null parent throws a
    // NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws while the view is already a child of
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup breaks out of this labeled block on failure, while a full pass returns from
    // inside it. id is assigned before every break, which satisfies Java's definite-assignment
    // rule for the read after the block.
    missingId: {
      id = R.id.bold;
      // findChildViewById looks inside rootView's children, not at rootView itself. Its generic
      // result is cast to the declared type on assignment, so a view of another class under this
      // id throws ClassCastException instead of yielding null.
      AppCompatImageButton bold = ViewBindings.findChildViewById(rootView, id);
      if (bold == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the earliest is
      // reported. For example, if both bold and bullet are absent, the message names bold.
      id = R.id.bullet;
      AppCompatImageButton bullet = ViewBindings.findChildViewById(rootView, id);
      if (bullet == null) {
        break missingId;
      }

      id = R.id.clear;
      AppCompatImageButton clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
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

      // The field is camelCase while the id keeps its underscore, as email_content; input_content,
      // input_eventname and input_subject follow the same pattern.
      id = R.id.email_content;
      LinearLayoutCompat emailContent = ViewBindings.findChildViewById(rootView, id);
      if (emailContent == null) {
        break missingId;
      }

      id = R.id.eventname;
      AppCompatTextView eventname = ViewBindings.findChildViewById(rootView, id);
      if (eventname == null) {
        break missingId;
      }

      id = R.id.firstname1;
      AppCompatTextView firstname1 = ViewBindings.findChildViewById(rootView, id);
      if (firstname1 == null) {
        break missingId;
      }

      id = R.id.imgBcView;
      ShapeableImageView imgBcView = ViewBindings.findChildViewById(rootView, id);
      if (imgBcView == null) {
        break missingId;
      }

      id = R.id.input_content;
      KnifeText inputContent = ViewBindings.findChildViewById(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      id = R.id.input_eventname;
      TextInputEditText inputEventname = ViewBindings.findChildViewById(rootView, id);
      if (inputEventname == null) {
        break missingId;
      }

      id = R.id.input_subject;
      AppCompatEditText inputSubject = ViewBindings.findChildViewById(rootView, id);
      if (inputSubject == null) {
        break missingId;
      }

      id = R.id.italic;
      AppCompatImageButton italic = ViewBindings.findChildViewById(rootView, id);
      if (italic == null) {
        break missingId;
      }

      id = R.id.lastname1;
      AppCompatTextView lastname1 = ViewBindings.findChildViewById(rootView, id);
      if (lastname1 == null) {
        break missingId;
      }

      id = R.id.linearBcShare;
      LinearLayoutCompat linearBcShare = ViewBindings.findChildViewById(rootView, id);
      if (linearBcShare == null) {
        break missingId;
      }

      id = R.id.linearLearnmore;
      LinearLayoutCompat linearLearnmore = ViewBindings.findChildViewById(rootView, id);
      if (linearLearnmore == null) {
        break missingId;
      }

      id = R.id.link;
      AppCompatImageButton link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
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

      id = R.id.placeholders;
      FlexboxLayout placeholders = ViewBindings.findChildViewById(rootView, id);
      if (placeholders == null) {
        break missingId;
      }

      id = R.id.quote;
      AppCompatImageButton quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      id = R.id.redo;
      AppCompatImageButton redo = ViewBindings.findChildViewById(rootView, id);
      if (redo == null) {
        break missingId;
      }

      id = R.id.strikethrough;
      AppCompatImageButton strikethrough = ViewBindings.findChildViewById(rootView, id);
      if (strikethrough == null) {
        break missingId;
      }

      id = R.id.swBcShare;
      SwitchMaterial swBcShare = ViewBindings.findChildViewById(rootView, id);
      if (swBcShare == null) {
        break missingId;
      }

      id = R.id.swGreeting;
      SwitchMaterial swGreeting = ViewBindings.findChildViewById(rootView, id);
      if (swGreeting == null) {
        break missingId;
      }

      id = R.id.tEventName;
      TextInputLayout tEventName = ViewBindings.findChildViewById(rootView, id);
      if (tEventName == null) {
        break missingId;
      }

      id = R.id.txtAutoResponse;
      MaterialTextView txtAutoResponse = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoResponse == null) {
        break missingId;
      }

      id = R.id.underline;
      AppCompatImageButton underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      id = R.id.undo;
      AppCompatImageButton undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      id = R.id.visname;
      AppCompatTextView visname = ViewBindings.findChildViewById(rootView, id);
      if (visname == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView; any other root type throws
      // ClassCastException, but only after all thirty lookups have succeeded.
      return new ActivityAddListBinding((NestedScrollView) rootView, bold, bullet, clear,
          designation1, email1, emailContent, eventname, firstname1, imgBcView, inputContent,
          inputEventname, inputSubject, italic, lastname1, linearBcShare, linearLearnmore, link,
          mobile1, orgname, placeholders, quote, redo, strikethrough, swBcShare, swGreeting,
          tEventName, txtAutoResponse, underline, undo, visname);
    }
    // Reached only through a break. getResourceName returns the package:type/entry form, for
    // example "com.ralderio.evh:id/bold" when the bold button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps the @NonNull fields honest: a missing view is reported when bind runs
    // rather than showing up later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
