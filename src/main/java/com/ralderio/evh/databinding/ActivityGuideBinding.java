/*
 * Binds the activity_guide layout to typed fields so callers can reach its views without repeated
 * lookups. Both inflate overloads read the layout and hand its root to bind. Bind looks up each
 * required child by id in a fixed order and builds an instance only when all twenty-nine are
 * found; otherwise it reports the first one missing. The root must be a NestedScrollView, because
 * bind casts it, and getRoot returns that same view. The constructor is private, so bind is the
 * only way an instance is made.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * Exposes each required view as a public final field, set once in the constructor and never
 * reassigned. Reading a field after bind always returns the exact view the lookup found.
 */
public final class ActivityGuideBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and reached through getRoot. Its NestedScrollView
   * type lets callers use scroll methods without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayoutCompat aboutHLZ;

  /**
   * Only two fields are AppCompatTextView, unlike most of the others, which are
   * LinearLayoutCompat. Text can therefore be set on them directly.
   */
  @NonNull
  public final AppCompatTextView aboutHLZ2;

  @NonNull
  public final AppCompatTextView aboutHLZ3;

  @NonNull
  public final LinearLayoutCompat addLead;

  @NonNull
  public final LinearLayoutCompat addMember;

  @NonNull
  public final LinearLayoutCompat apple;

  @NonNull
  public final LinearLayoutCompat assignLeads;

  /**
   * The only image button in the binding. Bind assigns the lookup result to this declared type, so
   * a different widget under this id would fail with a ClassCastException inside bind.
   */
  @NonNull
  public final AppCompatImageButton bInfo;

  @NonNull
  public final LinearLayoutCompat blog;

  @NonNull
  public final LinearLayoutCompat customFields;

  @NonNull
  public final LinearLayoutCompat defineGroups;

  @NonNull
  public final LinearLayoutCompat defineProducts;

  @NonNull
  public final LinearLayoutCompat defineTags;

  @NonNull
  public final LinearLayoutCompat digitalEnquiryForm;

  @NonNull
  public final LinearLayoutCompat exportLeads;

  @NonNull
  public final LinearLayoutCompat facebook;

  @NonNull
  public final LinearLayoutCompat faq;

  @NonNull
  public final LinearLayoutCompat helloEmail;

  @NonNull
  public final LinearLayoutCompat helloFromHelloleads;

  @NonNull
  public final LinearLayoutCompat helloSong;

  @NonNull
  public final LinearLayoutCompat importLeads;

  @NonNull
  public final LinearLayoutCompat invite;

  @NonNull
  public final LinearLayoutCompat linearProfileandBusines;

  @NonNull
  public final LinearLayoutCompat newLeadStage;

  @NonNull
  public final LinearLayoutCompat newList;

  @NonNull
  public final LinearLayoutCompat smtpLinear;

  @NonNull
  public final LinearLayoutCompat standard;

  @NonNull
  public final LinearLayoutCompat support;

  @NonNull
  public final LinearLayoutCompat webEnquiryForm;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null. The
   * argument order must match the field list exactly: the twenty-six LinearLayoutCompat parameters
   * share one type, so a swapped pair would still compile.
   */
  private ActivityGuideBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayoutCompat aboutHLZ, @NonNull AppCompatTextView aboutHLZ2,
      @NonNull AppCompatTextView aboutHLZ3, @NonNull LinearLayoutCompat addLead,
      @NonNull LinearLayoutCompat addMember, @NonNull LinearLayoutCompat apple,
      @NonNull LinearLayoutCompat assignLeads, @NonNull AppCompatImageButton bInfo,
      @NonNull LinearLayoutCompat blog, @NonNull LinearLayoutCompat customFields,
      @NonNull LinearLayoutCompat defineGroups, @NonNull LinearLayoutCompat defineProducts,
      @NonNull LinearLayoutCompat defineTags, @NonNull LinearLayoutCompat digitalEnquiryForm,
      @NonNull LinearLayoutCompat exportLeads, @NonNull LinearLayoutCompat facebook,
      @NonNull LinearLayoutCompat faq, @NonNull LinearLayoutCompat helloEmail,
      @NonNull LinearLayoutCompat helloFromHelloleads, @NonNull LinearLayoutCompat helloSong,
      @NonNull LinearLayoutCompat importLeads, @NonNull LinearLayoutCompat invite,
      @NonNull LinearLayoutCompat linearProfileandBusines, @NonNull LinearLayoutCompat newLeadStage,
      @NonNull LinearLayoutCompat newList, @NonNull LinearLayoutCompat smtpLinear,
      @NonNull LinearLayoutCompat standard, @NonNull LinearLayoutCompat support,
      @NonNull LinearLayoutCompat webEnquiryForm) {
    this.rootView = rootView;
    this.aboutHLZ = aboutHLZ;
    this.aboutHLZ2 = aboutHLZ2;
    this.aboutHLZ3 = aboutHLZ3;
    this.addLead = addLead;
    this.addMember = addMember;
    this.apple = apple;
    this.assignLeads = assignLeads;
    this.bInfo = bInfo;
    this.blog = blog;
    this.customFields = customFields;
    this.defineGroups = defineGroups;
    this.defineProducts = defineProducts;
    this.defineTags = defineTags;
    this.digitalEnquiryForm = digitalEnquiryForm;
    this.exportLeads = exportLeads;
    this.facebook = facebook;
    this.faq = faq;
    this.helloEmail = helloEmail;
    this.helloFromHelloleads = helloFromHelloleads;
    this.helloSong = helloSong;
    this.importLeads = importLeads;
    this.invite = invite;
    this.linearProfileandBusines = linearProfileandBusines;
    this.newLeadStage = newLeadStage;
    this.newList = newList;
    this.smtpLinear = smtpLinear;
    this.standard = standard;
    this.support = support;
    this.webEnquiryForm = webEnquiryForm;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the root that bind stored, which is the view a caller displays or adds to a
    // container.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, even when attachToParent is true, so the parent only supplies
    // layout parameters here. Attaching is done separately below, so bind gets the layout's own
    // root rather than the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    // When attachToParent is true, the parent must be non-null because it is dereferenced here.
    // When it is false, the parent may be null and the view stays unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from a view that is already inflated, whether by inflate or elsewhere. The
   * view must be a NestedScrollView holding every id checked below, or the call throws.
   */
  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.aboutHLZ;
      // Looks the id up under the root. A null result means no view under it carries that id.
      LinearLayoutCompat aboutHLZ = ViewBindings.findChildViewById(rootView, id);
      if (aboutHLZ == null) {
        // Stops at the first missing view while id still holds that view's id, so the later
        // lookups are skipped. If both addLead and blog were absent, only addLead would be
        // reported, because it is checked first.
        break missingId;
      }

      id = R.id.aboutHLZ2;
      AppCompatTextView aboutHLZ2 = ViewBindings.findChildViewById(rootView, id);
      if (aboutHLZ2 == null) {
        break missingId;
      }

      id = R.id.aboutHLZ3;
      AppCompatTextView aboutHLZ3 = ViewBindings.findChildViewById(rootView, id);
      if (aboutHLZ3 == null) {
        break missingId;
      }

      id = R.id.addLead;
      LinearLayoutCompat addLead = ViewBindings.findChildViewById(rootView, id);
      if (addLead == null) {
        break missingId;
      }

      id = R.id.addMember;
      LinearLayoutCompat addMember = ViewBindings.findChildViewById(rootView, id);
      if (addMember == null) {
        break missingId;
      }

      id = R.id.apple;
      LinearLayoutCompat apple = ViewBindings.findChildViewById(rootView, id);
      if (apple == null) {
        break missingId;
      }

      id = R.id.assignLeads;
      LinearLayoutCompat assignLeads = ViewBindings.findChildViewById(rootView, id);
      if (assignLeads == null) {
        break missingId;
      }

      id = R.id.bInfo;
      AppCompatImageButton bInfo = ViewBindings.findChildViewById(rootView, id);
      if (bInfo == null) {
        break missingId;
      }

      id = R.id.blog;
      LinearLayoutCompat blog = ViewBindings.findChildViewById(rootView, id);
      if (blog == null) {
        break missingId;
      }

      id = R.id.customFields;
      LinearLayoutCompat customFields = ViewBindings.findChildViewById(rootView, id);
      if (customFields == null) {
        break missingId;
      }

      id = R.id.defineGroups;
      LinearLayoutCompat defineGroups = ViewBindings.findChildViewById(rootView, id);
      if (defineGroups == null) {
        break missingId;
      }

      id = R.id.defineProducts;
      LinearLayoutCompat defineProducts = ViewBindings.findChildViewById(rootView, id);
      if (defineProducts == null) {
        break missingId;
      }

      id = R.id.defineTags;
      LinearLayoutCompat defineTags = ViewBindings.findChildViewById(rootView, id);
      if (defineTags == null) {
        break missingId;
      }

      id = R.id.digitalEnquiryForm;
      LinearLayoutCompat digitalEnquiryForm = ViewBindings.findChildViewById(rootView, id);
      if (digitalEnquiryForm == null) {
        break missingId;
      }

      id = R.id.exportLeads;
      LinearLayoutCompat exportLeads = ViewBindings.findChildViewById(rootView, id);
      if (exportLeads == null) {
        break missingId;
      }

      id = R.id.facebook;
      LinearLayoutCompat facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.faq;
      LinearLayoutCompat faq = ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.helloEmail;
      LinearLayoutCompat helloEmail = ViewBindings.findChildViewById(rootView, id);
      if (helloEmail == null) {
        break missingId;
      }

      id = R.id.helloFromHelloleads;
      LinearLayoutCompat helloFromHelloleads = ViewBindings.findChildViewById(rootView, id);
      if (helloFromHelloleads == null) {
        break missingId;
      }

      id = R.id.helloSong;
      LinearLayoutCompat helloSong = ViewBindings.findChildViewById(rootView, id);
      if (helloSong == null) {
        break missingId;
      }

      id = R.id.importLeads;
      LinearLayoutCompat importLeads = ViewBindings.findChildViewById(rootView, id);
      if (importLeads == null) {
        break missingId;
      }

      id = R.id.invite;
      LinearLayoutCompat invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.linearProfileandBusines;
      LinearLayoutCompat linearProfileandBusines = ViewBindings.findChildViewById(rootView, id);
      if (linearProfileandBusines == null) {
        break missingId;
      }

      id = R.id.newLeadStage;
      LinearLayoutCompat newLeadStage = ViewBindings.findChildViewById(rootView, id);
      if (newLeadStage == null) {
        break missingId;
      }

      id = R.id.newList;
      LinearLayoutCompat newList = ViewBindings.findChildViewById(rootView, id);
      if (newList == null) {
        break missingId;
      }

      id = R.id.smtpLinear;
      LinearLayoutCompat smtpLinear = ViewBindings.findChildViewById(rootView, id);
      if (smtpLinear == null) {
        break missingId;
      }

      id = R.id.standard;
      LinearLayoutCompat standard = ViewBindings.findChildViewById(rootView, id);
      if (standard == null) {
        break missingId;
      }

      id = R.id.support;
      LinearLayoutCompat support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.webEnquiryForm;
      LinearLayoutCompat webEnquiryForm = ViewBindings.findChildViewById(rootView, id);
      if (webEnquiryForm == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned views. The cast requires the root to be
      // a NestedScrollView, so a root of another type fails here with a ClassCastException instead
      // of the missing-view error.
      return new ActivityGuideBinding((NestedScrollView) rootView, aboutHLZ, aboutHLZ2, aboutHLZ3,
          addLead, addMember, apple, assignLeads, bInfo, blog, customFields, defineGroups,
          defineProducts, defineTags, digitalEnquiryForm, exportLeads, facebook, faq, helloEmail,
          helloFromHelloleads, helloSong, importLeads, invite, linearProfileandBusines,
          newLeadStage, newList, smtpLinear, standard, support, webEnquiryForm);
    }
    // Turns the id of the first missing view into its full resource name so the message identifies
    // that view, for example one ending in id/aboutHLZ when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with a NullPointerException instead of returning a partial binding, so a caller never
    // holds a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
