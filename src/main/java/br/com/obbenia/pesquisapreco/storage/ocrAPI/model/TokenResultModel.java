package br.com.obbenia.pesquisapreco.storage.ocrAPI.model;

import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.IndividualPricePostModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The prices an OCR reading found, one per product name. A reading that found nothing has none.
 */
public class TokenResultModel {
    @Expose
    @SerializedName("precos")
    ArrayList<IndividualPricePostModel> precos;

    public HashMap<String, Double> toHashMap() {
        HashMap<String, Double> map = new HashMap<>();
        if (precos != null) {
            for (IndividualPricePostModel preco : precos) {
                map.put(preco.getGasType(), preco.getPrice());
            }
        }
        return map;
    }
}
