/*
 * Lists SMS templates with a title, a letter icon and an attachment marker, and narrows the list
 * by a search term. setItems keeps the full set in originalItems and shows all of it. filter runs
 * the adapter's Filter, which matches against originalItems and then replaces the displayed items
 * with the matches, so each search starts from the full set rather than from the previous result.
 */
package com.ralderio.evh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SmsTemplateAdapter extends ArrayAdapter<SmsTemplate> {
    TextDrawable.IBuilder textDrawable = TextDrawable.builder().round();
    private boolean canShowAttachment = true;
    private List<SmsTemplate> originalItems;
    private final Filter templateFilter = getFilter();

    public SmsTemplateAdapter(@NonNull
                              Context context) {
        super(context, R.layout.item_sms_template, R.id.tvTitle);
     }

    public SmsTemplateAdapter(@NonNull
                              Context context, List<SmsTemplate> mTemplateLists) {
        super(context, R.layout.item_sms_template, R.id.tvTitle);
        setItems(mTemplateLists);
     }

    public void setItems(List<SmsTemplate> smsTemplates) {
        // The caller's list is kept as is, not copied, and becomes the base for every later
        // search; null becomes an empty list.
        originalItems = smsTemplates == null?new ArrayList<>():smsTemplates;
        // With notify-on-change off, clear and addAll don't each refresh the view; the single
        // notifyDataSetChanged below does the refresh, and ArrayAdapter turns notify-on-change
        // back on at that call.
        setNotifyOnChange(false);
        clear();
        addAll(originalItems);
        notifyDataSetChanged();
    }

    public void setCanShowAttachment(boolean canShowAttachment) {
        this.canShowAttachment = canShowAttachment;
    }

    @Override
    public long getItemId(int position) {
        // The Long id is narrowed to int before it widens back to long, so an id beyond the int
        // range comes back wrapped.
        return getItem(position).getId().intValue();
    }

    @Override
    public View getDropDownView(final int position, View convertView,
                                ViewGroup parent) {
        // super fills tvTitle from the item's toString; bind then overwrites that text with the
        // name and sets the icons.
        convertView = super.getDropDownView(position, convertView, parent);
        new SmsTemplateViewHolder(convertView).bind(position, getItem(position));
        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        new SmsTemplateViewHolder(convertView).bind(position, getItem(position));
        return convertView;
    }

    public void filter(String s) {
        templateFilter.filter(s);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on the Filter's worker thread. A null term, or one that is blank after
            // trimming, keeps all items. Otherwise an item matches when its lowercased toString
            // contains the lowercased term, e.g. " promo " finds "Summer PROMO".
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String term;

                if (constraint == null) {
                    term = "";
                } else {
                    term = constraint.toString().trim().toLowerCase();
                }

                List<SmsTemplate> result = new ArrayList<>();

                if (term.isEmpty()) {
                    result.addAll(originalItems);
                } else {
                    for (SmsTemplate item : originalItems) {
                        if (item.toString().toLowerCase(Locale.getDefault()).contains(term)) {
                            result.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            // Runs on the main thread and swaps the displayed items for the matches, leaving
            // originalItems untouched.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                addAll((List<SmsTemplate>) results.values);
            }
        };
    }

    public class SmsTemplateViewHolder {
        AppCompatImageView ivAttachment, templateNmPic;
        AppCompatTextView templateName;

        public SmsTemplateViewHolder(View itemView) {
            ivAttachment = itemView.findViewById(R.id.ivAttachment);
            templateName = itemView.findViewById(R.id.tvTitle);
            templateNmPic = itemView.findViewById(R.id.ivThumbnail);
        }

        public void bind(int position, SmsTemplate obj) {
            templateName.setText(obj.getName());
            if (TextUtils.isNotNull(obj.getName())) {
                // ColorGenerator.getColor derives the color from the name itself, so a given name
                // always gets the same icon color.
                TextDrawable drawable = textDrawable.build(obj.getName().charAt(0) + "", ColorGenerator.MATERIAL.getColor(obj.getName()));
                templateNmPic.setImageDrawable(drawable);
            } else {
                templateNmPic.setImageDrawable(null);
            }
            // The marker shows only when the template has files and attachments are allowed;
            // setCanShowAttachment triggers no refresh, so a change appears on the next bind.
            ivAttachment.setVisibility(obj.getFileList().isEmpty() || !canShowAttachment?View.GONE:View.VISIBLE);
        }
    }
}
