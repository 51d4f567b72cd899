/*
 * Helpers for moving app files between URIs, local storage and the system download queue, plus
 * fixed folder paths under the app's external Documents directory. The copy methods settle a
 * target name, taken from the source URI through lastNameComponent when none is given, create
 * missing folders, and stream the data through the content resolver. On failure they return the
 * intended destination instead of throwing. downloadFileFromServer turns a target under
 * Folders.APP_ROOT into a relative path for DownloadManager and returns an ID that isDownloading
 * polls. getUriFromFile exposes files through a FileProvider authority, and getBase64EncodeFromUri
 * turns content, file or https sources into a data URI string.
 */
package com.ralderio.evh.util;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.ralderio.evh.AppController;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * Whitespace becomes %20 first because getFileExtensionFromUrl rejects names with characters
     * outside its allowed set, such as spaces: "My Doc.pdf" becomes "My%20Doc.pdf", giving
     * extension "pdf". The result is null when the extension has no known type.
     */
    public static String getMimeType(String filePath) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath.replaceAll("\\s", "%20"));
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Content URIs ask the provider for a display name through DocumentFile, and other URIs use
     * their last path segment. Both pass through lastNameComponent, so the caller gets a bare
     * name, or null when none is known.
     */
    public static String getFileName(Context context, Uri fileUri) {
        if ("content".equals(fileUri.getScheme())) {
            return lastNameComponent(DocumentFile.fromSingleUri(context, fileUri).getName());
        }
        return lastNameComponent(fileUri.getLastPathSegment());
    }

    /**
     * Keeps only the text after the last slash, so "a/b.txt" gives "b.txt". It also turns "." into
     * "_" and ".." into "__", so the name cannot refer to the current or parent folder once it is
     * joined to a directory.
     */
    private static String lastNameComponent(String name) {
        if (name == null) return null;
        String base = name.substring(name.lastIndexOf('/') + 1);
        return ".".equals(base) || "..".equals(base) ? base.replace('.', '_') : base;
    }

    /**
     * Builds prefix, underscore, 14-digit local timestamp, then the extension with a dot ensured.
     * Each character in the class becomes "_", runs of underscores collapse to one, and a single
     * trailing "_" is added if missing. For example, "My Lead" with "pdf" gives "My_Lead_" +
     * timestamp + ".pdf". Two calls in the same second with the same arguments give the same name.
     */
    public static String generateFileName(String prefix, String extension) {
        String regEx = "[ +-/*!@#$%^&*()\"{}\"[\"]\"|\\?/<>,:'';§£¥]";
        String regExUnderscore = "_{2,}";
        String randomPrefix = prefix.replaceAll(regEx, "_").replaceAll(regExUnderscore, "_");
        randomPrefix = randomPrefix.endsWith("_") ? randomPrefix : randomPrefix + "_";
        String randomSuffix = extension.startsWith(".") ? extension : "." + extension;
        String dateTimeFormat = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat, Locale.ENGLISH);
        long time = System.currentTimeMillis();
        String dateTime = sdf.format(time);
        return randomPrefix + dateTime + randomSuffix;
    }

    /**
     * Creates dir and any missing parents, ignoring the mkdirs result, and returns a File for
     * fileName inside it without creating that file.
     */
    public static File generateFolders(String dir, String fileName) {
        File file = new File(dir);
        if (!file.exists()) file.mkdirs();
        return new File(file, fileName);
    }

    /**
     * Null entries and files that do not exist are skipped, and delete results are ignored. The
     * list itself must not be null.
     */
    public static void deleteFiles(List<File> fileList) {
        for (File file : fileList)
            if (file != null && file.exists())
                file.delete();
    }

    /**
     * Returns 0 and enqueues nothing unless the scheme is https, in any letter case. Otherwise it
     * returns the DownloadManager ID, which isDownloading takes.
     */
    public static long downloadFileFromServer(Context context, Uri downloadUri, File file) {
        long downloadReference = 0L;

        if (!"https".equalsIgnoreCase(downloadUri.getScheme())) {
            Log.d("FileUtils", "Can download only HTTPS Uri: " + downloadUri);
            return downloadReference;
        }

        String path = file.getParent();
        String fileName = file.getName();

        File parent = new File(path);
        // The parent folder is created before queuing so the target directory already exists when
        // the download is written.
        if (!parent.exists()) parent.mkdirs();

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The destination is relative to the app's external Documents dir. For Folders.INVOICE +
        // "q.pdf", getParent drops the trailing separator, stripping APP_ROOT leaves "Quotes and
        // Invoices", and the request path becomes "Quotes and Invoices/q.pdf".
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOCUMENTS, path.replace(Folders.APP_ROOT, "") + File.separator + fileName);

        return downloadReference = downloadManager.enqueue(request);
    }

    /**
     * Reads the status of the first row for this ID. A null cursor or an empty result leaves -1,
     * so the method returns false. Only STATUS_RUNNING counts, so pending, paused or finished
     * downloads also return false.
     */
    public static boolean isDownloading(Context context, long downloadReference) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadReference);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(query);
        int columnIndex = -1;
        if (cursor != null && cursor.moveToFirst()) {
            columnIndex = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        }
        if (cursor != null) cursor.close();
        return columnIndex == DownloadManager.STATUS_RUNNING;
    }

    public static File copyFileFromUri(Context context, Uri fromFile, File toFile) {
        try {
            // A directory target gets the source's own name appended, and any other target is used
            // as the exact file path.
            File file = toFile.isDirectory() ? new File(toFile, getFileName(context, fromFile)) : toFile;
            try (InputStream in = context.getContentResolver().openInputStream(fromFile)) {
                // REPLACE_EXISTING overwrites a file already at the target instead of failing.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return toFile;
        }
    }

    public static File copyFileFromUri(Context context, Uri fromFile, String toPath, String toFileName) {
        try {
            // A null or blank name falls back to the source URI's name. The folder at toPath is
            // created if missing, and any exception returns the File the copy was aimed at.
            if (toFileName == null || toFileName.trim().isEmpty())
                toFileName = getFileName(context, fromFile);
            File file = new File(toPath);
            if (!file.exists()) file.mkdirs();
            File toFile = new File(file, toFileName);
            try (InputStream in = context.getContentResolver().openInputStream(fromFile)) {
                Files.copy(in, toFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return toFile;
        } catch (Exception e) {
            e.printStackTrace();
            return new File(toPath, toFileName);
        }
    }

    public static Uri getUriFromResource(Context context, int resId) {
        /*  Return a Uri instance for any resource type */
        Resources resource = context.getResources();

        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resource.getResourcePackageName(resId)
                + '/' + resource.getResourceTypeName(resId) + '/' + resource.getResourceEntryName(resId));
    }

    public static Uri getUriFromFile(Context context, File file) {
        if (file == null) return null; //fail silent
        String authority = "com.ralderio.evh.provider";
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, authority, file);
    }

    /**
     * Returns one URI per file in list order, and a null entry yields a null element.
     */
    public static ArrayList<Uri> getUriFromFile(Context context, List<File> fileList) {
        if (fileList == null) return null; // fail silent
        ArrayList<Uri> fileUriList = new ArrayList<>();
        for (File file : fileList) fileUriList.add(getUriFromFile(context, file));
        return fileUriList;
    }

    /**
     * For content URIs the MIME type comes from the provider, otherwise from the path extension,
     * so an unknown type yields "data:null;base64,...". The whole stream is read into memory, and
     * Base64.DEFAULT wraps the output every 76 characters. Any other scheme leaves the stream
     * null, so that read fails, and every exception returns null.
     */
    public static String getBase64EncodeFromUri(Uri uri) {
        if (uri == null) return null;
        try {
            String mimeType = null;
            InputStream inputStream = null;
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                Context context = AppController.getInstance().getApplicationContext();
                mimeType = DocumentFile.fromSingleUri(context, uri).getType();
                inputStream = context.getContentResolver().openInputStream(uri);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                String path = uri.getPath();
                mimeType = FileUtils.getMimeType(path);
                inputStream = new FileInputStream(path);
            } else if ("HTTPS".equalsIgnoreCase(uri.getScheme())) {
                String path = uri.getPath();
                mimeType = FileUtils.getMimeType(path);
                inputStream = new URL(uri.toString()).openStream();
            }
            byte[] bytes;
            // try-with-resources closes whichever stream the chosen branch opened.
            try (InputStream in = inputStream) {
                bytes = ByteStreams.toByteArray(in);
            }
            String base64Raw = Base64.encodeToString(bytes, Base64.DEFAULT);
            return "data:" + mimeType + ";base64," + base64Raw;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every path ends with a separator so callers can add names by string concatenation. The
     * values are computed from the application instance when this nested class is first
     * initialized.
     */
    public static final class Folders {
        /**
         * downloadFileFromServer strips this exact prefix to get a relative path, so the download
         * request targets the same directory.
         */
        public final static String APP_ROOT = AppController.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + File.separator;
        public final static String INVOICE = APP_ROOT + "Quotes and Invoices" + File.separator;
        public final static String EXPORT = APP_ROOT + "Exported Leads" + File.separator;
        public final static String BUSINESS_CARD = APP_ROOT + "Business Cards" + File.separator;
        public final static String PROFILE_IMAGE = APP_ROOT + "Profile Photos" + File.separator;
        public final static String BRAND = APP_ROOT + "Brand Images" + File.separator;
        public final static String ATTACHMENT = APP_ROOT + "Attachments" + File.separator;
        public final static String ATTACHMENT_AUDIOS = ATTACHMENT + "Audios" + File.separator;
        public final static String ATTACHMENT_IMAGES = ATTACHMENT + "Images" + File.separator;
        public final static String ATTACHMENT_FILES = ATTACHMENT + "Files" + File.separator;
        public final static String TEMPLATE = APP_ROOT + "Templates" + File.separator;
        public final static String TEMPLATE_IMAGES = TEMPLATE + "Images" + File.separator;
        public final static String TEMPLATE_AUDIOS = TEMPLATE + "Audios" + File.separator;
        public final static String TEMPLATE_FILES = TEMPLATE + "Files" + File.separator;
        public final static String TEMPLATE_VIDEOS = TEMPLATE + "Videos" + File.separator;
        public final static String HELLO_PAGE = APP_ROOT + "Hello Pages" + File.separator;
        public final static String HELLO_PAGE_IMAGES = HELLO_PAGE + "Images" + File.separator;
        public final static String HELLO_PAGE_FILES = HELLO_PAGE + "Files" + File.separator;
    }

}
