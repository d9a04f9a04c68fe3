package br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.listeners;

import br.com.obbenia.pesquisapreco.storage.credentialManagerAPI.models.RefreshTokenResponseModel;

/**
 * Result of a token refresh: a new token pair, or a refused refresh token.
 */
public interface AccessTokenListener {
    void onValidToken(RefreshTokenResponseModel response);

    void onInvalidToken();
}
