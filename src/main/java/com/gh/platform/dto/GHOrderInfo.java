/*
 * Plain data holder for one order: gdOrderid, price, servercode, createTime, currency, status,
 * productID and roleid. It only stores and returns values, and nothing here checks or converts
 * them.
 */
package com.gh.platform.dto;

public class GHOrderInfo {
    private String gdOrderid;

    /**
     * Price and currency are kept as Strings, and this class does no parsing or arithmetic on
     * them.
     */
    private String price;
    private String servercode;
    private String createTime;
    private String currency;

    /**
     * The values status can take are not defined in this class, and the no-arg constructor leaves
     * it at 0.
     */
    private int status;
    private String productID;
    private String roleid;

    /**
     * The no-arg constructor leaves every String field null.
     */
    public GHOrderInfo() {

    }

    /**
     * The first parameter, ghOrderid, is stored in gdOrderid. The other seven go to fields of the
     * same name.
     */
    public GHOrderInfo(String ghOrderid, String price, String servercode, String createTime, String currency, int status, String productID, String roleid) {
        this.gdOrderid = ghOrderid;
        this.price = price;
        this.servercode = servercode;
        this.createTime = createTime;
        this.currency = currency;
        this.status = status;
        this.productID = productID;
        this.roleid = roleid;
    }

    public String getGdOrderid() {
        return gdOrderid;
    }

    public void setGdOrderid(String gdOrderid) {
        this.gdOrderid = gdOrderid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // Prints all eight fields, with string values in single quotes and status bare.
        return "GHOrderInfo{" +
                "gdOrderid='" + gdOrderid + '\'' +
                ", price='" + price + '\'' +
                ", servercode='" + servercode + '\'' +
                ", createTime='" + createTime + '\'' +
                ", currency='" + currency + '\'' +
                ", status=" + status +
                ", productID='" + productID + '\'' +
                ", roleid='" + roleid + '\'' +
                '}';
    }
}
