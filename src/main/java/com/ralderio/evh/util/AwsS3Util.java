package com.ralderio.evh.util;

import android.content.Context;
import android.util.Log;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.AmazonS3URI;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uploads and downloads through the S3 TransferUtility. A folder path starts with the bucket,
 * as in "hls12/v345/fileattachement/" (bucket hls12, keys under v345/fileattachement/), and
 * downloads take the object's S3 URL.
 */
public class AwsS3Util {

    private static final String TAG = "AwsS3Util";
    // The store's address: the system property evh.s3Server points the client at another one (a local
    // replacement, addressed by path: <address>/<bucket>/<key>); without it the SDK's own S3 endpoint.
    private static final String ENDPOINT = System.getProperty("evh.s3Server");

    private final Context context;
    private final AmazonS3Client s3Client;
    private final TransferUtility transferUtility;

    public interface OnFilesUploaded {
        /**
         * The S3 URLs of the uploaded files, in the order of the files.
         */
        void onUploaded(List<String> fileUrls);
    }

    public interface OnFilesDownloaded {
        /**
         * Called once every download has ended; true when all files are there.
         */
        void onDownloaded(boolean allDownloaded);
    }

    public interface OnFilesDeleted {
        /**
         * Called once every delete has ended; true when all objects were deleted.
         */
        void onDeleted(boolean allDeleted);
    }

    public AwsS3Util(Context context) {
        this.context = context.getApplicationContext();
        s3Client = new AmazonS3Client(new AnonymousAWSCredentials(), Region.getRegion(Regions.US_EAST_1));
        if (ENDPOINT != null) {
            s3Client.setEndpoint(ENDPOINT);
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        transferUtility = TransferUtility.builder().context(this.context).s3Client(s3Client).build();
    }

    /**
     * Uploads each file under the folder, named by the entry of names at its index, or by its own
     * name when that entry is null. The callback gets the files' URLs once all are uploaded. If
     * one fails, the progress dialog is closed, a toast tells it, and the callback is not called.
     */
    public void uploadFiles(String folderPath, List<String> names, List<File> files, OnFilesUploaded callback) {
        String path = folderPath.startsWith("/") ? folderPath.substring(1) : folderPath;
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String prefix = slash < 0 ? "" : path.substring(slash + 1);
        if (!prefix.isEmpty() && !prefix.endsWith("/")) prefix += "/";

        String[] urls = new String[files.size()];
        AtomicInteger remaining = new AtomicInteger(files.size());
        AtomicBoolean failed = new AtomicBoolean(false);
        if (files.isEmpty()) {
            callback.onUploaded(new ArrayList<>());
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String name = names != null && i < names.size() && names.get(i) != null ? names.get(i) : file.getName();
            String key = prefix + name;
            int index = i;
            transferUtility.upload(bucket, key, file).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (state == TransferState.COMPLETED) {
                        urls[index] = s3Client.getResourceUrl(bucket, key);
                        if (remaining.decrementAndGet() == 0 && !failed.get())
                            callback.onUploaded(Arrays.asList(urls));
                    } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                        fail(new Exception(state.toString()));
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    fail(ex);
                }

                private void fail(Exception ex) {
                    Log.e(TAG, "Upload of " + key + " failed: " + ex.getMessage());
                    if (failed.compareAndSet(false, true)) {
                        DialogUtils.hidepDialog();
                        DialogUtils.showToastShort(context, context.getString(com.ralderio.evh.R.string.please_try_again));
                    }
                }
            });
        }
    }

    /**
     * Downloads the object at the S3 URL into the file, reporting to the listener.
     */
    public void downloadFile(File file, String s3Url, TransferListener listener) {
        String[] object;
        try {
            object = bucketAndKey(s3Url);
        } catch (Exception e) {
            listener.onError(-1, e);
            return;
        }
        transferUtility.download(object[0], object[1], file, listener);
    }

    /**
     * Downloads each URL into the file at the same index, skipping files already downloaded.
     * The callback runs once, after the last download has ended.
     */
    public void downloadFiles(List<String> s3Urls, List<File> files, OnFilesDownloaded callback) {
        int count = Math.min(s3Urls.size(), files.size());
        AtomicInteger remaining = new AtomicInteger(count);
        AtomicBoolean allDownloaded = new AtomicBoolean(true);
        if (count == 0) {
            callback.onDownloaded(true);
            return;
        }
        for (int i = 0; i < count; i++) {
            File file = files.get(i);
            if (file.exists() && file.length() > 0) {
                if (remaining.decrementAndGet() == 0) callback.onDownloaded(allDownloaded.get());
                continue;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            downloadFile(file, s3Urls.get(i), new TransferListener() {
                private boolean ended;

                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (state == TransferState.COMPLETED) end(true);
                    else if (state == TransferState.FAILED || state == TransferState.CANCELED) end(false);
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    Log.e(TAG, "Download of " + file.getName() + " failed: " + ex.getMessage());
                    end(false);
                }

                private synchronized void end(boolean success) {
                    if (ended) return;
                    ended = true;
                    if (!success) {
                        allDownloaded.set(false);
                        file.delete();
                    }
                    if (remaining.decrementAndGet() == 0) callback.onDownloaded(allDownloaded.get());
                }
            });
        }
    }

    /**
     * Deletes the objects at the S3 URLs, off the main thread. The callback may be null.
     */
    public void deleteFiles(List<String> s3Urls, OnFilesDeleted callback) {
        List<String> urls = new ArrayList<>(s3Urls);
        new Thread(() -> {
            boolean allDeleted = true;
            for (String url : urls) {
                try {
                    String[] object = bucketAndKey(url);
                    s3Client.deleteObject(object[0], object[1]);
                } catch (Exception e) {
                    Log.e(TAG, "Delete of " + url + " failed: " + e.getMessage());
                    allDeleted = false;
                }
            }
            if (callback != null) callback.onDeleted(allDeleted);
        }, TAG).start();
    }

    /**
     * The bucket and key of an object's URL: on the set endpoint the path is "/bucket/key", elsewhere
     * an S3 URL as AmazonS3URI reads it.
     */
    private static String[] bucketAndKey(String url) {
        if (ENDPOINT != null && url.startsWith(ENDPOINT + "/")) {
            String path = android.net.Uri.parse(url).getPath().substring(1);
            int slash = path.indexOf('/');
            return new String[]{path.substring(0, slash), path.substring(slash + 1)};
        }
        AmazonS3URI uri = new AmazonS3URI(url);
        return new String[]{uri.getBucket(), uri.getKey()};
    }
}
