/*
 * Holds one product's text and the two prices that two OCR readings gave it. Each price has a
 * setter, so it can be changed after the object is built.
 */
package br.com.obbenia.pesquisapreco.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product row with the prices of two OCR readings. It travels in an Intent, so it is
 * Serializable.
 */
public class ProductPriceModel2OCR implements Serializable {
    private String product;
    private String text;
    private double firstPrice;
    private double secondPrice;
    /**
     * The list is created here rather than in the constructor, and getRelatedProducts returns this
     * same list, so callers fill it through the getter. RelatedProduct is Serializable too, so the
     * list travels in the Intent with the row.
     */
    private ArrayList<RelatedProduct> relatedProducts = new ArrayList<>();

    public ProductPriceModel2OCR(String product, String text, double firstPrice, double secondPrice) {
        this.product = product;
        this.text = text;
        this.firstPrice = firstPrice;
        this.secondPrice = secondPrice;
    }

    public String getProduct() {
        return product;
    }

    public String getText() {
        return text;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    public void setFirstPrice(double firstPrice) {
        this.firstPrice = firstPrice;
    }

    public double getSecondPrice() {
        return secondPrice;
    }

    public void setSecondPrice(double secondPrice) {
        this.secondPrice = secondPrice;
    }

    public ArrayList<RelatedProduct> getRelatedProducts() {
        return relatedProducts;
    }
}
