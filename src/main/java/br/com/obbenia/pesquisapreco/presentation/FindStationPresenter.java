/*
 * Relays station searches from the activity to StationStorage and hands the results back to the
 * activity as a FindStationViewListener. Three methods search by coordinates with a token, by a
 * LatLng, or by station id. Each passes this presenter and the shared dialog to the storage call,
 * and the answer arrives in onSuccess or onError.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import br.com.obbenia.pesquisapreco.model.StationModel;
import br.com.obbenia.pesquisapreco.presentation.listener.FindStationListener;
import br.com.obbenia.pesquisapreco.storage.postosAPI.StationStorage;
import br.com.obbenia.pesquisapreco.views.listeners.FindStationViewListener;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class FindStationPresenter implements FindStationListener {

    private  Activity activity;
    FindStationViewListener listener;
    StationStorage stationStorage;
    private ProgressDialog progressDialog;

    public FindStationPresenter(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        // The activity must implement FindStationViewListener, or construction throws
        // ClassCastException.
        this.listener = (FindStationViewListener) this.activity;
        stationStorage = new StationStorage();
        this.progressDialog = progressDialog;
    }

    public void onViewCreated() {
    }

    /**
     * Coordinates are passed as strings, with longitude before latitude.
     */
    public void getStations (Context context, String token, String longitude, String latitude) {
        stationStorage.getStations(context, token,longitude, latitude, this, progressDialog);
    }

    public void getStationsByRadius(Context context, LatLng location) {
        stationStorage.getStations(context, location,  this, progressDialog);
    }

    public void getStationsByID(Context context, String idPosto) { stationStorage.getStations(context,idPosto, this, progressDialog);
    }

    @Override
    public void onSucessGetStation(ArrayList<StationModel> stations) { }

    @Override
    public void onErrorGetStation() {
    }

    @Override
    public void onSuccess(ArrayList<StationModel> response) {
        // An empty list is reported as onEmptyResult, so the view's onSuccess is never called with
        // zero stations.
        if(response.isEmpty()) {
            listener.onEmptyResult();
        } else {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onError(String message) {
        this.listener.onError(message);
    }
}
