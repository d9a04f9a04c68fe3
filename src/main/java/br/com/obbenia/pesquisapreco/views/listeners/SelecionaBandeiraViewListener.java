/*
 * Single callback that delivers an ArrayAdapter of text choices for a list.
 */
package br.com.obbenia.pesquisapreco.views.listeners;

import android.widget.ArrayAdapter;

public interface SelecionaBandeiraViewListener {
  void gotBandeiras(ArrayAdapter<CharSequence> mockArrayAdapter);
}
