/*
 * Stores one station record as a Realm object that also implements Serializable. It holds two
 * numeric ids, a type number, text address and document fields, and a lat/lng pair. Values go in
 * through the full constructor or the setters, and the getters only return the fields.
 */
package br.com.obbenia.pesquisapreco.model;

import io.realm.RealmObject;

import java.io.Serializable;

public class StationModel extends RealmObject implements Serializable {

    int id;

    int idPesquisa;

    /**
     * Defaults to 0 when the no-arg constructor is used; lat and lng likewise start at 0.0 until
     * set.
     */
    int tipoPosto = 0;
    String name;
    String address;
    String neighborhood;
    String city;
    String uf;
    String cep;
    String flag;
    String cnpj;

    String complement;

    double lat = 0.0;
    double lng = 0.0;

    /**
     * Realm creates objects through a public no-argument constructor, so this one must stay; it
     * leaves every string null.
     */
    public StationModel() {
    }

    /**
     * Argument order differs from field order: idPesquisa comes before id, and cep before city.
     * Swapping two ints here would silently mix the ids; for example new StationModel(7, 3, ...)
     * gives idPesquisa 7 and id 3.
     */
    public StationModel(int idPesquisa, int id, int tipoPosto, String name, String address, String neighborhood, String cep, String city, String uf, String flag, String cnpj, String complement, double lat, double lng) {
        this.idPesquisa = idPesquisa;
        this.id = id;
        this.tipoPosto = tipoPosto;
        this.name = name;
        this.address = address;
        this.neighborhood = neighborhood;
        this.cep = cep;
        this.city = city;
        this.uf = uf;
        this.flag = flag;
        this.cnpj = cnpj;
        this.complement = complement;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Each getter returns its field and each setter replaces it with no checks, so null strings
     * and 0 values pass through unchanged.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdPesquisa() {
        return idPesquisa;
    }

    public void setIdPesquisa(int idPesquisa) {
        this.idPesquisa = idPesquisa;
    }

    public int getTipoPosto() {
        return tipoPosto;
    }

    public void setTipoPosto(int tipoPosto) {
        this.tipoPosto = tipoPosto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
