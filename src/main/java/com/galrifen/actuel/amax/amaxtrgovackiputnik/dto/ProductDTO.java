/*
 * Carries one product: id, name, wholesale price, stock quantity, bruto, two quantities, a date,
 * and nested category, unit, unit rate, tax and type objects. Only quantity and
 * userEnteredQuantity have setters, so they are the only values this class lets code change.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class ProductDTO {

    private Long id;
    private String name;
    private Float wholesalePrice;
    private Float stocQuantity;
    private Float bruto;
    private Float quantity;
    /**
     * Separate from quantity; setting one leaves the other as it was.
     */
    private Float userEnteredQuantity;
    // the customer's last order of this product, or null
    private String date;
    /**
     * Any nested object can be null, so chained calls such as getUnit().getName() need a check
     * first.
     */
    private CategoryDTO category;
    private UnitDTO unit;
    private UnitRateDTO unitRate;
    private TaxDTO tax;
    private ProductTypeDTO productType;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Float getWholesalePrice() {
        return wholesalePrice;
    }

    public Float getStocQuantity() {
        return stocQuantity;
    }

    public Float getBruto() {
        return bruto;
    }

    public Float getQuantity() {
        return quantity;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public Float getUserEnteredQuantity() {
        return userEnteredQuantity;
    }

    public void setUserEnteredQuantity(Float userEnteredQuantity) {
        this.userEnteredQuantity = userEnteredQuantity;
    }

    public String getDate() {
        return date;
    }

    public CategoryDTO getCategory() {
        return category;
    }

    public UnitDTO getUnit() {
        return unit;
    }

    public UnitRateDTO getUnitRate() {
        return unitRate;
    }

    public TaxDTO getTax() {
        return tax;
    }

    public ProductTypeDTO getProductType() {
        return productType;
    }
}
