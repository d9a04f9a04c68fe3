/*
 * Declares no methods, so implementers take on no callbacks through it.
 */
package br.com.obbenia.pesquisapreco.views.listeners;

public interface ObservationViewListener {
}
