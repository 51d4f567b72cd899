/*
 * Holds one product or line item (catalogue details, price, quantity and a total) as a DataModel.
 * It is converted to and from org.json by hand in fromJSON and toJSON, and the @SerializedName
 * names are the same as those keys. The total is derived: getTotalCost recomputes price times
 * quantity and stores it, and toJSON writes the value from that call. select builds a placeholder
 * entry for pickers.
 */
package com.ralderio.evh.invoice;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.model.DataModel;
import static com.ralderio.evh.util.TextUtils.nullToEmpty;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Product implements DataModel<Product> {
    @SerializedName("id")
    private int id;
    @SerializedName("organizationId")
    private int organizationId;
    @SerializedName("productListName")
    private String productListName;
    @SerializedName("partNumber")
    private String partNumber;
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("productDesc")
    private String productDesc;
    @SerializedName("description")
    private String description;
    @SerializedName("unit")
    private String unit;
    @SerializedName("currency")
    private String currency;
    @SerializedName("price")
    private double price;
    @SerializedName("taxcode")
    private String taxcode;
    @SerializedName("productNote")
    private String productNote;
    @SerializedName("productRef1")
    private String productRef1;
    @SerializedName("productRef2")
    private String productRef2;
    @SerializedName("status")
    private int status;
    @SerializedName("createdAt")
    private String createdAt;
    @SerializedName("modifiedAt")
    private String modifiedAt;
    @SerializedName("quantity")
    private double quantity;
    @SerializedName("totalCost")
    private double totalCost;

    /**
     * Builds an entry with id 0 and price 0 whose description is the localized select word wrapped
     * in "--". Through toString it reads "--" + that word + "-- - 0.0".
     */
    public static Product select() {
        Product product = new Product();
        product.setPrice(0);
        product.setId(0);
        product.setProductDesc("--" + AppController.getInstance().getString(R.string.select) + "--");
        return product;
    }

    /**
     * Fills this instance in place and returns it, so calls can be chained. A missing key, or a
     * value that cannot be converted, gives 0 or "". If obj is null, the first access throws, the
     * trace is printed, and this comes back unchanged.
     */
    @Override
    public Product fromJSON(JSONObject obj) {
        try {
            this.id = obj.optInt("id", 0);
            this.organizationId = obj.optInt("organizationId", 0);
            this.productListName = nullToEmpty(obj.optString("productListName", ""));
            this.partNumber = nullToEmpty(obj.optString("partNumber", ""));
            this.vendor = nullToEmpty(obj.optString("vendor", ""));
            this.productDesc = nullToEmpty(obj.optString("productDesc", ""));
            this.description = nullToEmpty(obj.optString("description", ""));
            this.unit = nullToEmpty(obj.optString("unit", ""));
            this.currency = nullToEmpty(obj.optString("currency", ""));
            this.price = obj.optDouble("price", 0);
            this.taxcode = nullToEmpty(obj.optString("taxcode", ""));
            this.productNote = nullToEmpty(obj.optString("productNote", ""));
            this.productRef1 = nullToEmpty(obj.optString("productRef1", ""));
            this.productRef2 = nullToEmpty(obj.optString("productRef2", ""));
            this.status = obj.optInt("status", 0);
            this.createdAt = nullToEmpty(obj.optString("createdAt", ""));
            this.modifiedAt = nullToEmpty(obj.optString("modifiedAt", ""));
            this.quantity = obj.optDouble("quantity", 0);
            this.totalCost = obj.optDouble("totalCost",0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Writes every field, with null strings written as "". The whole body shares one try, so if
     * put throws, for example on a NaN or infinite double, the object is returned filled only up
     * to that key.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        try {
            // An id of 0 is written as "" rather than 0, and a positive id is written as a number;
            // fromJSON reads "" back as 0.
            obj.put("id", (this.id == 0 ? "" : this.id));
            obj.put("organizationId", this.organizationId);
            obj.put("productListName", nullToEmpty(this.productListName));
            obj.put("partNumber", nullToEmpty(this.partNumber));
            obj.put("vendor", nullToEmpty(this.vendor));
            obj.put("productDesc", nullToEmpty(this.productDesc));
            obj.put("description", nullToEmpty(this.description));
            obj.put("unit", nullToEmpty(this.unit));
            obj.put("currency", nullToEmpty(this.currency));
            obj.put("price", this.price);
            obj.put("taxcode", nullToEmpty(this.taxcode));
            obj.put("productNote", nullToEmpty(this.productNote));
            obj.put("productRef1", nullToEmpty(this.productRef1));
            obj.put("productRef2", nullToEmpty(this.productRef2));
            obj.put("status", this.status);
            obj.put("createdAt", nullToEmpty(this.createdAt));
            obj.put("modifiedAt", nullToEmpty(this.modifiedAt));
            obj.put("quantity", this.quantity);
            // Calls getTotalCost rather than reading the field, so the written total always equals
            // price times quantity, for example 2.5 × 4 = 10.0, whatever setTotalCost or fromJSON
            // stored.
            obj.put("totalCost", this.getTotalCost());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return obj;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getProductListName() {
        return productListName;
    }

    public void setProductListName(String productListName) {
        this.productListName = productListName;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTaxcode() {
        return taxcode;
    }

    public void setTaxcode(String taxcode) {
        this.taxcode = taxcode;
    }

    public String getProductNote() {
        return productNote;
    }

    public void setProductNote(String productNote) {
        this.productNote = productNote;
    }

    public String getProductRef1() {
        return productRef1;
    }

    public void setProductRef1(String productRef1) {
        this.productRef1 = productRef1;
    }

    public String getProductRef2() {
        return productRef2;
    }

    public void setProductRef2(String productRef2) {
        this.productRef2 = productRef2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /**
     * Recomputes the total from price and quantity and stores it in the field before returning it,
     * so a value set through setTotalCost lasts only until the next call.
     */
    public double getTotalCost() {
        return this.totalCost = this.price * this.quantity;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * Joins the description and the price, so a product "Bolt" priced 2.5 shows as "Bolt - 2.5"
     * and a null description shows as "null - 2.5".
     */
    @Override
    public String toString() {
        return this.productDesc + " - " + this.price;
    }

    /**
     * No columns are mapped: callers get an empty ContentValues whatever the fields hold.
     */
    @Override
    public ContentValues getContentValues() {
        return new ContentValues();
    }

    /**
     * Reads nothing from the cursor and returns this unchanged.
     */
    @Override
    public Product fromCursor(Cursor cursor) {
        return this;
    }
}
