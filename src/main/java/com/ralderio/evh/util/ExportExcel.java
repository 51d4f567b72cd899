/*
 * Builds an .xls spreadsheet from a list of visitor records and then offers to open or share it.
 * exportExcel is the entry point and gates the export by plan: "FR" and trial accounts get one
 * export behind a confirmation dialog, after which a shared-preference flag shows only an upgrade
 * prompt, while other accounts go straight to excelExport. excelExport creates a timestamped file,
 * caps the row count by plan, has exportData write a header row and one row per visitor with
 * JExcel, and then shows a success dialog and a toast. The static helpers build bordered,
 * optionally coloured cells and absolute A1-style references.
 */
package com.ralderio.evh.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.PaymentHistoryActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Holds the visitor list and event name given at construction; the export reads them only when
 * excelExport runs, not when the object is built.
 */
public class ExportExcel {

    private DBHandler dbHandler;
    private Context context;
    private String eventName;
    /**
     * Kept as the list passed in, so changes made to it before excelExport runs appear in the
     * export; excelExport writes no rows if it is null.
     */
    private List<Visitor> visitorcurExcel;
    /**
     * Set by excelExport just before the success dialog; it stays empty when the visitor list is
     * null, so that dialog then has no message text.
     */
    private String messageContent = "";

    /**
     * Must be given a Context that can show dialogs and start activities, since every later step
     * uses it for both.
     */
    public ExportExcel(Context context, List<Visitor> visitorcurExcel, String eventName) {
        this.dbHandler = DBHandler.getInstance(context);
        this.context = context;
        this.visitorcurExcel = visitorcurExcel;
        this.eventName = eventName;
    }

    /**
     * Turns a zero-based column and row into an absolute reference such as "$AB$5" for col 27 and
     * row 4.
     */
    public static String cellAddress(int col, int row) {
        char[] cols = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        StringBuffer sbuf = new StringBuffer();

        // Convert the zero-based column index to letters (A..Z, AA..)
        int rem;
        // Works in bijective base 26, where there is no zero digit. For col 27: cnt=28, rem=1
        // gives "B", cnt=(28-1)/26=1, rem=0 gives "A", then cnt=0 and the result is "AB". For col
        // 25: cnt=26, rem=25 gives "Z", cnt=0, so "Z" and not "AZ".
        for (int cnt = col + 1; cnt > 0; cnt = (cnt - rem) / cols.length) {
            rem = (cnt - 1) % cols.length;
            sbuf.insert(0, cols[rem]);
        }

        // Locale.ENGLISH keeps the row digits ASCII on any device, and the dollar signs make both
        // parts of the reference absolute.
        return String.format(Locale.ENGLISH, "$%s$%d", sbuf, row + 1);
    }

    /**
     * Each call creates a new WritableCellFormat with thin borders on all sides, so cells never
     * share a format object.
     */
    public static Label cellLabel(int col, int row, String content) throws WriteException {
        Label label = new Label(col, row, content);
        WritableCellFormat format = new WritableCellFormat();
        format.setBorder(Border.ALL, BorderLineStyle.THIN);
        label.setCellFormat(format);
        return label;
    }

    /**
     * Uses ICE_BLUE as the default background for the four-argument overload.
     */
    public static Label cellColorLabel(int col, int row, String content) throws WriteException {
        return cellColorLabel(col, row, content, Colour.ICE_BLUE);
    }

    public static Label cellColorLabel(int col, int row, String content, Colour backColor) throws WriteException {
        Label label = new Label(col, row, content);
        WritableCellFormat format = new WritableCellFormat();
        format.setBackground(backColor);
        format.setBorder(Border.ALL, BorderLineStyle.THIN);
        label.setCellFormat(format);
        return label;
    }

    /**
     * Same bordered format as cellLabel, but the cell holds a numeric value that the spreadsheet
     * can compute with.
     */
    public static jxl.write.Number cellNumber(int col, int row, double value) throws WriteException {
        jxl.write.Number number = new jxl.write.Number(col, row, value);
        WritableCellFormat format = new WritableCellFormat();
        format.setBorder(Border.ALL, BorderLineStyle.THIN);
        number.setCellFormat(format);
        return number;
    }

