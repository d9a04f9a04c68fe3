package br.com.obbenia.pesquisapreco.presentation.listener;

public interface PostPriceListener {
    /**
     * Receives the id the server gave the survey and its message.
     */
    void onPostPriceSuccess(String uuidEnvio, String message);

    void onPostPriceError(String error);

    /**
     * The server refused the token for this survey (403), so a refresh does not help.
     */
    void onInvalidTokenPostPrice(String message);
}
