/*
 * Keeps the quote and invoice settings (numbering, tax and discount rates, currencies, footers,
 * company details and two intro flags) in one object that is backed by the private
 * SharedPreferences file "invoice_setting". The Context constructor either reads the stored keys
 * or, when no positive id is stored, fills in defaults from string resources and Account and
 * writes them straight back. fromJson builds an instance from Gson JSON and re-attaches the same
 * preferences file. After changing fields through the setters, callers must call save(), which
 * writes every field back under the same keys that loadPreference reads.
 */
package com.ralderio.evh.invoice;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Each persisted field is read in loadPreference and written in save under one preference key,
 * which is usually its Gson name, so a new field needs a matching line in both methods.
 */
public class InvoiceSetting implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("organizationId")
    private int organizationId;

    @SerializedName("qNoPrefix")
    private String qNoPrefix;
    @SerializedName("qStarting")
    private long qStarting;

    @SerializedName("iNoPrefix")
    private String iNoPrefix;
    @SerializedName("iStarting")
    private long iStarting;
    @SerializedName("qValidity")
    private int qValidity;

    @SerializedName("discountPercent")
    private double discountPercent = 0;
    @SerializedName("taxPercent")
    private double taxPercent = 0;
    @SerializedName("discountLabel")
    private String discountLabel = "";
    @SerializedName("taxlabel")
    private String taxlabel = "";

    /**
     * The preference key and the JSON name are both "additionalTaxLabel" even though the field
     * holds a cost label; loadPreference and save use the same key, so renaming it in one place
     * alone would lose the stored value.
     */
    @SerializedName("additionalTaxLabel")
    private String additionalCostLabel = "";
    @SerializedName("additionalTaxPercent")
    private double additionalCostPercent = 0;

    @SerializedName("qCurrency")
    private String qCurrency = "";
    @SerializedName("iCurrency")
    private String iCurrency = "";
    @SerializedName("qTitle")
    private String qTitle = "";
    @SerializedName("qFooter")
    private String qFooter = "";
    @SerializedName("iFooter")
    private String iFooter = "";
    @SerializedName("companyLogo")
    private String companyLogo = "";

    @SerializedName("signatureImg")
    private String signatureImg = "";
    @SerializedName("companyName")
    private String companyName = "";
    @SerializedName("paymentNotes")
    private String paymentNotes = "";
    @SerializedName("orgTaxRef")
    private String orgTaxRef = "";
    @SerializedName("orgCode")
    private String orgCode = "";

    @SerializedName("createdAt")
    private String createdAt = "";
    @SerializedName("modifiedAt")
    private String modifiedAt = "";

    /**
     * Because the field is transient, Gson and Java serialization both skip it, so any instance
     * rebuilt from JSON or a stream needs the preferences reattached before save or clear can be
     * used, as fromJson does.
     */
    @Expose(serialize = false, deserialize = false)
    private transient SharedPreferences pref;

    private boolean canShowIntroHome;
    private boolean canShowIntroVisitor;

    /**
     * A stored id counts as saved settings only when it is above 0. createPreference stores id 0,
     * so until a positive id is set and saved, each new instance rebuilds the defaults and writes
     * them over the stored keys.
     */
    public InvoiceSetting(Context context) {
        pref = context.getSharedPreferences("invoice_setting", Context.MODE_PRIVATE);
        if (pref.getLong("id", 0) > 0) {
            loadPreference(context);
        } else {
            createPreference(context);
        }
    }


    /**
     * InvoiceSetting has no no-argument constructor, so Gson fills the fields without running the
     * Context constructor. Apart from the two intro flags set below, nothing is read from the
     * preferences here.
     */
    public static InvoiceSetting fromJson(Context context, String json) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        InvoiceSetting setting = gson.fromJson(json, InvoiceSetting.class);
        setting.pref = context.getSharedPreferences("invoice_setting", Context.MODE_PRIVATE);
        // The intro flags come from the preferences and default to true, not from the JSON, so
        // each device keeps its own flags.
        setting.canShowIntroHome = setting.pref.getBoolean("canShowIntroHome", true);
        setting.canShowIntroVisitor = setting.pref.getBoolean("canShowIntroVisitor", true);
        return setting;
    }

    /**
     * Reads every field from the preferences. Defaults apply only to keys that are missing, and
     * every string passes through emptyIfNull, so after loading no string field is null and each
     * one is trimmed.
     */
    private void loadPreference(Context context) {
        // Runs before any Account getter is used as a default below.
        DBHandler.getInstance(context);
        this.id = pref.getLong("id", 0);
        this.organizationId = pref.getInt("organizationId", Account.getOrganizationId());
        this.qValidity = pref.getInt("qValidity", 30);
        this.qStarting = pref.getLong("qStarting", 410000001);
        this.iStarting = pref.getLong("iStarting", 510000001);
        this.qNoPrefix = emptyIfNull(pref.getString("qNoPrefix", ""));
        this.iNoPrefix = emptyIfNull(pref.getString("iNoPrefix", ""));
        this.discountLabel = emptyIfNull(pref.getString("discountLabel", ""));
        // Rates are stored as floats. Going through the string keeps the short decimal: 0.1f
        // becomes "0.1" and then 0.1, where widening the float directly would give
        // 0.10000000149011612.
        this.discountPercent = Double.parseDouble(String.valueOf(pref.getFloat("discountPercent", 0)));
        this.taxlabel = emptyIfNull(pref.getString("taxlabel", ""));
        this.taxPercent = Double.parseDouble(String.valueOf(pref.getFloat("taxPercent", 0)));
        this.additionalCostLabel = emptyIfNull(pref.getString("additionalTaxLabel", ""));
        this.additionalCostPercent = Double.parseDouble(String.valueOf(pref.getFloat("additionalTaxPercent", 0)));
        // A missing currency key falls back to the user's currency type from Account, and a
        // missing qTitle falls back to the localized quote string.
        this.qCurrency = emptyIfNull(pref.getString("qCurrency", Account.getUserCurrencyType()));
        this.iCurrency = emptyIfNull(pref.getString("iCurrency", Account.getUserCurrencyType()));
        this.qTitle = emptyIfNull(pref.getString("qTitle", context.getString(R.string.quote)));
        this.qFooter = emptyIfNull(pref.getString("qFooter", ""));
        this.iFooter = emptyIfNull(pref.getString("iFooter", ""));
        // A null default turns into "" through emptyIfNull, so getCompanyLogo and getSignatureImg
        // never return null after loading.
        this.companyLogo = emptyIfNull(pref.getString("companyLogo", null));
        this.signatureImg = emptyIfNull(pref.getString("signatureImg", null));
        this.companyName = emptyIfNull(pref.getString("companyName", Account.getUserOrgName()));
        this.paymentNotes = emptyIfNull(pref.getString("paymentNotes", ""));
        this.orgTaxRef = emptyIfNull(pref.getString("orgTaxRef", ""));
        this.orgCode = emptyIfNull(pref.getString("orgCode", ""));
        this.createdAt = emptyIfNull(pref.getString("createdAt", ""));
        this.modifiedAt = emptyIfNull(pref.getString("modifiedAt", ""));
        this.canShowIntroHome = pref.getBoolean("canShowIntroHome", true);
        this.canShowIntroVisitor = pref.getBoolean("canShowIntroVisitor", true);
    }
    /**
     * Sets the first-run values. The discount and tax labels, the quote title and the payment
     * notes come from string resources, and the company, currency and contact details come from
     * Account. id stays 0.
     */
    private void createPreference(Context context) {
        DBHandler.getInstance(context);
        this.id = 0;
        this.organizationId = Account.getOrganizationId();
        this.qValidity = 30;
        this.qStarting = 410000001;
        this.iStarting = 510000001;
        this.qNoPrefix = "";
        this.iNoPrefix = "";
        this.discountLabel = context.getString(R.string.discount);
        this.discountPercent = 0;
        this.taxlabel = context.getString(R.string.tax_vat);
        this.taxPercent = 0;
        this.additionalCostLabel = "";
        this.additionalCostPercent = 0;
        this.qCurrency = Account.getUserCurrencyType();
        this.iCurrency = Account.getUserCurrencyType();
        this.qTitle = context.getString(R.string.quote);
        // Each footer is the localized contact line followed by the user's full name, the phone
        // code joined directly to the phone number, and the organisation email, one per line; the
        // quote and invoice footers start out identical.
        this.qFooter = context.getString(R.string.contacts_if_question)+" \n" +
                Account.getUserFullName() +"\n" +
                Account.getUserPhoneCode()+Account.getUserPhone() +"\n" +
                Account.getOrganisationEmail();
        this.iFooter = context.getString(R.string.contacts_if_question)+" \n" +
                Account.getUserFullName() +"\n" +
                Account.getUserPhoneCode()+Account.getUserPhone() +"\n" +
                Account.getOrganisationEmail() ;
        this.companyLogo =  "";
        this.signatureImg =  "";
        this.companyName = Account.getUserOrgName();
        this.paymentNotes = context.getString(R.string.payment_made_bank_transfer);
        this.orgTaxRef = "";
        this.orgCode = "";
        this.createdAt = "";
        this.modifiedAt = "";
        this.canShowIntroHome = true;
        this.canShowIntroVisitor = true;

        // Writes the defaults at once, so the preferences hold every key even on first run.
        save();

    }


    /**
     * Removes every key from the preferences file synchronously but leaves the fields in memory as
     * they are; the next instance finds no id and rebuilds the defaults.
     */
    public void clear() {
        pref.edit().clear().commit();
    }


    /**
     * Writes all fields in one editor, so either the whole set is committed or none of it. Strings
     * are trimmed and null becomes "" on the way out, keeping the stored form the same as what
     * loadPreference produces.
     */
    public void save() {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("id", this.id);
        editor.putInt("organizationId", this.organizationId);

        editor.putInt("qValidity", this.qValidity);
        editor.putLong("qStarting", this.qStarting);
        editor.putLong("iStarting", this.iStarting);
        editor.putString("qNoPrefix", emptyIfNull(this.qNoPrefix));
        editor.putString("iNoPrefix", emptyIfNull(this.iNoPrefix));

        editor.putString("discountLabel", emptyIfNull(this.discountLabel));
        // The double is narrowed to a float through its string form, so 7.5 is stored exactly as
        // 7.5f, while any digits beyond float precision are lost; loadPreference reads it back the
        // same way.
        editor.putFloat("discountPercent",  Float.parseFloat(String.valueOf(this.discountPercent)));
        editor.putString("taxlabel", emptyIfNull(this.taxlabel));
        editor.putFloat("taxPercent",  Float.parseFloat(String.valueOf(this.taxPercent)));
        editor.putString("additionalTaxLabel", emptyIfNull(this.additionalCostLabel));
        editor.putFloat("additionalTaxPercent",  Float.parseFloat(String.valueOf(this.additionalCostPercent)));
        editor.putString("qCurrency", emptyIfNull(this.qCurrency));
        editor.putString("iCurrency", emptyIfNull(this.iCurrency));
        editor.putString("qTitle", emptyIfNull(this.qTitle));
        editor.putString("qFooter", emptyIfNull(this.qFooter));
        editor.putString("iFooter", emptyIfNull(this.iFooter));
        editor.putString("companyLogo", emptyIfNull(this.companyLogo));
        editor.putString("signatureImg", emptyIfNull(this.signatureImg));
        editor.putString("companyName", emptyIfNull(this.companyName));
        editor.putString("paymentNotes", emptyIfNull(this.paymentNotes));
        editor.putString("orgTaxRef", emptyIfNull(this.orgTaxRef));
        editor.putString("orgCode", emptyIfNull(this.orgCode));
        editor.putString("createdAt", emptyIfNull(this.createdAt));
        editor.putString("modifiedAt", emptyIfNull(this.modifiedAt));

        editor.putBoolean("canShowIntroHome", this.canShowIntroHome);
        editor.putBoolean("canShowIntroVisitor", this.canShowIntroVisitor);
        // commit() writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }

    public boolean isCanShowIntroHome() {
        return canShowIntroHome;
    }

    public void setCanShowIntroHome(boolean canShowIntroHome) {
        this.canShowIntroHome = canShowIntroHome;
    }

    public boolean isCanShowIntroVisitor() {
        return canShowIntroVisitor;
    }

    public void setCanShowIntroVisitor(boolean canShowIntroVisitor) {
        this.canShowIntroVisitor = canShowIntroVisitor;
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public int getQuoteValidity() {
        return qValidity;
    }

    public void setQuoteValidity(int qValidity) {
        this.qValidity = qValidity;
    }

    public String getqNoPrefix() {
        return qNoPrefix;
    }

    public void setqNoPrefix(String qNoPrefix) {
        this.qNoPrefix = qNoPrefix;
    }

    public long getQuoteStartingNo() {
        return qStarting;
    }

    public void setQuoteStartingNo(long qStarting) {
        this.qStarting = qStarting;
    }

    public String getiNoPrefix() {
        return iNoPrefix;
    }

    public void setiNoPrefix(String iNoPrefix) {
        this.iNoPrefix = iNoPrefix;
    }

    public long getInvoiceStartingNo() {
        return iStarting;
    }

    public void setInvoiceStartingNo(long iStarting) {
        this.iStarting = iStarting;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public double getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(double taxPercent) {
        this.taxPercent = taxPercent;
    }

    public String getDiscountLabel() {
        return discountLabel;
    }

    public void setDiscountLabel(String discountLabel) {
        this.discountLabel = discountLabel;
    }

    public String getTaxlabel() {
        return taxlabel;
    }

    public void setTaxlabel(String taxlabel) {
        this.taxlabel = taxlabel;
    }

    public String getAdditionalCostLabel() {
        return additionalCostLabel;
    }

    public void setAdditionalCostLabel(String additionalCostLabel) {
        this.additionalCostLabel = additionalCostLabel;
    }

    public double getAdditionalCostPercent() {
        return additionalCostPercent;
    }

    public void setAdditionalCostPercent(double additionalCostPercent) {
        this.additionalCostPercent = additionalCostPercent;
    }

    public String getQuoteCurrency() {
        return qCurrency;
    }

    public void setQuoteCurrency(String qCurrency) {
        this.qCurrency = qCurrency;
    }

    public String getInvoiceCurrency() {
        return iCurrency;
    }

    public void setInvoiceCurrency(String iCurrency) {
        this.iCurrency = iCurrency;
    }

    public String getQuoteTitle() {
        return qTitle;
    }

    public void setQuoteTitle(String qTitle) {
        this.qTitle = qTitle;
    }

    public String getQuoteFooter() {
        return qFooter;
    }

    public void setQuoteFooter(String qFooter) {
        this.qFooter = qFooter;
    }

    public String getInvoiceFooter() {
        return iFooter;
    }

    public void setInvoiceFooter(String iFooter) {
        this.iFooter = iFooter;
    }

    public java.lang.String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public java.lang.String getSignatureImg() {
        return signatureImg;
    }

    public void setSignatureImg(String signatureImg) {
        this.signatureImg = signatureImg;
    }

    /**
     * Unlike the other getters, this one trims the value and turns null into "", because a setter
     * or Gson can leave the field null.
     */
    public java.lang.String getCompanyName() {
        return emptyIfNull(companyName);
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public java.lang.String getPaymentNotes() {
        return paymentNotes;
    }

    public void setPaymentNotes(String paymentNotes) {
        this.paymentNotes = paymentNotes;
    }

    public java.lang.String getOrgTaxRef() {
        return orgTaxRef;
    }

    public void setOrgTaxRef(String orgTaxRef) {
        this.orgTaxRef = orgTaxRef;
    }

    public java.lang.String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public java.lang.String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public java.lang.String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    /**
     * Besides mapping null to "", this trims the value, so " VAT " is stored and loaded as "VAT".
     */
    private String emptyIfNull(String val) {
        if (val == null) {
            return "";
        }
        return val.trim();
    }

    /**
     * serializeNulls writes null fields as JSON null instead of leaving them out; the transient
     * preferences field is never included.
     */
    public String toJson() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(this);
    }

    /**
     * Produces the same content as toJson as an org.json object; if parsing fails, the stack trace
     * is printed and an empty JSONObject is returned instead.
     */
    public JSONObject toJSONObject() {
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            return new JSONObject(gson.toJson(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }
}
