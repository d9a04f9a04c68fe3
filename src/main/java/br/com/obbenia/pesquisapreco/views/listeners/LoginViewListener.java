/*
 * Single callback for the login view, which receives a message when login fails.
 */
package br.com.obbenia.pesquisapreco.views.listeners;

public interface LoginViewListener {

    void onLoginError(String message);
}
