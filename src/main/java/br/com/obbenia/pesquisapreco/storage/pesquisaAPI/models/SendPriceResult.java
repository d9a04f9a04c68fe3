package br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a survey: the id it stored the survey under, and a message.
 */
public class SendPriceResult {
    @Expose
    @SerializedName("uuid")
    String uuid;

    @Expose
    @SerializedName("mensagem")
    String mensagem;

    public String getUuid() {
        return uuid;
    }

    public String getMensagem() {
        return mensagem;
    }
}
