package br.com.obbenia.pesquisapreco.presentation.listener;

import br.com.obbenia.pesquisapreco.model.StationModel;

import java.util.ArrayList;

/**
 * Results of the station lookups. Every lookup answers through onSuccess or onError; the
 * GetStation pair is there for callers that treat an empty answer as an error.
 */
public interface FindStationListener {
    void onSuccess(ArrayList<StationModel> stations);

    void onError(String message);

    void onSucessGetStation(ArrayList<StationModel> stations);

    void onErrorGetStation();
}
