package br.com.obbenia.pesquisapreco.model;

import java.util.ArrayList;

/**
 * One editable price row. The price is a primitive double, so the adapter's == comparisons
 * compare values.
 */
public class ProductPriceModel {
    private String product;
    private String text;
    private double price;
    private boolean edited;
    private ArrayList<RelatedProduct> relatedProducts = new ArrayList<>();

    public ProductPriceModel(String product, String text, double price, boolean edited) {
        this.product = product;
        this.text = text;
        this.price = price;
        this.edited = edited;
    }

    /**
     * Shares the product String and the related products of the copied row.
     */
    public ProductPriceModel(ProductPriceModel other) {
        this(other.product, other.text, other.price, other.edited);
        this.relatedProducts = other.relatedProducts;
    }

    public String getProduct() {
        return product;
    }

    public String getText() {
        return text;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public ArrayList<RelatedProduct> getRelatedProducts() {
        return relatedProducts;
    }
}
