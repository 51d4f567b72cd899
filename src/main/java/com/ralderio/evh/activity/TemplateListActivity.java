/*
 * Shows message templates stored in the local database in a RecyclerView, filtered by a
 * single-selection chip group. loadTemplates reads the checked chip, queries DBHandler, gives the
 * rows to the inner adapter and toggles the empty view. It runs on each resume, on every chip
 * change and after each pull to refresh. A refresh starts the template sync and reloads the
 * current rows at once, so templates the sync brings appear on a later reload. Tapping a row opens
 * a dialog to share the text or to edit it in AddTemplateActivity.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityTemplateListBinding;
import com.ralderio.evh.databinding.ItemSmsTemplateBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the message templates on this device: all, created by me, or shared. Templates come from
 * the server through the template sync; pull to refresh starts that sync.
 */
public class TemplateListActivity extends AppCompatActivity {
    private ActivityTemplateListBinding binding;
    private DBHandler dbHandler;
    /**
     * Created once with the activity; loadTemplates replaces its contents and never swaps in a new
     * adapter.
     */
    private final TemplateAdapter adapter = new TemplateAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityTemplateListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.templates));
        dbHandler = DBHandler.getInstance(this);

        binding.recylerSms.setLayoutManager(new LinearLayoutManager(this));
        binding.recylerSms.setAdapter(adapter);

        binding.cpAll.setText(R.string.all);
        binding.cpCreated.setText(R.string.templates_created);
        binding.cpShared.setText(R.string.templates_shared);
        binding.cpAll.setCheckable(true);
        binding.cpCreated.setCheckable(true);
        binding.cpShared.setCheckable(true);
        // Single selection with selection required keeps one chip checked, so tapping the checked
        // chip cannot clear the filter.
        binding.cpgrpTemplate.setSingleSelection(true);
        binding.cpgrpTemplate.setSelectionRequired(true);
        binding.cpAll.setChecked(true);
        // The listener is attached after cpAll is checked, so that first check triggers no query.
        // The first load comes from onResume.
        binding.cpgrpTemplate.setOnCheckedStateChangeListener((group, checkedIds) -> loadTemplates());

        binding.fabAdd.setOnClickListener(v -> startActivity(new Intent(this, AddTemplateActivity.class)));
        // The learn-more row is hidden here on every creation.
        binding.linearTemplateLearnmore.setVisibility(View.GONE);

        binding.swipeRefresh.setOnRefreshListener(() -> {
            if (PhoneUtils.isNetworkAvailable(this)) {
                DialogUtils.showToastShort(this, R.string.template_sync_loading_msg);
                HelloSyncWorker.syncGetTemplate();
            } else {
                DialogUtils.showToastShort(this, R.string.check_internet_connection);
            }
            // Runs online or offline. Its setRefreshing(false) stops the spinner even when no sync
            // was started.
            loadTemplates();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume shows templates added or changed in AddTemplateActivity on return.
        loadTemplates();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadTemplates() {
        List<SmsTemplate> templates;
        int checked = binding.cpgrpTemplate.getCheckedChipId();
        if (checked == R.id.cpCreated) {
            // The filters are passed as raw condition text to DBHandler. "Created" keeps rows
            // whose userId equals the signed-in user's id.
            templates = dbHandler.getSmsTemplateFilter("userId=" + Account.getUserId());
        } else if (checked == R.id.cpShared) {
            // "Shared" filters only on shareStatus=0 and adds no user condition.
            templates = dbHandler.getSmsTemplateFilter("shareStatus=0");
        } else {
            // Any other checked id, cpAll included, falls through to the full list for this user.
            templates = dbHandler.getAllSmsTemplate(Account.getUserId());
        }
        adapter.setItems(templates);
        binding.emptyView.setVisibility(templates.isEmpty() ? View.VISIBLE : View.GONE);
        // Called on every path, so a pull to refresh always ends its spinner here.
        binding.swipeRefresh.setRefreshing(false);
    }

    private void showTemplate(SmsTemplate template) {
        new MaterialDialog.Builder(this)
                .title(template.getName())
                .content(TextUtils.nullToEmpty(template.getMessage()))
                .positiveText(R.string.share)
                .onPositive((dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, template.getName());
                    intent.putExtra(Intent.EXTRA_TEXT, template.getMessage());
                    // The chooser asks for the target app each time, with the name as subject and
                    // the message as body.
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                })
                .neutralText(R.string.edit)
                .onNeutral((dialog, which) -> startActivity(new Intent(this, AddTemplateActivity.class)
                        .putExtra("templateId", template.getId())))
                .negativeText(R.string.cancel)
                .show();
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {
        private final TextDrawable.IBuilder textDrawable = TextDrawable.builder().round();
        private final List<SmsTemplate> items = new ArrayList<>();

        /**
         * The rows are copied into the adapter's own list, so later changes to the caller's list
         * do not reach the adapter. notifyDataSetChanged then redraws every row.
         */
        void setItems(List<SmsTemplate> templates) {
            items.clear();
            items.addAll(templates);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemSmsTemplateBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            SmsTemplate template = items.get(position);
            holder.binding.tvTitle.setText(template.getName());
            if (TextUtils.isNotNull(template.getName())) {
                // The first character of the name becomes a round letter icon, and its colour is
                // picked from the name. For example "Welcome" shows "W", and the same name always
                // gets the same colour.
                holder.binding.ivThumbnail.setImageDrawable(textDrawable.build(template.getName().charAt(0) + "",
                        ColorGenerator.MATERIAL.getColor(template.getName())));
            } else {
                // Cleared explicitly because holders are reused; without it a recycled row would
                // keep the previous template's letter.
                holder.binding.ivThumbnail.setImageDrawable(null);
            }
            // The attachment icon shows only when the template has at least one file.
            holder.binding.ivAttachment.setVisibility(template.getFileList().isEmpty() ? View.GONE : View.VISIBLE);
            // The listener is set again on every bind, so a recycled row opens the template bound
            // to it now.
            holder.itemView.setOnClickListener(v -> showTemplate(template));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemSmsTemplateBinding binding;

            Holder(ItemSmsTemplateBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
