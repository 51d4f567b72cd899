/*
 * Turns the team report layout into one object whose public fields hold its child views, so
 * callers reach each view through a field instead of looking it up by ID. Control runs from either
 * inflate overload, which inflates R.layout.activity_team_report, into bind. bind finds every
 * required child by ID and passes them all to the private constructor. It stops at the first ID it
 * cannot find and throws a NullPointerException naming that resource, so every looked-up field of
 * a returned binding is non-null. Fields are final and set once in the constructor, while the
 * views they point to stay mutable and shared with the view hierarchy.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityTeamReportBinding implements ViewBinding {
  /**
   * Holds the same view that bind received, cast to LinearLayoutCompat; it is the ancestor under
   * which every other field was found. It is private, unlike the others, so callers reach it only
   * through getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Each public final field below is filled once by bind from the view whose R.id name matches the
   * field name. Callers can change the view itself, such as its text, visibility or adapter, but
   * cannot point the field at another view.
   */
  @NonNull
  public final CardView cardCall;

  @NonNull
  public final CardView cardCallDuration;

  @NonNull
  public final CardView cardComment;

  @NonNull
  public final CardView cardDeal;

  @NonNull
  public final CardView cardEmail;

  /**
   * cardFilterContent is the only card with no divider, icon or recycler of the same suffix; its
   * only namesake is txtFilterContent at the end of the field list.
   */
  @NonNull
  public final CardView cardFilterContent;

  @NonNull
  public final CardView cardInvoice;

  @NonNull
  public final CardView cardLead;

  @NonNull
  public final CardView cardLeadWon;

  @NonNull
  public final CardView cardLocation;

  @NonNull
  public final CardView cardQuote;

  @NonNull
  public final CardView cardReward;

  @NonNull
  public final CardView cardSms;

  @NonNull
  public final CardView cardUsage;

  @NonNull
  public final CardView cardWhatsapp;

  /**
   * The dividers, icons and recyclers each use the same fourteen suffixes as the cards other than
   * cardFilterContent, Call through Whatsapp. Adding a suffix to this set means adding a field in
   * each group, a constructor parameter, an assignment and a lookup in bind, all at matching
   * positions.
   */
  @NonNull
  public final MaterialDivider dividerCall;

  @NonNull
  public final MaterialDivider dividerCallDuration;

  @NonNull
  public final MaterialDivider dividerComment;

  @NonNull
  public final MaterialDivider dividerDeal;

  @NonNull
  public final MaterialDivider dividerEmail;

  @NonNull
  public final MaterialDivider dividerInvoice;

  @NonNull
  public final MaterialDivider dividerLead;

  @NonNull
  public final MaterialDivider dividerLeadWon;

  @NonNull
  public final MaterialDivider dividerLocation;

  @NonNull
  public final MaterialDivider dividerQuote;

  @NonNull
  public final MaterialDivider dividerReward;

  @NonNull
  public final MaterialDivider dividerSms;

  @NonNull
  public final MaterialDivider dividerUsage;

  @NonNull
  public final MaterialDivider dividerWhatsapp;

  /**
   * The icons are declared as ShapeableImageView rather than plain View, so callers get that
   * class's API without a cast. bind fails with ClassCastException if the view under this ID is of
   * another class.
   */
  @NonNull
  public final ShapeableImageView ivIconCall;

  @NonNull
  public final ShapeableImageView ivIconCallDuration;

  @NonNull
  public final ShapeableImageView ivIconComment;

  @NonNull
  public final ShapeableImageView ivIconDeal;

  @NonNull
  public final ShapeableImageView ivIconEmail;

  @NonNull
  public final ShapeableImageView ivIconInvoice;

  @NonNull
  public final ShapeableImageView ivIconLead;

  @NonNull
  public final ShapeableImageView ivIconLeadWon;

  @NonNull
  public final ShapeableImageView ivIconLocation;

  @NonNull
  public final ShapeableImageView ivIconQuote;

  @NonNull
  public final ShapeableImageView ivIconReward;

  @NonNull
  public final ShapeableImageView ivIconSms;

  @NonNull
  public final ShapeableImageView ivIconUsage;

  @NonNull
  public final ShapeableImageView ivIconWhatsapp;

  /**
   * nestScrollMTP is the only NestedScrollView field, and bind searches for it below the root like
   * any other child; it is not the view that getRoot returns.
   */
  @NonNull
  public final NestedScrollView nestScrollMTP;

  /**
   * The recyclers arrive from this class with no adapter or layout manager set, so the code that
   * uses the binding must attach both before any rows can appear.
   */
  @NonNull
  public final RecyclerView recyclerCall;

  @NonNull
  public final RecyclerView recyclerCallDuration;

  @NonNull
  public final RecyclerView recyclerComment;

  @NonNull
  public final RecyclerView recyclerDeal;

  @NonNull
  public final RecyclerView recyclerEmail;

  @NonNull
  public final RecyclerView recyclerInvoice;

  @NonNull
  public final RecyclerView recyclerLead;

  @NonNull
  public final RecyclerView recyclerLeadWon;

  @NonNull
  public final RecyclerView recyclerLocation;

  @NonNull
  public final RecyclerView recyclerQuote;

  @NonNull
  public final RecyclerView recyclerReward;

  @NonNull
  public final RecyclerView recyclerSms;

  @NonNull
  public final RecyclerView recyclerUsage;

  @NonNull
  public final RecyclerView recyclerWhatsapp;

  /**
   * spCallFilter and spCallType are the only two spinners; like the recyclers, they get no adapter
   * or listener from this class.
   */
  @NonNull
  public final AppCompatSpinner spCallFilter;

  @NonNull
  public final AppCompatSpinner spCallType;

  /**
   * tvCallDuration, together with tvLastCallDuration further down, takes the place that tvCount
   * and tvCountLast fields hold for other suffixes: there is no tvCountCallDuration or
   * tvCountLastCallDuration field.
   */
  @NonNull
  public final AppCompatTextView tvCallDuration;

  /**
   * The tvCount fields cover thirteen suffixes, every card suffix except CallDuration and
   * FilterContent. Alphabetical order splits them into two runs around the tvCountLast block, so a
   * maintainer adding or removing one must look in both runs.
   */
  @NonNull
  public final AppCompatTextView tvCountCall;

  @NonNull
  public final AppCompatTextView tvCountComment;

  @NonNull
  public final AppCompatTextView tvCountDeal;

  @NonNull
  public final AppCompatTextView tvCountEmail;

  @NonNull
  public final AppCompatTextView tvCountInvoice;

  /**
   * The tvCountLast fields cover the same thirteen suffixes as the tvCount fields.
   */
  @NonNull
  public final AppCompatTextView tvCountLastCall;

  @NonNull
  public final AppCompatTextView tvCountLastComment;

  @NonNull
  public final AppCompatTextView tvCountLastDeal;

  @NonNull
  public final AppCompatTextView tvCountLastEmail;

  @NonNull
  public final AppCompatTextView tvCountLastInvoice;

  @NonNull
  public final AppCompatTextView tvCountLastLead;

  @NonNull
  public final AppCompatTextView tvCountLastLeadWon;

  @NonNull
  public final AppCompatTextView tvCountLastLocation;

  @NonNull
  public final AppCompatTextView tvCountLastQuote;

  @NonNull
  public final AppCompatTextView tvCountLastReward;

  @NonNull
  public final AppCompatTextView tvCountLastSms;

  @NonNull
  public final AppCompatTextView tvCountLastUsage;

  @NonNull
  public final AppCompatTextView tvCountLastWhatsapp;

  @NonNull
  public final AppCompatTextView tvCountLead;

  @NonNull
  public final AppCompatTextView tvCountLeadWon;

  @NonNull
  public final AppCompatTextView tvCountLocation;

  @NonNull
  public final AppCompatTextView tvCountQuote;

  @NonNull
  public final AppCompatTextView tvCountReward;

  @NonNull
  public final AppCompatTextView tvCountSms;

  @NonNull
  public final AppCompatTextView tvCountUsage;

  @NonNull
  public final AppCompatTextView tvCountWhatsapp;

  /**
   * Kept apart from tvCallDuration only by alphabetical order; both belong to the CallDuration
   * suffix.
   */
  @NonNull
  public final AppCompatTextView tvLastCallDuration;

  /**
   * The tvTitle fields cover twelve suffixes, Comment through Whatsapp. Neither Call nor
   * CallDuration has a title field.
   */
  @NonNull
  public final AppCompatTextView tvTitleComment;

  @NonNull
  public final AppCompatTextView tvTitleDeal;

  @NonNull
  public final AppCompatTextView tvTitleEmail;

  @NonNull
  public final AppCompatTextView tvTitleInvoice;

  @NonNull
  public final AppCompatTextView tvTitleLead;

  @NonNull
  public final AppCompatTextView tvTitleLeadWon;

  @NonNull
  public final AppCompatTextView tvTitleLocation;

  @NonNull
  public final AppCompatTextView tvTitleQuote;

  @NonNull
  public final AppCompatTextView tvTitleReward;

  @NonNull
  public final AppCompatTextView tvTitleSms;

  @NonNull
  public final AppCompatTextView tvTitleUsage;

  @NonNull
  public final AppCompatTextView tvTitleWhatsapp;

  /**
   * txtFilterContent is the only field with the txt prefix, and it is the last constructor
   * parameter and the last lookup in bind.
   */
  @NonNull
  public final AppCompatTextView txtFilterContent;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check. Many
   * parameters share a type, so two swapped arguments still compile. The order here must match the
   * argument list in bind's return statement exactly, or fields would silently point at the wrong
   * views.
   */
  private ActivityTeamReportBinding(@NonNull LinearLayoutCompat rootView, @NonNull CardView cardCall,
      @NonNull CardView cardCallDuration, @NonNull CardView cardComment,
      @NonNull CardView cardDeal, @NonNull CardView cardEmail,
      @NonNull CardView cardFilterContent, @NonNull CardView cardInvoice,
      @NonNull CardView cardLead, @NonNull CardView cardLeadWon, @NonNull CardView cardLocation,
      @NonNull CardView cardQuote, @NonNull CardView cardReward, @NonNull CardView cardSms,
      @NonNull CardView cardUsage, @NonNull CardView cardWhatsapp,
      @NonNull MaterialDivider dividerCall, @NonNull MaterialDivider dividerCallDuration,
      @NonNull MaterialDivider dividerComment, @NonNull MaterialDivider dividerDeal,
      @NonNull MaterialDivider dividerEmail, @NonNull MaterialDivider dividerInvoice,
      @NonNull MaterialDivider dividerLead, @NonNull MaterialDivider dividerLeadWon,
      @NonNull MaterialDivider dividerLocation, @NonNull MaterialDivider dividerQuote,
      @NonNull MaterialDivider dividerReward, @NonNull MaterialDivider dividerSms,
      @NonNull MaterialDivider dividerUsage, @NonNull MaterialDivider dividerWhatsapp,
      @NonNull ShapeableImageView ivIconCall, @NonNull ShapeableImageView ivIconCallDuration,
      @NonNull ShapeableImageView ivIconComment, @NonNull ShapeableImageView ivIconDeal,
      @NonNull ShapeableImageView ivIconEmail, @NonNull ShapeableImageView ivIconInvoice,
      @NonNull ShapeableImageView ivIconLead, @NonNull ShapeableImageView ivIconLeadWon,
      @NonNull ShapeableImageView ivIconLocation, @NonNull ShapeableImageView ivIconQuote,
      @NonNull ShapeableImageView ivIconReward, @NonNull ShapeableImageView ivIconSms,
      @NonNull ShapeableImageView ivIconUsage, @NonNull ShapeableImageView ivIconWhatsapp,
      @NonNull NestedScrollView nestScrollMTP, @NonNull RecyclerView recyclerCall,
      @NonNull RecyclerView recyclerCallDuration, @NonNull RecyclerView recyclerComment,
      @NonNull RecyclerView recyclerDeal, @NonNull RecyclerView recyclerEmail,
      @NonNull RecyclerView recyclerInvoice, @NonNull RecyclerView recyclerLead,
      @NonNull RecyclerView recyclerLeadWon, @NonNull RecyclerView recyclerLocation,
      @NonNull RecyclerView recyclerQuote, @NonNull RecyclerView recyclerReward,
      @NonNull RecyclerView recyclerSms, @NonNull RecyclerView recyclerUsage,
      @NonNull RecyclerView recyclerWhatsapp, @NonNull AppCompatSpinner spCallFilter,
      @NonNull AppCompatSpinner spCallType, @NonNull AppCompatTextView tvCallDuration,
      @NonNull AppCompatTextView tvCountCall, @NonNull AppCompatTextView tvCountComment,
      @NonNull AppCompatTextView tvCountDeal, @NonNull AppCompatTextView tvCountEmail,
      @NonNull AppCompatTextView tvCountInvoice, @NonNull AppCompatTextView tvCountLastCall,
      @NonNull AppCompatTextView tvCountLastComment, @NonNull AppCompatTextView tvCountLastDeal,
      @NonNull AppCompatTextView tvCountLastEmail, @NonNull AppCompatTextView tvCountLastInvoice,
      @NonNull AppCompatTextView tvCountLastLead, @NonNull AppCompatTextView tvCountLastLeadWon,
      @NonNull AppCompatTextView tvCountLastLocation, @NonNull AppCompatTextView tvCountLastQuote,
      @NonNull AppCompatTextView tvCountLastReward, @NonNull AppCompatTextView tvCountLastSms,
      @NonNull AppCompatTextView tvCountLastUsage, @NonNull AppCompatTextView tvCountLastWhatsapp,
      @NonNull AppCompatTextView tvCountLead, @NonNull AppCompatTextView tvCountLeadWon,
      @NonNull AppCompatTextView tvCountLocation, @NonNull AppCompatTextView tvCountQuote,
      @NonNull AppCompatTextView tvCountReward, @NonNull AppCompatTextView tvCountSms,
      @NonNull AppCompatTextView tvCountUsage, @NonNull AppCompatTextView tvCountWhatsapp,
      @NonNull AppCompatTextView tvLastCallDuration, @NonNull AppCompatTextView tvTitleComment,
      @NonNull AppCompatTextView tvTitleDeal, @NonNull AppCompatTextView tvTitleEmail,
      @NonNull AppCompatTextView tvTitleInvoice, @NonNull AppCompatTextView tvTitleLead,
      @NonNull AppCompatTextView tvTitleLeadWon, @NonNull AppCompatTextView tvTitleLocation,
      @NonNull AppCompatTextView tvTitleQuote, @NonNull AppCompatTextView tvTitleReward,
      @NonNull AppCompatTextView tvTitleSms, @NonNull AppCompatTextView tvTitleUsage,
      @NonNull AppCompatTextView tvTitleWhatsapp, @NonNull AppCompatTextView txtFilterContent) {
    // Plain assignments with no checks of their own: the non-null guarantee for these fields comes
    // entirely from bind, and rootView arrives already cast.
    this.rootView = rootView;
    this.cardCall = cardCall;
    this.cardCallDuration = cardCallDuration;
    this.cardComment = cardComment;
    this.cardDeal = cardDeal;
    this.cardEmail = cardEmail;
    this.cardFilterContent = cardFilterContent;
    this.cardInvoice = cardInvoice;
    this.cardLead = cardLead;
    this.cardLeadWon = cardLeadWon;
    this.cardLocation = cardLocation;
    this.cardQuote = cardQuote;
    this.cardReward = cardReward;
    this.cardSms = cardSms;
    this.cardUsage = cardUsage;
    this.cardWhatsapp = cardWhatsapp;
    this.dividerCall = dividerCall;
    this.dividerCallDuration = dividerCallDuration;
    this.dividerComment = dividerComment;
    this.dividerDeal = dividerDeal;
    this.dividerEmail = dividerEmail;
    this.dividerInvoice = dividerInvoice;
    this.dividerLead = dividerLead;
    this.dividerLeadWon = dividerLeadWon;
    this.dividerLocation = dividerLocation;
    this.dividerQuote = dividerQuote;
    this.dividerReward = dividerReward;
    this.dividerSms = dividerSms;
    this.dividerUsage = dividerUsage;
    this.dividerWhatsapp = dividerWhatsapp;
    this.ivIconCall = ivIconCall;
    this.ivIconCallDuration = ivIconCallDuration;
    this.ivIconComment = ivIconComment;
    this.ivIconDeal = ivIconDeal;
    this.ivIconEmail = ivIconEmail;
    this.ivIconInvoice = ivIconInvoice;
    this.ivIconLead = ivIconLead;
    this.ivIconLeadWon = ivIconLeadWon;
    this.ivIconLocation = ivIconLocation;
    this.ivIconQuote = ivIconQuote;
    this.ivIconReward = ivIconReward;
    this.ivIconSms = ivIconSms;
    this.ivIconUsage = ivIconUsage;
    this.ivIconWhatsapp = ivIconWhatsapp;
    this.nestScrollMTP = nestScrollMTP;
    this.recyclerCall = recyclerCall;
    this.recyclerCallDuration = recyclerCallDuration;
    this.recyclerComment = recyclerComment;
    this.recyclerDeal = recyclerDeal;
    this.recyclerEmail = recyclerEmail;
    this.recyclerInvoice = recyclerInvoice;
    this.recyclerLead = recyclerLead;
    this.recyclerLeadWon = recyclerLeadWon;
    this.recyclerLocation = recyclerLocation;
    this.recyclerQuote = recyclerQuote;
    this.recyclerReward = recyclerReward;
    this.recyclerSms = recyclerSms;
    this.recyclerUsage = recyclerUsage;
    this.recyclerWhatsapp = recyclerWhatsapp;
    this.spCallFilter = spCallFilter;
    this.spCallType = spCallType;
    this.tvCallDuration = tvCallDuration;
    this.tvCountCall = tvCountCall;
    this.tvCountComment = tvCountComment;
    this.tvCountDeal = tvCountDeal;
    this.tvCountEmail = tvCountEmail;
    this.tvCountInvoice = tvCountInvoice;
    this.tvCountLastCall = tvCountLastCall;
    this.tvCountLastComment = tvCountLastComment;
    this.tvCountLastDeal = tvCountLastDeal;
    this.tvCountLastEmail = tvCountLastEmail;
    this.tvCountLastInvoice = tvCountLastInvoice;
    this.tvCountLastLead = tvCountLastLead;
    this.tvCountLastLeadWon = tvCountLastLeadWon;
    this.tvCountLastLocation = tvCountLastLocation;
    this.tvCountLastQuote = tvCountLastQuote;
    this.tvCountLastReward = tvCountLastReward;
    this.tvCountLastSms = tvCountLastSms;
    this.tvCountLastUsage = tvCountLastUsage;
    this.tvCountLastWhatsapp = tvCountLastWhatsapp;
    this.tvCountLead = tvCountLead;
    this.tvCountLeadWon = tvCountLeadWon;
    this.tvCountLocation = tvCountLocation;
    this.tvCountQuote = tvCountQuote;
    this.tvCountReward = tvCountReward;
    this.tvCountSms = tvCountSms;
    this.tvCountUsage = tvCountUsage;
    this.tvCountWhatsapp = tvCountWhatsapp;
    this.tvLastCallDuration = tvLastCallDuration;
    this.tvTitleComment = tvTitleComment;
    this.tvTitleDeal = tvTitleDeal;
    this.tvTitleEmail = tvTitleEmail;
    this.tvTitleInvoice = tvTitleInvoice;
    this.tvTitleLead = tvTitleLead;
    this.tvTitleLeadWon = tvTitleLeadWon;
    this.tvTitleLocation = tvTitleLocation;
    this.tvTitleQuote = tvTitleQuote;
    this.tvTitleReward = tvTitleReward;
    this.tvTitleSms = tvTitleSms;
    this.tvTitleUsage = tvTitleUsage;
    this.tvTitleWhatsapp = tvTitleWhatsapp;
    // The constructor stores nothing but these references, so a binding carries no state apart
    // from the views it points to.
    this.txtFilterContent = txtFilterContent;
  }

  /**
   * Returns LinearLayoutCompat rather than View, a covariant override of ViewBinding.getRoot, so
   * callers that need the layout's own API skip a cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // This is the view to hand to setContentView, or to add to a parent yourself when inflate was
    // called without attaching.
    return rootView;
  }

  /**
   * Shortcut for a view with no parent. Passing null and false means the root is added nowhere,
   * and with no parent to build them, the root's layout parameters from XML are not applied. The
   * caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ActivityTeamReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload, so both entry points share the same
    // inflate-then-bind path.
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it to build the root's layout parameters even though
   * attachment is done separately below. attachToParent set to true with a null parent fails at
   * parent.addView with a NullPointerException, so that combination needs a parent.
   */
  @NonNull
  public static ActivityTeamReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, because LayoutInflater.inflate
    // returns the parent instead of the new view when it attaches. bind needs the inflated
    // LinearLayoutCompat itself, so attaching by hand afterwards keeps root pointing at the right
    // view.
    View root = inflater.inflate(R.layout.activity_team_report, parent, false);
    if (attachToParent) {
      // addView appends the root as the last child of parent with the layout parameters built
      // during inflation. This happens before bind, so if a required ID is missing, the exception
      // is thrown after the view is already attached.
      parent.addView(root);
    }
    // Same lookup path as calling bind directly, so the inflate overloads and outside callers of
    // bind share one set of checks.
    return bind(root);
  }

  /**
   * Expects rootView to be the root of the activity_team_report layout: it is cast to
   * LinearLayoutCompat only after every lookup succeeds, so another root type fails there with
   * ClassCastException. Each lookup result is assigned to a typed local, so a view found under the
   * right ID but of a different class also fails with ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public static ActivityTeamReportBinding bind(@NonNull View rootView) {
    // Any required view that is missing breaks out to the exception below, reporting its ID.
    int id;
    // Breaking out of this labeled block is the only way to reach the throw below; success returns
    // from inside the block. Each failed lookup breaks with id still holding the ID just tried.
    // Example: if cardCall is found but cardCallDuration is not, id equals R.id.cardCallDuration
    // at the break, and the exception names that resource.
    missingId: {
      // Lookups run in the same order as the fields. Only the first missing ID is reported, and
      // views after it are never searched, so a layout missing several views reveals them one at a
      // time as each is fixed.
      id = R.id.cardCall;
      CardView cardCall = ViewBindings.findChildViewById(rootView, id);
      // A null result from findChildViewById is the only failure this method checks for; a found
      // view of the wrong class fails earlier, at the assignment.
      if (cardCall == null) {
        break missingId;
      }

      id = R.id.cardCallDuration;
      CardView cardCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (cardCallDuration == null) {
        break missingId;
      }

      id = R.id.cardComment;
      CardView cardComment = ViewBindings.findChildViewById(rootView, id);
      if (cardComment == null) {
        break missingId;
      }

      id = R.id.cardDeal;
      CardView cardDeal = ViewBindings.findChildViewById(rootView, id);
      if (cardDeal == null) {
        break missingId;
      }

      id = R.id.cardEmail;
      CardView cardEmail = ViewBindings.findChildViewById(rootView, id);
      if (cardEmail == null) {
        break missingId;
      }

      // cardFilterContent is checked among the cards in name order, between cardEmail and
      // cardInvoice, while its namesake txtFilterContent is checked last of all.
      id = R.id.cardFilterContent;
      CardView cardFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (cardFilterContent == null) {
        break missingId;
      }

      id = R.id.cardInvoice;
      CardView cardInvoice = ViewBindings.findChildViewById(rootView, id);
      if (cardInvoice == null) {
        break missingId;
      }

      id = R.id.cardLead;
      CardView cardLead = ViewBindings.findChildViewById(rootView, id);
      if (cardLead == null) {
        break missingId;
      }

      id = R.id.cardLeadWon;
      CardView cardLeadWon = ViewBindings.findChildViewById(rootView, id);
      if (cardLeadWon == null) {
        break missingId;
      }

      id = R.id.cardLocation;
      CardView cardLocation = ViewBindings.findChildViewById(rootView, id);
      if (cardLocation == null) {
        break missingId;
      }

      id = R.id.cardQuote;
      CardView cardQuote = ViewBindings.findChildViewById(rootView, id);
      if (cardQuote == null) {
        break missingId;
      }

      id = R.id.cardReward;
      CardView cardReward = ViewBindings.findChildViewById(rootView, id);
      if (cardReward == null) {
        break missingId;
      }

      id = R.id.cardSms;
      CardView cardSms = ViewBindings.findChildViewById(rootView, id);
      if (cardSms == null) {
        break missingId;
      }

      id = R.id.cardUsage;
      CardView cardUsage = ViewBindings.findChildViewById(rootView, id);
      if (cardUsage == null) {
        break missingId;
      }

      id = R.id.cardWhatsapp;
      CardView cardWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (cardWhatsapp == null) {
        break missingId;
      }

      // Reaching the divider lookups means all fifteen cards, including cardFilterContent, were
      // found.
      id = R.id.dividerCall;
      MaterialDivider dividerCall = ViewBindings.findChildViewById(rootView, id);
      if (dividerCall == null) {
        break missingId;
      }

      id = R.id.dividerCallDuration;
      MaterialDivider dividerCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (dividerCallDuration == null) {
        break missingId;
      }

      id = R.id.dividerComment;
      MaterialDivider dividerComment = ViewBindings.findChildViewById(rootView, id);
      if (dividerComment == null) {
        break missingId;
      }

      id = R.id.dividerDeal;
      MaterialDivider dividerDeal = ViewBindings.findChildViewById(rootView, id);
      if (dividerDeal == null) {
        break missingId;
      }

      id = R.id.dividerEmail;
      MaterialDivider dividerEmail = ViewBindings.findChildViewById(rootView, id);
      if (dividerEmail == null) {
        break missingId;
      }

      id = R.id.dividerInvoice;
      MaterialDivider dividerInvoice = ViewBindings.findChildViewById(rootView, id);
      if (dividerInvoice == null) {
        break missingId;
      }

      id = R.id.dividerLead;
      MaterialDivider dividerLead = ViewBindings.findChildViewById(rootView, id);
      if (dividerLead == null) {
        break missingId;
      }

      id = R.id.dividerLeadWon;
      MaterialDivider dividerLeadWon = ViewBindings.findChildViewById(rootView, id);
      if (dividerLeadWon == null) {
        break missingId;
      }

      id = R.id.dividerLocation;
      MaterialDivider dividerLocation = ViewBindings.findChildViewById(rootView, id);
      if (dividerLocation == null) {
        break missingId;
      }

      id = R.id.dividerQuote;
      MaterialDivider dividerQuote = ViewBindings.findChildViewById(rootView, id);
      if (dividerQuote == null) {
        break missingId;
      }

      id = R.id.dividerReward;
      MaterialDivider dividerReward = ViewBindings.findChildViewById(rootView, id);
      if (dividerReward == null) {
        break missingId;
      }

      id = R.id.dividerSms;
      MaterialDivider dividerSms = ViewBindings.findChildViewById(rootView, id);
      if (dividerSms == null) {
        break missingId;
      }

      id = R.id.dividerUsage;
      MaterialDivider dividerUsage = ViewBindings.findChildViewById(rootView, id);
      if (dividerUsage == null) {
        break missingId;
      }

      id = R.id.dividerWhatsapp;
      MaterialDivider dividerWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (dividerWhatsapp == null) {
        break missingId;
      }

      // The icon lookups start only once all fourteen dividers exist.
      id = R.id.ivIconCall;
      ShapeableImageView ivIconCall = ViewBindings.findChildViewById(rootView, id);
      if (ivIconCall == null) {
        break missingId;
      }

      id = R.id.ivIconCallDuration;
      ShapeableImageView ivIconCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivIconCallDuration == null) {
        break missingId;
      }

      id = R.id.ivIconComment;
      ShapeableImageView ivIconComment = ViewBindings.findChildViewById(rootView, id);
      if (ivIconComment == null) {
        break missingId;
      }

      id = R.id.ivIconDeal;
      ShapeableImageView ivIconDeal = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDeal == null) {
        break missingId;
      }

      id = R.id.ivIconEmail;
      ShapeableImageView ivIconEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivIconEmail == null) {
        break missingId;
      }

      id = R.id.ivIconInvoice;
      ShapeableImageView ivIconInvoice = ViewBindings.findChildViewById(rootView, id);
      if (ivIconInvoice == null) {
        break missingId;
      }

      id = R.id.ivIconLead;
      ShapeableImageView ivIconLead = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLead == null) {
        break missingId;
      }

      id = R.id.ivIconLeadWon;
      ShapeableImageView ivIconLeadWon = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLeadWon == null) {
        break missingId;
      }

      id = R.id.ivIconLocation;
      ShapeableImageView ivIconLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLocation == null) {
        break missingId;
      }

      id = R.id.ivIconQuote;
      ShapeableImageView ivIconQuote = ViewBindings.findChildViewById(rootView, id);
      if (ivIconQuote == null) {
        break missingId;
      }

      id = R.id.ivIconReward;
      ShapeableImageView ivIconReward = ViewBindings.findChildViewById(rootView, id);
      if (ivIconReward == null) {
        break missingId;
      }

      id = R.id.ivIconSms;
      ShapeableImageView ivIconSms = ViewBindings.findChildViewById(rootView, id);
      if (ivIconSms == null) {
        break missingId;
      }

      id = R.id.ivIconUsage;
      ShapeableImageView ivIconUsage = ViewBindings.findChildViewById(rootView, id);
      if (ivIconUsage == null) {
        break missingId;
      }

      id = R.id.ivIconWhatsapp;
      ShapeableImageView ivIconWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (ivIconWhatsapp == null) {
        break missingId;
      }

      // nestScrollMTP must be found below rootView too; the root passed in is never tested against
      // this ID.
      id = R.id.nestScrollMTP;
      NestedScrollView nestScrollMTP = ViewBindings.findChildViewById(rootView, id);
      if (nestScrollMTP == null) {
        break missingId;
      }

      // The fourteen recycler lookups come next. An ID that the layout gives to a view of another
      // class fails at the typed assignment with ClassCastException.
      id = R.id.recyclerCall;
      RecyclerView recyclerCall = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCall == null) {
        break missingId;
      }

      id = R.id.recyclerCallDuration;
      RecyclerView recyclerCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCallDuration == null) {
        break missingId;
      }

      id = R.id.recyclerComment;
      RecyclerView recyclerComment = ViewBindings.findChildViewById(rootView, id);
      if (recyclerComment == null) {
        break missingId;
      }

      id = R.id.recyclerDeal;
      RecyclerView recyclerDeal = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDeal == null) {
        break missingId;
      }

      id = R.id.recyclerEmail;
      RecyclerView recyclerEmail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEmail == null) {
        break missingId;
      }

      id = R.id.recyclerInvoice;
      RecyclerView recyclerInvoice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerInvoice == null) {
        break missingId;
      }

      id = R.id.recyclerLead;
      RecyclerView recyclerLead = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLead == null) {
        break missingId;
      }

      id = R.id.recyclerLeadWon;
      RecyclerView recyclerLeadWon = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLeadWon == null) {
        break missingId;
      }

      id = R.id.recyclerLocation;
      RecyclerView recyclerLocation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLocation == null) {
        break missingId;
      }

      id = R.id.recyclerQuote;
      RecyclerView recyclerQuote = ViewBindings.findChildViewById(rootView, id);
      if (recyclerQuote == null) {
        break missingId;
      }

      id = R.id.recyclerReward;
      RecyclerView recyclerReward = ViewBindings.findChildViewById(rootView, id);
      if (recyclerReward == null) {
        break missingId;
      }

      id = R.id.recyclerSms;
      RecyclerView recyclerSms = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSms == null) {
        break missingId;
      }

      id = R.id.recyclerUsage;
      RecyclerView recyclerUsage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerUsage == null) {
        break missingId;
      }

      id = R.id.recyclerWhatsapp;
      RecyclerView recyclerWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (recyclerWhatsapp == null) {
        break missingId;
      }

      // Both spinners are required; a layout lacking either one fails here, and the exception
      // names spCallFilter or spCallType.
      id = R.id.spCallFilter;
      AppCompatSpinner spCallFilter = ViewBindings.findChildViewById(rootView, id);
      if (spCallFilter == null) {
        break missingId;
      }

      id = R.id.spCallType;
      AppCompatSpinner spCallType = ViewBindings.findChildViewById(rootView, id);
      if (spCallType == null) {
        break missingId;
      }

      // The text view lookups follow field order, not suffix order: tvCallDuration first, then the
      // tvCount views split by the tvCountLast block, then tvLastCallDuration, the tvTitle views
      // and finally txtFilterContent.
      id = R.id.tvCallDuration;
      AppCompatTextView tvCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvCallDuration == null) {
        break missingId;
      }

      id = R.id.tvCountCall;
      AppCompatTextView tvCountCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCountCall == null) {
        break missingId;
      }

      id = R.id.tvCountComment;
      AppCompatTextView tvCountComment = ViewBindings.findChildViewById(rootView, id);
      if (tvCountComment == null) {
        break missingId;
      }

      id = R.id.tvCountDeal;
      AppCompatTextView tvCountDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDeal == null) {
        break missingId;
      }

      id = R.id.tvCountEmail;
      AppCompatTextView tvCountEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvCountEmail == null) {
        break missingId;
      }

      id = R.id.tvCountInvoice;
      AppCompatTextView tvCountInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvCountInvoice == null) {
        break missingId;
      }

      // The tvCountLast lookups sit between tvCountInvoice and tvCountLead only because of name
      // order. Moving them would not change whether bind succeeds, only which missing ID is
      // reported first when several are absent.
      id = R.id.tvCountLastCall;
      AppCompatTextView tvCountLastCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastCall == null) {
        break missingId;
      }

      id = R.id.tvCountLastComment;
      AppCompatTextView tvCountLastComment = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastComment == null) {
        break missingId;
      }

      id = R.id.tvCountLastDeal;
      AppCompatTextView tvCountLastDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastDeal == null) {
        break missingId;
      }

      id = R.id.tvCountLastEmail;
      AppCompatTextView tvCountLastEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastEmail == null) {
        break missingId;
      }

      id = R.id.tvCountLastInvoice;
      AppCompatTextView tvCountLastInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastInvoice == null) {
        break missingId;
      }

      id = R.id.tvCountLastLead;
      AppCompatTextView tvCountLastLead = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastLead == null) {
        break missingId;
      }

      id = R.id.tvCountLastLeadWon;
      AppCompatTextView tvCountLastLeadWon = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastLeadWon == null) {
        break missingId;
      }

      id = R.id.tvCountLastLocation;
      AppCompatTextView tvCountLastLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastLocation == null) {
        break missingId;
      }

      id = R.id.tvCountLastQuote;
      AppCompatTextView tvCountLastQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastQuote == null) {
        break missingId;
      }

      id = R.id.tvCountLastReward;
      AppCompatTextView tvCountLastReward = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastReward == null) {
        break missingId;
      }

      id = R.id.tvCountLastSms;
      AppCompatTextView tvCountLastSms = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastSms == null) {
        break missingId;
      }

      id = R.id.tvCountLastUsage;
      AppCompatTextView tvCountLastUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastUsage == null) {
        break missingId;
      }

      id = R.id.tvCountLastWhatsapp;
      AppCompatTextView tvCountLastWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLastWhatsapp == null) {
        break missingId;
      }

      id = R.id.tvCountLead;
      AppCompatTextView tvCountLead = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLead == null) {
        break missingId;
      }

      id = R.id.tvCountLeadWon;
      AppCompatTextView tvCountLeadWon = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLeadWon == null) {
        break missingId;
      }

      id = R.id.tvCountLocation;
      AppCompatTextView tvCountLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLocation == null) {
        break missingId;
      }

      id = R.id.tvCountQuote;
      AppCompatTextView tvCountQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvCountQuote == null) {
        break missingId;
      }

      id = R.id.tvCountReward;
      AppCompatTextView tvCountReward = ViewBindings.findChildViewById(rootView, id);
      if (tvCountReward == null) {
        break missingId;
      }

      id = R.id.tvCountSms;
      AppCompatTextView tvCountSms = ViewBindings.findChildViewById(rootView, id);
      if (tvCountSms == null) {
        break missingId;
      }

      id = R.id.tvCountUsage;
      AppCompatTextView tvCountUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvCountUsage == null) {
        break missingId;
      }

      id = R.id.tvCountWhatsapp;
      AppCompatTextView tvCountWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvCountWhatsapp == null) {
        break missingId;
      }

      // tvLastCallDuration is checked only after every tvCount and tvCountLast view, far from
      // tvCallDuration at the start of the text views.
      id = R.id.tvLastCallDuration;
      AppCompatTextView tvLastCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLastCallDuration == null) {
        break missingId;
      }

      // No tvTitleCall or tvTitleCallDuration is requested, so bind does not fail if the layout
      // has no views with those IDs.
      id = R.id.tvTitleComment;
      AppCompatTextView tvTitleComment = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleComment == null) {
        break missingId;
      }

      id = R.id.tvTitleDeal;
      AppCompatTextView tvTitleDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDeal == null) {
        break missingId;
      }

      id = R.id.tvTitleEmail;
      AppCompatTextView tvTitleEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEmail == null) {
        break missingId;
      }

      id = R.id.tvTitleInvoice;
      AppCompatTextView tvTitleInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleInvoice == null) {
        break missingId;
      }

      id = R.id.tvTitleLead;
      AppCompatTextView tvTitleLead = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLead == null) {
        break missingId;
      }

      id = R.id.tvTitleLeadWon;
      AppCompatTextView tvTitleLeadWon = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLeadWon == null) {
        break missingId;
      }

      id = R.id.tvTitleLocation;
      AppCompatTextView tvTitleLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLocation == null) {
        break missingId;
      }

      id = R.id.tvTitleQuote;
      AppCompatTextView tvTitleQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleQuote == null) {
        break missingId;
      }

      id = R.id.tvTitleReward;
      AppCompatTextView tvTitleReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleReward == null) {
        break missingId;
      }

      id = R.id.tvTitleSms;
      AppCompatTextView tvTitleSms = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSms == null) {
        break missingId;
      }

      id = R.id.tvTitleUsage;
      AppCompatTextView tvTitleUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleUsage == null) {
        break missingId;
      }

      id = R.id.tvTitleWhatsapp;
      AppCompatTextView tvTitleWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWhatsapp == null) {
        break missingId;
      }

      // The last required view; once it is found, every local passed below is non-null.
      id = R.id.txtFilterContent;
      AppCompatTextView txtFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (txtFilterContent == null) {
        break missingId;
      }

      // The cast here is the only check of rootView's class. The argument list must line up
      // one-to-one with the constructor's parameters, so a new view needs a local, a lookup, a
      // parameter, a field and an assignment, each at the same relative position.
      return new ActivityTeamReportBinding((LinearLayoutCompat) rootView, cardCall, cardCallDuration,
          cardComment, cardDeal, cardEmail, cardFilterContent, cardInvoice, cardLead, cardLeadWon,
          cardLocation, cardQuote, cardReward, cardSms, cardUsage, cardWhatsapp, dividerCall,
          dividerCallDuration, dividerComment, dividerDeal, dividerEmail, dividerInvoice,
          dividerLead, dividerLeadWon, dividerLocation, dividerQuote, dividerReward, dividerSms,
          dividerUsage, dividerWhatsapp, ivIconCall, ivIconCallDuration, ivIconComment, ivIconDeal,
          ivIconEmail, ivIconInvoice, ivIconLead, ivIconLeadWon, ivIconLocation, ivIconQuote,
          ivIconReward, ivIconSms, ivIconUsage, ivIconWhatsapp, nestScrollMTP, recyclerCall,
          recyclerCallDuration, recyclerComment, recyclerDeal, recyclerEmail, recyclerInvoice,
          recyclerLead, recyclerLeadWon, recyclerLocation, recyclerQuote, recyclerReward, recyclerSms,
          recyclerUsage, recyclerWhatsapp, spCallFilter, spCallType, tvCallDuration, tvCountCall,
          tvCountComment, tvCountDeal, tvCountEmail, tvCountInvoice, tvCountLastCall,
          tvCountLastComment, tvCountLastDeal, tvCountLastEmail, tvCountLastInvoice, tvCountLastLead,
          tvCountLastLeadWon, tvCountLastLocation, tvCountLastQuote, tvCountLastReward, tvCountLastSms,
          tvCountLastUsage, tvCountLastWhatsapp, tvCountLead, tvCountLeadWon, tvCountLocation,
          tvCountQuote, tvCountReward, tvCountSms, tvCountUsage, tvCountWhatsapp, tvLastCallDuration,
          tvTitleComment, tvTitleDeal, tvTitleEmail, tvTitleInvoice, tvTitleLead, tvTitleLeadWon,
          tvTitleLocation, tvTitleQuote, tvTitleReward, tvTitleSms, tvTitleUsage, tvTitleWhatsapp,
          txtFilterContent);
    }
    // Runs only after a break. getResourceName turns the numeric ID into package:type/entry text,
    // such as a name ending in id/cardSms, which makes the message readable. If the ID had no
    // resource entry, getResourceName would throw Resources.NotFoundException instead of the
    // exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException stands for the null lookup result. Its message is the fixed prefix
    // joined to the resource name, for example "Missing required view with ID: " followed by a
    // name ending in id/tvTitleSms.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
