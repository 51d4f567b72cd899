/*
 * Shows a quote or invoice as a PDF and lets the user change its paid status, convert a quote into
 * an invoice, and share, print or delete it. The Invoice arrives as a serialized intent extra in
 * onStart. If it has no link, createPdf asks the server for one; otherwise the PDF is fetched
 * straight from S3 by downloadFileS3Link into pdfFile. The presence of that local file decides
 * whether mini-fab 4 is shown and whether share and print do anything. Every server call first
 * installs its own response listener on the RestUtil singleton and then sends the request.
 */
package com.ralderio.evh.invoice;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.AwsS3Util;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoicePreviewActivity extends AppCompatActivity {

    /**
     * Used both as the log tag and as the request tag passed to RestUtil.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Stays null until the first onStart reads the intent extra; every click handler and request
     * callback dereferences it.
     */
    private Invoice invoice;
    private AppCompatTextView tvPayStatus;
    private LinearProgressIndicator progressBar;
    private PDFView pdfView;
    private DBHandler dbHandler;
    private RestUtil restUtil;

    private FirebaseAnalytics analytics;
    private FabSpeedDial fabMenu;
    /**
     * Assigned by downloadFileS3Link before the transfer starts, so a non-null value does not mean
     * the download finished; callers also check exists().
     */
    private File pdfFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_preview);
        tvPayStatus = findViewById(R.id.tvPayStatus);
        progressBar = findViewById(R.id.progressBar);

        pdfView = findViewById(R.id.pdfView);

        fabMenu = findViewById(R.id.fabMenu);
        // Swaps the main fab icon as the speed dial opens and closes.
        fabMenu.addOnStateChangeListener(isOpen -> fabMenu.getMainFab().setImageResource(isOpen ? R.drawable.ic_action_add : R.drawable.ic_dots));
        // A lead lock status of 0 blocks every speed-dial action with an alert, before the item id
        // is even looked at.
        fabMenu.addOnMenuItemClickListener((fabSpeedDial, fab, itemId) -> {
            if (invoice.getLeadLockStatus() == 0) {
                DialogUtils.showLockStatusAlert(InvoicePreviewActivity.this);
            } else {
                switch (itemId) {
                    case R.id.fabShare:
                        analytics.logEvent("Invoice_Shared", null);
                        // Sharing and the follow-up comment to the server happen only once the PDF
                        // is on disk; otherwise the tap does nothing beyond the analytics event.
                        if (pdfFile != null && pdfFile.exists()) {
                            shareInvoice(invoice, pdfFile);
                            sendComment(getApplicationContext(), invoice);
                        }
                        break;
                    case R.id.fabNotPaid:
                        // The three status items follow one pattern: change the status locally,
                        // redraw the buttons at once, then send the change. A server rejection
                        // only shows a toast, and the local status is kept.
                        invoice.setInvoiceStatus(0);
                        initUI();
                        updateInvoice();
                        analytics.logEvent("mark_as_not_paid", null);
                        break;

                    case R.id.fabAdvancePaid:
                        invoice.setInvoiceStatus(1);
                        initUI();
                        updateInvoice();
                        analytics.logEvent("mark_as_partial_paid", null);
                        break;

                    case R.id.fabPaid:
                        invoice.setInvoiceStatus(2);
                        initUI();
                        updateInvoice();
                        analytics.logEvent("mark_as_paid", null);
                        break;

                    case R.id.fabToInvoice:
                        convertToInvoice();
                        // initUI runs right away, so the UI switches to invoice state before the
                        // server confirms the conversion; a failed conversion shows the quote again.
                        initUI();
                        analytics.logEvent("Converted_to_Invoice", null);
                        break;
                }
            }
        });


        dbHandler = DBHandler.getInstance(this);
        restUtil = RestUtil.getInstance();
        // convertToInvoice briefly swaps this error listener for a wrapping one and puts an
        // equivalent plain listener back afterwards.
        restUtil.setErrorListener(new ErrorResponseListener(this.getApplicationContext()));
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // Without the extra there is nothing to show, so the activity closes.
        if (!intent.hasExtra("invoiceData")) {
            finish();
            return;
        }

        // This runs on every onStart, not only the first. Coming back to the activity keeps the
        // invoice already loaded, with its local status or type changes, and its PDF.
        if (invoice != null) {
            return;
        }
        // The object is deserialized from the extra, so changes made here do not reach the
        // caller's object.
        invoice = (Invoice) intent.getSerializableExtra("invoiceData");
        // The products request is asynchronous; initUI and the PDF request below go ahead without
        // waiting for it.
        if (invoice.getItems().isEmpty()) {
            loadProducts();
        }

        initUI();

        // A stored link goes straight to the download; a missing one first asks the server to
        // build the preview and return its link.
        if (TextUtils.isNull(invoice.getLink())) {
            createPdf();
        } else {
            downloadFileS3Link();
        }

    }

    /**
     * Fills invoice items from the server. A null array gives an empty list, and a response that
     * is not an array is caught, leaving the items unchanged.
     */
    private void loadProducts() {
        restUtil.setResponseListener(response -> {
            DialogUtils.hidepDialog();
            try {
                JSONArray jResponse = (JSONArray) response;
                ArrayList<Product> itemProducts = new ArrayList<>();
                if (jResponse != null) {

                    for (int i = 0; i < jResponse.length(); i++) {
                        itemProducts.add(new Product().fromJSON(jResponse.optJSONObject(i)));
                    }
                }
                invoice.setItems(itemProducts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Type 1 uses the invoice endpoint and any other type the quote one; for example, type 1,
        // id 42 and organization 7 give "invoice/invoiceProducts?invoiceId=42&organizationId=7".
        String url = invoice.getInvoiceType() == 1 ? "invoice/invoiceProducts?invoiceId=" : "quote/quoteProducts?quoteId=";
        restUtil.requestJSONArray(TAG, 0, url + invoice.getId() + "&organizationId=" + invoice.getOrganizationId());
        // The dialog appears after the request is queued and is hidden as the first step of the
        // response listener.
        DialogUtils.showpDialog(this);
    }

    /**
     * Recomputes the title, status label and mini-fab visibility from the invoice's current type
     * and status and from pdfFile. Any exception is only printed, which can leave the screen
     * partly updated.
     */
    private void initUI() {
        try {
            setTitle(invoice.getQuoteTitle() + " " + getString(R.string.preview));

            // A quote has no pay status: mini-fabs 0 to 2 and the status label are hidden, and
            // only mini-fab 3 is offered.
            if (invoice.getInvoiceType() == 0) {// if Quote
                tvPayStatus.setVisibility(View.GONE);
                fabMenu.getMiniFab(0).hide();
                fabMenu.getMiniFabTextView(0).setVisibility(View.GONE);

                fabMenu.getMiniFab(1).hide();
                fabMenu.getMiniFabTextView(1).setVisibility(View.GONE);

                fabMenu.getMiniFab(2).hide();
                fabMenu.getMiniFabTextView(2).setVisibility(View.GONE);

                fabMenu.getMiniFab(3).show();
                fabMenu.getMiniFabTextView(3).setVisibility(View.VISIBLE);
            } else {

                // Only status 0 gets the not-paid icon. The grey tint below applies to every
                // status except 2, so status 1 shows the paid icon in grey.
                int invoiceStatusIcon = invoice.getInvoiceStatus() == 0 ? R.drawable.ic_invoice_not_paid : R.drawable.ic_invoice_paid;

                String invoiceStatusText = invoice.getInvoiceStatusAsText(getApplicationContext());

                tvPayStatus.setText(invoiceStatusText);
                tvPayStatus.setVisibility(View.VISIBLE);
                tvPayStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(invoiceStatusIcon), null, null, null);
                TextViewCompat.setCompoundDrawableTintList(tvPayStatus, invoice.getInvoiceStatus() != 2 ? ColorStateList.valueOf(Color.parseColor("#C8C8C8")) : null);

                // Each status hides exactly one of mini-fabs 0 to 2: status 2 hides 0, status 1
                // hides 1, status 0 hides 2. For example, status 1 leaves 0 and 2 visible.
                if (invoice.getInvoiceStatus() == 2) {
                    fabMenu.getMiniFab(0).hide();
                    fabMenu.getMiniFabTextView(0).setVisibility(View.GONE);
                } else {
                    fabMenu.getMiniFab(0).show();
                    fabMenu.getMiniFabTextView(0).setVisibility(View.VISIBLE);
                }

                if (invoice.getInvoiceStatus() == 1) {
                    fabMenu.getMiniFab(1).hide();
                    fabMenu.getMiniFabTextView(1).setVisibility(View.GONE);
                } else {
                    fabMenu.getMiniFab(1).show();
                    fabMenu.getMiniFabTextView(1).setVisibility(View.VISIBLE);
                }

                if (invoice.getInvoiceStatus() == 0) {
                    fabMenu.getMiniFab(2).hide();
                    fabMenu.getMiniFabTextView(2).setVisibility(View.GONE);
                } else {
                    fabMenu.getMiniFab(2).show();
                    fabMenu.getMiniFabTextView(2).setVisibility(View.VISIBLE);
                }

                // Mini-fab 3 is offered for quotes only, so it is always hidden here.
                fabMenu.getMiniFab(3).hide();
                fabMenu.getMiniFabTextView(3).setVisibility(View.GONE);


            }

            // Mini-fab 4 follows the local file, and downloadFileS3Link shows it again when a
            // transfer completes.
            if (pdfFile != null && pdfFile.exists()) {
                fabMenu.getMiniFab(4).show();
                fabMenu.getMiniFabTextView(4).setVisibility(View.VISIBLE);
            } else {
                fabMenu.getMiniFab(4).hide();
                fabMenu.getMiniFabTextView(4).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the current quote into an invoice on the server through the same endpoint
     * updateInvoice uses for invoices. It then downloads the PDF of the new invoice.
     */
    private void convertToInvoice() {
        InvoiceSetting invoiceSetting = new InvoiceSetting(InvoicePreviewActivity.this);
        // The local object becomes an invoice before the request is sent. If the server reports
        // failure or the request fails, the quote's values are put back and shown again.
        final int quoteId = invoice.getId(), quoteStatus = invoice.getInvoiceStatus();
        final long quoteNumber = invoice.getNumber();
        final String quoteTitle = invoice.getQuoteTitle(), quotePrefix = invoice.getPrefix();
        Runnable restoreQuote = () -> {
            invoice.setInvoiceType(0);
            invoice.setQuoteTitle(quoteTitle);
            invoice.setInvoiceStatus(quoteStatus);
            invoice.setNumber(quoteNumber);
            invoice.setPrefix(quotePrefix);
            invoice.setId(quoteId);
            initUI();
        };
        // Id 0 and number 0 are sent for the new invoice; the response listener fills both from
        // the server only while the id is still 0.
        invoice.setInvoiceType(1);
        invoice.setQuoteTitle(getString(R.string.invoice));
        invoice.setInvoiceStatus(0);
        invoice.setNumber(0L);
        invoice.setPrefix(invoiceSetting.getiNoPrefix());
        invoice.setId(0);

        restUtil.setResponseListener(response -> {
            try {
                Log.d("invoiceResponse", invoice.toJSON().toString());
                JSONObject jResponse = (JSONObject) response;
                if (jResponse.optString("status", "").equalsIgnoreCase("success")) {
                    // The new invoice's id, number and link come from the top level of the
                    // response, unlike createPdf, which reads its link under "data".
                    if (invoice.getId() == 0) {
                        invoice.setId(jResponse.optInt("invoiceId"));
                        invoice.setNumber(jResponse.optLong("invoiceNo"));
                        invoice.setLink(jResponse.optString("invoiceLink"));
                    }
                    // An empty invoiceLink makes downloadFileS3Link show a download-failed toast
                    // instead of fetching anything.
                    downloadFileS3Link();

                } else {
                    restoreQuote.run();
                    DialogUtils.showToastShort(getApplicationContext(), jResponse.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        });

        // The wrapping listener is set only around this one request call. The plain listener is
        // put back right after sending, so later requests are set up without the quote rollback.
        ErrorResponseListener errorListener = new ErrorResponseListener(this.getApplicationContext());
        restUtil.setErrorListener(error -> {
            restoreQuote.run();
            errorListener.onErrorResponse(error);
        });
        restUtil.requestJSONObject(TAG, 1, "invoice/deviceInvoice", invoice.toJSON());
        restUtil.setErrorListener(errorListener);
        DialogUtils.showpDialog(this, getString(R.string.please_wait));

    }

    /**
     * Opens a share chooser for the PDF, filling email, subject, text and attachment from the
     * invoice and the signed-in account. It then records a UBT entry.
     */
    private void shareInvoice(Invoice invoice, File pdfFile) {

        // For example, title "Invoice", prefix "INV-", number 12 and organization "Org" give
        // "Invoice #INV-12 <for_tag> Org".
        String subject = invoice.getQuoteTitle() + " #" + invoice.getPrefix()
                + invoice.getNumber() + " " + getString(R.string.for_tag) + " " + invoice.getLeadOrgName();

        // The template receives the lead name, the document title and a multi-line signature block
        // built from the account's organization, addresses, email and phone.
        String message = getResources().getString(R.string.invoice_message_template, invoice.getLeadName(), invoice.getQuoteTitle(), Account.getUserOrgName() + "\n" + Account.getAddress() + "\n" + Account.getUserAddress2() + "\n" + getString(R.string.email) + " :" + Account.getUserEmail()+"\n"+ getString(R.string.contact) +" :" + Account.getUserPhone());

        final Uri fileUri = FileUtils.getUriFromFile(this, pdfFile);

        final String[] mimeTypes = {"application/pdf"};
        // With a single entry the join yields just "application/pdf".
        String joinMimes = TextUtils.join("|", mimeTypes);

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(joinMimes);
        // The "jid" extra keeps only the digits of the lead's mobile number, so "+1 (555)
        // 010-0000" becomes "15550100000" before the suffix is added.
        shareIntent.putExtra("jid", invoice.getLeadMobile().replaceAll("[^0-9]", "") + "@s.whatsapp.net");
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{invoice.getLeadEmail()});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // The read grant lets the app chosen in the chooser open the file URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivity(Intent.createChooser(shareIntent, "Share..."));

        // The UBT code depends only on the type: 68 for an invoice, 62 for a quote.
        dbHandler.addUBT(invoice.getInvoiceType() == 1 ? 68 : 62);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_invoice_preview, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_print:
                // Printing needs an unlocked lead and a downloaded file. The analytics event below
                // is logged in every case, even when nothing was printed.
                if (invoice.getLeadLockStatus() == 0) {
                    DialogUtils.showLockStatusAlert(this);
                } else {
                    if (pdfFile != null && pdfFile.exists()) {
                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                        String jobName = "HelloLeads";
                        PrintPdfDocumentAdapter pda = new PrintPdfDocumentAdapter(pdfFile);
                        // Default attributes are passed; the adapter sends the stored PDF bytes as
                        // they are.
                        printManager.print(jobName, pda, new PrintAttributes.Builder().build());
                    } else {
                        DialogUtils.showToastShort(this, R.string.download_failed);
                    }
                }
                analytics.logEvent("Invoice_Print", null);
                return true;


            case R.id.action_delete:
                deleteInvoice();
                analytics.logEvent("Invoice_Delete", null);
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks for confirmation and only then deletes the document on the server. The activity closes
     * only on a "success" status.
     */
    private void deleteInvoice() {
        if (invoice.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
        } else {
            new MaterialDialog.Builder(InvoicePreviewActivity.this)
                    .title(getString(R.string.delete_xyz,  invoice.getQuoteTitle()))
                    .content(getString(R.string.are_you_sure_delete_xyz, invoice.getQuoteTitle() + " #" + invoice.getPrefix()
                            + invoice.getNumber() + " ?"))
                    .negativeText(getString(R.string.cancel))
                    .onNegative((dialog, which) -> dialog.cancel())
                    .positiveText(R.string.delete)
                    .onPositive((dialog, which) -> {


                        restUtil.setResponseListener(response -> {
                            DialogUtils.hidepDialog();
                            try {
                                JSONObject jResponse = (JSONObject) response;
                                if (jResponse.optString("status").equals("success")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                    // The UBT code is 67 for an invoice and 61 for a quote.
                                    dbHandler.addUBT(invoice.getInvoiceType() == 1 ? 67 : 61);
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), jResponse.optString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        JSONObject jobj = new JSONObject();
                        try {
                            // The id is sent as a string. The put cannot realistically fail for a
                            // string value, so the exception is ignored.
                            jobj.put("id", "" + invoice.getId());
                        } catch (JSONException ignored) {
                        }
                        restUtil.requestJSONObject(TAG, 2, invoice.getInvoiceType() == 1 ? "invoice/deleteDeviceInvoice" : "quote/deleteDeviceQuote", jobj);
                        DialogUtils.showpDialog(InvoicePreviewActivity.this, getString(R.string.please_wait));
                    }).show();
        }
    }

    /**
     * Sends the whole invoice to the server after stamping the modification time. It does not wait
     * for the reply before returning.
     */
    private void updateInvoice() {

        restUtil.setResponseListener(response -> {
            try {
                Log.d("invoiceResponse", invoice.toJSON().toString());
                JSONObject jResponse = (JSONObject) response;
                // Success needs no further action because the UI was already redrawn from the
                // local change; only a failure message is shown.
                if (jResponse.optString("status", "").equalsIgnoreCase("success")) {

                } else {
                    DialogUtils.showToastShort(getApplicationContext(), jResponse.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        });
        // The timestamp is set before toJSON, so the sent JSON carries it.
        invoice.setModifiedAt(DateUtils.nowUtc());
        JSONObject jsonObject = invoice.toJSON();
        Log.d("invoiceJson", jsonObject.toString());

        restUtil.requestJSONObject(TAG, 2, invoice.getInvoiceType() == 1 ? "invoice/deviceInvoice" : "quote/deviceQuote", jsonObject);
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        // This event name is logged for invoices and quotes alike.
        analytics.logEvent("Quote_Updated", null);
    }


    /**
     * Asks the server for the preview PDF of the current document. It stores the returned link on
     * the invoice and then starts the download.
     */
    private void createPdf() {
        restUtil.setResponseListener(response -> {
            try {
                JSONObject jResponse = (JSONObject) response;
                if (jResponse.optString("status").equalsIgnoreCase("success")) {
                    // The link is read from the nested "data" object, under "invoiceLink" for type
                    // 1 and "quoteLink" otherwise.
                    invoice.setLink(jResponse.optJSONObject("data").optString(invoice.getInvoiceType() == 1 ? "invoiceLink" : "quoteLink"));
                    downloadFileS3Link();
                } else {
                    DialogUtils.showToastLong(InvoicePreviewActivity.this, jResponse.optString("message"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        });

        restUtil.requestJSONObject(TAG, 0, invoice.getInvoiceType() == 1 ? "invoice/invoicePreviewMobile?id=" + invoice.getId() : "quote/quotePreviewMobile?id=" + invoice.getId(), null);
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
    }

    /**
     * Downloads the document's PDF from S3 into the invoice folder. When the transfer completes it
     * shows the PDF in pdfView and reveals mini-fab 4.
     */
    private void downloadFileS3Link() {
        final String s3Link = invoice.getLink();

        if (TextUtils.isNull(s3Link)) {
            DialogUtils.showToastLong(this, R.string.download_failed);
            return;
        }

        // The local name is guessed from the link; for example, a link ending in "/inv_12.pdf" is
        // stored as "inv_12.pdf" in the INVOICE folder.
        pdfFile = FileUtils.generateFolders(FileUtils.Folders.INVOICE,
                URLUtil.guessFileName(s3Link, null, null));

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);



        TransferListener transferListener = new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {

                    fabMenu.getMiniFab(4).show();
                    fabMenu.getMiniFabTextView(4).setVisibility(View.VISIBLE);

                    // The bar stays visible for one more second at 100% before hiding.
                    progressBar.postDelayed(() -> progressBar.hide(), 1000);

                    pdfView.fromFile(pdfFile).load();

                } else if (state == TransferState.IN_PROGRESS) {
                    progressBar.show();
                } else if (state == TransferState.FAILED) {
                    // On failure the bar is not hidden; it stops being indeterminate and its track
                    // is recoloured, leaving the failed state on screen.
                    progressBar.setIndeterminate(false);
                    progressBar.setTrackColor(Color.parseColor("#7FF12525"));
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // The percentage is truncated toward zero; for example, 512 of 2048 bytes gives
                // 25.
                int percent = (int) ((float) bytesCurrent / (float) bytesTotal * 100);
                Log.d(TAG, "ID:" + id + " bytesCurrent: " + bytesCurrent
                        + " bytesTotal: " + bytesTotal + " - " + percent + "%");

                // View.post runs the update on the UI thread whatever thread delivers the progress
                // callback.
                progressBar.post(() -> {

                    if (progressBar.isIndeterminate()) progressBar.setIndeterminate(false);

                    progressBar.setProgress(percent, true);
                });
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.d(TAG, "onError:" + ex.getMessage());
                progressBar.setIndeterminate(false);
                progressBar.setTrackColor(Color.parseColor("#7FF12525"));
            }

        };

        AwsS3Util awsS3Util = new AwsS3Util(this);
        awsS3Util.downloadFile(pdfFile, s3Link, transferListener);
    }

    /**
     * Hands an already-built PDF file to the print framework without rendering any pages itself.
     */
    class PrintPdfDocumentAdapter extends PrintDocumentAdapter {
        File pdfFile;

        public PrintPdfDocumentAdapter(File pdfFile) {
            this.pdfFile = pdfFile;
        }


        @Override
        public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            // writing code from source file to destination file
            InputStream input = null;
            OutputStream output = null;


            try {
                input = new FileInputStream(pdfFile);
                output = new FileOutputStream(destination.getFileDescriptor());
                byte[] buf = new byte[1024];
                int bytesRead;
                // The loop ends when read returns 0 or -1.
                while ((bytesRead = input.read(buf)) > 0) {
                    output.write(buf, 0, bytesRead);
                }

                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (FileNotFoundException fe) {
                callback.onWriteFailed(fe.getMessage());
            } catch (Exception e) {
                callback.onWriteFailed(e.getMessage());
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onLayout(PrintAttributes printAttributesOld, PrintAttributes printAttributesNew, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle bundle) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
            } else { // notify the layout
                PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(pdfFile.getName()).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
                callback.onLayoutFinished(pdi, true);
            }

        }
    }

    /**
     * Posts a comment to the lead's visitor record saying the document was shared. It is skipped
     * offline and for older accounts of type "FR", and any exception only drops the comment.
     */
    private void sendComment(Context context, Invoice invoice) {
        try {

            // For example: "<first name> <initiate_share> Invoice #12 <to_lable> <lead name>",
            // with no prefix before the number, unlike the share subject.
            String comment = Account.getUserFirstName() + " "
                    + context.getString(R.string.initiate_share) + " " + invoice.getQuoteTitle() + " #"
                    + invoice.getNumber() + " " + context.getString(R.string.to_lable) + " " + invoice.getLeadName();

            String link = invoice.getLink();
            // The link is added only when the invoice is tied to a visitor and has a stored link.
            if (invoice.getVisitorId() != 0 && TextUtils.isNotNull(link)) {
                comment += "\n" + link;
            }

            Date currentDate = new Date();

            Date regDate = DateUtils.toDate(Account.getAccountRegDate());
            long diff = currentDate.getTime() - regDate.getTime();
            // Whole days are found by integer division of the milliseconds; for example, 29 days
            // and 5 hours give 29, which is above 28 and skips the comment for an "FR" account.
            long elapsedDays = diff / (24 * 60 * 60 * 1000);

            if (elapsedDays > 28 && "FR".equals(Account.getAccountType())) {
                Log.d(TAG, "sendComment() skiped for FR USer");
                return;
            }
            if (PhoneUtils.checkNetworkConnection(context)) {
                RestUtil restUtil = RestUtil.getInstance();
                // This log-only listener replaces whatever response listener the singleton held
                // before the comment request.
                restUtil.setResponseListener(response -> Log.d(TAG, "comment response:" + response.toString()));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("comment", comment);
                jsonObject.put("visitorId", invoice.getVisitorId());
                jsonObject.put("commentUserId", Account.getUserId());
                jsonObject.put("commentUsername", Account.getUserFullName());
                restUtil.requestJSONObject(TAG, 1, "visitor/visitorComments", jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
