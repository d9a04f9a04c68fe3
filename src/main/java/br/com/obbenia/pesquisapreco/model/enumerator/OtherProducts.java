/*
 * Lists nine products with label text and orders 0 to 8 in declaration order, and one fixed
 * getStation string for every constant. G_ADITIVADA has order 1 here, the same as in
 * ShellProducts, but the two enums' orders diverge after that.
 */
package br.com.obbenia.pesquisapreco.model.enumerator;

import br.com.obbenia.pesquisapreco.model.listener.ProductType;

public enum OtherProducts implements ProductType {
    G_COMUM("Gasolina Comum", 0),
    G_ADITIVADA("Gasolina Aditivada", 1),
    ETANOL("Etanol", 2),
    ETANOL_ADITIVADO("Etanol Aditivado", 3),
    DIESEL_S10("Diesel S-10", 4),
    DIESEL_S10_ADITIVADO("Diesel S-10 Aditivado", 5),
    DIESEL_S500("Diesel S-500", 6),
    DIESEL_S500_ADITIVADO("Diesel S-500 Aditivado", 7),
    GNV("GNV", 8);

    private String text;
    private int order;

    OtherProducts(String text, int order) {
        this.text = text;
        this.order = order;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String getStation() {
        return "Outros";
    }
}
