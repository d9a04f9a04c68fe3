/*
 * Lists eleven fuel products for one station type. Each constant pairs label text with an order
 * from 0 to 10 that matches its declaration order. getStation returns the same fixed string for
 * every constant, letting ProductType callers tell the enums apart.
 */
package br.com.obbenia.pesquisapreco.model.enumerator;

import br.com.obbenia.pesquisapreco.model.listener.ProductType;

public enum BRProducts implements ProductType {
    G_COMUM("Gasolina Comum", 0),
    G_GRID("Gasolina Grid", 1),
    G_PODIUM("Gasolina Podium", 2),
    ETANOL("Etanol", 3),
    ETANOL_GRID("Etanol Grid", 4),
    D_S10("Diesel S-10", 5),
    D_S10_GRID("Diesel S-10 Grid", 6),
    D_S10_PODIUM("Diesel S-10 Podium", 7),
    D_S500("Diesel S-500", 8),
    D_S500_ADT("Diesel S-500 Aditivado", 9),
    GNV("GNV", 10);

    private String text;
    private int order;

    BRProducts(String text, int order) {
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
        return "BR";
    }
}
