/*
 * Stores one price entry as a Realm object: a gas type, its price and a flag that marks the entry
 * as edited. FotoModel holds lists of these for the main photo and for each faixa.
 */
package br.com.obbenia.pesquisapreco.model;

import io.realm.RealmObject;

public class IndividualPriceModel extends RealmObject {
    private String gasType;
    private double price;
    private boolean edited;

    public IndividualPriceModel() {
    }

    /**
     * Sets all three fields at once. The no-argument constructor above is still needed because
     * Realm uses it to create instances when reading.
     */
    public IndividualPriceModel(String gasType, double price, boolean edited) {
        this.gasType = gasType;
        this.price = price;
        this.edited = edited;
    }

    public String getGasType() {
        return gasType;
    }

    public void setGasType(String gasType) {
        this.gasType = gasType;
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
}
