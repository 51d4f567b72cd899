/*
 * Feeds a RecyclerView with a visitor's comment timeline and drives each row's interactions. The
 * adapter keeps two lists: orignalList holds every loaded comment, while commentsList is the view
 * currently shown and is what getItemCount, getItem and binding read; filter rebuilds the shown
 * list from the full one. Each row's holder binds text, user picture, type icon and buttons. It
 * opens a detail dialog that can copy or delete, downloads or opens attachments, and plays audio
 * in a dialog with a seek bar. Registered listeners hear about added comments and about deletions
 * the server has confirmed.
 */
package com.ralderio.evh.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.ImageSlidingActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.VisitorCommentsFragment;
import com.ralderio.evh.model.Comment;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Receives onCommented from addItem and onCommentDeleted after a server-confirmed delete. Null
     * entries are skipped at call time, and the same listener added twice is called twice.
     */
    private List<VisitorCommentsFragment.OnCommentListener> listeners = new ArrayList<>();
    /**
     * Comments currently displayed. filter replaces this list with a new object, while setItems
     * and clear change it in place.
     */
    private List<Comment> commentsList;
    /**
     * Every loaded comment regardless of filter. filter reads from this list, so a filter can be
     * widened again without reloading.
     */
    private List<Comment> orignalList;

    public CommentAdapter() {
        this.commentsList = new ArrayList<>();
        this.orignalList = new ArrayList<>();
    }

    public void addOnCommentListener(VisitorCommentsFragment.OnCommentListener onCommentListener) {
        listeners.add(onCommentListener);
    }

    /**
     * Returns the full, unfiltered list object itself, so callers see later changes, and any
     * change they make affects later filtering.
     */
    public List<Comment> getItems() {
        return orignalList;
    }

    /**
     * Both lists get the same items in the given order, so any active filter is dropped until
     * filter is called again.
     */
    public void setItems(List<Comment> items) {
        commentsList.clear();
        orignalList.clear();
        commentsList.addAll(items);
        orignalList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Position indexes the shown list, so after filtering it does not match positions in getItems.
     */
    public Comment getItem(int position) {
        return commentsList.get(position);
    }

    /**
     * Inserts at index 0 of both lists so the newest comment appears at the top even when an
     * active filter would exclude it. Listeners are told after the view has been notified.
     */
    public void addItem(Comment item) {
        orignalList.add(0, item);
        commentsList.add(0, item);
        notifyItemInserted(0);
        listeners.forEach(l -> {
            if (l != null)
                l.onCommented(item);
        });
    }

    /**
     * No notify call is made here; the RecyclerView only updates once setItems or another notify
     * follows.
     */
    public void clear() {
        commentsList.clear();
        orignalList.clear();
    }

    /**
     * Removes from the shown list by position, then from the full list by equality, which removes
     * the first equal element. A position outside the shown list throws IndexOutOfBoundsException
     * before either list changes.
     */
    public Comment removeAt(int position) {
        Comment remove = commentsList.remove(position);
        orignalList.remove(remove);
        notifyItemRemoved(position);
        return remove;
    }

    /**
     * Looks first in the shown list so the row is removed with a notifyItemRemoved animation via
     * removeAt. A comment hidden by the filter is only dropped from the full list, which needs no
     * view notification. Returns null when neither list has the id.
     */
    private Comment removeById(Integer commentId) {
        for (int i = 0; i < commentsList.size(); i++)
            if (Objects.equals(commentsList.get(i).getCommentId(), commentId))
                return removeAt(i);
        for (Comment c : orignalList)
            if (Objects.equals(c.getCommentId(), commentId)) {
                orignalList.remove(c);
                return c;
            }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getCommentId();
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so comments removed by filter produce no rows.
        return commentsList.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row layout's params apply.
        return new CommentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    /**
     * Rebuilds the shown list from the full list. userFilter keeps only comments whose author id
     * is listed; typeFilterIn holds category numbers 0 to 3, matched against the transaction type
     * or attachments. An empty list means no restriction on that axis. Example: userFilter [5] and
     * typeFilterIn [2] keep a comment by user 5 with one attachment, whatever its type.
     */
    public void filter(List<Integer> userFilter, List<Integer> typeFilterIn) {
        List<Comment> collect = new ArrayList<>();
        // With both filters empty, the shown list becomes a copy of the full list.
        if (typeFilterIn.isEmpty() && userFilter.isEmpty())
            collect.addAll(orignalList);
        else {
            for (Comment contact : orignalList) {
                // The author check runs first; a comment failing it is skipped whatever its type.
                if (!userFilter.isEmpty() && !userFilter.contains(contact.getCommentUserID()))
                    continue;
                // With no type filter, every comment that passed the author check is kept; the
                // category checks below then find nothing in the empty list, so it is not added a
                // second time.
                if (typeFilterIn.isEmpty())
                    collect.add(contact);
                // The category branches form an else-if chain, so a comment matching several
                // selected categories is added once, under the first that matches. matches
                // requires the whole type string to equal one of the alternatives.
                if (typeFilterIn.contains(0) &&
                        contact.getTransType().matches("(LCOM|LCALL|LWAP|LSMS|LEML|LMEET|LCIN|LCOUT|LFNT)"))
                    collect.add(contact);
                else if (typeFilterIn.contains(1) &&
                        contact.getTransType().matches("(LCR|LMOD|LST|LASS|LFUD|LNFU|LDEL|LAXL|LCLR|LML|LMAIL|LMSG|LPC|QDS|IDS|" +
                                "RFUD|LLOC|LULOC|LPGC|LCGC|LDLC|LNTC|LTGC|LCFC|LPCC|LIIC|HPSH|HPOP|LSHR|GWAP|LFAV|LUFAV)"))
                    collect.add(contact);
                else if (typeFilterIn.contains(2) &&
                        !contact.getAttachments().isEmpty())
                    collect.add(contact);
                else if (typeFilterIn.contains(3) &&
                        contact.getTransType().matches("(TDCRE|TDCOM|TDOPN|TDDES|TDASS|TDDUE|TDUPD|TDDEL)"))
                    collect.add(contact);
            }
        }
        // Assigns a new list instead of copying into the old one, so getItem and removeAt work on
        // the filtered list afterward.
        commentsList = collect;
        notifyDataSetChanged();
    }

    /**
     * Inner, non-static class so it can call removeById and reach the adapter's listeners. It also
     * keeps per-row download and audio state: fileDownloadId, the MediaPlayer, and the handler
     * loop that updates the seek bar.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private ShapeableImageView ivUserPic;
        private ShapeableImageView ivIcon;
        private AppCompatTextView tvName, tvComment, tvDate;
        private AppCompatImageButton bAttach, bLocation;
        /**
         * Id returned by the last download started from this row, 0 until then. downloadAttach
         * checks it before starting another. Because holders are recycled, the id belongs to the
         * holder, not to a comment.
         */
        private long fileDownloadId = 0;
        /**
         * Created on first play and set back to null by stopPlaying; the play handler uses null to
         * decide whether to create a new player.
         */
        private MediaPlayer player;
        private Handler handler;
        private Runnable runnable;
        /**
         * Playback position in ms, saved on pause and restored by seekTo on the next play. Reset
         * to 0 whenever a new player is made.
         */
        private int pos;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            ivUserPic = itemView.findViewById(R.id.ivUserPic);
            tvName = itemView.findViewById(R.id.tvName);
            tvComment = itemView.findViewById(R.id.tvComment);
            bAttach = itemView.findViewById(R.id.bAttach);
            bLocation = itemView.findViewById(R.id.bLocation);
            tvDate = itemView.findViewById(R.id.tvDate);
        }

        /**
         * Sets all row views from the comment and reattaches every click listener, since a
         * recycled holder still carries the previous comment's listeners. Any exception is caught
         * and printed, leaving the views not yet reached as they were.
         */
        public void bind(final Comment comment, final int position) {
            final Context context = itemView.getContext();
            try {
                // The comment's own username is shown first and replaced below by the local user's
                // name when that user is found.
                tvName.setText(comment.getCommentUsername());
                tvComment.setText(HtmlCompat.fromHtml(comment.getFormattedMessage(), HtmlCompat.FROM_HTML_MODE_COMPACT));

                // The author is looked up in the local database on each bind. When no local user
                // is found, the picture is not set here.
                if (comment.getCommentUserID() != null) {
                    User user = DBHandler.getInstance(context).getUser(comment.getCommentUserID());
                    if (user != null) {
                        Utility.setUserPic(ivUserPic, user);
                        tvName.setText(user.getName());
                    }
                }
                // The attach button shows only when there is at least one attachment.
                bAttach.setVisibility(comment.getAttachments().size() > 0 ? View.VISIBLE : View.GONE);
                // Builds a map search URL from the comment's latitude and longitude and opens it
                // with an ACTION_VIEW intent, letting the system pick the app.
                bLocation.setOnClickListener(view -> {
                    String uri = "https://maps.google.co.in/maps?q=" + comment.getCommentLat() + "," + comment.getCommentLong();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    context.startActivity(intent);
                });
                // Coordinates of exactly 0.0, 0.0 count as no location and hide the button. A
                // comment with only one coordinate at zero still shows it.
                bLocation.setVisibility(comment.getCommentLat() == 0.0 && comment.getCommentLong() == 0.0 ? View.GONE : View.VISIBLE);
                tvDate.setText(DateUtils.getRelationTime(comment.getCreatedAt()));
                setIconByType(ivIcon, comment);

                // Tapping the row opens the detail dialog with its copy and delete actions.
                itemView.setOnClickListener(view -> dialogDetailTrans(comment));
                bAttach.setOnClickListener((View.OnClickListener) view -> {
                    final List<Comment.Link> attachments = comment.getAttachments();
                    // One attachment is handled directly, while several open a list picker.
                    // Without a network connection neither branch runs and the tap does nothing.
                    if (attachments.size() == 1 && PhoneUtils.checkNetworkConnection(context)) {
                        downloadAttach(attachments.get(0));
                    } else if (attachments.size() > 1 && PhoneUtils.checkNetworkConnection(context)) {
                        // The picker's callback gives the chosen index, which selects the same
                        // Link from attachments.
                        new MaterialDialog.Builder(context)
                                .title(context.getString(R.string.attachment_underline))
                                .items(attachments)
                                .itemsCallback((dialog, view1, which, text) -> downloadAttach(attachments.get(which)))
                                .negativeText(context.getString(R.string.close))
                                .show();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Asks the server to delete the comment. Only on a success status does it remove the
         * comment from the adapter, notify listeners and delete the local database row. A progress
         * dialog is shown while the request runs.
         */
        private void deleteComment(Integer commentId) {
            final Context context = itemView.getContext();
            DialogUtils.showpDialog(context, context.getString(R.string.please_wait));
            final RestUtil restUtil = RestUtil.getInstance();
            restUtil.setErrorListener(new ErrorResponseListener(context));
            // The listeners are set before the request is sent so that its response reaches this
            // handler.
            restUtil.setResponseListener(response -> {
                try {
                    final JSONObject jsonObject = (JSONObject) response;
                    // The status is compared ignoring case. Any other value shows the server's
                    // message; if the message key is missing, getString throws JSONException,
                    // which is caught and printed.
                    if ("success".equalsIgnoreCase(jsonObject.optString("status"))) {
                        DialogUtils.showToastLong(context, context.getString(R.string.comment_deleted));
                        // Removal is by id rather than by position because the lists may have
                        // changed between the tap and the response.
                        final Comment remove = removeById(commentId);
                        listeners.forEach(l -> {
                            // Listeners are not called when the id was in neither list.
                            if (l != null && remove != null)
                                l.onCommentDeleted(remove);
                        });
                        DBHandler dbHandler = DBHandler.getInstance(context);
                        dbHandler.deleteComment(commentId);
                        dbHandler.addUBT(378);
                    } else
                        DialogUtils.showToastLong(context, jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after the success branch, the failure branch and a caught JSONException
                // alike, so the progress dialog is hidden in each of those cases.
                DialogUtils.hidepDialog();
            });
            JSONObject jsonObject = new JSONObject();
            try {
                // The id is sent as a string value.
                jsonObject.put("commentId", "" + commentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            restUtil.requestJSONObject(2, "visitor/deleteCommentMobile", jsonObject);
        }

        /**
         * Shows the full message with its long date and time below it, and offers copy and delete
         * buttons whose visibility depends on the transaction type and the author.
         */
        private void dialogDetailTrans(final Comment comment) {
            final Context context = itemView.getContext();
            // Newlines become <br> because HTML parsing would otherwise collapse them into spaces.
            String message = comment.getFormattedMessage()
                    .replace("\n", "<br>") + " <br><br> <i>"
                    + DateUtils.toLongDateTime(comment.getCreatedAt()) + "</i>";
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title(comment.getCommentUsername())
                    .content(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT))
                    .positiveText(context.getString(R.string.okay))
                    .negativeText(android.R.string.copy)
                    .neutralText(context.getString(R.string.delete))
                    .neutralColor(Color.parseColor("#f12525"))
                    .onPositive((dialog1, which) -> dialog1.dismiss())
                    .onNegative((dialog12, which) -> {
                        ClipboardManager clipboard = (ClipboardManager) itemView.getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the content view's displayed text, meaning the rendered message
                        // plus date, not the raw HTML.
                        ClipData clip = ClipData.newPlainText("URL", dialog12.getContentView().getText());
                        clipboard.setPrimaryClip(clip);
                        DialogUtils.showToastShort(itemView.getContext(), R.string.message_copied);
                    })
                    .onNeutral((dialog13, which) -> {
                        // Only the comment's author goes on to the delete confirmation; anyone
                        // else gets a toast.
                        if (Account.getUserId() == comment.getCommentUserID()) {
                            // The confirmation text differs when the comment has attachments.
                            String t = context.getString(comment.getAttachments().size() > 0 ?
                                    R.string.want_to_delete_comment_with_attachment : R.string.want_to_delete_comment);
                            new MaterialDialog.Builder(context)
                                    .title(context.getString(R.string.delete_comment))
                                    .content(t)
                                    .positiveText(context.getString(R.string.delete))
                                    .negativeText(context.getString(R.string.cancel))
                                    .onPositive((dialog131, which1) -> {
                                        // A comment with no visitor id, or whose visitor is not
                                        // stored locally, can be deleted. Otherwise deletion goes
                                        // ahead only when the visitor's lead lock status is
                                        // nonzero; a zero status shows the lock alert and leaves
                                        // the dialog open.
                                        final Visitor visitor = comment.getVisitorId() == null ?
                                                null : DBHandler.getInstance(context)
                                                .getVisitorDetailsByServerId(comment.getVisitorId());
                                        if (visitor == null || visitor.getLeadLockStatus() != 0) {
                                            deleteComment(comment.getCommentId());
                                            dialog131.dismiss();
                                        } else {
                                            DialogUtils.showLockStatusAlert(context);
                                        }
                                    })
                                    .onNegative((dialog1, which12) -> dialog1.dismiss())
                                    .show();
                        } else {
                            DialogUtils.showToastLong(context, context.getString(R.string.cannot_delete));
                        }
                    })
                    .build();
            // Button visibility is set after build() and before show(). An LCOM comment by the
            // current user gets copy and delete, LCALL gets only copy, and other types get
            // neither. INVISIBLE keeps the buttons' space in the layout, unlike GONE.
            if (comment.getTransType().matches("(LCOM)") &&
                    Account.getUserId() == comment.getCommentUserID()) {
                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
            } else if (comment.getTransType().matches("LCALL")) {
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.INVISIBLE);
            } else {
                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.INVISIBLE);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.INVISIBLE);
            }
            // Linkify runs on the built content view so web addresses, email addresses and phone
            // numbers in the message become tappable.
            Linkify.addLinks(dialog.getContentView(), Linkify.ALL);
            dialog.show();
        }

        /**
         * Maps the transaction type to a drawable and a background colour. An unlisted type keeps
         * icon 0 and gets the default colour. LFAV and LUFAV set only an icon and keep the initial
         * colour. Eight-digit colour strings are parsed by Color.parseColor as alpha plus RGB.
         */
        private void setIconByType(final ShapeableImageView iconView, final Comment comment) {
            String color = "#2F7635";
            // 0 is no resource; setImageResource(0) leaves the view with no image.
            int icon = 0;
            // A switch on a null String throws NullPointerException, which the catch in bind
            // absorbs.
            switch (comment.getTransType()) {
                case "LCR":
                    icon = R.drawable.ic_add;
                    color = "#8E44AD";
                    break;
                case "LMOD":
                    icon = R.drawable.ic_edit;
                    color = "#FAC449";
                    break;
                case "LST":
                    icon = R.drawable.ic_filter_list;
                    color = "#7b5cea";
                    break;
                case "LASS":
                    icon = R.drawable.ic_hello_user;
                    color = "#2ECC71";
                    break;
                case "LCOM":
                case "LFNT":
                    icon = R.drawable.ic_action_sms;
                    color = "#8D2E94";
                    break;
                case "LFUD":
                case "RFUD":
                    icon = R.drawable.ic_bell;
                    color = "#B2E36D";
                    break;
                case "LNFU":
                    icon = R.drawable.ic_bell_slash;
                    color = "#dc4b55";
                    break;
                case "LDEL":
                    icon = R.drawable.ic_delete;
                    color = "#b23333";
                    break;
                case "LAXL":
                    icon = R.drawable.ic_plus;
                    color = "#8E44AD";
                    break;
                case "LCLR":
                    icon = R.drawable.ic_reset;
                    color = "#c61c8d";
                    break;
                case "QDC":
                case "QDD":
                case "IDC":
                case "IDD":
                case "QDU":
                case "IDU":
                    icon = R.drawable.ic_invoice;
                    color = "#0687C9";
                    break;
                case "QDS":
                case "IDS":
                    icon = R.drawable.ic_invoice;
                    color = "#0488ca";
                    break;
                case "LML":
                    icon = R.drawable.ic_move;
                    color = "#ec4079";
                    break;
                case "LLOC":
                    icon = R.drawable.ic_lock;
                    color = "#d62728";
                    break;
                case "LULOC":
                    icon = R.drawable.ic_unlock_icon;
                    color = "#FF669900";
                    break;
                case "LDLC":
                    icon = R.drawable.ic_money_bag;
                    color = "#8d2e9b";
                    break;
                case "LNTC":
                    icon = R.drawable.ic_pencil_square;
                    color = "#0abbff";
                    break;
                case "LTGC":
                    icon = R.drawable.ic_tags;
                    color = "#42b5b3";
                    break;
                case "LCGC":
                    icon = R.drawable.ic_sitemap;
                    color = "#d15981";
                    break;
                case "LPGC":
                    icon = R.drawable.ic_interest;
                    color = "#795aaa";
                    break;
                case "LPC":
                    icon = R.drawable.ic_star_half;
                    color = "#ff8965";
                    break;
                case "LCALL":
                    // For calls, param1 selects the incoming, outgoing or missed icon; any other
                    // value falls through to a generic call icon.
                    String param1 = comment.getParam1();
                    switch (param1) {
                        case "IN":
                            icon = R.drawable.ic_incoming_call;
                            color = "#22D488";
                            break;
                        case "OUT":
                            icon = R.drawable.ic_outgoing_call;
                            color = "#FDB555";
                            break;
                        case "MISSED":
                            icon = R.drawable.ic_miss_call;
                            color = "#e54e4e";
                            break;
                        default:
                            icon = R.drawable.ic_call;
                            color = "#f06292";
                            break;
                    }
                    break;
                case "LEML":
                    icon = R.drawable.ic_email;
                    color = "#ec407a";
                    break;
                case "LMAIL":
                    icon = R.drawable.ic_email;
                    color = "#E74C3C";
                    break;
                case "LMEET":
                    icon = R.drawable.ic_meeting;
                    color = "#3196e8";
                    break;
                case "LWAP":
                    icon = R.drawable.ic_whatsapp;
                    color = "#128c7e";
                    break;
                case "GWAP":
                    icon = R.drawable.ic_whatsapp;
                    color = "#FF128c7e";
                    break;
                case "HPSH":
                    icon = R.drawable.ic_share;
                    color = "#128c7e";
                    break;
                case "HPOP":
                    icon = R.drawable.ic_eye;
                    color = "#c61c8d";
                    break;
                case "LRST":
                    icon = R.drawable.restore;
                    color = "#F9AC5C";
                    break;
                case "LSMS":
                    icon = R.drawable.ic_chat;
                    color = "#1c57ce";
                    break;
                case "LMSG":
                    icon = R.drawable.ic_action_sms;
                    color = "#877dc8";
                    break;
                case "LFAV":
                    icon = R.drawable.ic_star_full;
                    break;
                case "LUFAV":
                    icon = R.drawable.ic_star_outline;
                    break;
                case "TDCOM":
                    icon = R.drawable.ic_todo_done;
                    color = "#299946";
                    break;
                case "TDCRE":
                    icon = R.drawable.ic_todo_add;
                    color = "#A3399E";
                    break;
                case "TDDEL":
                    icon = R.drawable.ic_todo_delete;
                    color = "#A04000";
                    break;
                case "TDOPN":
                case "TDDES":
                case "TDASS":
                case "TDDUE":
                case "TDUPD":
                    icon = R.drawable.ic_todo_edit;
                    color = "#8E61BD";
                    break;
                default:
                    color = "#FF2F4050";
                    break;
            }
            iconView.setImageResource(icon);
            iconView.setBackgroundColor(Color.parseColor(color));
        }

        /**
         * Picks a folder by MIME type (image, audio or anything else) and a local file named from
         * the link. If this row's last download is still running, it only shows a toast. If the
         * file is absent, it starts a download and stores its id. If the file exists, it opens it:
         * images in the image viewer, audio in the player dialog, and other files through a system
         * viewer. Example: a second tap on an image while its download runs shows the toast again;
         * a tap after it finishes opens the viewer.
         */
        private void downloadAttach(Comment.Link link) {
            final Context context = itemView.getContext();
            final Uri linkUri = Uri.parse(link.getLink().trim());
            final String mimeType = FileUtils.getMimeType(link.getLink().trim());
            final String fileName = FileUtils.getFileName(context, linkUri);
            File file;
            // A null MIME type falls through to the generic files branch.
            if (mimeType != null && mimeType.contains("image")) {
                file = new File(FileUtils.Folders.ATTACHMENT_IMAGES, fileName);
                // The running-download check comes before the file check, so no new download
                // starts from this row while the previous one is active, even for a different
                // attachment.
                if (FileUtils.isDownloading(context, fileDownloadId))
                    DialogUtils.showToastLong(context, context.getString(R.string.download_in_process));
                else if (!file.exists()) {
                    fileDownloadId = FileUtils.downloadFileFromServer(context, linkUri, file);
                    DialogUtils.showToastLong(context, context.getString(R.string.download_in_process));
                } else if (file.exists()) {
                    Intent intent = new Intent(context, ImageSlidingActivity.class);
                    intent.setData(Uri.fromFile(file));
                    context.startActivity(intent);
                }
            } else if (mimeType != null && mimeType.contains("audio")) {
                file = new File(FileUtils.Folders.ATTACHMENT_AUDIOS, fileName);
                if (FileUtils.isDownloading(context, fileDownloadId))
                    DialogUtils.showToastLong(context, context.getString(R.string.download_in_process));
                else if (!file.exists()) {
                    fileDownloadId = FileUtils.downloadFileFromServer(context, linkUri, file);
                    DialogUtils.showToastLong(context, context.getString(R.string.download_in_process));
                } else if (file.exists())
                    playAudio(file);
            } else {
                file = new File(FileUtils.Folders.ATTACHMENT_FILES, fileName);
                if (FileUtils.isDownloading(context, fileDownloadId)) {
                    DialogUtils.showToastLong(context, context.getString(R.string.download_in_process));
                } else if (!file.exists()) {
                    fileDownloadId = FileUtils.downloadFileFromServer(context, linkUri, file);
                    DialogUtils.showToastLong(context, context.getString(R.string.download_in_process));
                } else if (file.exists()) {
                    // The intent is wrapped because startActivity throws when no installed app
                    // handles the type; the toast reports that case.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The file is shared through a URI from FileUtils, with read permission
                        // granted to the receiving app.
                        intent.setDataAndType(FileUtils.getUriFromFile(context, file), mimeType);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        DialogUtils.showToastLong(context, context.getString(R.string.no_pdf_viewer));
                    }
                }
            }
        }

        /**
         * Shows a dialog with play, pause and a seek bar for a downloaded audio file. The holder's
         * player, pos, handler and runnable are shared with stopPlaying and initSeekbar. Closing
         * by OK, dismiss or cancel each calls stopPlaying, which releases the player and stops the
         * refresh loop.
         */
        public void playAudio(File file) {
            final Context context = itemView.getContext();
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .canceledOnTouchOutside(false)
                    .title(file.getName())
                    .customView(R.layout.audioplayer, true)
                    .positiveText(context.getString(R.string.okay))
                    .onPositive((dialog12, which) -> stopPlaying())
                    .dismissListener(dialog1 -> stopPlaying())
                    .cancelListener(dialogInterface -> stopPlaying())
                    .show();

            AppCompatImageView imgplay = dialog.getCustomView().findViewById(R.id.imgplay);
            AppCompatImageView imgpause = dialog.getCustomView().findViewById(R.id.imgpause);
            AppCompatSeekBar bar = dialog.getCustomView().findViewById(R.id.seekBarPlayer);
            AppCompatTextView finalTime = dialog.getCustomView().findViewById(R.id.txtFinaltime);

            imgplay.setOnClickListener(view -> {

                // A player is created when none exists and reused to resume. create() returns null
                // if the file cannot be played, and then the icons still switch to pause.
                if (player == null) {
                    player = MediaPlayer.create(context, Uri.fromFile(file));
                    pos = 0;
                    if (player != null)
                        player.setOnCompletionListener(mediaPlayer -> {
                            imgplay.setVisibility(View.VISIBLE);
                            imgpause.setVisibility(View.GONE);
                            bar.setMax(0);
                            stopPlaying();
                        });
                }
                // Both branches do the same thing: re-initialise the seek bar, seek to the saved
                // position and start, whether or not the player is already playing.
                if (player != null && !player.isPlaying()) {
                    initSeekbar(bar, finalTime);
                    player.seekTo(pos);
                    player.start();
                } else if (player != null) {
                    initSeekbar(bar, finalTime);
                    player.seekTo(pos);
                    player.start();
                }

                imgplay.setVisibility(View.GONE);
                imgpause.setVisibility(View.VISIBLE);
            });
            // Saves the position so the next play resumes there. The refresh loop keeps running
            // while paused.
            imgpause.setOnClickListener(view -> {
                if (player != null) {
                    player.pause();
                    pos = player.getCurrentPosition();
                    imgplay.setVisibility(View.VISIBLE);
                    imgpause.setVisibility(View.GONE);
                }
            });
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek the player; progress set by the refresh loop arrives
                    // with fromUser false and is ignored.
                    if (player != null && fromUser) {
                        imgplay.setVisibility(View.VISIBLE);
                        player.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    imgplay.setVisibility(View.VISIBLE);
                    imgpause.setVisibility(View.GONE);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing the thumb resumes playback from the position set during the drag.
                    if (player != null) {
                        player.start();
                        imgplay.setVisibility(View.GONE);
                        imgpause.setVisibility(View.VISIBLE);
                        player.getCurrentPosition();
                    }
                }
            });

            dialog.show();
        }

        /**
         * Stops, rewinds and releases the player, then nulls it so a later play creates a new one.
         * The refresh loop is removed only when a player existed. Repeated calls do nothing after
         * the first, which matters because several close callbacks can fire for one dialog.
         */
        private void stopPlaying() {
            if (player != null) {
                player.stop();
                player.seekTo(0);
                player.release();
                player = null;
                if (handler != null)
                    handler.removeCallbacks(runnable);
            }
        }

        /**
         * Sets the bar's range to the duration in ms so progress values are positions in ms, then
         * starts a main-thread loop that reads the player position. Example: a 95000 ms track
         * gives max 95000; at 30500 ms the bar sits at 30500 and the label shows
         * DateUtils.formatDuration(30500).
         */
        private void initSeekbar(AppCompatSeekBar bar, AppCompatTextView finalTime) {
            if (player != null)
                bar.setMax(player.getDuration());
            handler = new Handler(Looper.getMainLooper());
            // Refreshes the seek bar and elapsed time every 10 ms while the dialog is open
            runnable = () -> {
                if (player != null) {
                    int currentPosition = player.getCurrentPosition();
                    bar.setProgress(currentPosition);
                    finalTime.setText(DateUtils.formatDuration(currentPosition));
                }
                // The runnable reposts itself through the handler field, so the loop keeps running
                // until stopPlaying removes its callbacks.
                handler.postDelayed(runnable, 10);
            };
            handler.postDelayed(runnable, 10);
        }
    }
}
