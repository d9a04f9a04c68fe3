/*
 * Lists ten products with label text and an order from 0 to 9 in declaration order; getStation
 * gives one fixed string for all. The same-named ETANOL has order 3 here and in BRProducts but 2
 * in OtherProducts, so order values only line up within one enum.
 */
package br.com.obbenia.pesquisapreco.model.enumerator;

import br.com.obbenia.pesquisapreco.model.listener.ProductType;

public enum IpirangaProducts implements ProductType {
    G_ORIGINAL("Gasolina Original", 0),
    G_DT_CLEAN("Gasolina DT Clean", 1),
    G_PREMIUM("Gasolina Octapro", 2),
    ETANOL("Etanol", 3),
    ETANOL_ADITIVADO("Etanol Aditivado", 4),
    D_S10("Diesel S-10", 5),
    D_S10_ADITIVADO("Diesel S-10 Aditivado", 6),
    D_S500("Diesel S-500", 7),
    D_S500_ADITIVADO("Diesel S-500 Aditivado", 8),
    GNV("GNV", 9);

    private String text;
    private int order;

    IpirangaProducts(String text, int order) {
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
        return "Ipiranga";
    }
}
