/*
 * Looks up fuel stations through the postos endpoint in four ways: by area (state, city,
 * neighbourhood), by survey id, or around a coordinate with either a wide search radius or the
 * narrow radius used for a photo's own station. Each public method fills in only its own query
 * parameters and passes null for the rest, then hands the prepared call to find. find shows the
 * progress dialog, runs the request asynchronously, dismisses the dialog on every outcome and
 * reports to the listener exactly once, through onSuccess or onError.
 */
package br.com.obbenia.pesquisapreco.storage.postosAPI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import br.com.obbenia.pesquisapreco.model.StationModel;
import br.com.obbenia.pesquisapreco.presentation.listener.FindStationListener;
import br.com.obbenia.pesquisapreco.storage.ApiClient;
import br.com.obbenia.pesquisapreco.storage.postosAPI.listeners.postosApiListener;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Station lookups. Every lookup answers through onSuccess, with an empty list when nothing
 * matches, or through onError.
 */
public class StationStorage {
    /** The photo's own station must be this close, in metres. */
    static final int RAIO_POSTO_DA_FOTO = 1000;
    /**
     * Radius in metres for a general search around a coordinate, five times the photo radius.
     */
    static final int RAIO_BUSCA = 5000;

    /**
     * One Retrofit service per StationStorage, shared by all four lookups.
     */
    private final postosApiListener api = ApiClient.create(postosApiListener.class);

    public void getStations(Context context, String bairro, String cidade, String uf, FindStationListener listener, ProgressDialog progressDialog) {
        // Area search: only uf, cidade and bairro are sent; lat, lng and raio stay null.
        find(api.getStations(null, uf, cidade, bairro, null, null, null), listener, progressDialog);
    }

    public void getStations(Context context, LatLng location, FindStationListener listener, ProgressDialog progressDialog) {
        // Coordinate search: only lat, lng and the 5000 m radius are sent.
        find(api.getStations(null, null, null, null, location.latitude, location.longitude, RAIO_BUSCA), listener, progressDialog);
    }

    public void getStations(Context context, String idPesquisa, FindStationListener listener, ProgressDialog progressDialog) {
        // Survey search: only the survey id is sent.
        find(api.getStations(idPesquisa, null, null, null, null, null, null), listener, progressDialog);
    }

    /**
     * The stations near where the photo was taken, nearest first.
     */
    public void getStation(Activity activity, LatLng location, FindStationListener listener, ProgressDialog progressDialog) {
        // Same query as the coordinate search, but limited to 1000 m.
        find(api.getStations(null, null, null, null, location.latitude, location.longitude, RAIO_POSTO_DA_FOTO), listener, progressDialog);
    }

    /**
     * Shows the dialog before enqueueing, so it has to be called on the UI thread; on Android,
     * Retrofit delivers both callbacks on the main thread, where dismissing the dialog and calling
     * the listener are allowed.
     */
    private void find(Call<ArrayList<StationModel>> call, FindStationListener listener, ProgressDialog progressDialog) {
        progressDialog.show();
        call.enqueue(new Callback<ArrayList<StationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StationModel>> call, Response<ArrayList<StationModel>> response) {
                // The isShowing check skips dismiss when the dialog has already been closed
                // elsewhere.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A 2xx response with no body is treated as an error, not as an empty list; a 404,
                // for example, reaches the listener as "Erro 404 na busca de postos.".
                if (response.isSuccessful() && response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError("Erro " + response.code() + " na busca de postos.");
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StationModel>> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // No HTTP code is available here, because the request never produced a response
                // (network or conversion failure).
                listener.onError("Falha de conexão na busca de postos.");
            }
        });
    }
}
