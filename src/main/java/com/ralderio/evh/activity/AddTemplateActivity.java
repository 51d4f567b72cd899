/*
 * Shows an add-or-edit form for a message template. onCreate loads the template named by the
 * extra, fills the form and wires the tag buttons, and the save menu action calls save. save
 * checks the name and message and sends them to user/whatsAppTemplate. Only when the server
 * answers with status "success" does it store the returned template locally and close; any other
 * answer keeps the form open with the server's message.
 */
package com.ralderio.evh.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityAddTemplateBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a message template, or edits the one whose local id comes in the "templateId" extra: a name,
 * a message with tags (tapped to insert) that are filled per lead when it is sent, and whether the
 * team shares it. Saved on the server first, then kept on this device.
 */
public class AddTemplateActivity extends AppCompatActivity {
    private static final String TAG = "AddTemplateActivity";
    private ActivityAddTemplateBinding binding;
    private DBHandler dbHandler;
    private SmsTemplate template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityAddTemplateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHandler = DBHandler.getInstance(this);
        // A missing extra defaults to 0. The result of getSmsTemplateById decides the mode: null
        // means adding, a found template means editing.
        template = dbHandler.getSmsTemplateById(getIntent().getIntExtra("templateId", 0));
        setTitle(template == null ? R.string.add_template : R.string.edit_template);
        if (template != null) {
            name().setText(template.getName());
            binding.sms.setText(template.getMessage());
            // The switch is on when shareStatus is 0, and save writes 0 for on and 1 for off, so
            // an unchanged switch sends the same value back.
            binding.swShareTemp.setChecked(template.getShareStatus() == 0);
        }
        tag(binding.visname, R.string.visitor_name_tag);
        tag(binding.orgname, R.string.visitor_company_name_tag);
        tag(binding.eventname, R.string.event_name_tag);
        tag(binding.firstname1, R.string.first_name_tag);
        tag(binding.lastname1, R.string.last_name_tag);
        tag(binding.designation1, R.string.designation_tag);
        tag(binding.email1, R.string.email_tag);
        tag(binding.mobile1, R.string.mobile_tag);
    }

    private EditText name() {
        return binding.tvTemplateName.getEditText();
    }

    /** The view shows the tag and inserts it into the message where the cursor is. */
    private void tag(View view, int tagRes) {
        ((android.widget.TextView) view).setText(tagRes);
        // getSelectionStart is -1 when the field has no cursor, so Math.max clamps the insertion
        // to position 0. The inserted text is the same string resource the view shows.
        view.setOnClickListener(v -> binding.sms.getText().insert(Math.max(binding.sms.getSelectionStart(), 0), getString(tagRes)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_add_template, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_save) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        String name = name().getText().toString().trim();
        String message = binding.sms.getText().toString().trim();
        // The name is checked before the message, so only the first failing field is reported: the
        // name by an error on its field, the message by a toast.
        if (TextUtils.isNull(name)) {
            binding.tvTemplateName.setError(getString(R.string.enter_template_name));
            return;
        }
        if (TextUtils.isNull(message)) {
            DialogUtils.showToastShort(this, R.string.enter_template_message);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // The server id decides create versus update. With it, the body carries "id" and the
            // request is PUT. Without it (a new template, or a local one never saved on the
            // server) the request is POST.
            if (template != null && template.getServerId() != null) body.put("id", template.getServerId());
            body.put("organizationId", Account.getOrganizationId());
            body.put("userId", Account.getUserId());
            body.put("name", name);
            body.put("smsContent", message);
            body.put("shareStatus", binding.swShareTemp.isChecked() ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestUtil restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(getApplicationContext()));
        // The listeners are set on the RestUtil instance before requestJSONObject runs. The dialog
        // is hidden first, and a status other than "success" shows the server's "message" and
        // leaves the form open.
        restUtil.setResponseListener(response -> {
            DialogUtils.hidepDialog();
            JSONObject json = (JSONObject) response;
            if (!"success".equals(json.optString("status"))) {
                DialogUtils.showToastShort(this, json.optString("message"));
                return;
            }
            SmsTemplate saved = SmsTemplate.getInstance(json.optJSONObject("data"));
            // When editing, the opened template's local id is copied onto the server's copy before
            // storing, and the server id is passed as the key to addOrUpdateSmsTemplate.
            if (template != null) saved.setId(template.getId());
            dbHandler.addOrUpdateSmsTemplate(saved.getServerId(), saved);
            finish();
        });
        // Shown just before the request and hidden at the top of the response listener.
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        restUtil.requestJSONObject(TAG, template != null && template.getServerId() != null ? Request.Method.PUT : Request.Method.POST,
                "user/whatsAppTemplate", body);
    }
}
