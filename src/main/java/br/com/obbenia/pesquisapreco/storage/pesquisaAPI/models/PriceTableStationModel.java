/*
 * Describes the station sent as the "posto" object in every research body. It holds name, bandeira
 * and address strings, two identifiers, a CNPJ, coordinates and a numeric station type, all fixed
 * by the constructor. The same instance type is nested in the full-search, plain and OCR bodies,
 * so a change here changes all three payloads.
 */
package br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceTableStationModel {

    @Expose
    @SerializedName("nomeFantasia")
    String nomeFantasia;

    @Expose
    @SerializedName("bandeira")
    String bandeira;

    @Expose
    @SerializedName("endereco")
    String endereco;

    @Expose
    @SerializedName("bairro")
    String bairro;

    /**
     * The CEP and, below, the CNPJ are Strings, so their characters, including any leading zeros
     * or punctuation, are sent exactly as given.
     */
    @Expose
    @SerializedName("cep")
    String cep;

    @Expose
    @SerializedName("estado")
    String estado;

    @Expose
    @SerializedName("cidade")
    String cidade;

    /**
     * The field idPosto is sent under the key "id". The research id below is a long, unlike this
     * int.
     */
    @Expose
    @SerializedName("id")
    int idPosto;

    @Expose
    @SerializedName("idPesquisa")
    long idPesquisa;

    @Expose
    @SerializedName("cnpj")
    String cnpj;

    @Expose
    @SerializedName("complemento")
    String complemento;

    @Expose
    @SerializedName("lat")
    double lat;

    @Expose
    @SerializedName("lng")
    double lng;

    /**
     * The meaning of each tipoPosto value is not defined in this class; it is sent as a plain
     * number.
     */
    @Expose
    @SerializedName("tipoPosto")
    int tipoPosto;

    /**
     * There are fourteen positional parameters, with runs of adjacent Strings, so argument order
     * must match this signature exactly.
     */
    public PriceTableStationModel(String nomeFantasia, String bandeira, String endereco, String bairro, String cep, String estado, String cidade, int idPosto, long idPesquisa, String cnpj, String complemento, double lat, double lng, int tipoPosto){
        this.nomeFantasia = nomeFantasia;
        this.bandeira = bandeira;
        this.endereco = endereco;
        this.bairro = bairro;
        this.cep = cep;
        this.estado = estado;
        this.cidade = cidade;
        this.idPosto = idPosto;
        this.idPesquisa = idPesquisa;
        this.cnpj = cnpj;
        this.complemento = complemento;
        this.lat = lat;
        this.lng = lng;
        this.tipoPosto = tipoPosto;
    }
}
