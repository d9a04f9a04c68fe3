/*
 * A single callback, called when a login succeeds.
 */
package br.com.obbenia.pesquisapreco.presentation.listener;

public interface LoginListener {
    void onLoginSuccess();
}
