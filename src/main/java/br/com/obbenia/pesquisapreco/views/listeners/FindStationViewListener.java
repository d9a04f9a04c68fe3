/*
 * Callbacks for a station search that gives an error message, a list of stations, or an empty
 * result.
 */
package br.com.obbenia.pesquisapreco.views.listeners;

import br.com.obbenia.pesquisapreco.model.StationModel;

import java.util.ArrayList;

public interface FindStationViewListener {

    void onError(String msg);

    void onSuccess(ArrayList<StationModel> gasStations);

    void onEmptyResult();
}
