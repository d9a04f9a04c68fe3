/*
 * Single callback that switches justification input on or off.
 */
package br.com.obbenia.pesquisapreco.views.listeners;

public interface JustificationEnableListener {

  void enableJustification(boolean enable);
}
