/*
 * Holds one quote or invoice, with its lead's contact details and a list of Product items.
 * fromJSON fills an existing instance in place and returns it, and toJSON writes the same keys
 * back out. The stored totals change only in calculateBilling, which fromJSON calls when items are
 * present. Code that changes the items, percentages or additional cost must therefore call
 * calculateBilling itself before reading or sending the totals.
 */
package com.ralderio.evh.invoice;

import android.content.Context;

import com.ralderio.evh.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A quote (invoiceType 0) or an invoice (invoiceType 1) for a lead, passed between the screens as
 * a Serializable extra and sent with toJSON, whose keys are the field names. Amounts follow from
 * the items: sub total, less the discount percent, plus the tax percent on that net total, plus
 * the additional cost as an amount. invoiceStatus: 0 not paid, 1 partially paid, 2 paid.
 */
public class Invoice implements Serializable {

    /**
     * Server id, 0 until one is known.
     */
    private int id;
    private int invoiceType;
    private long number;
    /**
     * The prefix and number are kept separately; this class never joins them.
     */
    private String prefix = "";
    /**
     * Starts null, like createdAt and modifiedAt. JSONObject.put with a null value leaves the key
     * out, so toJSON omits these until they are set.
     */
    private String date;
    private String createdAt;
    private String modifiedAt;
    private int organizationId;
    private int userId;
    private String createdBy = "";
    /**
     * Server lead id. Null means no lead and is sent as JSON null.
     */
    private Integer visitorId;
    private String currency = "";
    private String quoteTitle = "";
    private String link = "";
    private int invoiceStatus;
    private String discountLabel = "";
    /**
     * Percentages are stored as whole numbers; for example, 10 means 10%.
     */
    private double discountPercent;
    private String taxLabel = "";
    private double taxPercent;
    private String additionalCostLabel = "";
    /**
     * Not used in calculateBilling. It only fills additionalCost in fromJSON when "additionalCost"
     * is absent, and it is sent back unchanged.
     */
    private double additionalCostPercent;
    private double additionalCost;
    /**
     * These totals, through grandTotal, are outputs of calculateBilling or copies of the server's
     * values. No setter changes them.
     */
    private double subTotal;
    private double discount;
    private double netTotal;
    private double tax;
    private double grandTotal;
    private String leadName = "";
    private String leadOrgName = "";
    private String leadAddress1 = "";
    private String leadAddress2 = "";
    private String leadCity = "";
    private String leadState = "";
    private String leadZip = "";
    private String leadCountry = "";
    private String leadEmail = "";
    private String leadMobile = "";
    /**
     * Defaults to 1 both here and in fromJSON when the key is missing.
     */
    private int leadLockStatus = 1;
    /**
     * The field initializer, setItems and fromJSON all keep this list non-null.
     */
    private List<Product> items = new ArrayList<>();

    public Invoice(int invoiceType) {
        // The type given here picks the key family used for fallbacks in fromJSON.
        this.invoiceType = invoiceType;
    }

    private static String text(JSONObject json, String key, String fallbackKey) {
        // isNull is true both for a missing key and for JSON null, so either gives "". The
        // fallback key is read only when the main value ends up empty.
        String value = json.isNull(key) ? "" : json.optString(key, "");
        if (value.isEmpty() && fallbackKey != null && !json.isNull(fallbackKey)) value = json.optString(fallbackKey, "");
        return value;
    }

