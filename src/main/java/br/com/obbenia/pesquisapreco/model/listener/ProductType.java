/*
 * Describes a product through its text, a station string and an integer order.
 */
package br.com.obbenia.pesquisapreco.model.listener;

public interface ProductType {

    public String getText();
    public String getStation();
    public int getOrder();
}
