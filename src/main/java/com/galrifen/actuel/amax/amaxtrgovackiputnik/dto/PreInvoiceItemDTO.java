/*
 * Mutable holder of one pre-invoice line: its order number, product, tax id and tax, rate,
 * quantity, price, out price and delivered quantity. It links to its header twice, by preInvoiceId
 * and by the preInvoice reference, and each link is set on its own, so nothing keeps the two
 * equal. Every field but preInvoiceItemId has a setter.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class PreInvoiceItemDTO {

    /**
     * Has a getter only, so it stays null on an instance made by the constructor alone.
     */
    private Integer preInvoiceItemId;
    private Integer preInvoiceId;
    private PreInvoiceDTO preInvoice;
    /**
     * A plain int, 0 until set.
     */
    private int orderNumber;
    private ProductDTO product;
    private int taxId;
    /**
     * These Floats are each null until set, and unboxing one in arithmetic then throws
     * NullPointerException.
     */
    private Float tax;
    private Float rate;
    private Float quantity;
    private Float price;
    private Float outPrice;
    private Float deliveryQuantity;

    public Integer getPreInvoiceItemId() {
        return preInvoiceItemId;
    }

    public Integer getPreInvoiceId() {
        return preInvoiceId;
    }

    public void setPreInvoiceId(Integer preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public PreInvoiceDTO getPreInvoice() {
        return preInvoice;
    }

    public void setPreInvoice(PreInvoiceDTO preInvoice) {
        this.preInvoice = preInvoice;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public ProductDTO getProduct() {
        return product;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
    }

    public int getTaxId() {
        return taxId;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public Float getTax() {
        return tax;
    }

    public void setTax(Float tax) {
        this.tax = tax;
    }

    public Float getRate() {
        return rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getOutPrice() {
        return outPrice;
    }

    public void setOutPrice(Float outPrice) {
        this.outPrice = outPrice;
    }

    public Float getDeliveryQuantity() {
        return deliveryQuantity;
    }

    public void setDeliveryQuantity(Float deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }
}
