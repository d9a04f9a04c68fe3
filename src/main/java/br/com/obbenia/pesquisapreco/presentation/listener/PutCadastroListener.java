package br.com.obbenia.pesquisapreco.presentation.listener;

public interface PutCadastroListener {
    void onPutCadastroSuccess();

    void onPutCadastroError(String message);

    /**
     * The server refused the token (403), so a refresh does not help.
     */
    void onInvalidToken(String message);
}
