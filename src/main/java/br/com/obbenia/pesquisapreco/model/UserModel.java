/*
 * Holds several named string values plus two int values, exp and iat, as a plain object with no
 * Realm base and no Serializable. Every field has a getter and setter that read or replace it with
 * no checks.
 */
package br.com.obbenia.pesquisapreco.model;

public class UserModel {

    String tipoToken;
    String sub;
    String nomeEmpresa;
    String nomeCampanha;
    String iss;
    String nome;
    /**
     * idEmpresa is a String, unlike the int ids in StationModel.
     */
    String idEmpresa;
    /**
     * Plain int, so these hold signed 32-bit values, and a value that is never set stays 0.
     */
    int exp;
    int iat;
    String client_name;
    String campanha;

    /**
     * Leaves every string null and both ints 0.
     */
    public UserModel() {
    }

    /**
     * Parameters come in the same order as the fields are declared; exp and iat are the only ints,
     * eighth and ninth.
     */
    public UserModel(String tipoToken, String sub, String nomeEmpresa, String nomeCampanha, String iss, String nome, String idEmpresa, int exp, int iat, String client_name, String campanha) {
        this.tipoToken = tipoToken;
        this.sub = sub;
        this.nomeEmpresa = nomeEmpresa;
        this.nomeCampanha = nomeCampanha;
        this.iss = iss;
        this.nome = nome;
        this.idEmpresa = idEmpresa;
        this.exp = exp;
        this.iat = iat;
        this.client_name = client_name;
        this.campanha = campanha;
    }

    public String getTipoToken() {
        return tipoToken;
    }

    public void setTipoToken(String tipoToken) {
        this.tipoToken = tipoToken;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }

    public String getNomeCampanha() {
        return nomeCampanha;
    }

    public void setNomeCampanha(String nomeCampanha) {
        this.nomeCampanha = nomeCampanha;
    }

    public String getIss() {
        return iss;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getIat() {
        return iat;
    }

    public void setIat(int iat) {
        this.iat = iat;
    }

    /**
     * Accessor names keep the field's underscore, giving getClient_name and setClient_name.
     */
    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getCampanha() {
        return campanha;
    }

    public void setCampanha(String campanha) {
        this.campanha = campanha;
    }
}
