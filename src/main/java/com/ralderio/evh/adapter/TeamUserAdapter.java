/*
 * Shows team members in a RecyclerView, grouped under role header rows, and offers per-member
 * actions. setItems keeps an untouched copy of the users and builds the displayed list by
 * inserting header items with id 0. getItemViewType turns each item into a header or a member row
 * from that id. A member row shows an avatar, an owner badge, a popup menu (edit, delete with a
 * server call, or open a team report) and a contact strip for dialing, SMS and WhatsApp. Most
 * contact actions first pass DialogUtils.checkPlanUpgrade, and several also need a network check.
 */
package com.ralderio.evh.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.EditUserBottomSheetFragment;
import com.ralderio.evh.model.User;
import com.ralderio.evh.report.TeamReportActivity;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.views.CircleTransform;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.michael.easydialog.EasyDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared database handle, set in the constructor. Used to delete a removed user locally and to
     * pass codes to addUBT after contact actions.
     */
    private DBHandler dbHandler;
    private FragmentActivity fragmentActivity;
    /**
     * Optional callback; every call site checks it for null, so an adapter without a listener
     * still works.
     */
    private OnItemSelectedListener listner;
    /**
     * The users exactly as given to setItems, with no headers. Only getItemSize reads it.
     */
    private List<User> originalUsersList;
    /**
     * The displayed list: role headers mixed with users. Every adapter position, getItem call and
     * view type refers to this list.
     */
    private List<User> usersList;

    /**
     * onItemSelected fires on a row tap. onItemDeleted fires only after the server reports success
     * for a delete. Both receive the position captured when the row was bound.
     */
    public interface OnItemSelectedListener {
        void onItemDeleted(int i, User user);

        void onItemSelected(int i, User user);
    }

    /**
     * Header row. Its inflated root view is the text view itself, so no findViewById is needed.
     */
    class RoleViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView userRole;

        public RoleViewHolder(View view) {
            super(view);
            userRole = (AppCompatTextView) view;
        }

        /**
         * For a header item, grouping stores the role name in firstName and the member count in
         * status. A role with three members therefore shows as "Name (3)".
         */
        public void bind(User user) {
            AppCompatTextView appCompatTextView = userRole;
            StringBuilder builder = new StringBuilder();
            builder.append(user.getFirstName());
            builder.append(" (");
            builder.append(user.getStatus());
            builder.append(")");
            appCompatTextView.setText(builder.toString());
        }
    }

    class UsersViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView userName;
        AppCompatImageView userProfile;
        AppCompatTextView tvOwner;
        AppCompatImageButton moreOptions, options;

        public UsersViewHolder(View view) {
            super(view);
            userName = (AppCompatTextView) view.findViewById(R.id.tvName);
            tvOwner = (AppCompatTextView) view.findViewById(R.id.tvOwner);
            userProfile = (AppCompatImageView) view.findViewById(R.id.userProfile);
            moreOptions = (AppCompatImageButton) view.findViewById(R.id.moreOptions);
            options = (AppCompatImageButton) view.findViewById(R.id.options);
        }

        /**
         * The position is captured when the row is bound. The contact and edit actions read the
         * holder's current adapter position instead, and use it to read the user through getItem.
         */
        public void bind(final User user, final int position) {
            StringBuilder builder = new StringBuilder();
            builder.append(user.getFirstName());
            builder.append(TextUtils.isNotNull(user.getLastName()) ? " " + user.getLastName() : "");
            userName.setText(builder.toString());
            setUserPic(userProfile, user);

            // Hides the contact button on the signed-in user's own row, so nobody is offered a
            // call or message to themselves.
            options.setVisibility(Account.getUserId() == user.getId() ? View.GONE : View.VISIBLE);

            // The contact strip gets the position at click time rather than the bound position, so
            // it still finds the right user after earlier rows are removed.
            options.setOnClickListener(view -> easyAction(options, user, getAbsoluteAdapterPosition()));

            // This uses the position captured at bind time. If rows above are removed without a
            // rebind, the listener may receive a stale index.
            itemView.setOnClickListener(view -> {
                if (listner != null) {
                    listner.onItemSelected(position, user);
                }
            });

            // The owner badge appears when the member's email equals the organisation email. An
            // organisation email of null would throw here.
            tvOwner.setVisibility(Account.getOrganisationEmail().equals(user.getEmail()) ? View.VISIBLE : View.GONE);

            // The popup is rebuilt on every click, so visibility changes to menu items never carry
            // over between rows.
            moreOptions.setOnClickListener(view -> {
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.inflate(R.menu.menu_manage_user_popup);
                // Delete is hidden for your own row and for the organisation owner's row. Edit and
                // view stay available for both.
                if (Account.getUserId() == user.getId() || Account.getOrganisationEmail().equals(user.getEmail())) {
                    popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                }
                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.action_edit) {
                        // Edit needs a passing plan check and a network connection. Only then is
                        // the role permission tested, and a failed permission shows an alert
                        // naming the current role.
                        if (DialogUtils.checkPlanUpgrade(fragmentActivity) && PhoneUtils.checkNetworkConnection(itemView.getContext())) {
                            if (RoleChecker.hasUserPermissions()) {
                                editUser(itemView.getContext(), getAbsoluteAdapterPosition());
                            } else {
                                DialogUtils.alertDialog(itemView.getContext(),
                                        itemView.getContext().getString(R.string.authorize_fail),
                                        itemView.getContext().getString(R.string.modify_or_delete_user, Account.getUserRole()),
                                        itemView.getContext().getString(R.string.close));
                            }
                        }
                    } else if (item.getItemId() == R.id.action_delete) {
                        // Delete checks network first and permission second. Lacking either one,
                        // no confirmation dialog appears.
                        if (PhoneUtils.checkNetworkConnection(itemView.getContext())) {
                            if (!RoleChecker.hasUserPermissions()) {
                                DialogUtils.alertDialog(itemView.getContext(),
                                        itemView.getContext().getString(R.string.authorize_fail),
                                        itemView.getContext().getString(R.string.modify_or_delete_user, Account.getUserRole()),
                                        itemView.getContext().getString(R.string.close));
                            } else {
                                // Deletion needs two confirmations in a row. The REST call starts
                                // only from the positive button of the second dialog. Cancelling
                                // at either step leaves everything unchanged.
                                new MaterialDialog.Builder(itemView.getContext())
                                        .title(itemView.getContext().getString(R.string.want_delete_user))
                                        .content(itemView.getContext().getString(R.string.lead_assignment_made, user.getName()))
                                        .positiveText(R.string.delete)
                                        .negativeText(R.string.cancel)
                                        .onPositive((dialog, which) -> {
                                            new MaterialDialog.Builder(itemView.getContext())
                                                    .title(itemView.getContext().getString(R.string.delete_user_confirmation))
                                                    .content(itemView.getContext().getString(R.string.delete_user_confirmation_content, user.getName()))
                                                    .positiveText(R.string.delete)
                                                    .negativeText(R.string.cancel)
                                                    .onPositive((dialog1, which1) -> {
                                                        // A progress dialog is shown before the request. The
                                                        // response listener hides it first, before parsing,
                                                        // so it closes even if parsing throws.
                                                        DialogUtils.showpDialog(itemView.getContext(), R.string.please_wait);
                                                        RestUtil conn = RestUtil.getInstance();
                                                        // The listener is registered on the RestUtil
                                                        // instance before requestJSONObject is called, so
                                                        // the response has a handler when it arrives.
                                                        conn.setResponseListener(response -> {
                                                            DialogUtils.hidepDialog();
                                                            try {
                                                                JSONObject res = (JSONObject) response;
                                                                // Only a "status" of "success" counts as deleted.
                                                                // Any other status shows one of two failure toasts,
                                                                // chosen by whether a "message" key is present.
                                                                if (res.getString("status").equals("success")) {
                                                                    DialogUtils.showToastLong(itemView.getContext(), itemView.getContext().getString(R.string.user_info_removed));
                                                                    // Local cleanup runs only after the server succeeds:
                                                                    // the row is deleted from the database, and then the
                                                                    // item is removed from the displayed list.
                                                                    dbHandler.deleteUser(user);
                                                                    dbHandler.addUBT(94);
                                                                    usersList.remove(user);
                                                                    // The holder's adapter position is read after the
                                                                    // list removal but still refers to the row being
                                                                    // removed. The header's member count is not changed.
                                                                    notifyItemRemoved(getAbsoluteAdapterPosition());
                                                                    if (listner != null) {
                                                                        listner.onItemDeleted(position, user);
                                                                    }
                                                                } else if (res.has("message")) {
                                                                    DialogUtils.showToastLong(itemView.getContext(), itemView.getContext().getString(R.string.sorry_for_updation_fail));
                                                                } else {
                                                                    DialogUtils.showToastLong(itemView.getContext(), itemView.getContext().getString(R.string.please_try_again));
                                                                }
                                                            } catch (JSONException e) {
                                                                // A malformed response is only logged. The progress
                                                                // dialog was already hidden, and the list is left
                                                                // untouched.
                                                                e.printStackTrace();
                                                            }
                                                        });
                                                        JSONObject params = user.toJSON();
                                                        // The user's own JSON is sent as the request body to
                                                        // a path ending in the user's id. For example, id 42
                                                        // gives "user/user/42".
                                                        conn.requestJSONObject("DeleteUser", 3, "user/user/" + user.getId(), params);
                                                    })
                                                    .show();
                                        })
                                        .onNegative((dialog, which) -> dialog.cancel())
                                        .show();
                            }
                        }
                    } else if (item.getItemId() == R.id.action_view) {
                        // This network check only shows a toast. The report still opens if the
                        // role check below passes.
                        if (!PhoneUtils.isNetworkAvailable(view.getContext())) {
                            DialogUtils.showToastShort(view.getContext(), R.string.internet_required);
                        }
                        // Viewing a report is allowed on your own row, or on anyone's row for an
                        // account owner or a manager. Everyone else gets a toast naming their
                        // role.
                        if (!user.getId().equals(Account.getUserId()) && !Account.isAccountOwner() && !Account.isManager()) {
                            DialogUtils.showToastShort(view.getContext(), view.getContext().getString(R.string.current_role_other_user, Account.getUserRole()));
                        } else {
                            // The selected user goes through shared preferences as a one-element
                            // JSON array, for example "[42]". It is written before startActivity,
                            // and the intent itself carries no extras.
                            SharedPref.setString("team_report_users", (new JSONArray(Arrays.asList(user.getId()))).toString());
                            Intent intent = new Intent(view.getContext(), TeamReportActivity.class);
                            view.getContext().startActivity(intent);
                        }
                    }
                    // Returning true consumes the click for every menu item, handled or not.
                    return true;
                });
                popup.show();
            });
        }

        /**
         * The initials drawable is built first and then reused as Picasso's placeholder and error
         * image. A row with a failed or missing photo therefore still shows an avatar.
         */
        private void setUserPic(AppCompatImageView view, User user) {
            Drawable color;
            // Initials are made only for a real user (id not 0) who has a non-empty first name.
            // Everyone else gets the generic icon.
            if (user.getId() != 0 && user.getFirstName() != null && !user.getFirstName().isEmpty()) {
                String str = String.valueOf(user.getFirstName().charAt(0));
                StringBuilder builder = new StringBuilder();
                builder.append("");
                builder.append(str);
                str = builder.toString();
                StringBuilder last = new StringBuilder();
                last.append("");
                // The last-name initial is optional. "Ana Lopez" gives "AL", while "Ana" with no
                // last name gives "A".
                last.append(TextUtils.isNotNull(user.getLastName()) ? user.getLastName().charAt(0) : "");
                StringBuilder builder2 = new StringBuilder();
                builder2.append(str);
                builder2.append(last.toString());
                String name = builder2.toString();
                // The colour is derived from the initials string, so every user with the same
                // initials gets the same background colour.
                color = TextDrawable.builder().round().build(name, ColorGenerator.MATERIAL.getColor(name));
            } else {
                // mutate() gives this view its own drawable state, so the white tint does not
                // change other users of the same icon resource.
                color = view.getResources().getDrawable(R.drawable.ic_hello_user).mutate();
                DrawableCompat.setTint(color, Color.WHITE);
            }
            view.setImageDrawable(color);
            // photoUri takes precedence over photoUrl. When neither is set, Picasso is not called
            // and the drawable set above stays.
            if (TextUtils.isNotNull(user.getPhotoUri())) {
                Picasso.get()
                        .load(Uri.parse(user.getPhotoUri()))
                        .resize(150, 150).centerCrop()
                        .transform(new CircleTransform())
                        .placeholder(color)
                        .error(color)
                        .into(view);
            } else if (TextUtils.isNotNull(user.getPhotoUrl())) {
                Picasso.get()
                        .load(Uri.parse(user.getPhotoUrl()))
                        .resize(150, 150).centerCrop()
                        .transform(new CircleTransform())
                        .placeholder(color)
                        .error(color)
                        .into(view);
            }
        }

        /**
         * Inflates the contact strip and shows it in an EasyDialog anchored to the clicked button,
         * dismissed by touching outside. Each button dismisses the dialog before starting its
         * action.
         */
        private void easyAction(View view, User user, int position) {
            View view1 = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_lead_contact_strip, null);
            FloatingActionButton telephone = view1.findViewById(R.id.telephone);
            FloatingActionButton whatsapp = view1.findViewById(R.id.whatsapp);
            FloatingActionButton chat = view1.findViewById(R.id.chat);
            AppCompatTextView name = view1.findViewById(R.id.tvName);
            StringBuilder eeb = new StringBuilder();
            eeb.append(view.getContext().getString(R.string.contact));
            eeb.append(" ");
            eeb.append(user.getFirstName());
            name.setText(eeb.toString());
            EasyDialog easyDialog = new EasyDialog(view.getContext())
                    .setLayout(view1)
                    .setBackgroundColor(view.getContext().getResources().getColor(R.color.cardBackgroundColor))
                    .setLocationByAttachedView(view)
                    .setGravity(ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL ? 3 : 2)
                    .setAnimationTranslationShow(0, 500, 500f, 0f)
                    .setAnimationAlphaShow(1000, 0.3f, 1.0f)
                    .setAnimationTranslationDismiss(0, 500, 0f, 500f)
                    .setAnimationAlphaDismiss(500, 1.0f, 0f)
                    .setTouchOutsideDismiss(true)
                    .setOutsideColor(view.getContext().getResources().getColor(R.color.black_semi_transparent))
                    .setCancelable(true)
                    .setMatchParent(false);
            // Calling and SMS use the User captured at bind time. Both WhatsApp handlers instead
            // look up the user again by the position passed in.
            telephone.setOnClickListener(v -> {
                easyDialog.dismiss();
                telephoneOnClick(user);
            });
            chat.setOnClickListener(v -> {
                easyDialog.dismiss();
                chatOnClick(user);
            });
            whatsapp.setOnClickListener(v -> {
                easyDialog.dismiss();
                sendWhatsapp(position);
            });
            whatsapp.setOnLongClickListener(v -> {
                easyDialog.dismiss();
                whatsAppLongClick(position);
                return true;
            });
            easyDialog.show();
        }

        /**
         * The number is the phone code followed by the phone, and either part becomes empty when
         * missing. The SMS screen opens even with an empty number. The addUBT call runs whether or
         * not the plan check passed.
         */
        private void chatOnClick(User user) {
            if (DialogUtils.checkPlanUpgrade(fragmentActivity)) {
                String numReplace = (TextUtils.isNotNull(user.getPhoneCode()) ? user.getPhoneCode() : "")
                        + (TextUtils.isNotNull(user.getPhone()) ? user.getPhone() : "");
                Uri uri = Uri.parse("smsto:" + numReplace);
                Intent message = new Intent(Intent.ACTION_SENDTO, uri);
                message.putExtra("sms_body", "");
                message.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                itemView.getContext().startActivity(message);
            }
            dbHandler.addUBT(90);
        }

        /**
         * Dialing needs a phone number; the phone code is an optional prefix. For example, "+1"
         * and "5550100" give "tel:+15550100". ACTION_DIAL only opens the dialer with the number
         * filled in, it does not place the call.
         */
        private void telephoneOnClick(User user) {
            if (DialogUtils.checkPlanUpgrade(fragmentActivity)) {
                String numReplace = TextUtils.isNotNull(user.getPhone())
                        ? (TextUtils.isNotNull(user.getPhoneCode()) ? user.getPhoneCode() : "") + user.getPhone()
                        : null;
                if (numReplace != null && !numReplace.equals("")) {
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:" + numReplace));
                    itemView.getContext().startActivity(phoneIntent);
                }
            }
            dbHandler.addUBT(89);
        }

        /**
         * Contact-strip tap. A remembered package skips the chooser. Otherwise the chooser is
         * shown only when both WhatsApp apps are installed, and with a single app installed it is
         * used directly.
         */
        private void sendWhatsapp(int position) {
            User user = getItem(position);
            if (DialogUtils.checkPlanUpgrade(fragmentActivity)) {
                if (TextUtils.isNotNull(user.getPhone())) {
                    // Because && binds tighter than ||, this reads: no phone code, or (no "+" in
                    // the phone and a phone code containing "0"). Such a number is sent to the
                    // edit form instead of WhatsApp. With a phone code of "+1" and no "+" in the
                    // phone, the flow continues.
                    if (user.getPhoneCode() == null || !user.getPhone().contains("+") && user.getPhoneCode().contains("0")) {
                        if (PhoneUtils.checkNetworkConnection(itemView.getContext())) {
                            editUser(itemView.getContext(), position);
                        } else {
                            Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.country_code_not_avail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An empty or unset remembered package means no choice was saved, so the
                        // installed apps decide the path.
                        if (!TextUtils.isNotNull(SharedPref.getWhatsappPackage())) {
                            BottomSheetDialog dialog = new BottomSheetDialog(itemView.getContext());
                            dialog.setContentView(R.layout.alert_whatsappchat);
                            dialog.setTitle(itemView.getContext().getString(R.string.choose));
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            AppCompatButton llWhatsApp_b = (AppCompatButton) dialog.findViewById(R.id.ll_whatsapp_b);
                            AppCompatButton llWhatsApp = (AppCompatButton) dialog.findViewById(R.id.ll_whatsapp);
                            AppCompatCheckBox rememberCheckBox = (AppCompatCheckBox) dialog.findViewById(R.id.checkRemember);
                            boolean b_WhatsappInstalled = PhoneUtils.isWhatsAppBusinessInstalled(itemView.getContext());
                            boolean normal_WhatsappInstalled = PhoneUtils.isWhatsAppInstalled(itemView.getContext());
                            if (b_WhatsappInstalled) {
                                llWhatsApp_b.setVisibility(View.VISIBLE);
                            } else {
                                llWhatsApp_b.setVisibility(View.GONE);
                            }
                            if (normal_WhatsappInstalled) {
                                llWhatsApp.setVisibility(View.VISIBLE);
                            } else {
                                llWhatsApp.setVisibility(View.GONE);
                            }
                            llWhatsApp_b.setOnClickListener(v -> {
                                // When "remember" is ticked, the chosen package is passed to
                                // setSupportWhatsappPack; when unticked, an empty string is
                                // passed.
                                SharedPref.setSupportWhatsappPack(rememberCheckBox.isChecked() ? "com.whatsapp.w4b" : "");
                                shareInWhatsapp(itemView.getContext(), position, "com.whatsapp.w4b");
                                dialog.dismiss();
                            });
                            llWhatsApp.setOnClickListener(v -> {
                                SharedPref.setSupportWhatsappPack(rememberCheckBox.isChecked() ? "com.whatsapp" : "");
                                shareInWhatsapp(itemView.getContext(), position, "com.whatsapp");
                                dialog.dismiss();
                            });
                            // The sheet is shown only when both apps are installed. With one app
                            // installed, the prepared sheet is never shown and that app is used
                            // directly.
                            if (b_WhatsappInstalled && normal_WhatsappInstalled) {
                                dialog.show();
                            } else if (b_WhatsappInstalled) {
                                shareInWhatsapp(itemView.getContext(), position, "com.whatsapp.w4b");
                            } else if (normal_WhatsappInstalled) {
                                shareInWhatsapp(itemView.getContext(), position, "com.whatsapp");
                            } else {
                                Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.whatsapp_not_install), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Goes straight to the remembered package. If that app was removed
                            // since, shareInWhatsapp clears the saved package and shows a toast.
                            shareInWhatsapp(itemView.getContext(), position, SharedPref.getWhatsappPackage());
                        }
                    }
                } else {
                    DialogUtils.showToastLong(itemView.getContext(), itemView.getContext().getResources().getString(R.string.mobile_number_invalid));
                }
            }
            // Runs after every tap, including taps stopped by the plan check or by an invalid
            // number.
            dbHandler.addUBT(92);
        }

        /**
         * Long-press version. It uses the same number check, but ignores the remembered package
         * when building the chooser, so the user can change their choice. Unlike a tap, it passes
         * no code to addUBT.
         */
        private void whatsAppLongClick(int position) {
            User user = getItem(position);
            DialogUtils.showToastShort(itemView.getContext(), itemView.getContext().getResources().getString(R.string.whatsapp));
            if (DialogUtils.checkPlanUpgrade(fragmentActivity)) {
                if (TextUtils.isNotNull(user.getPhone())) {
                    if (user.getPhoneCode() == null || !user.getPhone().contains("+") && user.getPhoneCode().contains("0")) {
                        if (PhoneUtils.checkNetworkConnection(itemView.getContext())) {
                            editUser(itemView.getContext(), position);
                        } else {
                            Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.country_code_not_avail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        BottomSheetDialog dialog = new BottomSheetDialog(itemView.getContext());
                        dialog.setContentView(R.layout.alert_whatsappchat);
                        dialog.setTitle(itemView.getContext().getString(R.string.choose));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        AppCompatButton llWhatsApp_b = (AppCompatButton) dialog.findViewById(R.id.ll_whatsapp_b);
                        AppCompatButton llWhatsApp = (AppCompatButton) dialog.findViewById(R.id.ll_whatsapp);
                        AppCompatCheckBox rememberCheckBox = (AppCompatCheckBox) dialog.findViewById(R.id.checkRemember);
                        boolean b_WhatsappInstalled = PhoneUtils.isWhatsAppBusinessInstalled(itemView.getContext());
                        boolean normal_WhatsappInstalled = PhoneUtils.isWhatsAppInstalled(itemView.getContext());
                        if (b_WhatsappInstalled) {
                            llWhatsApp_b.setVisibility(View.VISIBLE);
                        } else {
                            llWhatsApp_b.setVisibility(View.GONE);
                        }
                        if (normal_WhatsappInstalled) {
                            llWhatsApp.setVisibility(View.VISIBLE);
                        } else {
                            llWhatsApp.setVisibility(View.GONE);
                        }
                        // Unticking the box clears the stored package at once, even if the sheet
                        // is then closed without choosing an app.
                        rememberCheckBox.setOnClickListener(v -> {
                            if (!rememberCheckBox.isChecked()) {
                                SharedPref.setWhatsappPackage("");
                            }
                        });
                        // The box starts ticked when a package is stored, so the sheet reflects
                        // the current preference.
                        rememberCheckBox.setChecked(TextUtils.isNotNull(SharedPref.getWhatsappPackage()));
                        llWhatsApp_b.setOnClickListener(v -> {
                            SharedPref.setSupportWhatsappPack(rememberCheckBox.isChecked() ? "com.whatsapp.w4b" : "");
                            shareInWhatsapp(itemView.getContext(), position, "com.whatsapp.w4b");
                            dialog.dismiss();
                        });
                        llWhatsApp.setOnClickListener(v -> {
                            SharedPref.setSupportWhatsappPack(rememberCheckBox.isChecked() ? "com.whatsapp" : "");
                            shareInWhatsapp(itemView.getContext(), position, "com.whatsapp");
                            dialog.dismiss();
                        });
                        if (b_WhatsappInstalled && normal_WhatsappInstalled) {
                            dialog.show();
                        } else if (b_WhatsappInstalled) {
                            shareInWhatsapp(itemView.getContext(), position, "com.whatsapp.w4b");
                        } else if (normal_WhatsappInstalled) {
                            shareInWhatsapp(itemView.getContext(), position, "com.whatsapp");
                        } else {
                            Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.whatsapp_not_install), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    DialogUtils.showToastLong(itemView.getContext(), itemView.getContext().getResources().getString(R.string.mobile_number_invalid));
                }
            }
        }
    }

    /**
     * Both lists start empty, so the adapter shows nothing until setItems is called.
     */
    public TeamUserAdapter(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        originalUsersList = new ArrayList<>();
        usersList = new ArrayList<>();
        dbHandler = DBHandler.getInstance(fragmentActivity);
    }

    /**
     * The given list is copied rather than kept. Later changes to the caller's list are not seen
     * unless setItems is called again.
     */
    public void setItems(List<User> list) {
        originalUsersList.clear();
        originalUsersList.addAll(list);
        usersList.clear();
        usersList.addAll(grouping(list));
        notifyDataSetChanged();
    }

    /**
     * Indexes the displayed list, headers included. Callers must pass a current adapter position,
     * or an index out of range throws.
     */
    public User getItem(int position) {
        return usersList.get(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        listner = listener;
    }

    // Inserts a role header item (id 0) before each run of users with a new role id;
    // the header's status holds the number of users in that group.
    private List<User> grouping(List<User> list) {
        // The role name for a header is looked up by using the role id as an index into the
        // user_role string array.
        List<String> roles = Arrays.asList(fragmentActivity.getResources().getStringArray(R.array.user_role));
        List<User> groupedList = new ArrayList<>();
        User roleUser = null;
        // Expects users sorted so that each role forms one contiguous run. Because j starts at 0,
        // users with role id 0 at the start of the list get no header. For example, role ids [1,
        // 1, 2] give [header(role 1, status 2), u1, u2, header(role 2, status 1), u3].
        for (int i = 0, j = 0; i < list.size() && j < roles.size(); i++) {
            User user = list.get(i);
            if (user.getRoleId() == j) {
                groupedList.add(user);
                // Adds to the current header's count, which started at 1 for the user placed right
                // after it.
                if (roleUser != null)
                    roleUser.setStatus(roleUser.getStatus() + 1);
            } else {
                j = user.getRoleId();
                roleUser = new User();
                // Id 0 is the marker getItemViewType uses to recognise a header. Role id 0 keeps
                // the header out of later role comparisons.
                roleUser.setId(0);
                roleUser.setRoleId(0);
                roleUser.setFirstName(roles.get(j));
                roleUser.setStatus(1);
                groupedList.add(roleUser);
                groupedList.add(user);
            }
        }
        return groupedList;
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /**
     * Counts only the users from the last setItems call, without headers. It is not reduced when a
     * row is deleted.
     */
    public int getItemSize() {
        return originalUsersList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item whose id is 0 is drawn as a header (type 0), and everything else as a user row
        // (type 1).
        if (usersList.size() > 0 && getItem(position).getId() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Header rows use a simple one-text-view dropdown layout. Its root is cast straight to the
        // header's text view.
        if (viewType == 0) {
            return new RoleViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.support_simple_spinner_dropdown_item, viewGroup, false));
        }
        return new UsersViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.user_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        User user = getItem(position);
        // Chooses by holder class rather than view type. onCreateViewHolder maps each view type to
        // exactly one holder class, so both choices agree.
        if (viewHolder instanceof RoleViewHolder) {
            ((RoleViewHolder) viewHolder).bind(user);
        } else if (viewHolder instanceof UsersViewHolder) {
            ((UsersViewHolder) viewHolder).bind(user, position);
        }
    }

    /**
     * Builds a wa.me link and restricts the intent to the given package, so only that app can open
     * the chat.
     */
    void shareInWhatsapp(Context context, int position, String pack) {
        User user = getItem(position);
        // A phone already containing "+" is used alone. Otherwise the phone code is put in front
        // of it.
        String toNumber = (user.getPhone()).contains("+") ? user.getPhone() : (user.getPhoneCode() + user.getPhone());
        // Keep digits only
        toNumber = toNumber.replaceAll("[^0-9]", "");
        String url = "https://wa.me/" + toNumber + "?text=";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        i.setPackage(pack);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            SharedPref.setWhatsappPackage("");
            Toast.makeText(context, context.getResources().getString(R.string.whatsapp_not_install), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The edit sheet opens only when the user has a first name, a phone and an email. Otherwise a
     * toast names what is missing. The sheet receives only the user id.
     */
    private void editUser(Context context, int position) {
        User user = getItem(position);
        if (TextUtils.isNull(user.getFirstName())) {
            DialogUtils.showToastLong(context, context.getResources().getString(R.string.enter_name));
        } else if (TextUtils.isNull(user.getPhone()) || TextUtils.isNull(user.getEmail())) {
            DialogUtils.showToastLong(context, context.getResources().getString(R.string.mobile_or_email_does_not_exist));
        } else {
            EditUserBottomSheetFragment addUserBottomSheetFragment = new EditUserBottomSheetFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("userId", user.getId());
            addUserBottomSheetFragment.setArguments(bundle);
            addUserBottomSheetFragment.show(fragmentActivity.getSupportFragmentManager(), "Edit User");
        }
    }
}
