/*
 * Holds two strings that Gson writes under "so" and "versaoApp"; both are set once in the
 * constructor, and there are no getters or setters.
 */
package br.com.obbenia.pesquisapreco.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device data sent with every survey under "informacaoDispositivo".
 */
public class DeviceInfoModel {
    @Expose
    @SerializedName("so")
    String so;

    @Expose
    @SerializedName("versaoApp")
    String appVersion;

    public DeviceInfoModel(String so, String appVersion) {
        this.so = so;
        this.appVersion = appVersion;
    }
}
