/*
 * Mutable holder of a pre-invoice header: the ids of the user, currency, document and worker,
 * dates kept as strings, an exchange rate, finished and status values, a version, a number and the
 * list of its items. Every field has a getter, and all but preInvoiceId and preInvoiceItems have a
 * setter, so this class never lets code set those two. Each PreInvoiceItemDTO can point back to a
 * header through its own preInvoiceId and preInvoice, and nothing here keeps those links in step
 * with this list.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

import java.util.List;

public class PreInvoiceDTO {

    /**
     * Boxed, so it can be null, while the int ids below default to 0 and cannot tell a missing
     * value from zero.
     */
    private Integer preInvoiceId;
    private String currentAccount;
    private int userId;
    private int currencyId;
    private int documentId;
    private int documentType;
    private int workerId;
    /**
     * The three dates are plain strings, and the class does no parsing or format checks.
     */
    private String date;
    private String shippingDate;
    private String changeDate;
    /**
     * Boxed; it stays null until set, and unboxing it in arithmetic then throws
     * NullPointerException.
     */
    private Float exchangeRate;
    private int finished;
    private int status;
    private String version;
    private String preInvoiceNumber;
    /**
     * Has no setter and no initializer, so it is null on an instance made by the constructor
     * alone.
     */
    private List<PreInvoiceItemDTO> preInvoiceItems;

    public Integer getPreInvoiceId() {
        return preInvoiceId;
    }

    public String getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(String currentAccount) {
        this.currentAccount = currentAccount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public int getWorkerId() {
        return workerId;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public void setShippingDate(String shippingDate) {
        this.shippingDate = shippingDate;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public Float getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPreInvoiceNumber() {
        return preInvoiceNumber;
    }

    public void setPreInvoiceNumber(String preInvoiceNumber) {
        this.preInvoiceNumber = preInvoiceNumber;
    }

    public List<PreInvoiceItemDTO> getPreInvoiceItems() {
        return preInvoiceItems;
    }

}
