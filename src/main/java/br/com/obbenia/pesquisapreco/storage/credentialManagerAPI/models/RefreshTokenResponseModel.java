package br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The token pair, under the same keys as the login page's token JSON.
 */
public class RefreshTokenResponseModel {
    @Expose
    @SerializedName("access_token")
    String accessToken;

    @Expose
    @SerializedName("refresh_token")
    String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