    /**
     * Reads a quote or invoice as the server lists it. The id, number and link may come under the
     * keys of the create answer (invoiceId/quoteId, invoiceNo/quoteNo, invoiceLink/quoteLink).
     */
    public Invoice fromJSON(JSONObject json) {
        if (json == null) return this;
        // Computed before invoiceType is overwritten from the JSON, so the fallback keys follow
        // the type the object was constructed with.
        String kind = invoiceType == 1 ? "invoice" : "quote";
        invoiceType = json.optInt("invoiceType", invoiceType);
        // has() decides the key, so an "id" key with a null value still wins and yields 0 rather
        // than the fallback.
        id = json.has("id") ? json.optInt("id") : json.optInt(kind + "Id");
        number = json.has("number") ? json.optLong("number") : json.optLong(kind + "No");
        link = text(json, "link", kind + "Link");
        prefix = text(json, "prefix", null);
        // A listing without a date shows the creation time instead.
        date = text(json, "date", "createdAt");
        createdAt = text(json, "createdAt", null);
        modifiedAt = text(json, "modifiedAt", null);
        organizationId = json.optInt("organizationId");
        userId = json.optInt("userId");
        createdBy = text(json, "createdBy", null);
        // A missing or null visitorId becomes null, not 0.
        visitorId = json.isNull("visitorId") ? null : json.optInt("visitorId");
        currency = text(json, "currency", null);
        quoteTitle = text(json, "quoteTitle", null);
        invoiceStatus = json.optInt("invoiceStatus");
        discountLabel = text(json, "discountLabel", null);
        discountPercent = json.optDouble("discountPercent", 0);
        taxLabel = text(json, "taxLabel", null);
        taxPercent = json.optDouble("taxPercent", 0);
        additionalCostLabel = text(json, "additionalCostLabel", null);
        additionalCostPercent = json.optDouble("additionalCostPercent", 0);
        // When "additionalCost" is absent, the percent value is taken as the amount.
        additionalCost = json.optDouble("additionalCost", additionalCostPercent);
        leadName = text(json, "leadName", null);
        leadOrgName = text(json, "leadOrgName", null);
        leadAddress1 = text(json, "leadAddress1", null);
        leadAddress2 = text(json, "leadAddress2", null);
        leadCity = text(json, "leadCity", null);
        leadState = text(json, "leadState", null);
        leadZip = text(json, "leadZip", null);
        leadCountry = text(json, "leadCountry", null);
        leadEmail = text(json, "leadEmail", null);
        leadMobile = text(json, "leadMobile", null);
        leadLockStatus = json.optInt("leadLockStatus", 1);
        // The old list is replaced rather than added to, so reading twice does not duplicate
        // items.
        items = new ArrayList<>();
        JSONArray array = json.optJSONArray("items");
        if (array != null) {
            // With items present, the totals are recomputed locally and any totals in the JSON are
            // ignored.
            for (int i = 0; i < array.length(); i++) items.add(new Product().fromJSON(array.optJSONObject(i)));
            calculateBilling();
        } else {
            // Without items, the server's totals are kept as sent, each defaulting to 0.
            subTotal = json.optDouble("subTotal", 0);
            discount = json.optDouble("discount", 0);
            netTotal = json.optDouble("netTotal", 0);
            tax = json.optDouble("tax", 0);
            grandTotal = json.optDouble("grandTotal", 0);
        }
        return this;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("invoiceType", invoiceType);
            json.put("number", number);
            json.put("prefix", prefix);
            json.put("date", date);
            json.put("createdAt", createdAt);
            json.put("modifiedAt", modifiedAt);
            json.put("organizationId", organizationId);
            json.put("userId", userId);
            json.put("createdBy", createdBy);
            // JSONObject.NULL is put explicitly because a plain null would drop the key.
            json.put("visitorId", visitorId == null ? JSONObject.NULL : visitorId);
            json.put("currency", currency);
            json.put("quoteTitle", quoteTitle);
            json.put("link", link);
            json.put("invoiceStatus", invoiceStatus);
            json.put("discountLabel", discountLabel);
            json.put("discountPercent", discountPercent);
            json.put("taxLabel", taxLabel);
            json.put("taxPercent", taxPercent);
            json.put("additionalCostLabel", additionalCostLabel);
            json.put("additionalCostPercent", additionalCostPercent);
            json.put("additionalCost", additionalCost);
            json.put("subTotal", subTotal);
            json.put("discount", discount);
            json.put("netTotal", netTotal);
            json.put("tax", tax);
            json.put("grandTotal", grandTotal);
            json.put("leadName", leadName);
            json.put("leadOrgName", leadOrgName);
            json.put("leadAddress1", leadAddress1);
            json.put("leadAddress2", leadAddress2);
            json.put("leadCity", leadCity);
            json.put("leadState", leadState);
            json.put("leadZip", leadZip);
            json.put("leadCountry", leadCountry);
            json.put("leadEmail", leadEmail);
            json.put("leadMobile", leadMobile);
            json.put("leadLockStatus", leadLockStatus);
            JSONArray array = new JSONArray();
            for (Product product : items) array.put(product.toJSON());
            // Each item is written with Product.toJSON, in list order.
            json.put("items", array);
        } catch (JSONException e) {
            // If a put fails, the object built so far is still returned.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Recomputes the totals from the items and the percentages.
     */
    public void calculateBilling() {
        // Discount applies to the sub total and tax to the net total, and additionalCost is a flat
        // amount. For example, items totalling 200, 10% discount, 5% tax and additional cost 15
        // give discount 20, net 180, tax 9 and grand total 204.
        subTotal = 0;
        for (Product product : items) subTotal += product.getTotalCost();
        discount = subTotal * discountPercent / 100d;
        netTotal = subTotal - discount;
        tax = netTotal * taxPercent / 100d;
        grandTotal = netTotal + tax + additionalCost;
    }

    /**
     * Any value other than 1 or 2, including unknown ones, reads as not paid.
     */
    public String getInvoiceStatusAsText(Context context) {
        switch (invoiceStatus) {
            case 2:
                return context.getString(R.string.invoice_status_paid);
            case 1:
                return context.getString(R.string.invoice_status_partially_paid);
            default:
                return context.getString(R.string.invoice_status_not_paid);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(Integer visitorId) {
        this.visitorId = visitorId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getQuoteTitle() {
        return quoteTitle;
    }

    public void setQuoteTitle(String quoteTitle) {
        this.quoteTitle = quoteTitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getDiscountLabel() {
        // Setters accept null, so this label getter and the tax and additional-cost label getters
        // turn null into "".
        return discountLabel == null ? "" : discountLabel;
    }

    public void setDiscountLabel(String discountLabel) {
        this.discountLabel = discountLabel;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getTaxLabel() {
        return taxLabel == null ? "" : taxLabel;
    }

    public void setTaxLabel(String taxLabel) {
        this.taxLabel = taxLabel;
    }

    public double getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(double taxPercent) {
        this.taxPercent = taxPercent;
    }

    public String getAdditionalCostLabel() {
        return additionalCostLabel == null ? "" : additionalCostLabel;
    }

    public void setAdditionalCostLabel(String additionalCostLabel) {
        this.additionalCostLabel = additionalCostLabel;
    }

    public void setAdditionalCostPercent(double additionalCostPercent) {
        this.additionalCostPercent = additionalCostPercent;
    }

    public double getAdditionalCost() {
        return additionalCost;
    }

    public void setAdditionalCost(double additionalCost) {
        this.additionalCost = additionalCost;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public double getDiscount() {
        return discount;
    }

    public double getNetTotal() {
        return netTotal;
    }

    public double getTax() {
        return tax;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public String getLeadName() {
        return leadName;
    }

    public void setLeadName(String leadName) {
        this.leadName = leadName;
    }

    public String getLeadOrgName() {
        return leadOrgName;
    }

    public void setLeadOrgName(String leadOrgName) {
        this.leadOrgName = leadOrgName;
    }

    public void setLeadAddress1(String leadAddress1) {
        this.leadAddress1 = leadAddress1;
    }

    public void setLeadAddress2(String leadAddress2) {
        this.leadAddress2 = leadAddress2;
    }

    public void setLeadCity(String leadCity) {
        this.leadCity = leadCity;
    }

    public void setLeadState(String leadState) {
        this.leadState = leadState;
    }

    public void setLeadZip(String leadZip) {
        this.leadZip = leadZip;
    }

    public void setLeadCountry(String leadCountry) {
        this.leadCountry = leadCountry;
    }

    public String getLeadEmail() {
        return leadEmail;
    }

    public void setLeadEmail(String leadEmail) {
        this.leadEmail = leadEmail;
    }

    public String getLeadMobile() {
        return leadMobile;
    }

    public void setLeadMobile(String leadMobile) {
        this.leadMobile = leadMobile;
    }

    public int getLeadLockStatus() {
        return leadLockStatus;
    }

    public void setLeadLockStatus(int leadLockStatus) {
        this.leadLockStatus = leadLockStatus;
    }

    public List<Product> getItems() {
        return items;
    }

    public void setItems(List<Product> items) {
        // Null becomes a new empty list. Any other list is kept as given, so later changes to it
        // show up here.
        this.items = items == null ? new ArrayList<>() : items;
    }
}
