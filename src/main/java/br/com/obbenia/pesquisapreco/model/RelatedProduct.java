package br.com.obbenia.pesquisapreco.model;

import java.io.Serializable;

/**
 * The same product under another brand, as "station: product" in the tooltip.
 */
public class RelatedProduct implements Serializable {
    private String station;
    private String product;

    public RelatedProduct(String station, String product) {
        this.station = station;
        this.product = product;
    }

    public String getStation() {
        return station;
    }

    public String getProduct() {
        return product;
    }
}
