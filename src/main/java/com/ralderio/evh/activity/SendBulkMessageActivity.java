/*
 * Loads the given leads from the local database once in onCreate and lists them with a send button
 * each. The chosen channel, subject and message are kept in fields and read at send time, so a
 * later change of template or channel affects only the leads sent to afterwards. send checks the
 * lead and the message and builds the intent for the channel. When that intent starts, log records
 * the send locally and on the server, and the adapter then dims that row. Choosing a template
 * raises its use count, so the most-used templates are listed first.
 */
package com.ralderio.evh.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SmsTemplateAdapter;
import com.ralderio.evh.databinding.ActivitySendBulkMessageBinding;
import com.ralderio.evh.databinding.BulkMessageAdapterBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.model.VisitorWhatsappMsgStatus;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.richview.RichSearchableListDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

/**
 * Sends one message, typed or from a template, to each of the leads in the extra "visitorIds"
 * (local visitor ids) by SMS, e-mail or WhatsApp. Each lead's send button opens the chosen app for
 * that lead with the template tags filled in.
 */
public class SendBulkMessageActivity extends AppCompatActivity {
    /**
     * Channel ids stored in channel; send, log and setChannel branch on them.
     */
    private static final int CHANNEL_SMS = 0, CHANNEL_EMAIL = 1, CHANNEL_WHATSAPP = 2;
    private ActivitySendBulkMessageBinding binding;
    private DBHandler dbHandler;
    private final LeadAdapter adapter = new LeadAdapter();
    /**
     * SMS by default; the setChannel call in onCreate also dims the other two icons.
     */
    private int channel = CHANNEL_SMS;
    /**
     * Empty until a template is chosen or the text is edited; send refuses while it is empty.
     */
    private String message = "";
    /**
     * Set to the template name; it is used as the e-mail subject and quoted in the activity
     * comment.
     */
    private String subject = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivitySendBulkMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.bulk_message));
        dbHandler = DBHandler.getInstance(this);

        List<Visitor> visitors = new ArrayList<>();
        // The ids are read as a Serializable ArrayList. A missing extra leaves the list empty, and
        // ids with no stored lead are dropped.
        ArrayList<Integer> ids = (ArrayList<Integer>) getIntent().getSerializableExtra("visitorIds");
        if (ids != null) {
            for (Integer id : ids) {
                Visitor visitor = dbHandler.getVisitorDetailsById(id);
                if (visitor != null) visitors.add(visitor);
            }
        }
        // Items are added once here; the list is not reloaded when the user returns to this
        // screen.
        adapter.items.addAll(visitors);
        binding.recycleMsgAdapter.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleMsgAdapter.setAdapter(adapter);

        binding.msgChat.setOnClickListener(v -> setChannel(CHANNEL_SMS));
        binding.msgEmail.setOnClickListener(v -> setChannel(CHANNEL_EMAIL));
        binding.msgWhatsapp.setOnClickListener(v -> setChannel(CHANNEL_WHATSAPP));
        binding.txtTemplate.setText(R.string.choose_msg_template);
        binding.txtTemplate.setOnClickListener(v -> chooseTemplate());
        binding.txtTemplateCount.setOnClickListener(v -> chooseTemplate());
        binding.txtEditContent.setText(R.string.edit);
        binding.txtEditContent.setOnClickListener(v -> editContent());
        binding.inputSMScontent.setOnClickListener(v -> editContent());
        // Applies the SMS highlight and shows the placeholder for the empty message.
        setChannel(CHANNEL_SMS);
        setMessage("", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted in onResume so the number is current after returning from TemplateListActivity.
        binding.txtTemplateCount.setText(getString(R.string.templates) + " ("
                + dbHandler.getAllSmsTemplate(Account.getUserId()).size() + ")");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setChannel(int channel) {
        this.channel = channel;
        // The selected channel is drawn at full opacity and the others at 0.4.
        binding.msgChat.setAlpha(channel == CHANNEL_SMS ? 1f : 0.4f);
        binding.msgEmail.setAlpha(channel == CHANNEL_EMAIL ? 1f : 0.4f);
        binding.msgWhatsapp.setAlpha(channel == CHANNEL_WHATSAPP ? 1f : 0.4f);
    }

    private void setMessage(String subject, String message) {
        // A null subject or message becomes an empty string, so fillTags and the emptiness checks
        // never see null.
        this.subject = subject == null ? "" : subject;
        this.message = message == null ? "" : message;
        // When the message is empty the field shows the placeholder text, but message itself stays
        // empty.
        binding.inputSMScontent.setText(TextUtils.isNotNull(this.message) ? this.message
                : getString(R.string.type_bulk_message));
    }

    private void chooseTemplate() {
        // Templates are listed by use count, highest first.
        List<SmsTemplate> templates = dbHandler.getAllSmsTemplate(Account.getUserId(), "usedCount DESC");
        SmsTemplateAdapter templateAdapter = new SmsTemplateAdapter(this, templates);
        templateAdapter.setCanShowAttachment(false);
        RichSearchableListDialog.Builder<SmsTemplate> builder = new RichSearchableListDialog.Builder<>(this);
        builder.setTitle(null);
        builder.setQueryHint(R.string.search_template);
        builder.setItems(templateAdapter, -1, (dialog, position, template) -> {
            // Each pick adds one to the use count and saves the template. For example, a template
            // used 4 times is stored with 5 and ranks higher next time.
            template.setUsedCount(template.getUsedCount() + 1);
            dbHandler.addOrUpdateSmsTemplate(template);
            // The template name becomes both the label and the subject, and its text replaces any
            // typed message.
            binding.txtTemplate.setText(template.getName());
            setMessage(template.getName(), template.getMessage());
        });
        builder.setNegativeButton(R.string.manage_templates, (dialog, which) -> {
            // The dialog is dismissed before the template list opens; onResume updates the count
            // on return.
            dialog.cancel();
            startActivity(new Intent(getApplicationContext(), TemplateListActivity.class));
        });
        builder.show();
    }

    private void editContent() {
        // The input is prefilled with the current message and may be left empty; the subject is
        // kept as it was.
        new MaterialDialog.Builder(this)
                .title(R.string.edit)
                .input(getString(R.string.type_bulk_message), message, true,
                        (dialog, input) -> setMessage(subject, input.toString()))
                .positiveText(R.string.done)
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * Fills the same tags as the single-lead message in LeadDetailsActivity.
     */
    private String fillTags(Visitor visitor) {
        // The lead's list is looked up only when the lead has an event id; otherwise the list-name
        // tag becomes empty.
        Event event = visitor.getEventId() == null ? null : dbHandler.getEvent(visitor.getEventId());
        // Each replace swaps every occurrence of its tag. A missing first name becomes "visitor"
        // and other missing lead values become empty text. The mobile tag joins the user's phone
        // code and number, so "+1" and "5550100" give "+15550100".
        return message
                .replace(getString(R.string.visitor_name_tag), TextUtils.isNotNull(visitor.getFirstName()) ? visitor.getFirstName() : "visitor")
                .replace(getString(R.string.visitor_company_name_tag), TextUtils.isNotNull(visitor.getOrganizationName()) ? visitor.getOrganizationName() : "")
                .replace(getString(R.string.event_name_tag), event != null && event.getName() != null ? event.getName() : "")
                .replace(getString(R.string.first_name_tag), TextUtils.nullToEmpty(Account.getUserFirstName()))
                .replace(getString(R.string.last_name_tag), TextUtils.nullToEmpty(Account.getUserLastName()))
                .replace(getString(R.string.designation_tag), TextUtils.nullToEmpty(Account.getUserDesignation()))
                .replace(getString(R.string.user_org_name_tag), TextUtils.nullToEmpty(Account.getUserOrgName()))
                .replace(getString(R.string.email_tag), TextUtils.nullToEmpty(Account.getUserEmail()))
                .replace(getString(R.string.mobile_tag), TextUtils.nullToEmpty(Account.getUserPhoneCode()) + TextUtils.nullToEmpty(Account.getUserPhone()));
    }

    private String mobileOf(Visitor visitor) {
        // A lead without a mobile gives an empty string, which send reports as a missing number.
        if (TextUtils.isNull(visitor.getMobile())) return "";
        // A number containing "+" is used as stored; otherwise the lead's code goes in front. For
        // example, "+44" and "7700900" give "+447700900", and a null code adds nothing.
        return visitor.getMobile().contains("+") ? visitor.getMobile()
                : TextUtils.nullToEmpty(visitor.getMobileCode()) + visitor.getMobile();
    }

    private boolean send(Visitor visitor) {
        // Checks run before any intent is built: plan, then a non-empty message, then the
        // channel's address.
        if (!DialogUtils.checkPlanUpgrade(this)) return false;
        if (TextUtils.isNull(message)) {
            DialogUtils.showToastShort(this, R.string.type_bulk_message);
            return false;
        }
        // Tags are filled for each lead, so every recipient gets their own name and company.
        String text = fillTags(visitor);
        try {
            if (channel == CHANNEL_EMAIL) {
                if (TextUtils.isNull(visitor.getEmail())) {
                    DialogUtils.showToastShort(this, R.string.email_not_avail_lead);
                    return false;
                }
                // The mailto selector limits the chooser to apps that handle e-mail, while the
                // ACTION_SEND intent carries the recipient, subject and body.
                Intent selector = new Intent(Intent.ACTION_SENDTO);
                selector.setData(Uri.parse("mailto:"));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{visitor.getEmail()});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setSelector(selector);
                startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
            } else {
                String mobile = mobileOf(visitor);
                if (TextUtils.isNull(mobile)) {
                    DialogUtils.showToastShort(this, R.string.mobile_not_avail_lead);
                    return false;
                }
                if (channel == CHANNEL_SMS) {
                    // The smsto URI addresses the number, and sms_body prefills the text in the
                    // messaging app.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
                    intent.putExtra("sms_body", text);
                    startActivity(intent);
                } else {
                    // A package saved in preferences is used first; otherwise WhatsApp, then
                    // WhatsApp Business, is used if installed.
                    String packageName = SharedPref.getWhatsappPackage();
                    if (TextUtils.isNull(packageName)) {
                        packageName = PhoneUtils.isWhatsAppInstalled(this) ? "com.whatsapp"
                                : PhoneUtils.isWhatsAppBusinessInstalled(this) ? "com.whatsapp.w4b" : null;
                    }
                    if (packageName == null) {
                        DialogUtils.showToastShort(this, R.string.whatsapp_not_install);
                        return false;
                    }
                    // wa.me takes digits only, so "+1 555-0100" becomes "15550100"; the text is
                    // URL-encoded as UTF-8.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/"
                            + mobile.replaceAll("[^0-9]", "") + "?text=" + URLEncoder.encode(text, "UTF-8")));
                    // Setting the package sends the link straight to that app.
                    intent.setPackage(packageName);
                    startActivity(intent);
                }
            }
            // Logging and the true result happen only after startActivity has returned without an
            // exception.
            log(visitor);
            return true;
        } catch (ActivityNotFoundException e) {
            // When no app can take the intent, a toast is shown. Any other exception, including
            // one from encoding, is printed. Both cases return false, so the row is not marked as
            // sent.
            DialogUtils.showToastShort(this, R.string.option_not_available);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Logs a send as LeadDetailsActivity does for one lead: a status row for an SMS or WhatsApp
     * message, and a "sent" activity, with the template's name, on the lead's timeline.
     */
    private void log(Visitor visitor) {
        String sent = String.valueOf(VisitorWhatsappMsgStatus.Status.SENT);
        // E-mail gets no status row. For SMS or WhatsApp, SENT goes in the matching column and the
        // other column stays empty; the row is keyed by the local id and the stored mobile.
        if (channel != CHANNEL_EMAIL) {
            dbHandler.addVistiorWhatsappMessageStatus(new VisitorWhatsappMsgStatus(String.valueOf(visitor.getId()), visitor.getMobile(),
                    channel == CHANNEL_WHATSAPP ? sent : "", "", channel == CHANNEL_SMS ? sent : ""));
        }
        // A lead without a server id gets only the local status row, since the activity post needs
        // that id.
        if (visitor.getServerVisitorId() == null) return;
        JSONObject activityObj = new JSONObject();
        try {
            activityObj.put("visitorId", String.valueOf(visitor.getServerVisitorId()));
            activityObj.put("commentUserId", Account.getUserId());
            activityObj.put("commentUsername", Account.getUserFullName());
            activityObj.put("organizationId", Account.getOrganizationId());
            // The channel is reported to the server as SMS, MAIL or WHATSAPP.
            activityObj.put("lastFollowupType", channel == CHANNEL_SMS ? "SMS" : channel == CHANNEL_EMAIL ? "MAIL" : "WHATSAPP");
            activityObj.put("lastFollowupMode", "");
            activityObj.put("lastOutcomeStatus", "");
            activityObj.put("lastDuration", "");
            // The subject is quoted when there is one; a typed message without a template gives
            // the sentence with an empty subject.
            activityObj.put("comment", getString(R.string.activity_has_sent, TextUtils.isNotNull(subject) ? "'" + subject + "'" : ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // send does not wait for this post; it returns true whatever the outcome.
        RestUtil.getInstance().requestJSONObject(Request.Method.POST, "visitor/mobileActivity", activityObj);
    }

    /**
     * Holds the leads and records which of them were sent to on this screen; it uses the
     * activity's inflater and its send method.
     */
    private class LeadAdapter extends RecyclerView.Adapter<LeadAdapter.Holder> {
        /**
         * Builds round letter avatars for the rows.
         */
        private final TextDrawable.IBuilder textDrawable = TextDrawable.builder().round();
        final List<Visitor> items = new ArrayList<>();
        /**
         * Local ids of leads whose send succeeded, kept only in this adapter; a dimmed lead can
         * still be sent to again.
         */
        private final Set<Integer> sent = new HashSet<>();

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(BulkMessageAdapterBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Visitor visitor = items.get(position);
            // Joins first and last name, adding the space only when there is a last name.
            String name = TextUtils.nullToEmpty(visitor.getFirstName())
                    + (TextUtils.isNotNull(visitor.getLastName()) ? " " + visitor.getLastName() : "");
            holder.binding.tvVisName.setText(name);
            holder.binding.tvMsgOrgName.setText(visitor.getOrganizationName());
            holder.binding.tvMsgOrgName.setVisibility(TextUtils.isNotNull(visitor.getOrganizationName()) ? View.VISIBLE : View.GONE);
            holder.binding.tvMsgDesigName.setText(visitor.getDesignation());
            holder.binding.tvMsgDesigName.setVisibility(TextUtils.isNotNull(visitor.getDesignation()) ? View.VISIBLE : View.GONE);
            if (TextUtils.isNotNull(name.trim())) {
                // The avatar letter is the first character of the trimmed name, with a colour
                // picked from the name so the same name gets the same colour; an empty name gets
                // no image.
                holder.binding.ivMsgThumbnail.setImageDrawable(textDrawable.build(name.trim().charAt(0) + "",
                        ColorGenerator.MATERIAL.getColor(name)));
            } else {
                holder.binding.ivMsgThumbnail.setImageDrawable(null);
            }
            // A sent row is dimmed so the user can see who is left.
            holder.itemView.setAlpha(sent.contains(visitor.getId()) ? 0.5f : 1f);
            // The listener captures this row's visitor. After a successful send the id is recorded
            // and the row is redrawn, which applies the dimming.
            holder.binding.fabMsgSend.setOnClickListener(v -> {
                if (send(visitor)) {
                    sent.add(visitor.getId());
                    // Uses the holder's current position, since the position given at bind time
                    // may be stale by the time of the click.
                    notifyItemChanged(holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            /**
             * Keeps the row binding so onBindViewHolder reaches the views without lookups.
             */
            final BulkMessageAdapterBinding binding;

            Holder(BulkMessageAdapterBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
