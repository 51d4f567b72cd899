/*
 * Lists a visitor's file attachments, grouped by day, in a full-screen dialog, and adds new ones.
 * Images from the photo picker or camera pass through a cropper, documents are copied into a local
 * folder, and audio is recorded in a dialog. Every path ends in getFileNameAlert, which asks for a
 * note, uploads the file to S3, posts a comment holding the returned link and then reloads the
 * list. The fragment and its adapter share filesList and the adapter's one MediaPlayer, and each
 * server call first swaps the response listener on the shared RestUtil. When the view is
 * destroyed, the host may receive the attachment count and any unused note text.
 */
package com.ralderio.evh.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.ImageSlidingActivity;
import com.ralderio.evh.bizcardscanner.CameraActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Comment;
import com.ralderio.evh.model.FileAttachement;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.AwsS3Util;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.FileUtils.Folders;
import com.ralderio.evh.util.ImageUtils;
import com.ralderio.evh.util.LocationManager;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.common.io.Files;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also the swipe layout's refresh listener. The visitor lives only in a field set
 * by newInstance. A fragment built through the empty constructor, such as one the system restores,
 * has no visitor and loads no files.
 */
public class AttachmentFragment extends AppCompatDialogFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as the permission request code for the microphone and also checked in onActivityResult,
     * where an OK result replays the audio mini-FAB.
     */
    private final int RC_AUDIO = 1001;
    /**
     * Checked in both onRequestPermissionsResult and onActivityResult, where it replays mini-FAB
     * 2, the camera action.
     */
    private final int RC_CAPTURE = 1003;
    /**
     * Passed to LocationManager.checkDayAndRequest. The permission answer comes back through
     * onRequestPermissionsResult under this code.
     */
    private final int RC_LOCATION = 1;
    /**
     * Edge length in pixels of the square thumbnail that is sent as base64 with each cropped image
     * comment.
     */
    private final int THUMBNAILSIZE = 128;

    private FabSpeedDial fabAttachfile;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeAttachment;
    private RecyclerView recyclerAttachment;
    private DBHandler dbHandler;
    private FirebaseAnalytics analytics;
    private Visitor visitor;
    private AppPermissions appPerm;
    private RestUtil restUtil;
    private String cmtMessage;
    /**
     * Holds the attachments parsed from the server. After showFiles runs it also holds the date
     * header rows, and it is the same list object the adapter displays, so removeAt on the adapter
     * shortens it as well.
     */
    private List<FileAttachement> filesList = new ArrayList<>();
    private LocationManager locationManager;
    /**
     * Latest fix reported by the LocationManager callback. Both stay 0.0 until a fix arrives, and
     * the current values go into every comment that is posted and stored.
     */
    private double currentLatitude, currentLongitude;
    /**
     * Every request is tagged with this value, so reloads and onDestroy can cancel whatever is
     * still pending for this fragment.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach only when the host activity implements OnAttachmentCount, and otherwise
     * null.
     */
    private OnAttachmentCount listener;
    private AwsS3Util s3Util;
    private AttachmentAdapter adapter;
    private AppCompatTextView emptyView;

    public AttachmentFragment() {
    }

    /**
     * The bundle starts empty, but because one is set, getArguments() in onViewCreated is never
     * null. A caller can add an "Attachment" string to it to prefill the first note.
     */
    public static AttachmentFragment newInstance(Visitor visitor) {
        AttachmentFragment fragment = new AttachmentFragment();
        fragment.visitor = visitor;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog and its view are built, for
        // the frameless theme to apply.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_NoActionBar_Dialog);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_attachment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        // The toolbar's back arrow closes the whole dialog fragment.
        toolbar.setNavigationOnClickListener(navView -> dismiss());

        appPerm = new AppPermissions(this);
        dbHandler = DBHandler.getInstance(requireActivity());
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        restUtil = RestUtil.getInstance();
        s3Util = new AwsS3Util(requireActivity());
        swipeAttachment = view.findViewById(R.id.swipeAttachment);
        recyclerAttachment = view.findViewById(R.id.recyclerAttachment);
        emptyView = view.findViewById(R.id.emptyView);
        fabAttachfile = view.findViewById(R.id.fabAttachfile);
        adapter = new AttachmentAdapter();
        recyclerAttachment.setAdapter(adapter);

        // A note passed in as the "Attachment" argument is kept for the first note dialog, and the
        // attach menu opens straight away so the user can choose a source.
        if (getArguments().getString("Attachment") != null) {
            cmtMessage = getArguments().getString("Attachment");
            fabAttachfile.openMenu();
        }

        if (visitor != null) {

            // Organization name is added after the first name only when TextUtils.isNotNull
            // accepts it. Files are fetched only when a visitor exists.
            if(TextUtils.isNotNull(visitor.getOrganizationName())){
                toolbar.setTitle(visitor.getFirstName() + ", " + visitor.getOrganizationName());
            }else{
                toolbar.setTitle(visitor.getFirstName());
            }
            getAllFilesFromServer();
        }

        swipeAttachment.setOnRefreshListener(this);


        // All launchers are registered during view creation, before the fragment reaches the
        // started state, as registerForActivityResult requires. Both the picker path and the
        // camera path hand their image to this crop launcher.
        ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {

                    CropImage.ActivityResult cropResult = CropImage.getActivityResult(result.getData());

                    // On success the crop output is a file: URI set through setOutputUri, so
                    // getPath gives a real file path. extractThumbnail scales and centre-crops it
                    // to 128 by 128 before it is encoded as base64.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Uri resultUri = cropResult.getUri();
                        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(
                                BitmapFactory.decodeFile(resultUri.getPath()), THUMBNAILSIZE, THUMBNAILSIZE);
                        String base64Thumb = ImageUtils.bitmapToBase64(thumbnail);
                        getFileNameAlert(new File(resultUri.getPath()), base64Thumb);
                    } else if (result.getResultCode() == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = cropResult.getError();
                        DialogUtils.showToastShort(requireActivity(), error.getMessage() + "");
                    }
                });


        ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher =
                registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {

                    // A null uri means the user left the picker without choosing. A chosen image
                    // is cropped into a new image_ file with a .jpg ending in the attachment
                    // images folder, with 1920 by 1080 requested as the output size.
                    if (uri != null) {
                        File newFile = FileUtils.generateFolders(Folders.ATTACHMENT_IMAGES,
                                FileUtils.generateFileName("image_", ".jpg"));
                        Intent cropIntent = CropImage.activity(uri)
                                .setRequestedSize(1920, 1080)
                                .setOutputUri(Uri.fromFile(newFile))
                                .getIntent(requireActivity());
                        cropLauncher.launch(cropIntent);
                    }
                });

        ActivityResultLauncher<Intent> documentLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        attachDocuments(result.getData());
                    }
                });

        ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {

                    // The camera activity returns the photo's URI. The cropper is told to write
                    // back to that same URI, so the cropped image replaces the captured one.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Uri imageUri = result.getData().getData();
                        Intent cropIntent = CropImage.activity(imageUri)
                                .setRequestedSize(1920, 1080)
                                .setOutputUri(imageUri)
                                .getIntent(requireActivity());
                        cropLauncher.launch(cropIntent);
                    }
                });


        // Without a network connection, menu clicks do nothing at all. A lead lock status of
        // exactly 0 blocks every action and closes the menu, while a null status allows them.
        fabAttachfile.addOnMenuItemClickListener((button, menuItemCard, menuItemId) -> {
            if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                analytics.logEvent("Action_FAB_Button_Click", null);
                if (visitor != null && visitor.getLeadLockStatus() != null) {
                    if (visitor.getLeadLockStatus() == 0) {
                        DialogUtils.showLockStatusAlert(requireActivity());
                        fabAttachfile.closeMenu();
                        return;
                    }
                }
                switch (menuItemId) {

                    case R.id.gallery:
                        analytics.logEvent("Action_Gallery_Click", null);
                        // Each menu action logs its own number through dbHandler.addUBT, in the
                        // range 250 to 253, together with its analytics event.
                        dbHandler.addUBT(251);
                        pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                                .setAccentColor(requireActivity().getColor(R.color.colorAccent))
                                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                .build());
                        break;

                    case R.id.take_photo:

                        cameraLauncher.launch(CameraActivity.createIntent(requireActivity(),
                                Folders.ATTACHMENT_IMAGES));
                        analytics.logEvent("Action_Take_Photo_Click", null);
                        dbHandler.addUBT(252);

                        break;


                    case R.id.attachFile:

                        analytics.logEvent("Action_File_Attachment_Click", null);
                        // Opens the system document picker for a single openable file of any type.
                        // The chosen URI reaches attachDocuments only when the result is OK.
                        Intent fileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        fileIntent.setType("*/*");
                        documentLauncher.launch(Intent.createChooser(fileIntent, getString(R.string.choose_file)));
                        dbHandler.addUBT(253);
                        break;


                    case R.id.record_audio:

                        // The audio action goes through audioRecordOnClick, which may only request
                        // the microphone permission and return.
                        audioRecordOnClick();

                        break;
                }
            }
        });


        // The callback keeps just the latest latitude and longitude. Tracking is started and
        // stopped in onResume and onPause, while the permission request runs here once per view.
        locationManager = new LocationManager(requireActivity(), location -> {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        });
        locationManager.checkDayAndRequest(RC_LOCATION);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback is stopped so the shared MediaPlayer is released with the view. The count
        // passed to the host leaves out the date header rows showFiles added. cmtMessage is
        // empty here if a note dialog already used it.
        adapter.stopPlaying();
        if (listener != null) {
            int count = 0;
            for (FileAttachement attachement : filesList) {
                if (attachement.getFileType() != 0) {
                    count++;
                }
            }
            listener.setOnAttachmentCount(count);
            listener.setOnCommentMessage(cmtMessage);
        }
    }

    /**
     * When the microphone permission is missing, the method only requests it.
     * onRequestPermissionsResult then replays the audio mini-FAB once the permission is granted.
     * When the permission is present, it creates an audio_ file with an .mp3 ending and shows a
     * dialog that cannot be cancelled, whose Record button becomes Stop.
     */
    public void audioRecordOnClick() {
        if (!appPerm.hasPermission(AppPermissions.AUDIO_PERMISSION)) {
            appPerm.requestPermission(AppPermissions.AUDIO_PERMISSION, RC_AUDIO);
            return;
        }
        dbHandler.addUBT(250);
        File audioFile = FileUtils.generateFolders(Folders.ATTACHMENT_AUDIOS,
                FileUtils.generateFileName("audio_", ".mp3"));

        // autoDismiss(false) leaves closing the dialog to the button listeners set below, so one
        // tap on Record does not close it.
        MaterialDialog recordDialog = new MaterialDialog.Builder(requireActivity()).title(getString(R.string.record_audio))
                .autoDismiss(false).cancelable(false)
                .customView(R.layout.record_alert, true)
                .positiveColor(Color.parseColor("#1AB394")).negativeColor(Color.parseColor("#1AB394"))
                .positiveText(getString(R.string.record)).negativeText(getString(R.string.cancel))
                .show();

        AppCompatTextView txtRecordTimer = recordDialog.getCustomView().findViewById(R.id.txtRecordTimer);


        // Local class that pairs a two-minute CountDownTimer with a MediaRecorder writing to the
        // given file. Each tick updates the timer text, and when the countdown ends, onFinish
        // saves the recording as if Stop had been pressed.
        class AudioRecorder extends CountDownTimer {

            MediaRecorder recorder = new MediaRecorder();
            Dialog dialog;

            AudioRecorder(File file, Dialog dialog) {
                // 2 * 60 * 1000 = 120000 ms in total, ticking every 1000 ms. The recorder's own
                // maximum duration is set to the same 120000 ms.
                super(2 * 60 * 1000, 1000);
                this.dialog = dialog;
                // MediaRecorder requires this order: audio source first, then output format, then
                // encoder. Here that means microphone input encoded as AAC in an ADTS stream at
                // 16000 Hz.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioSamplingRate(16000);
                recorder.setMaxDuration(2 * 60 * 1000);
                recorder.setOutputFile(file.getAbsolutePath());
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished counts down, so the dialog shows the time left rather than
                // the time recorded.
                txtRecordTimer.setText(DateUtils.formatDuration(millisUntilFinished));
            }

            /**
             * If prepare or start throws, the recorder is released, the dialog is closed and the
             * countdown does not start.
             */
            public void startRecording() {
                try {
                    recorder.prepare();
                    recorder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    recorder.release();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    DialogUtils.showToastShort(requireActivity(), e.getMessage() + "");
                    return;
                }
                // The countdown starts only after the recorder has started, so the two-minute
                // timer runs alongside actual recording.
                start();
            }

            /**
             * MediaRecorder.stop throws if recording never started, for example on Cancel before
             * Record. That exception is caught on its own, so reset, release, the timer cancel and
             * the dismiss still run. The Cancel button dismisses the dialog itself as well.
             */
            public void cancelRecording() {
                try {
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    recorder.reset();
                    recorder.release();
                    cancel();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * cancelRecording stops and releases the recorder and closes the dialog before the
             * note dialog opens. The recorded file is therefore finished before it is uploaded.
             */
            public void stopRecording() {
                cancelRecording();
                getFileNameAlert(audioFile, "");
            }

            @Override
            public void onFinish() {
                stopRecording();
            }
        }

        // One recorder is created per dialog, and cancel or stop releases it, so a new recording
        // always opens a new dialog through audioRecordOnClick.
        AudioRecorder audioRecorder = new AudioRecorder(audioFile, recordDialog);

        recordDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(view -> {
            audioRecorder.cancelRecording();
            recordDialog.dismiss();
        });

        recordDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(view -> {
            // The button's label holds the state. The first tap relabels it Stop and starts
            // recording, and a tap while it reads Stop saves the recording. If startRecording
            // fails, it has already closed the dialog.
            if (recordDialog.getActionButton(DialogAction.POSITIVE).getText().equals(getString(R.string.stop))) {
                audioRecorder.stopRecording();
            } else {
                recordDialog.getActionButton(DialogAction.POSITIVE).setText(R.string.stop);
                audioRecorder.startRecording();
            }
        });
        
    }

    /**
     * Without a network connection, no dialog appears and the file is not uploaded. Save with
     * empty text shows an error and keeps the dialog open. When the visitor has no server id, the
     * dialog closes without any upload.
     */
    public void getFileNameAlert(final File filepath, String base64Thumb) {
        if (PhoneUtils.checkNetworkConnection(requireActivity())) {

            AppCompatEditText fileName = new MaterialDialog.Builder(requireActivity()).title(getString(R.string.notes))
                    .customView(R.layout.record_desc, true)
                    .positiveColor(Color.parseColor("#1AB394")).negativeColor(Color.parseColor("#1AB394"))
                    .autoDismiss(false).cancelable(false)
                    .positiveText(getString(R.string.save)).negativeText(getString(R.string.cancel))
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .onPositive((dialog1, which) -> {

                        AppCompatEditText txtFileName = dialog1.getCustomView().findViewById(R.id.txtFileName);
                        String comment = txtFileName.getText().toString();
                        if (TextUtils.isNotNull(comment)) {
                            dialog1.dismiss();
                            if (visitor != null && visitor.getServerVisitorId() != null) {
                                DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
                                // The upload folder is built from the organization and the
                                // visitor's server id. For example, organization 7 and visitor 42
                                // give "hls7/v42/fileattachement/".
                                String bucketName = "hls" + Account.getOrganizationId();
                                String folderPath = bucketName + "/" + "v" + visitor.getServerVisitorId() + "/" + "fileattachement" + "/";
                                // One file is uploaded, so the callback's first path is the stored
                                // link that insertCommentsToServer posts with the note.
                                s3Util.uploadFiles(folderPath, Arrays.asList(new String[]{null}), Collections.singletonList(filepath),
                                        filePathList -> insertCommentsToServer(filePathList.get(0), filepath, base64Thumb, comment));
                            }
                        } else {
                            txtFileName.setError(getString(R.string.enter_comments));
                        }
                    }).show().getCustomView().findViewById(R.id.txtFileName);

            // The note field is prefilled with the pending cmtMessage when there is one. Otherwise
            // it holds the file name followed by the localized "attached" text.
            fileName.setText((TextUtils.isNotNull(cmtMessage) && cmtMessage.length() > 0) ? cmtMessage :
                    filepath.getName() + " " + fileName.getContext().getString(R.string.attached));
            // Clearing the pending note here means only the first note dialog after it was set
            // gets the prefilled text.
            cmtMessage = "";
        }
    }


    /**
     * A permission result replays the mini-FAB click for that action, for audio only once the
     * permission is granted. This depends on mini-FAB 0 being audio recording and mini-FAB 2
     * being the camera. A denied location request is asked again only while the system would still
     * prompt for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {

            case RC_CAPTURE:
                fabAttachfile.getMiniFab(2).performClick();
                break;

            case RC_AUDIO:
                if (appPerm.hasPermission(AppPermissions.AUDIO_PERMISSION)) {
                    fabAttachfile.getMiniFab(0).performClick();
                }
                break;

            case RC_LOCATION:
                if (!appPerm.hasPermission(permissions) && shouldShowRequestPermissionRationale(permissions[0])) {
                    appPerm.requestPermission(permissions, RC_LOCATION);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG keeps pending list, comment or delete responses from being delivered
        // after the fragment is gone.
        restUtil.cancelPendingRequests(TAG);
    }

    /**
     * Sends one comment that carries the uploaded file. The payload includes the note, the current
     * user, the last location fix, the local file name, its size in bytes as a string, the S3 link
     * from the upload and the base64 thumbnail. The thumbnail is an empty string for audio and
     * documents.
     */
    public void insertCommentsToServer(String uploadedFileName, File filepath, String base64Thumb, String userComments) {

        // The shared RestUtil holds one listener pair, so both are set just before the request,
        // and the response goes to the CommentResponseLisenter made for this upload.
        restUtil.setErrorListener(new ErrorResponseListener(getContext()));
        // The constructor takes the uploaded link first, the local path second and the note last.
        restUtil.setResponseListener(new CommentResponseLisenter(uploadedFileName, filepath.getPath(), userComments));

        JSONObject jsonObject = new JSONObject();

        // A JSONException stops filling the object at the failing field, but the request below is
        // still sent with the fields put so far.
        try {
            jsonObject.put("organizationId", Account.getOrganizationId());
            jsonObject.put("visitorId", visitor.getServerVisitorId());
            jsonObject.put("comment", userComments);
            jsonObject.put("commentUserId", Account.getUserId());
            jsonObject.put("commentLat", currentLatitude);
            jsonObject.put("commentLong", currentLongitude);
            jsonObject.put("commentUsername", Account.getUserFullName());
            jsonObject.put("fileName", filepath.getName());
            jsonObject.put("fileSize", String.valueOf(filepath.length()));
            jsonObject.put("fileLink", uploadedFileName);
            jsonObject.put("source", "android");
            jsonObject.put("thumbnail", base64Thumb);
            Log.d("getjsonput", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        restUtil.requestJSONObject(TAG, Request.Method.POST, "visitor/visitorComments", jsonObject);
    }

    @Override
    public void onRefresh() {
        // Playback stops before the reload because the list is emptied and rebuilt, which would
        // leave the player tied to a row that no longer exists.
        adapter.stopPlaying();
        getAllFilesFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates run only while the fragment is resumed and stop again in onPause.
        locationManager.startLocationTracking();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationManager.stopLocationTracking();
    }

    /**
     * Skips the request when the fragment is detached, the visitor has no positive server id, or
     * there is no network. Without a server id or a network, a pull-to-refresh spinner is stopped.
     */
    public void getAllFilesFromServer() {
        if (!isAdded()) {
            return;
        }
        if (visitor == null || visitor.getServerVisitorId() == null || visitor.getServerVisitorId() <= 0) {
            swipeAttachment.setRefreshing(false);
            return;
        }

        if (PhoneUtils.checkNetworkConnection(requireActivity())) {
            // Earlier requests are cancelled and the list is emptied first, so the screen shows
            // only what the coming response brings. The refresh spinner stays on until
            // GetCommentsResponseListener turns it off.
            restUtil.cancelPendingRequests(TAG);
            filesList.clear();
            adapter.notifyDataSetChanged();
            swipeAttachment.setRefreshing(true);
            restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
            restUtil.setResponseListener(new GetCommentsResponseListener());
            // For a visitor whose server id is 42, this gives
            // "visitor/leadAcitivites?visitorId=42".
            String url = "visitor/leadAcitivites" + "?visitorId=" + visitor.getServerVisitorId();
            restUtil.requestJSONArray(TAG, Request.Method.GET, url);
        } else {
            swipeAttachment.setRefreshing(false);
        }
    }


    /**
     * Inserts a header row before each run of items that share a yyyy-MM-dd day. The header has
     * fileType 0 and the day string as its upload time. This relies on the list being sorted
     * newest first, as sortByCreatedDate leaves it. For example, two uploads on day A followed by
     * one on day B become [header A, a1, a2, header B, b1].
     */
    public void showFiles() {

        if (filesList.size() > 0) {

            emptyView.setVisibility(View.GONE);

            List<FileAttachement> newList = new ArrayList<>();
            String oldDate = "";

            for (FileAttachement attachement : filesList) {
                String newDate = DateUtils.dateTimeFormatter(attachement.getUploadTime(), "yyyy-MM-dd");
                if (!oldDate.equals(newDate)) {
                    FileAttachement header = new FileAttachement();
                    header.setUploadTime(newDate);
                    header.setFileType(0);
                    newList.add(header);
                    oldDate = newDate;
                }
                newList.add(attachement);
            }
            // The grouped list replaces filesList and is handed to the adapter, so the fragment
            // and the adapter then share this one list.
            filesList = newList;
        } else {
            // With no attachments, the empty view is shown and the adapter gets the empty list,
            // which clears any old rows.
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setItems(filesList);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // An OK result with the audio or capture request code replays mini-FAB 0 or mini-FAB 2,
        // the same actions onRequestPermissionsResult replays.
        if (requestCode == RC_AUDIO && resultCode == Activity.RESULT_OK) {
            fabAttachfile.getMiniFab(0).performClick();
        }
        if (requestCode == RC_CAPTURE && resultCode == Activity.RESULT_OK) {
            fabAttachfile.getMiniFab(2).performClick();
        }

    }

    /**
     * A missing intent or URI is ignored. A null MIME type shows the unsupported toast. The MIME
     * type "image" on its own goes to the cropper, which is started against the activity. Every
     * other type is copied off the main thread into the audio, image or general attachment folder,
     * chosen by its MIME prefix, and then goes to the note dialog.
     */
    public void attachDocuments(Intent data) {

        if (data == null || data.getData() == null) {
            return;
        }

        try {
            // Get the URI of the selected file
            Uri uri = data.getData();

            DocumentFile documentFile = DocumentFile.fromSingleUri(requireActivity(), uri);
            String mimeType = documentFile.getType();

            String filename = documentFile.getName();
            // Guava splits the chosen name at its last dot: "report.pdf" gives extension "pdf" and
            // base name "report", and a name with no dot gives an empty extension.
            String extension = Files.getFileExtension(filename);
            String baseName = Files.getNameWithoutExtension(filename);

            String fileName = FileUtils.generateFileName(baseName, extension);

            if (mimeType == null) {
                DialogUtils.showToastLong(requireActivity(), R.string.does_not_support);
                return;
            }

            if ("image".equals(mimeType)) {
                File newFile = FileUtils.generateFolders(Folders.ATTACHMENT_IMAGES, fileName);
                CropImage.activity(uri)
                        .setRequestedSize(1920, 1080)
                        .setOutputUri(Uri.fromFile(newFile)).start(requireActivity());
                return;
            }

            File newFile;
            if (mimeType.startsWith("audio/")) {
                newFile = FileUtils.generateFolders(Folders.ATTACHMENT_AUDIOS, fileName);
            } else if (mimeType.startsWith("image/")) {
                newFile = FileUtils.generateFolders(Folders.ATTACHMENT_IMAGES, fileName);
            } else {
                newFile = FileUtils.generateFolders(Folders.ATTACHMENT_FILES, fileName);
            }
            DialogUtils.showpDialog(requireActivity());
            // AsyncTask.execute runs the copy on a background executor. Both outcomes return to
            // the main thread through fabAttachfile.post before they touch dialogs, and the
            // progress dialog is hidden on success and on failure.
            AsyncTask.execute(() -> {
                try {
                    FileUtils.copyFileFromUri(requireActivity(), uri, newFile);
                    fabAttachfile.post(new Runnable() {
                        @Override
                        public void run() {
                            getFileNameAlert(newFile, "");
                            DialogUtils.hidepDialog();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    fabAttachfile.post(() -> {
                        DialogUtils.hidepDialog();
                        DialogUtils.showToastLong(fabAttachfile.getContext(), e.getMessage() + "");
                    });
                }
            });
        } catch (Exception e) {
            // This outer catch covers failures before the copy starts, such as in DocumentFile
            // lookup. Those failures are only logged, and the user gets no message.
            e.printStackTrace();
        }
    }


    /**
     * Row types follow the item's fileType: 0 is a date header, 1 audio, 2 image and 3 any other
     * file. An unknown type falls back to the other-file layout. One MediaPlayer serves every
     * audio row: rowPos records the row last started from its beginning, and seekPos the position
     * saved by pause.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachViewHolder> {

        private List<FileAttachement> items = new ArrayList<>();
        private MediaPlayer player;
        /**
         * rowPos starts at 0, so the first play tap on row 0 takes the resume branch with seekPos
         * still 0 and plays from the start.
         */
        private int rowPos, seekPos;
        private Handler handler;
        private Runnable runnable;

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getFileType();
        }

        private FileAttachement getItem(int position) {
            return items.get(position);
        }

        /**
         * Keeps the given list object itself rather than a copy, and a null list is replaced by an
         * empty one.
         */
        public void setItems(List<FileAttachement> items) {
            this.items = items != null ? items : new ArrayList<>();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AttachViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            switch (viewType) {

                case 0:
                    return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.date_adapter, parent, false));
                case 1:
                    return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audioplayer, parent, false));
                case 3:
                    return new OtherAttachViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.otherfiles_adapter, parent, false));
                case 2:
                    return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_adapter, parent, false));
            }
            return new OtherAttachViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.otherfiles_adapter, parent, false));

        }

        @Override
        public void onBindViewHolder(@NonNull AttachViewHolder holder, int position) {
            holder.bind(getItem(position), position);
        }

        /**
         * The position is the row's adapter position when delete was chosen. The row is removed
         * from the list shared with the fragment.
         */
        public void removeAt(int position) {
            items.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Stops and releases the shared player, then removes the pending seek bar update so it
         * never reads a released player. A second call does nothing because player is already
         * null.
         */
        public void stopPlaying() {
            if (player != null) {
                player.stop();
                player.seekTo(0);
                player.release();
                player = null;

                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
            }
        }

        /**
         * Delay in milliseconds between seek bar updates while audio plays.
         */
        private int interval = 10;

        /**
         * The parameter named player is the seek bar, and this.player is the MediaPlayer. The
         * runnable posts itself again every 10 ms only while the player is playing, so it stops on
         * its own after a pause or release, and a play tap starts it again.
         */
        void initSeekbar(AppCompatSeekBar player, AppCompatTextView totalTime) {
            handler = new Handler(Looper.getMainLooper());
            runnable = () -> {
                if (this.player != null && this.player.isPlaying()) {
                    int mCurrentPosition = this.player.getCurrentPosition();
                    // Progress is in milliseconds, matching the maximum that bind sets to the
                    // clip's duration.
                    player.setProgress(mCurrentPosition);
                    totalTime.setText(DateUtils.formatDuration(mCurrentPosition));
                    handler.postDelayed(runnable, interval);
                }
            };
            handler.postDelayed(runnable, interval);
        }

        public class ImageViewHolder extends AttachViewHolder {

            AppCompatTextView txtWhomSent, txtTime, txtDesc;
            AppCompatImageView imgThumbnail, imageShareVia;
            /**
             * Holds the download started for this row's file, and stays 0 until a download has
             * been started.
             */
            long fileDownloadId = 0;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                txtWhomSent = itemView.findViewById(R.id.txtWhomSent);
                txtDesc = itemView.findViewById(R.id.txtDesc);
                txtTime = itemView.findViewById(R.id.txtTime);
                imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
                imageShareVia = itemView.findViewById(R.id.imageShareVia);
            }

            @Override
            public void bind(FileAttachement item, int pos) {

                Context context = itemView.getContext();

                if (item.getUploadTime() != null) {
                    // Takes characters 11 to 15 of the local time string. In a "yyyy-MM-dd
                    // HH:mm:ss" string those are the hours and minutes, so "… 14:05:00" shows
                    // "14:05".
                    txtTime.setText(DateUtils.utcToLocal(item.getUploadTime()).substring(11, 16));
                }

                txtWhomSent.setText(item.getByUserName());
                txtDesc.setText(item.getComment());

                Uri s3Uri = Uri.parse(item.getS3Url());
                // Only the last name segment is used through localFileName, so the local copy
                // always sits directly inside the images folder.
                File localFile = new File(Folders.ATTACHMENT_IMAGES, localFileName(item.getFileName()));

                // Binding starts a download when no local copy exists, and Picasso loads the S3
                // URL in the meantime.
                if (!localFile.exists()) {
                    fileDownloadId = FileUtils.downloadFileFromServer(context, s3Uri, localFile);
                }

                Picasso.get().load(localFile.exists() ? Uri.fromFile(localFile) : s3Uri).
                        placeholder(R.drawable.drawable_loading_spinner).error(R.drawable.ic_broken_image).
                        into(imgThumbnail);

                imgThumbnail.setOnClickListener(v -> {

                    // A tap during a download only shows a toast. A tap while the file is still
                    // missing starts a new download. Only a present local copy opens the image
                    // viewer.
                    if (FileUtils.isDownloading(requireActivity(), fileDownloadId)) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.download_in_process));
                        return;
                    }

                    if (!localFile.exists()) {
                        fileDownloadId = FileUtils.downloadFileFromServer(context, s3Uri, localFile);
                        return;
                    }

                    Intent intent = new Intent(context, ImageSlidingActivity.class);
                    intent.setData(localFile.exists() ? Uri.fromFile(localFile) : s3Uri);
                    requireActivity().startActivity(intent);

                });

                imageShareVia.setOnClickListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(requireActivity(), v);
                    popupMenu.getMenuInflater().inflate(R.menu.attachment_share, popupMenu.getMenu());
                    popupMenu.show();
                    // The delete entry is shown only to the user who uploaded the attachment, and
                    // the check is made again before the confirmation dialog.
                    popupMenu.getMenu().findItem(R.id.delete).setVisible(item.getByUserId() == Account.getUserId());

                    popupMenu.setOnMenuItemClickListener(menuItem -> {
                        int itemId = menuItem.getItemId();
                        if (itemId == R.id.share) {

                            if (FileUtils.isDownloading(context, fileDownloadId)) {
                                DialogUtils.showToastLong(context, getString(R.string.download_in_process));
                            } else if (!localFile.exists()) {
                                fileDownloadId = FileUtils.downloadFileFromServer(context, s3Uri, localFile);
                            } else if (localFile.exists()) {
                                Uri localUri = FileUtils.getUriFromFile(context, localFile);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/*");
                                share.putExtra(Intent.EXTRA_STREAM, localUri);
                                startActivity(Intent.createChooser(share, "Share File"));
                            }

                        } else if (itemId == R.id.delete) {
                            if (item.getByUserId() == Account.getUserId()) {
                                new MaterialDialog.Builder(requireActivity()).title(getString(R.string.delete) + " " + getString(R.string.attachment))
                                        .content(getString(R.string.want_to_delete_attachment))
                                        .positiveText(getString(R.string.delete))
                                        .negativeText(getString(R.string.cancel))
                                        .onPositive((dialog, which) -> {
                                            // The stored and local files and the adapter row are
                                            // removed only once the server confirms the delete in
                                            // deleteComment.
                                            deleteComment(item.getFileId(), getAdapterPosition());
                                            dialog.dismiss();
                                        })
                                        .onNegative((dialog, which) -> dialog.dismiss())
                                        .build().show();
                            } else {
                                DialogUtils.showToastLong(requireActivity(), getString(R.string.cannot_delete));
                            }
                        }
                        return true;
                    });
                });
            }
        }

        /**
         * Audio rows start in the play state with the duration shown empty, because the holder may
         * be reused from another row.
         */
        public class AudioViewHolder extends AttachViewHolder {

            private final AppCompatImageView imgplay, imgpause, audioShareVia;
            private final AppCompatSeekBar seekBarPlayer;
            private final AppCompatTextView txtFinaltime, txtFilename, txtTime, txtAudioSentName;
            private long fileDownloadId;

            public AudioViewHolder(@NonNull View itemView) {
                super(itemView);
                fileDownloadId = 0;
                imgplay = itemView.findViewById(R.id.imgplay);
                imgpause = itemView.findViewById(R.id.imgpause);
                audioShareVia = itemView.findViewById(R.id.audioShareVia);
                seekBarPlayer = itemView.findViewById(R.id.seekBarPlayer);
                txtFinaltime = itemView.findViewById(R.id.txtFinaltime);
                txtFilename = itemView.findViewById(R.id.txtFilename);
                txtTime = itemView.findViewById(R.id.txtTime);
                txtAudioSentName = itemView.findViewById(R.id.txtAudioSentName);
            }

            @Override
            public void bind(FileAttachement item, int pos) {

                Context context = itemView.getContext();

                imgplay.setVisibility(View.VISIBLE);
                imgpause.setVisibility(View.GONE);

                txtFilename.setText(item.getComment());
                txtTime.setText(DateUtils.utcToLocal(item.getUploadTime()).substring(11, 16));
                txtAudioSentName.setText(item.getByUserName());

                Uri s3Uri = Uri.parse(item.getS3Url());
                File localFile = new File(Folders.ATTACHMENT_AUDIOS, localFileName(item.getFileName()));

                if (!localFile.exists()) {
                    fileDownloadId = FileUtils.downloadFileFromServer(context, s3Uri, localFile);
                }

                seekBarPlayer.setProgress(0);
                txtFinaltime.setText("");
                // The duration is read on a background thread by opening a temporary player on the
                // local copy, or on the S3 URL when there is none, and releasing it at once. When
                // creation fails, the fields stay empty.
                AsyncTask.execute(() -> {
                    try {

                        MediaPlayer player = MediaPlayer.create(requireActivity(), localFile.exists() ? Uri.fromFile(localFile) : s3Uri);

                        if (player != null) {
                            int duration = player.getDuration();
                            player.release();
                            // Views may only be touched on the main thread
                            txtFinaltime.post(() -> {
                                txtFinaltime.setText(DateUtils.formatDuration(duration));
                                seekBarPlayer.setMax(duration);
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                audioShareVia.setOnClickListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(requireActivity(), v);
                    popupMenu.getMenuInflater().inflate(R.menu.attachment_share, popupMenu.getMenu());
                    popupMenu.show();
                    popupMenu.getMenu().findItem(R.id.delete).setVisible(item.getByUserId() == Account.getUserId());

                    popupMenu.setOnMenuItemClickListener(menuItem -> {
                        int itemId = menuItem.getItemId();
                        if (itemId == R.id.share) {

                            if (FileUtils.isDownloading(context, fileDownloadId)) {
                                DialogUtils.showToastLong(context, getString(R.string.download_in_process));
                            } else if (!localFile.exists()) {
                                fileDownloadId = FileUtils.downloadFileFromServer(context, s3Uri, localFile);
                            } else if (localFile.exists()) {
                                Uri localUri = FileUtils.getUriFromFile(context, localFile);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("audio/*");
                                share.putExtra(Intent.EXTRA_STREAM, localUri);
                                startActivity(Intent.createChooser(share, "Share File"));
                            }

                        } else if (itemId == R.id.delete) {
                            // Playback stops before the confirmation, so the shared player is not
                            // left on a row that may be removed.
                            stopPlaying();
                            if (item.getByUserId() == Account.getUserId()) {
                                new MaterialDialog.Builder(requireActivity()).title(getString(R.string.delete) + " " + getString(R.string.attachment))
                                        .content(getString(R.string.want_to_delete_attachment))
                                        .positiveText(getString(R.string.delete))
                                        .negativeText(getString(R.string.cancel))
                                        .onPositive((dialog, which) -> {
                                            deleteComment(item.getFileId(), getAdapterPosition());
                                            dialog.dismiss();
                                        })
                                        .onNegative((dialog, which) -> dialog.dismiss())
                                        .build().show();
                            } else {
                                DialogUtils.showToastLong(requireActivity(), getString(R.string.cannot_delete));
                            }
                        }
                        return true;
                    });
                });

                imgplay.setOnClickListener(v -> {
                    // stopPlaying runs before the checks, so tapping play on any row first ends
                    // the clip that was playing.
                    stopPlaying();

                    if (FileUtils.isDownloading(requireActivity(), fileDownloadId)) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.download_in_process));
                        return;
                    }

                    if (!localFile.exists()) {
                        fileDownloadId = FileUtils.downloadFileFromServer(itemView.getContext(), s3Uri, localFile);
                        return;
                    }

                    if (localFile.exists()) {
                        try {

                            // MediaPlayer.create returns null when the file cannot be opened, and
                            // then nothing plays and the icons stay as they are.
                            player = MediaPlayer.create(requireActivity(), Uri.fromFile(localFile));

                            if (player != null) {
                                // When the clip ends, the position resets to 0 and the player is
                                // released, so the next tap starts from the beginning.
                                player.setOnCompletionListener(mp -> {
                                    seekPos = 0;
                                    imgplay.setVisibility(View.VISIBLE);
                                    imgpause.setVisibility(View.GONE);
                                    stopPlaying();
                                });
                                // Rebinding the previously playing row resets its play icon and
                                // seek bar. For example, if row 3 played and row 5 is tapped, row
                                // 3 is rebound, and row 5 starts at 0 and becomes rowPos.
                                if (rowPos != pos) {
                                    notifyItemChanged(rowPos);
                                }

                                if (!player.isPlaying() && rowPos != pos) {
                                    seekPos = 0;
                                    initSeekbar(seekBarPlayer, txtFinaltime);
                                    player.seekTo(seekPos);
                                    player.start();
                                    rowPos = pos;
                                } else {
                                    initSeekbar(seekBarPlayer, txtFinaltime);
                                    player.seekTo(seekPos);
                                    player.start();
                                }
                                imgplay.setVisibility(View.GONE);
                                imgpause.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            DialogUtils.showToastShort(itemView.getContext(), R.string.attachment_not_found);
                        }
                    }
                });

                imgpause.setOnClickListener(v -> {
                    if (player != null) {
                        player.pause();
                        imgplay.setVisibility(View.VISIBLE);
                        imgpause.setVisibility(View.GONE);
                        // The paused position is stored so the next play tap on this row can seek
                        // back to it after the player is re-created.
                        seekPos = player.getCurrentPosition();
                    }
                });

                seekBarPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (player != null && fromUser) {
                            // Only the row that currently holds the shared player reacts to
                            // dragging. Other rows' bars move without seeking anything.
                            if (rowPos == pos) {
                                imgplay.setVisibility(View.VISIBLE);
                                player.seekTo(progress);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        if (rowPos == pos) {
                            imgplay.setVisibility(View.VISIBLE);
                            imgpause.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Releasing the thumb restarts playback from the position
                        // onProgressChanged last sought to.
                        if (rowPos == pos && player != null) {
                            player.start();
                            imgplay.setVisibility(View.GONE);
                            imgpause.setVisibility(View.VISIBLE);
                            player.getCurrentPosition();
                        }
                    }
                });
            }
        }

        public class OtherAttachViewHolder extends AttachViewHolder {
            private final AppCompatImageView imgDocType, otersOptionMenu;
            private final AppCompatTextView txtFileName, txtComment, txtFTime, txtfilesSentName;
            private final LinearLayout linearFiles;
            /**
             * Holds the download started for this row's file, and stays 0 until a download has
             * been started.
             */
            private long fileDownloadId;

            public OtherAttachViewHolder(@NonNull View itemView) {
                super(itemView);
                fileDownloadId = 0;
                imgDocType = itemView.findViewById(R.id.imgDocType);
                txtFileName = itemView.findViewById(R.id.txtFileName);
                txtComment = itemView.findViewById(R.id.txtComment);
                txtFTime = itemView.findViewById(R.id.txtFTime);
                linearFiles = itemView.findViewById(R.id.linearFiles);
                txtfilesSentName = itemView.findViewById(R.id.txtfilesSentName);
                otersOptionMenu = itemView.findViewById(R.id.otersOptionMenu);
            }

            @Override
            public void bind(FileAttachement item, int pos) {

                Context context = itemView.getContext();

                txtComment.setText(item.getComment());
                txtfilesSentName.setText(item.getByUserName());
                txtFTime.setText(DateUtils.utcToLocal(item.getUploadTime()).substring(11, 16));
                txtFileName.setText(item.getFileName());

                Uri s3Uri = Uri.parse(item.getS3Url());
                // The icon is picked by the first string resource contained in the MIME type, in
                // the order below. A null or unmatched type, or a type containing no "video",
                // falls back to the generic file icon.
                String mimeType = FileUtils.getMimeType(item.getFileName());

                if (mimeType == null) {
                    imgDocType.setImageResource(R.drawable.ic_file);
                } else if (mimeType.contains(getString(R.string.excel)) || mimeType.contains(getString(R.string.excel_spreadsheet))) {
                    imgDocType.setImageResource(R.drawable.ic_xls);
                } else if (mimeType.contains(getString(R.string.pdf))) {
                    imgDocType.setImageResource(R.drawable.ic_pdf);
                } else if (mimeType.contains(getString(R.string.msword)) || mimeType.contains(getString(R.string.docx))) {
                    imgDocType.setImageResource(R.drawable.ic_document);
                } else if (mimeType.contains(getString(R.string.text_type))) {
                    imgDocType.setImageResource(R.drawable.ic_txt);
                } else if (mimeType.contains(getString(R.string.text_rtf_type))) {
                    imgDocType.setImageResource(R.drawable.ic_rtf);
                } else if (mimeType.contains(getString(R.string.text_csv_type))) {
                    imgDocType.setImageResource(R.drawable.ic_csv);
                } else if (mimeType.contains(getString(R.string.zip_type))) {
                    imgDocType.setImageResource(R.drawable.ic_zip);
                } else if (mimeType.contains(getString(R.string.rar_type))) {
                    imgDocType.setImageResource(R.drawable.ic_rar);
                } else if (mimeType.contains("video")) {
                    imgDocType.setImageResource(R.drawable.ic_video_file);
                } else {
                    imgDocType.setImageResource(R.drawable.ic_file);
                }

                // Only the last segment of the server file name is used, so the local copy stays
                // inside the general attachments folder.
                File localFile = new File(Folders.ATTACHMENT_FILES, localFileName(item.getFileName()));

                if (!localFile.exists()) {
                    fileDownloadId = FileUtils.downloadFileFromServer(context, s3Uri, localFile);
                }

                linearFiles.setOnClickListener(v -> {

                    if (FileUtils.isDownloading(context, fileDownloadId)) {
                        DialogUtils.showToastLong(context, getString(R.string.download_in_process));
                        return;
                    }

                    if (!localFile.exists()) {
                        fileDownloadId = FileUtils.downloadFileFromServer(context, s3Uri, localFile);
                        return;
                    }

                    if (localFile.exists()) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(FileUtils.getUriFromFile(context, localFile), mimeType == null ? "*/*" : mimeType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            DialogUtils.showToastLong(context, getString(R.string.no_pdf_viewer));
                        }
                    }

                });

                otersOptionMenu.setOnClickListener(v -> {
                    PopupMenu popupMenu = new PopupMenu(requireActivity(), v);
                    popupMenu.getMenuInflater().inflate(R.menu.attachment_share, popupMenu.getMenu());
                    popupMenu.show();
                    popupMenu.getMenu().findItem(R.id.delete).setVisible(item.getByUserId() == Account.getUserId());

                    popupMenu.setOnMenuItemClickListener(menuItem -> {
                        int itemId = menuItem.getItemId();
                        if (itemId == R.id.share) {
                            if (FileUtils.isDownloading(context, fileDownloadId)) {
                                DialogUtils.showToastLong(context, getString(R.string.download_in_process));
                            } else if (!localFile.exists()) {
                                fileDownloadId = FileUtils.downloadFileFromServer(context, s3Uri, localFile);
                            } else if (localFile.exists()) {
                                Uri localUri = FileUtils.getUriFromFile(context, localFile);
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType(mimeType == null ? "*/*" : mimeType);
                                share.putExtra(Intent.EXTRA_STREAM, localUri);
                                startActivity(Intent.createChooser(share, "Share File"));
                            }

                        } else if (itemId == R.id.delete) {
                            // A lock status of exactly 0 shows the lock alert instead of the
                            // delete dialog, and a null status allows deletion.
                            if (visitor.getLeadLockStatus() != null && visitor.getLeadLockStatus() == 0) {
                                DialogUtils.showLockStatusAlert(context);
                            } else {
                                if (item.getByUserId() == Account.getUserId()) {
                                    new MaterialDialog.Builder(context).title(getString(R.string.delete) + " " + getString(R.string.attachment))
                                            .content(getString(R.string.want_to_delete_attachment))
                                            .positiveText(getString(R.string.delete))
                                            .negativeText(getString(R.string.cancel))
                                            .onPositive((dialog, which) -> {
                                                deleteComment(item.getFileId(), getAdapterPosition());
                                                dialog.dismiss();
                                            })
                                            .onNegative((dialog, which) -> dialog.dismiss())
                                            .show();
                                } else {
                                    DialogUtils.showToastLong(context, getString(R.string.cannot_delete));
                                }
                            }
                        }
                        return true;
                    });
                });
            }
        }

        public class DateViewHolder extends AttachViewHolder {
            AppCompatTextView txtDate;

            public DateViewHolder(@NonNull View itemView) {
                super(itemView);
                txtDate = itemView.findViewById(R.id.txtDate);
            }

            @Override
            public void bind(FileAttachement item, int pos) {
                // For header rows, uploadTime holds the yyyy-MM-dd day string set in showFiles,
                // and DateUtils turns it into a relative label.
                txtDate.setText(DateUtils.getRelativeDays(item.getUploadTime()));
            }
        }

        /**
         * Base holder for all four row types. bind receives the bound position, which audio rows
         * compare with rowPos.
         */
        public abstract class AttachViewHolder extends RecyclerView.ViewHolder {
            public AttachViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public abstract void bind(FileAttachement item, int pos);
        }
    }


    /**
     * Keeps only the last path segment of a server file name: "a/b/c.pdf" and "../c.pdf" both
     * become "c.pdf". An empty name, ".", or ".." gets a leading underscore ("_", "_.", "_.."), so
     * the result never names the folder itself or its parent.
     */
    private static String localFileName(String fileName) {
        String name = new File(fileName).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return "_" + name;
        }
        return name;
    }


    /**
     * Implemented by the host to receive the attachment count and any unused comment text when the
     * view is destroyed.
     */
    public interface OnAttachmentCount {
        void setOnAttachmentCount(int count);
        void setOnCommentMessage(String cmtMessage);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // listener stays null when the host activity does not implement OnAttachmentCount, and
        // onDestroyView then reports nothing.
        if (context instanceof OnAttachmentCount) {
            listener = (OnAttachmentCount) context;
        }
    }


    // Get TimeLine(Activities+Comments+Attachments) from server
    private class GetCommentsResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object array) {
            // Each timeline entry with a non-empty commentFiles array adds one row per file, and
            // every row copies the entry's userName, comment and userId. Entries without files are
            // skipped. A missing required field raises a JSONException that abandons the rest of
            // the response, so sorting and showFiles are skipped, but the spinner still stops.
            filesList.clear();
            try {

                JSONArray jsonArray = (JSONArray) array;

                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(x);

                    String byUserName = jsonObject.getString("userName");
                    String comment = jsonObject.getString("comment");
                    int byUserId = jsonObject.getInt("userId");
                    JSONArray commentFiles = jsonObject.optJSONArray("commentFiles");

                    if (commentFiles == null || commentFiles.length() <= 0) {
                        continue;
                    }
                    for (int i = 0; i < commentFiles.length(); i++) {

                        JSONObject attachment = commentFiles.getJSONObject(i);
                        FileAttachement object = new FileAttachement().fromJSON(attachment);

                        object.setByUserName(byUserName);
                        object.setComment(comment);
                        object.setByUserId(byUserId);

                        String mimeType = FileUtils.getMimeType(object.getFileName());
                        // A MIME type containing "image" gives type 2 and one containing "audio"
                        // gives type 1. A missing or other type gives 3, and these are the row
                        // types the adapter uses.
                        if (TextUtils.isNotNull(mimeType) && mimeType.contains("image")) {
                            object.setFileType(2);
                        } else if (TextUtils.isNotNull(mimeType) && mimeType.contains("audio")) {
                            object.setFileType(1);
                        } else {
                            object.setFileType(3);
                        }
                        filesList.add(object);
                    }
                }
                sortByCreatedDate();
                showFiles();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            swipeAttachment.setRefreshing(false);
        }

        private void sortByCreatedDate() {
            // Compares uploadTime strings in descending order, newest first, which is the order
            // showFiles needs to group rows by day.
            Collections.sort(filesList, (f1, f2) -> f2.getUploadTime().compareTo(f1.getUploadTime()));
        }
    }

    /**
     * Delete attachment from the server
     */

    private void deleteComment(int fileId, int pos) {
        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
        restUtil.setResponseListener(response -> {
            try {
                JSONObject object = (JSONObject) response;
                if ("success".equalsIgnoreCase(object.optString("status"))) {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.attachment_deleted));
                    dbHandler.deleteComment(fileId);
                    FileAttachement deleted = adapter.getItem(pos);
                    // Each row type keeps its local copy in the folder the adapter reads it from.
                    String folder = deleted.getFileType() == 2 ? Folders.ATTACHMENT_IMAGES
                            : deleted.getFileType() == 1 ? Folders.ATTACHMENT_AUDIOS : Folders.ATTACHMENT_FILES;
                    s3Util.deleteFiles(Collections.singletonList(deleted.getS3Url()), null);
                    FileUtils.deleteFiles(Collections.singletonList(
                            new File(folder, localFileName(deleted.getFileName()))));
                    adapter.removeAt(pos);
                } else {
                    DialogUtils.showToastLong(requireActivity(), object.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        });

        JSONObject object = new JSONObject();
        try {
            // The id is sent as a string, so fileId 57 is sent as "57".
            object.put("commentId", fileId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        restUtil.requestJSONObject(TAG, Request.Method.PUT, "visitor/deleteCommentMobile", object);
    }


    /**
     * Handles the response to one posted comment. Only status "success" together with an rtype of
     * "COMS01" in any letter case counts as success. Then a Comment is stored locally with the
     * note, the current user and location, and the commentId from the response, which is 0 when
     * absent. The list is then reloaded from the server.
     */
    public class CommentResponseLisenter implements Response.Listener {

        String comments, filePath, localFilepath;

        public CommentResponseLisenter(String filePath, String localFilepath, String comments) {
            this.comments = comments;
            this.filePath = filePath;
            this.localFilepath = localFilepath;
        }

        @Override
        public void onResponse(Object response) {
            try {

                JSONObject jsonObject = (JSONObject) response;

                if (jsonObject.getString("status").equals("success") && jsonObject.getString("rtype").equalsIgnoreCase("COMS01")) {

                    Comment commentObject = new Comment();
                    commentObject.setCommentId(jsonObject.optInt("commentId"));
                    commentObject.setComment(this.comments);
                    commentObject.setVisitorId(visitor.getServerVisitorId());
                    commentObject.setCommentUsername(Account.getUserFullName());
                    commentObject.setTransType("LCOM");
                    commentObject.setCreatedAt(DateUtils.now());
                    commentObject.setCommentLat(currentLatitude);
                    commentObject.setCommentLong(currentLongitude);
                    commentObject.setCommentUserID(Account.getUserId());
                    commentObject.setUsageCount(1);
                    dbHandler.addComment(commentObject);

                    getAllFilesFromServer();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The progress dialog shown before the upload is hidden whether the post succeeded,
            // failed or its JSON could not be read.
            DialogUtils.hidepDialog();
        }
    }


}