    /**
     * The formula text is passed to JExcel as given, without an "=" prefix; JExcel parses it when
     * the cell is built.
     */
    public static Formula cellFormula(int col, int row, String formula) throws WriteException {
        Formula cellformula = new Formula(col, row, formula);
        WritableCellFormat format = new WritableCellFormat();
        format.setBorder(Border.ALL, BorderLineStyle.THIN);
        cellformula.setCellFormat(format);
        return cellformula;
    }

    /**
     * Like cellFormula but with a fixed LIGHT_TURQUOISE background, which this class has no
     * parameter to change.
     */
    public static Formula cellColorFormula(int col, int row, String formula) throws WriteException {
        Formula cellformula = new Formula(col, row, formula);
        WritableCellFormat format = new WritableCellFormat();
        format.setBackground(Colour.LIGHT_TURQUOISE);
        format.setBorder(Border.ALL, BorderLineStyle.THIN);
        cellformula.setCellFormat(format);
        return cellformula;
    }

    /**
     * Chooses between the dialog flow for limited plans and a direct export. Whether a row cap
     * applies is decided later, in excelExport.
     */
    public void exportExcel() {
        String accountType = Account.getAccountType();

        // Trial accounts follow this path even when their type is not "FR".
        if ("FR".equals(accountType) || Account.isTrialAccount()) {
            // The flag is set only from the Export button below, so it is true only after one
            // export has been started on this device's preferences.
            if (SharedPref.getBoolean("exported")) {
                // Once the single export has been used, only Cancel and Upgrade are offered;
                // Upgrade opens the payment history screen with no owner check.
                new MaterialDialog.Builder(context)
                        .canceledOnTouchOutside(true)
                        .title(R.string.export_leads)
                        .content(R.string.export_limit)
                        .negativeText(R.string.cancel).onNegative((dialog1, which) -> dialog1.cancel())
                        .positiveText(R.string.upgrade).onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    context.startActivity(new Intent(context, PaymentHistoryActivity.class));
                }).show();
            } else {
                // First-export dialog: the message text depends on trial or free plan, and three
                // buttons are offered.
                new MaterialDialog.Builder(context)
                        .canceledOnTouchOutside(true)
                        .title(R.string.export_leads)
                        .content(Account.isTrialAccount() ? R.string.export_alert_trial_plan : R.string.export_alert_free_plan)
                        .negativeText(R.string.cancel).onNegative((dialog1, which) -> dialog1.cancel())
                        .neutralText(R.string.export).onNeutral((dialog1, which) -> {
                    dialog1.dismiss();
                    // Runs the export before the flag is stored, so the limit applies from the
                    // next call to exportExcel.
                    excelExport();
                    SharedPref.setBoolean("exported", true);
                })
                        .positiveText(R.string.upgrade).onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    // Only the account owner is sent to the payment screen; other users get an
                    // alert that includes their role.
                    if (Account.isAccountOwner())
                        context.startActivity(new Intent(context, PaymentHistoryActivity.class));
                    else
                        DialogUtils.alertDialog(context, context.getResources().getString(R.string.authorize_fail),
                                context.getResources().getString(R.string.authorization_required_content, String.valueOf(Account.getUserRole())),
                                context.getResources().getString(R.string.close));
                })
                        .show();
            }
        } else {
            // Accounts of other plans skip every dialog, and the exported flag is never read or
            // set for them.
            excelExport();
        }
    }

    /**
     * Writes a header row and then the first visitorSize entries of visitorcurExcel, one per row.
     * Any failure is rethrown unchecked, so excelExport does not show its success dialog.
     */
    private void exportData(File file, int visitorSize) {
        // Create a workbook
        try {
            // UTF-8 encoding is set so non-ASCII names and notes are written correctly into the
            // workbook.
            WorkbookSettings ws = new WorkbookSettings();
            ws.setEncoding("UTF-8");

            // The workbook is written onto the file excelExport has already created, and it has
            // the single sheet "Leads" at index 0.
            WritableWorkbook wbook = Workbook.createWorkbook(file, ws);
            WritableSheet excelSheet = wbook.createSheet("Leads", 0);

            // Row 0 holds the headers; each visitor is written to the row after the one before, so
            // visitor j lands on row j+1.
            int row = 0;
            excelSheet.addCell(new Label(0, row, "Data Source"));
            excelSheet.addCell(new Label(1, row, "List Name"));
            excelSheet.addCell(new Label(2, row, "First Name"));
            excelSheet.addCell(new Label(3, row, "Last Name"));
            excelSheet.addCell(new Label(4, row, "Designation / Title"));
            excelSheet.addCell(new Label(5, row, "Company / Organization"));
            excelSheet.addCell(new Label(6, row, "Website"));
            excelSheet.addCell(new Label(7, row, "Email"));
            excelSheet.addCell(new Label(8, row, "Mobile Phone Number"));
            excelSheet.addCell(new Label(9, row, "Direct Phone Number"));
            excelSheet.addCell(new Label(10, row, "Office Phone Number"));
            excelSheet.addCell(new Label(11, row, "Address Line 1"));
            excelSheet.addCell(new Label(12, row, "Address Line 2"));
            excelSheet.addCell(new Label(13, row, "City"));
            excelSheet.addCell(new Label(14, row, "State"));
            excelSheet.addCell(new Label(15, row, "Country"));
            excelSheet.addCell(new Label(16, row, "Zip"));
            excelSheet.addCell(new Label(17, row, "Notes"));
            excelSheet.addCell(new Label(18, row, "Potential"));
            excelSheet.addCell(new Label(19, row, "Customer Group"));
            excelSheet.addCell(new Label(20, row, "Product Groups"));
            excelSheet.addCell(new Label(21, row, "Tags"));
            excelSheet.addCell(new Label(22, row, "Lead Stage"));
            // The deal size header names the user's currency, while the cells below hold the
            // visitor's deal size text as stored.
            excelSheet.addCell(new Label(23, row, "Deal Size - " + Account.getUserCurrencyType()));
            excelSheet.addCell(new Label(24, row, "Assigned To"));
            excelSheet.addCell(new Label(25, row, "Next Follow-up Date (GMT)"));
            excelSheet.addCell(new Label(26, row, "Repeat Follow-up"));
            excelSheet.addCell(new Label(27, row, "Do not Follow-up"));
            excelSheet.addCell(new Label(28, row, "Do not Follow-up Reason"));
            excelSheet.addCell(new Label(29, row, "Date of Birth"));
            excelSheet.addCell(new Label(30, row, "Special Event Date"));
            excelSheet.addCell(new Label(31, row, "Linked In"));
            excelSheet.addCell(new Label(32, row, "Lead Notes"));
            excelSheet.addCell(new Label(33, row, "Organization notes"));
            excelSheet.addCell(new Label(34, row, "Reference URL 1"));
            excelSheet.addCell(new Label(35, row, "Reference URL 2"));
            excelSheet.addCell(new Label(36, row, "Reference URL 3"));
            excelSheet.addCell(new Label(37, row, "Created On"));
            excelSheet.addCell(new Label(38, row, "Created By"));
            excelSheet.addCell(new Label(39, row, "Lead Source"));
            // Freezes the first row so the headers stay visible while scrolling.
            excelSheet.getSettings().setVerticalFreeze(1);

            // Two parallel resource arrays: a lead source id at index i in the first list is shown
            // as the name at index i in the second.
            List<String> LEADSOURCE_ID = Arrays.asList(context.getResources().getStringArray(R.array.lead_source_id));
            List<String> LEADSOURCE = Arrays.asList(context.getResources().getStringArray(R.array.lead_source_name));

            for (int j = 0; j < visitorSize; j++) {
                row++;
                // A user is looked up only to check that one exists. The name is read only when
                // the assigned id is non-zero and that lookup found a user; otherwise the cell is
                // blank.
                User user = dbHandler.getUser(visitorcurExcel.get(j).getAssignTo());
                String assignTo = "";
                if (visitorcurExcel.get(j).getAssignTo() != 0 && user != null) {
                    assignTo = dbHandler.getUser(visitorcurExcel.get(j).getAssignTo()).getFirstName();
                }

                // The mobile code is joined with a hyphen only when both code and number are
                // present. For example, code "91" and number "98765" give "91-98765", while a
                // missing code leaves just the number.
                String Mob_no = visitorcurExcel.get(j).getMobileCode();
                String MobCode = "";
                String Mob = visitorcurExcel.get(j).getMobile();
                String MobileNo;
                if (TextUtils.isNotNull(Mob_no) && TextUtils.isNotNull(Mob)) {
                    MobCode = visitorcurExcel.get(j).getMobileCode() + "-";
                    MobileNo = MobCode + visitorcurExcel.get(j).getMobile();
                } else
                    MobileNo = visitorcurExcel.get(j).getMobile();

                // Every data row gets the same constant data-source value.
                excelSheet.addCell(new Label(0, row, "HelloLeads"));
                excelSheet.addCell(new Label(1, row, visitorcurExcel.get(j).getEventName()));
                excelSheet.addCell(new Label(2, row, visitorcurExcel.get(j).getFirstName()));
                excelSheet.addCell(new Label(3, row, visitorcurExcel.get(j).getLastName()));
                excelSheet.addCell(new Label(4, row, visitorcurExcel.get(j).getDesignation()));
                excelSheet.addCell(new Label(5, row, visitorcurExcel.get(j).getOrganizationName()));
                excelSheet.addCell(new Label(6, row, visitorcurExcel.get(j).getWebsite()));
                excelSheet.addCell(new Label(7, row, visitorcurExcel.get(j).getEmail()));
                excelSheet.addCell(new Label(8, row, MobileNo));
                excelSheet.addCell(new Label(9, row, visitorcurExcel.get(j).getPhone()));
                excelSheet.addCell(new Label(10, row, visitorcurExcel.get(j).getAlternatePhone()));
                excelSheet.addCell(new Label(11, row, visitorcurExcel.get(j).getAddress1()));
                excelSheet.addCell(new Label(12, row, visitorcurExcel.get(j).getAddress2()));
                excelSheet.addCell(new Label(13, row, visitorcurExcel.get(j).getCity()));
                excelSheet.addCell(new Label(14, row, visitorcurExcel.get(j).getState()));
                excelSheet.addCell(new Label(15, row, visitorcurExcel.get(j).getCountry()));
                excelSheet.addCell(new Label(16, row, visitorcurExcel.get(j).getZip()));
                excelSheet.addCell(new Label(17, row, visitorcurExcel.get(j).getNotes()));
                excelSheet.addCell(new Label(18, row, visitorcurExcel.get(j).getPotential()));
                excelSheet.addCell(new Label(19, row, visitorcurExcel.get(j).getCustomerGroup()));
                excelSheet.addCell(new Label(20, row, visitorcurExcel.get(j).getProductGroup()));
                excelSheet.addCell(new Label(21, row, visitorcurExcel.get(j).getTags()));
                excelSheet.addCell(new Label(22, row, visitorcurExcel.get(j).getLeadStage()));
                excelSheet.addCell(new Label(23, row, visitorcurExcel.get(j).getDealSize()));
                excelSheet.addCell(new Label(24, row, assignTo));
                excelSheet.addCell(new Label(25, row, visitorcurExcel.get(j).getNextFollowDate()));
                String RepeatFollow_Up = "";
                // Only the day counts 7, 30, 120 and 365 map to a label; any other repeat
                // interval, including 0, is written as an empty cell.
                if (visitorcurExcel.get(j).getRepeatFollowUp() == 7)
                    RepeatFollow_Up = "Weekly";
                else if (visitorcurExcel.get(j).getRepeatFollowUp() == 30)
                    RepeatFollow_Up = "Monthly";
                else if (visitorcurExcel.get(j).getRepeatFollowUp() == 120)
                    RepeatFollow_Up = "Quaterly";
                else if (visitorcurExcel.get(j).getRepeatFollowUp() == 365)
                    RepeatFollow_Up = "Anually";
                else
                    RepeatFollow_Up = "";

                excelSheet.addCell(new Label(26, row, RepeatFollow_Up));
                String DontFollow = "";
                // Only the value 1 is written as "Yes"; any other value leaves the cell blank.
                if (visitorcurExcel.get(j).getDontFollow() == 1) {
                    DontFollow = "Yes";
                } else {
                    DontFollow = "";
                }
                excelSheet.addCell(new Label(27, row, DontFollow));
                excelSheet.addCell(new Label(28, row, visitorcurExcel.get(j).getDontFollowRes()));
                excelSheet.addCell(new Label(29, row, visitorcurExcel.get(j).getDateOfBirth()));
                excelSheet.addCell(new Label(30, row, visitorcurExcel.get(j).getSpecialDate()));
                excelSheet.addCell(new Label(31, row, visitorcurExcel.get(j).getLinkedInInfo()));
                excelSheet.addCell(new Label(32, row, visitorcurExcel.get(j).getLeadNotes()));
                excelSheet.addCell(new Label(33, row, visitorcurExcel.get(j).getOrgNotes()));
                excelSheet.addCell(new Label(34, row, visitorcurExcel.get(j).getUrl1()));
                excelSheet.addCell(new Label(35, row, visitorcurExcel.get(j).getUrl2()));
                excelSheet.addCell(new Label(36, row, visitorcurExcel.get(j).getUrl3()));
                excelSheet.addCell(new Label(37, row, visitorcurExcel.get(j).getCreatedDate()));
                excelSheet.addCell(new Label(38, row, visitorcurExcel.get(j).getCapturedUserName()));

                String leadSource = visitorcurExcel.get(j).getLeadSource();

                String LeadS = "";
                // An unknown or missing lead source id leaves the cell blank instead of failing on
                // indexOf returning -1.
                if (LEADSOURCE_ID.contains(leadSource)) {
                    LeadS = LEADSOURCE.get(LEADSOURCE_ID.indexOf(leadSource));
                }

                excelSheet.addCell(new Label(39, row, LeadS));

            }
            // The workbook content reaches the file when write is called, and close finishes the
            // file.
            wbook.write();
            wbook.close();

        } catch (Exception exception) {
            // Wrapping in an unchecked exception lets the error reach excelExport's catch block
            // without a throws clause here.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Builds a content Uri for the file through FileUtils and guesses its MIME type from the Uri
     * string.
     */
    private void showExportDialog(File file, String message) {
        Uri uri = FileUtils.getUriFromFile(context, file);
        String mimeType = FileUtils.getMimeType(uri.toString());

        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.export_sucess))
                .content(message)
                .positiveText(context.getString(R.string.open))
                .neutralText(context.getString(R.string.share))
                .onPositive((dialog1, which) -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, mimeType);
                        // Grants the viewing app read access to the Uri; without it another app
                        // could not open the file behind a content Uri.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Shown when no installed app can handle the file type.
                        DialogUtils.showToastLong(context, context.getString(R.string.unable_to_find_app));
                    }
                }).onNeutral((dialog1, which) -> {
            // Shares the file as a stream attachment, with the event name in the subject line.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, eventName + " " + context.getString(R.string.exported_data));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            context.startActivity(intent);
        }).show();
    }

    /**
     * A progress dialog is shown first and is hidden on both the success path and the failure
     * path.
     */
    public void excelExport() {
        DialogUtils.showpDialog(context, context.getString(R.string.export_visitor_detail));

        // The seconds-precision timestamp in the name keeps exports made in different seconds in
        // separate files within the export folder.
        String currentDateTime = DateUtils.dateTimeFormatter(new Date(), "yyyyMMddHHmmss");
        File file = FileUtils.generateFolders(FileUtils.Folders.EXPORT, eventName + " " + currentDateTime + ".xls");

        try {
            // A failure to create the file throws here and goes to the catch block, so nothing is
            // written and no success dialog appears.
            file.createNewFile();

            // A null list skips writing, yet the success dialog and toast still appear for the
            // empty file.
            if (visitorcurExcel != null) {
                String accountType = Account.getAccountType();

                // "FR" is checked before trial status, so an "FR" account that is also a trial
                // gets the 10-row cap. With 40 visitors, "FR" writes 10 rows, a trial writes 25,
                // and other plans write all 40.
                if ("FR".equals(accountType)) {
                    exportData(file, (visitorcurExcel.size() <= 10) ? visitorcurExcel.size() : 10);
                    messageContent = eventName + " - " + context.getResources().getString(R.string.excel_export);
                } else if (Account.isTrialAccount()) {
                    exportData(file, (visitorcurExcel.size() <= 25) ? visitorcurExcel.size() : 25);
                    messageContent = eventName + " - " + context.getResources().getString(R.string.excel_export);
                } else {
                    exportData(file, visitorcurExcel.size());
                    messageContent = eventName + " - " + context.getResources().getString(R.string.excel_export);
                }
            }

            // Reached only if nothing before it threw. If it is skipped, the catch block hides the
            // progress dialog and tells the user the export did not complete.
            DialogUtils.hidepDialog();

            // Needs the written file, so it must come after exportData.
            showExportDialog(file, messageContent);

            // The toast text ends with the file's path as returned by File.toString.
            Toast.makeText(context, context.getString(R.string.lead_data_export_success) + " " + file, Toast.LENGTH_LONG).show();

        } catch (Exception ex) {
            // Logs the full stack trace under the tag "Lead Export", then asks the user to try
            // again.
            Log.e("Lead Export", ex.getMessage(), ex);
            DialogUtils.hidepDialog();
            DialogUtils.showToastLong(context, R.string.please_try_again);
        }
    }
}
