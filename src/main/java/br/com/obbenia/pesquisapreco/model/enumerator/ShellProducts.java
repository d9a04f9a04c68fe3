/*
 * Lists eleven products with label text and orders 0 to 10 in declaration order, plus one fixed
 * getStation string. Four gasoline grades come first, so ETANOL lands at order 4 here versus 3 in
 * BRProducts; sorting by getOrder gives a meaningful order only among constants of one enum.
 */
package br.com.obbenia.pesquisapreco.model.enumerator;

import br.com.obbenia.pesquisapreco.model.listener.ProductType;

public enum ShellProducts implements ProductType {
    G_COMUM("Gasolina Comum", 0),
    G_ADITIVADA("Gasolina Aditivada", 1),
    G_ADITIVADA_RACING("Gasolina Aditivada Racing", 2),
    G_PREMIUM("Gasolina Premium", 3),
    ETANOL("Etanol", 4),
    ETANOL_ADITIVADO("Etanol Aditivado", 5),
    D_S10("Diesel S-10", 6),
    D_S10_ADITIVADO("Diesel S-10 Aditivado", 7),
    D_S500("Diesel S-500", 8),
    D_S500_ADITIVADO("Diesel S-500 Aditivado", 9),
    GNV("GNV", 10);

    private String text;
    private int order;

    ShellProducts(String text, int order) {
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
        return "Shell";
    }
}
