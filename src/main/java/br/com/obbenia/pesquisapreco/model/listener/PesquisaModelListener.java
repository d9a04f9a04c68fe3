/*
 * Single callback that hands over the bandeiras as an ArrayAdapter of CharSequence.
 */
package br.com.obbenia.pesquisapreco.model.listener;

import android.widget.ArrayAdapter;

public interface PesquisaModelListener {
    void gotBandeiras(ArrayAdapter<CharSequence> bandeiras);
}
