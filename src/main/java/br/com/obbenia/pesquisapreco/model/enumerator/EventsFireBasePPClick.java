/*
 * Maps each of three constants to a fixed camelCase event name, which getEvent returns unchanged.
 */
package br.com.obbenia.pesquisapreco.model.enumerator;

public enum EventsFireBasePPClick {
    BUSCA_POSTO("buscaPosto"),
    LEITURA_FOTO("leituraFoto"),
    ENVIO_PESQUISA("envioPesquisa");

    private String event;

    EventsFireBasePPClick(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
