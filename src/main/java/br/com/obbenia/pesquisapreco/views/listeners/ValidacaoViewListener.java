/*
 * Callbacks for validation that report a rejected token, an error, success, or a TokenResultModel
 * result.
 */
package br.com.obbenia.pesquisapreco.views.listeners;

import br.com.obbenia.pesquisapreco.storage.ocrAPI.model.TokenResultModel;

public interface ValidacaoViewListener {

    void onInvalidToken(String message);

    void onError(String message);

    void onSuccess();

    void gotOCRResultModel(TokenResultModel ocrModel);
}
