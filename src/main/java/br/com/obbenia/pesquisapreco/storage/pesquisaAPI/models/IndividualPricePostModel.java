/*
 * Holds one priced item as the JSON object {"tipo", "valor", "editado"} inside the price lists of
 * the request bodies.
 */
package br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IndividualPricePostModel {
    @Expose
    @SerializedName("tipo")
    String gasType;

    @Expose
    @SerializedName("valor")
    double price;

    @Expose
    @SerializedName("editado")
    boolean edited;

    /**
     * There are no setters, so code outside this package can set the values only through this
     * constructor.
     */
    public IndividualPricePostModel(String gasType, double price, boolean edited){
        this.gasType = gasType;
        this.price = price;
        this.edited = edited;
    }

    public String getGasType() {
        return gasType;
    }

    public double getPrice() {
        return price;
    }

    public boolean getEdited() {
        return edited;
    }
}
