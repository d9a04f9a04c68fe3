/*
 * Retrofit interface of the credential API: a token refresh that sends no Authorization header,
 * plus a read and an update of the registration, both addressed by the CPF in the path and both
 * needing a bearer token.
 */
package br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners;

import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.CadastroPutModel;
import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.RefreshTokenResponseModel;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface credentialManagerApiListener {
    /**
     * The body carries the refresh token under "refresh_token".
     */
    @POST("auth/token/refresh")
    Call<RefreshTokenResponseModel> refreshToken(@Body Map<String, String> refreshToken);

    /**
     * The answer is kept as raw JSON and read by key in CredentialManagerStorage.
     */
    @GET("cadastro/{cpf}")
    Call<JsonObject> getCadastro(@Header("Authorization") String authorization, @Path("cpf") String cpf);

    /**
     * The answer is Void, so only the status code counts.
     */
    @PUT("cadastro/{cpf}")
    Call<Void> putCadastro(@Header("Authorization") String authorization, @Path("cpf") String cpf, @Body CadastroPutModel cadastro);
}
