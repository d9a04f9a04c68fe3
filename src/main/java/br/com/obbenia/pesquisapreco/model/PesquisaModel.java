/*
 * Groups a survey code, user code, token, survey date and station name in one plain
 * immutable-by-convention object.
 */
package br.com.obbenia.pesquisapreco.model;

import java.util.Date;

public class PesquisaModel {
    private int codPesquisa;
    private int codUsuario;
    private String token;
    private Date dataPesquisa;
    private String nomePosto;

    /**
     * The fields are private and have no accessors, so once the constructor sets them, only code
     * inside this class can read them.
     */
    public PesquisaModel(int codPesquisa, int codUsuario, String token, Date dataPesquisa, String nomePosto) {
        this.codPesquisa = codPesquisa;
        this.codUsuario = codUsuario;
        this.token = token;
        this.dataPesquisa = dataPesquisa;
        this.nomePosto = nomePosto;
    }
}
