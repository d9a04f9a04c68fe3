package br.com.obbenia.pesquisapreco.presentation.listener;

public interface GetCadastroListener {
    void onSuccessGetCadastro(String cpf, String nomeOuRazao);

    void onErrorGetCadastro(String message);

    /**
     * The server refused the token (403), so a refresh does not help.
     */
    void onInvalidToken(String message);
}
