/*
 * Callbacks that report a rejected token, an error with a code, success, or a station that was
 * found.
 */
package br.com.obbenia.pesquisapreco.views.listeners;

import br.com.obbenia.pesquisapreco.model.StationModel;

public interface FlagSelectionView {

    void onInvalidToken(String message);

    void onError(String message, int code);

    void onSuccess();

    void gotGasStation(StationModel gasStationPointFound);
}
