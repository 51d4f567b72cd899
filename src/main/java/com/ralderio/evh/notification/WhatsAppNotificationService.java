/*
 * Turns notifications from chosen apps into leads when the notification title is a phone number.
 * onNotificationPosted filters by package and parses the title into a national number and a
 * country code. It skips numbers that are excluded or already belong to a visitor. It then either
 * creates a visitor through addVisitor, when auto mode is on and the configured event is active,
 * or stores a WhatsAppLead record for later review. The static getters and setters keep the
 * package list, the auto mode flag and the auto-capture event id in SharedPref, and
 * onNotificationPosted reads them on every notification.
 */
package com.ralderio.evh.notification;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.model.WhatsAppLead;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Date;
import java.util.List;

public class WhatsAppNotificationService extends NotificationListenerService {
    private final String TAG = "WANotification";

    /**
     * The posted package name is lowercased before it is looked up in this list, so entries with
     * uppercase letters never match.
     */
    public static List<String> getListenablePackages () {
        return SharedPref.getList("notificationListenPacks");
    }

    public static void setListenablePackages (List<String> packs) {
        SharedPref.setList("notificationListenPacks", packs);
    }

    public static boolean isAutoMode () {
        return SharedPref.getBoolean("notificationAutoMode", false);
    }

    public static void setAutoMode (boolean enable) {
        SharedPref.setBoolean("notificationAutoMode", enable);
    }

    /**
     * Returns 0 when no event was saved; auto capture happens only if db.isEventActive accepts the
     * id.
     */
    public static int getAutoCaptureEventId () {
        return SharedPref.getInt("notificationAutoEventId", 0);
    }

    public static void setAutoCaptureEventId (int eventId) {
        SharedPref.setInt("notificationAutoEventId", eventId);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.d(TAG, "onListenerConnected");
    }

