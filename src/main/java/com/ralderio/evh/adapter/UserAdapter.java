/*
 * getView binds each User through the generated row binding, reusing convertView when given, and
 * getDropDownView returns the same row, so a spinner's open list looks like its closed view. Item
 * ids come from the User's id when it has one.
 */
package com.ralderio.evh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralderio.evh.databinding.AdapterItemUserSelectionBinding;
import com.ralderio.evh.model.User;
import com.ralderio.evh.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Users with picture and name, for user spinners and the searchable user pickers. The list is
 * the adapter's own copy; setItems replaces it.
 */
public class UserAdapter extends BaseAdapter {

    private final Context context;
    private final List<User> users = new ArrayList<>();

    public UserAdapter(Context context, List<User> users) {
        this.context = context;
        // A null list gives an empty adapter; the caller's list is copied, so later changes to it
        // show only after setItems.
        if (users != null) this.users.addAll(users);
    }

    public void setItems(List<User> users) {
        this.users.clear();
        if (users != null) this.users.addAll(users);
        // Notifying after the swap makes the attached view redraw from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        Integer id = users.get(position).getId();
        // A user without an id falls back to its position; for example, the third user with a null
        // id gets 2.
        return id == null ? position : id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bind works on a recycled row because convertView was inflated here from the same layout.
        AdapterItemUserSelectionBinding binding = convertView == null
                ? AdapterItemUserSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
                : AdapterItemUserSelectionBinding.bind(convertView);
        User user = getItem(position);
        binding.tvName.setText(user.getName());
        Utility.setUserPic(binding.ivPicture, user);
        // When a row was recycled, the root is that same convertView.
        return binding.getRoot();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
