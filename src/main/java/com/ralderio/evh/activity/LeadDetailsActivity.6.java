package com.ralderio.evh.activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.AddLeadFollowupFragment;
import com.ralderio.evh.fragment.AttachmentFragment;
import com.ralderio.evh.fragment.LottieDialogFragment;
import com.ralderio.evh.fragment.VisitorCommentsFragment;
import com.ralderio.evh.hellotodo.HelloTodoListActivity;
import com.ralderio.evh.model.Comment;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.model.CustomerGroup;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.ProductInterest;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSearchableListDialog;
import com.richview.RichSpinner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one lead and lets the user contact it (call, SMS, WhatsApp) or edit its qualifiers:
 * potential, stage, product groups and customer group. Each edit writes the visitor back to the
 * local database straight away.
 */
public class LeadDetailsActivity extends AppCompatActivity implements AttachmentFragment.OnAttachmentCount {

    private FirebaseAnalytics analytics;
    private DBHandler dbHandler;
    private AppCompatTextView lCustomerGroup;
    private AppCompatTextView lInterestIn;
    private AppCompatTextView lPotential;
    private AppCompatTextView lRecentActivity;
    private AppCompatTextView lRecentDate;
    private AppCompatTextView lRecentName;
    private AppCompatTextView lStage;
    private RestUtil restUtil;
    private volatile Visitor visitor;
	private final String TAG = this.getClass().getSimpleName();

