/*
 * Holds the phone and e-mail that Gson writes under "telefone" and "email" as the body of the
 * registration update; both are set only in the constructor.
 */
package br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The editable part of the registration.
 */
public class CadastroPutModel {
    @Expose
    @SerializedName("telefone")
    String telefone;

    @Expose
    @SerializedName("email")
    String email;

    public CadastroPutModel(String telefone, String email) {
        this.telefone = telefone;
        this.email = email;
    }
}