    @Override
    public void onListenerDisconnected() {
        // Notification listener disconnected - requesting rebind
        super.onListenerDisconnected();
        Log.d(TAG, "onListenerDisconnected");
        // Asks the system to bind this listener again, since a disconnected listener receives no
        // more notification callbacks.
        tryReconnectService();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbNotification) {
        String pack = sbNotification.getPackageName().toLowerCase();
        // Ongoing notifications and the app's own notifications are skipped even if their package
        // is in the list.
        if (!sbNotification.isOngoing() && !"com.ralderio.evh".equals(pack) && getListenablePackages().contains(pack)) {
            Bundle extras = sbNotification.getNotification().extras;
            String notificationTitle = extras.getString("android.title");
            // A missing text extra becomes an empty string, so visitor notes and stored
            // notifications get text rather than null.
            String notificationText = (extras.getString("android.text") != null
                    ? extras.getString("android.text") : "");
            String bigText = "";
            CharSequence ticker = sbNotification.getNotification().tickerText;
            if (ticker != null) {
                bigText = sbNotification.getNotification().tickerText.toString();
            }
            Log.d(TAG, "posted " +
                    "{package:" + pack +
                    ", title: " + notificationTitle +
                    ", text: " + notificationText +
                    ", ticker: " + bigText +
                    "}");
            // Only titles accepted by TextUtils.validateMobile go further; every other
            // notification ends here.
            if (TextUtils.validateMobile(notificationTitle)) {
                try {
                    // Keeps digits and plus signs only; for example "+91 98765 43210" becomes
                    // "+919876543210", which parses to national number 9876543210 and mobileCode
                    // "+91". The device country ISO is used as the region for numbers written
                    // without a leading plus.
                    String phnmbr = notificationTitle.replaceAll("[^0-9+]", "");
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    Phonenumber.PhoneNumber number = phoneUtil.parse(phnmbr, LocaleUtils.getCountryIso(getApplicationContext()));
                    String nationalNumber = number.getNationalNumber() + "";
                    String mobileCode = "+" + number.getCountryCode();
                    // Check For Excluded Contacts
                    final DBHandler db = DBHandler.getInstance(getApplicationContext());
                    // Exclusion and visitor lookups use the national number without its country
                    // code, while the stored notification below is keyed by the cleaned title.
                    if (db.isIgnoreCall(nationalNumber)) {
                        Log.d(TAG, "Excluded Contacts:" + phnmbr);
                        return;
                    }
                    Visitor visitor = db.findVisitorByPhone(nationalNumber);
                    if (visitor != null) {
                        Log.d(TAG, "Existing Lead:" + phnmbr);
                        return;
                    } else {
                        Log.d(TAG, "New Mobile No:" + phnmbr);
                        int autoEventId = getAutoCaptureEventId();
                        // lead source used when the lead is captured automatically
                        String autoLeadSource = "M_FO";
                        // Auto-captured leads and leads stored for review use different source
                        // codes for the same package; packages other than the two WhatsApp ones
                        // fall back to "M_FO" in both cases.
                        if ("com.whatsapp".equals(pack)) {
                            autoLeadSource = "M_ATWA";
                        } else if ("com.whatsapp.w4b".equals(pack)) {
                            autoLeadSource = "M_ATWAB";
                        }
                        // lead source used when the notification is stored for later review
                        String leadSource = "M_FO";
                        if ("com.whatsapp".equals(pack)) {
                            leadSource = "M_WA";
                        } else if ("com.whatsapp.w4b".equals(pack)) {
                            leadSource = "M_WAB";
                        }
                        // Auto mode alone is not enough: if the saved event is not active, the
                        // notification is stored for review instead of becoming a visitor.
                        if (isAutoMode() && db.isEventActive(autoEventId)) {
                            addVisitor(nationalNumber, mobileCode, notificationText, autoEventId, autoLeadSource);
                        } else {
                            // Only the first notification from a number is stored, so its text and
                            // post time are the ones kept.
                            if (db.getWhatsAppNotification(phnmbr) != null) {
                                Log.d(TAG, "Existing WA Notification:" + phnmbr);
                                return;
                            }
                            WhatsAppLead notification = new WhatsAppLead(phnmbr, notificationText);
                            notification.setLeadSource(leadSource);
                            // The stored time is when the notification was posted, not when it was
                            // processed.
                            notification.setDateTime(DateUtils.dateToString(new Date(sbNotification.getPostTime())));
                            db.addWhatsAppNotification(notification);
                            Log.d(TAG, "Notification Added No:" + phnmbr);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or database error is printed and that notification is dropped.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    /**
     * The new visitor's name is the country code plus the national number, for example
     * "+919876543210". Potential is set to "Low", the lead stage comes from the stage with
     * category "D" if one exists, and the current account user is both assigner and assignee.
     * Greeting, share list and event ids are copied from the event; if the event is missing,
     * greeting and share are set to 1 and no event id is set.
     */
    private void addVisitor(String phnmbr, String mobileCode, String notificationText, int eventId, String leadSource) {
        DBHandler db = DBHandler.getInstance(getApplicationContext());
        Event objEvent = db.getEvent(eventId);
        final List<LeadStage> leadStages = db.getAllLeadStages();
        LeadStage leadStage = LeadStage.findByCategory(leadStages,"D");
        Visitor visitor = new Visitor();

        visitor.setFirstName(mobileCode +phnmbr);
        visitor.setMobile(phnmbr);
        visitor.setMobileCode(mobileCode);
        visitor.setNotes(notificationText);
        visitor.setLeadSource(leadSource);
        visitor.setPotential("Low");
        if (leadStage != null) {
            visitor.setLeadStage(leadStage.getStage());
            visitor.setLeadStageId(leadStage.getId());
        }
        visitor.setAssignBy(Account.getUserId());
        visitor.setAssignTo(Account.getUserId());
        if (objEvent != null) {
            visitor.setEventId(objEvent.getId());
            visitor.setGreeting(objEvent.getGreeting());
            visitor.setLeadShare(objEvent.getShareList());
            visitor.setServerEventId(objEvent.getServerEventId());
        } else {
            visitor.setGreeting(1);
            visitor.setLeadShare(1);
        }
        db.addVisitor(visitor);
        Log.d(TAG, "Lead Added No:" + phnmbr);
    }

    public void tryReconnectService() {
        requestRebind(new ComponentName(getApplicationContext(), WhatsAppNotificationService.class));
    }

    /**
     * Disables and then re-enables this listener component with DONT_KILL_APP, so the app process
     * keeps running; reversing the order would leave the component disabled.
     */
    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, WhatsAppNotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(this, WhatsAppNotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

}
