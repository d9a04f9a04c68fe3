package br.com.obbenia.pesquisapreco.presentation.listener;

import br.com.obbenia.pesquisapreco.storage.ocrAPI.model.TokenResultModel;

/**
 * Results of the OCR reading of a photo, delivered on the main thread.
 */
public interface TokenListener {
    void onOCRResponseSuccess(TokenResultModel result);

    void onOCRResponseError(String message);
}
