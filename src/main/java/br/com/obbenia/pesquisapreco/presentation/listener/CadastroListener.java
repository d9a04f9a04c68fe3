/*
 * Callbacks for reading and for updating the registration, each with a success and an error.
 */
package br.com.obbenia.pesquisapreco.presentation.listener;

public interface CadastroListener {
    void successPutRegister();

    void errorPutRegister();

    void successGetRegister(String cpf, String nomeOuRazao);

    void errorGetRegister();
}