    /**
     * Picks which WhatsApp package to share through, and can remember the choice for later.
     */
    private void whatsappRememberAcc() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.alert_whatsappchat);
        dialog.setTitle(R.string.choose);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        AppCompatButton whatsappB = dialog.findViewById(R.id.ll_whatsapp_b);
        AppCompatButton whatsapp = dialog.findViewById(R.id.ll_whatsapp);
        final AppCompatCheckBox remember = dialog.findViewById(R.id.checkRemember);

        boolean whatsAppBInstalled = PhoneUtils.isWhatsAppBusinessInstalled(LeadDetailsActivity.this);
        boolean whatsAppInstalled = PhoneUtils.isWhatsAppInstalled(LeadDetailsActivity.this);

        whatsappB.setVisibility(whatsAppBInstalled ? View.VISIBLE : View.GONE);
        whatsapp.setVisibility(whatsAppInstalled ? View.VISIBLE : View.GONE);
        whatsappB.setOnClickListener(v -> {
            // An unchecked box overwrites any previously remembered package instead of leaving it
            // in place.
            SharedPref.setWhatsappPackage(remember.isChecked() ? "com.whatsapp.w4b" : "");
            shareInWhatsapp("com.whatsapp.w4b");
            dialog.dismiss();
        });
        whatsapp.setOnClickListener(v -> {
            SharedPref.setWhatsappPackage(remember.isChecked() ? "com.whatsapp" : "");
            shareInWhatsapp("com.whatsapp");
            dialog.dismiss();
        });
        // The chooser sheet appears only when both apps are installed. With just one installed,
        // that one is used directly and nothing is remembered. With neither installed, a toast is
        // shown.
        if (whatsAppInstalled && whatsAppBInstalled) {
            dialog.show();
        } else {
            if (whatsAppBInstalled) {
                shareInWhatsapp("com.whatsapp.w4b");
            } else {
                if (whatsAppInstalled)
                    shareInWhatsapp("com.whatsapp");
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.whatsapp_not_install), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Makes sure a country code is known before sharing through WhatsApp, then uses the remembered
     * package or asks which one to use.
     */
    private void sendWhatsapp() {
        // Continues only when the number already carries a "+" or a country code is stored that is
        // neither blank nor "0". For example, mobile "9876543210" with code "0" opens the code
        // prompt, while "+919876543210" goes ahead whatever the code holds.
        if (!(visitor.getMobile().contains("+") || !(visitor.getMobileCode() == null || visitor.getMobileCode().isEmpty() || visitor.getMobileCode().equals("0")))) {
            mobileCodeAlert();
        } else {
            // A remembered package skips the chooser entirely.
            if (TextUtils.isNotNull(SharedPref.getWhatsappPackage())) {
                shareInWhatsapp(SharedPref.getWhatsappPackage());
            } else {
                whatsappRememberAcc();
            }
        }
    }

    /**
     * Asks for a number and country code, saves both on the visitor, then retries the action that
     * opened the prompt.
     */
    private void mobileNumberAlert(final int viewId) {
        @SuppressLint("InflateParams") final View view = View.inflate(this, R.layout.customalert_whatsapp, null);
        final AppCompatEditText mobileEt = view.findViewById(R.id.tMobile);
        final RichSpinner spinner_countryCode = (RichSpinner) view.findViewById(R.id.spMobileCode);
        final AppCompatTextView descr = (AppCompatTextView) view.findViewById(R.id.tv_descr_mobUpdate);

        String mobile = visitor.getMobile();
        mobileEt.setText(mobile);
        String title = getString(R.string.mobile_no);
        if (viewId == R.id.telephone) {
            title = getString(R.string.update_mobile_to_call);
            descr.setText(getString(R.string.update_mobile_number));
        } else if (viewId == R.id.chat) {
            title = getString(R.string.update_mobile_to_text_msg);
            descr.setText(getString(R.string.update_mobile_number_txt_msg));
        } else if (viewId == R.id.whatsapp) {
            title = getString(R.string.update_mobile_to_whatsapp);
            descr.setText(getString(R.string.update_mobile_number_whatsapp));
        }
        List<Country> countryList = Country.getAllCountries(getApplicationContext());
        SelectArrayAdapter adapter = new SelectArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, countryList);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner_countryCode.setAdapter(adapter);
        // The tag starts as "" so the Done handler always has a string to read, even before any
        // selection event fires.
        spinner_countryCode.setTag("");
        // Only a stored code containing "+" is looked up in the list. Otherwise the SIM's ISO
        // country code is used for the lookup instead.
        if (visitor.getMobileCode() != null && visitor.getMobileCode().contains("+")) {
            int countryCodePosition = Country.findPosition(countryList, visitor.getMobileCode());
            spinner_countryCode.setSelection(countryCodePosition);
        } else {
            // Fall back to the SIM's country when no code is stored
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String iso = telephonyManager.getSimCountryIso();
            spinner_countryCode.setSelection(Country.findPosition(countryList, iso));
        }
        spinner_countryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                try {
                    Country country = (Country) adapter.getItem(position);
                    String code = country.getCode();
                    // The tag carries the selected code for the Done handler. The closed spinner
                    // shows the code, or the display name for an entry without one.
                    spinner_countryCode.setTag(code);
                    ((TextView) v).setText(code.isEmpty() ? country.getDisplayName() : code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // With auto-dismiss off, invalid input leaves the dialog open. It closes only on the
        // successful branch.
        new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .title(title)
                .customView(view, true)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> dialog.cancel())
                .onNegative((dialog, which) -> dialog.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog, which) -> {
                    String code = spinner_countryCode.getTag().toString();
                    // Both the tag and the visible item are checked against the "select" label, so
                    // a placeholder entry is rejected whichever one reflects it.
                    if (code.equalsIgnoreCase(getString(R.string.select)) || spinner_countryCode.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select))) {
                        spinner_countryCode.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                        DialogUtils.showToastLong(LeadDetailsActivity.this, getString(R.string.mobile_code_invalid));
                    } else if (!mobileEt.getText().toString().equals("")) {
                        visitor.setMobileCode(code);
                        // Only digits and "+" are kept in the stored number. For example, "(987)
                        // 654-3210" becomes "9876543210".
                        visitor.setMobile(mobileEt.getText().toString().replaceAll("[^0-9+]", ""));
                        // The visitor is saved before the follow-up action, so sendWhatsapp sees
                        // the new code and does not prompt again.
                        dbHandler.updateVisitor(visitor);
                        // The action taken afterwards is chosen by the same view id that opened
                        // the prompt.
                        if (viewId == R.id.telephone) {
                            dialer(visitor.getMobileCode() + mobileEt.getText().toString());
                        } else if (viewId == R.id.chat) {
                            sendSms();
                        } else if (viewId == R.id.whatsapp) {
                            sendWhatsapp();
                        }
                        DialogUtils.showToastLong(LeadDetailsActivity.this, getString(R.string.lead_details_updated_successfully));
                        dialog.dismiss();
                    } else {
                        mobileEt.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                        DialogUtils.showToastLong(LeadDetailsActivity.this, getString(R.string.mobile_number_invalid));
                    }
                })
                .show();
    }

    public void lFollowupOnClick(View view) {
        // A lock status of 0 blocks editing and shows the lock alert instead.
        if (visitor != null && visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (!DialogUtils.checkPlanUpgrade(this))
            return;
        AddLeadFollowupFragment addLeadFollowupFragment = AddLeadFollowupFragment.newInstance(visitor);
        addLeadFollowupFragment.show(getSupportFragmentManager(), getClass().getSimpleName());
        // The details are reloaded after a follow-up is saved. The lambda parameter shadows the
        // field.
        addLeadFollowupFragment.setOnFollowupListener(visitor -> initVisitorDetails());
    }

    public void lRecentActivityOnClick(View view) {
        if (!PhoneUtils.isNetworkAvailable(LeadDetailsActivity.this)) {
            Toast.makeText(LeadDetailsActivity.this, R.string.internet_required_activity, Toast.LENGTH_SHORT).show();
        } else if (syncAlert()) {
            try {
                VisitorCommentsFragment credentialFragment = VisitorCommentsFragment.newInstance(visitor);
                credentialFragment.show(getSupportFragmentManager(), this.getClass().getSimpleName());
                credentialFragment.setOnCommentListener(new VisitorCommentsFragment.OnCommentListener() {
                    @Override
                    public void onCommented(Comment comment) {
                        lRecentDate.setText(DateUtils.getRelationTime(comment.getCreatedAt()));
                        lRecentActivity.setText(HtmlCompat.fromHtml(comment.getComment(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        lRecentName.setText(comment.getCommentUsername());
                        updateQualifierBottomSheet();
                    }

                    @Override
                    public void onCommentDeleted(Comment comment) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The usage event is recorded on every tap, including when the network or sync check stops
        // the dialog.
        dbHandler.addUBT(45);
    }

    public void todoOnClick(View view) {
        if (syncAlert() && DialogUtils.checkPlanUpgrade(this)) {
            Intent intent = new Intent(getApplicationContext(), HelloTodoListActivity.class);
            intent.putExtra("visitorId", visitor.getServerVisitorId());
            intent.putExtra(Intent.EXTRA_TITLE, visitor.getFirstName());
            startActivity(intent);
        }
    }

    /**
     * Potential and lead stage are both gated first by the lock status and then by the plan check.
     */
    public void lPotentialOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (!DialogUtils.checkPlanUpgrade(this))
            return;
        // The stored potential is always the English label, so it does not change with the app
        // language. The dialog shows the localized array, and the two arrays must keep the same
        // order because the pick is mapped back by index. The index is -1 when the stored value is
        // not in the English list.
        List<String> values_en = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential, "en"));
        List<String> values = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential));
        int index = values_en.indexOf(visitor.getPotential());
        new MaterialDialog.Builder(this)
                .title(R.string.potential)
                .items(values)
                .neutralText(getString(R.string.info))
                .canceledOnTouchOutside(false)
                .itemsCallbackSingleChoice(
                        index,
                        (dialog, itemView, which, text) -> {
                            visitor.setPotential(values_en.get(which));
                            lPotential.setText(text.toString());
                            dbHandler.updateVisitor(visitor);
                            dbHandler.addUBT(271);
                            dialog.dismiss();
                            return true;
                        })
                .onNeutral((dialog, which) -> DialogUtils.learnMoreAlertDialog(this, getString(R.string.qualify_leads_title), getString(R.string.qualify_leads_sub_title), getString(R.string.qualify_leads_desc), getString(R.string.qualify_leads_learn_more_url)))
                .autoDismiss(true)
                .show();
    }

    public void lLeadStageOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (!DialogUtils.checkPlanUpgrade(this))
            return;
        List<LeadStage> leadStages = dbHandler.getAllLeadStages();
        int index = LeadStage.indexOf(leadStages, visitor.getLeadStageId());
        new MaterialDialog.Builder(this)
                .title(R.string.lead_stage)
                .items(leadStages)
                .neutralText(getString(R.string.info))
                .canceledOnTouchOutside(false)
                .itemsCallbackSingleChoice(
                        index >= 0 ? index : 0,
                        (dialog, itemView, which, text) -> {
                            LeadStage leadStage = leadStages.get(which);
                            visitor.setLeadStageId(leadStage.getId());
                            visitor.setLeadStage(leadStage.getStage());
                            dbHandler.updateVisitor(visitor);
                            lStage.setText(leadStage.getStage());
                            dbHandler.addUBT(270);
                            dialog.dismiss();
                            // The celebration shows only when the pick differs from the
                            // preselected position and the new stage's category is "W". Here index
                            // is the raw lookup result, so when the current stage was not found
                            // (-1), any pick counts as a change.
                            if (index != which)
                                if ("W".equals(leadStage.getCategory())) {
                                    LottieDialogFragment dialogFragment =
                                            LottieDialogFragment.getInstance(getString(R.string.congratulations, Account.getUserFirstName()), getString(R.string.lead_customer, visitor.getFirstName()));
                                    // Tapping the celebration dialog moves on to the deal size
                                    // sheet.
                                    dialogFragment.setOnClickListener(v1 -> updateDealSizeBottomSheet());
                                    dialogFragment.show(getSupportFragmentManager().beginTransaction(), "Dialog");
                                }
                            return true;
                        })
                .onNeutral((dialog, which) -> DialogUtils.learnMoreAlertDialog(this, getString(R.string.qualify_leads_title), getString(R.string.qualify_leads_sub_title), getString(R.string.qualify_leads_desc), getString(R.string.qualify_leads_learn_more_url)))
                .autoDismiss(true)
                .show();
    }

    /**
     * Product groups allow several choices, stored on the visitor as one comma-joined string.
     */
    public void lProductGroupOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        // The stored value is a comma-joined string, and the split allows spaces around commas.
        // For example, "A , B,C" gives [A, B, C]. Saving joins with ", ", so the value reads back
        // the same way.
        List<String> v_product = new ArrayList<>(Arrays.asList(
                TextUtils.isNotNull(visitor.getProductGroup()) ? TextUtils.split(visitor.getProductGroup(), "\\s*,\\s*") : new String[]{}));
        List<ProductInterest> productInterests = dbHandler.getMostUsedProducts();
        List<Integer> selectedProductGroup = new ArrayList<>();
        // Selections are matched by display text against the most-used list. A stored name that is
        // not in that list is not preselected.
        for (ProductInterest productInterest : productInterests)
            if (v_product.contains(productInterest.toString()))
                selectedProductGroup.add(productInterests.indexOf(productInterest));

        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder<ProductInterest>(this);
        builder.setTitle(R.string.product_groups);
        builder.toggleableAll(false);
        builder.showSelectionCounter(false);
        // Individual toggles are ignored. The choice is read only when Done is pressed.
        builder.setMultipleChoiceItems(productInterests, selectedProductGroup, (dialog, selectedProductGroups, byUser) -> {
        });
        builder.setPositiveButton(R.string.done, (dialog, which) -> {

            // An empty selection stores null rather than an empty joined string.
            if (dialog.getSelectedIndexes().isEmpty()) {
                visitor.setProductGroup(null);
            } else {
                visitor.setProductGroup(TextUtils.join(", ", dialog.getSelectedItems()));
            }

            dbHandler.updateVisitor(visitor);
            lInterestIn.setText(visitor.getProductGroup());
        });
        builder.setNeutralButton(R.string.add_new, (dialog, which) -> {
            if (!RoleChecker.hasListPermissions()) {
                DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
                        getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));
            } else {
                if (PhoneUtils.checkNetworkConnection(LeadDetailsActivity.this)) {
                    addProductGroup(null);
                }
            }
        });
        builder.show();
    }

    /**
     * Creates a product group on the server first, and adds it locally only after a success
     * response.
     */
    public void addProductGroup(View v) {
        // The event is logged before the network check, so it counts attempts made while offline
        // too.
        analytics.logEvent("Action_ProductGroup_add", null);
        if (!PhoneUtils.checkNetworkConnection(LeadDetailsActivity.this))
            return;
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(getString(R.string.add_product_group))
                .positiveText(getString(R.string.add))
                .negativeText(getString(R.string.cancel))
                .canceledOnTouchOutside(false)
                .input("", "", false, (dialog1, input) -> {
                })
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .onPositive((dialog12, which) -> {
                    if (!RoleChecker.hasListPermissions()) {
                        DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
                                getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));
                    } else {
                        String interest = dialog12.getInputEditText().getText().toString().trim();
                        if (interest.isEmpty()) {
                            dialog12.getInputEditText().setError(getString(R.string.can_not_be_blank));
                        } else if (dbHandler.findProductInterest(interest).size() > 0) {
                            dialog12.getInputEditText().setError(getString(R.string.already_exist));
                        } else {
                            try {
                                DialogUtils.showpDialog(LeadDetailsActivity.this, getString(R.string.please_wait));
                                JSONObject json = new JSONObject();
                                json.put("name", interest);
                                json.put("organizationId", Account.getOrganizationId());
                                // The listener is set on the shared RestUtil before the request is
                                // sent, so the response reaches this handler.
                                restUtil.setResponseListener(result -> {
                                    DialogUtils.hidepDialog();
                                    JSONObject response = (JSONObject) result;
                                    if (response.optString("status", "").equalsIgnoreCase("success")) {
                                        Toast.makeText(LeadDetailsActivity.this, getString(R.string.interest_added), Toast.LENGTH_LONG).show();
                                        ProductInterest productGroup = new ProductInterest();
                                        productGroup.setName(interest);
                                        // The local row takes the id from the server response.
                                        // optInt yields 0 when the id is absent.
                                        productGroup.setId(response.optInt("id"));
                                        productGroup.setOrganizationId(Account.getOrganizationId());
                                        productGroup.setCreatedAt(DateUtils.nowUtc());
                                        productGroup.setStatus(0);
                                        productGroup.setDemoStatus(1);
                                        dbHandler.addProductInterest(productGroup);
                                        dbHandler.addUBT(257);
                                        // The picker reopens so the new group appears among the
                                        // choices.
                                        lProductGroupOnClick(null);
                                    } else {
                                        DialogUtils.showToastLong(this, getString(R.string.product_service_already_exists));
                                    }
                                    DialogUtils.hidepDialog();
                                });
                                // 1 = POST
                                restUtil.requestJSONObject(TAG, 1, "service/service", json);
                                // The input dialog closes as soon as the request is queued. The
                                // progress dialog stays up until the response arrives.
                                dialog12.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .build();
        // The input field exists only after build(), so these settings are applied before show().
        dialog.getInputEditText().setFilters(TextUtils.blockCharFilter());
        dialog.getInputEditText().setTextDirection(View.TEXT_DIRECTION_LOCALE);
        dialog.getInputEditText().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        dialog.getInputEditText().requestFocus();
        dialog.getInputEditText().setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        dialog.show();
    }

    /**
     * Customer group is a single choice, matched by name against the most-used groups.
     */
    public void lCustomerGroupOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        // A blank group becomes null. null never equals a name, so no row is preselected (position
        // stays -1).
        String v_customerGroup = TextUtils.isNotNull(visitor.getCustomerGroup()) ? visitor.getCustomerGroup().trim() : null;
        List<CustomerGroup> customerGroupList = dbHandler.getMostUsedCGroups();
        int position = -1;
        for (CustomerGroup customerGroup : customerGroupList) {
            // The match ignores case, and the first match wins.
            if (customerGroup.toString().equalsIgnoreCase(v_customerGroup)) {
                position = customerGroupList.indexOf(customerGroup);
                break;
            }
        }
        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder<CustomerGroup>(this);
        builder.setTitle(R.string.customer_group);
        builder.setSingleChoiceItems(customerGroupList, position,
                (RichSearchableListDialog.OnItemSelectedListener<CustomerGroup>) (dialog, position1, item) -> {
                    // The choice is saved as soon as a row is selected; there is no separate
                    // confirm step.
                    visitor.setCustomerGroup(dialog.getSelectedItem().toString());
                    dbHandler.updateVisitor(visitor);
                    lCustomerGroup.setText(visitor.getCustomerGroup());
                });
        builder.setNeutralButton(R.string.add_new, (dialog, which) -> {
            if (!RoleChecker.hasListPermissions()) {
                DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
                        getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));
            } else {
                if (PhoneUtils.checkNetworkConnection(LeadDetailsActivity.this)) {
                    addCustomerGroup(view);
                }
            }
        });
        builder.show();
    }
}
