/*
 * Binds an activity that must implement ObservationViewListener, or construction throws
 * ClassCastException, and builds an indeterminate progress dialog for it.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.app.Activity;
import android.app.ProgressDialog;

import br.com.obbenia.pesquisapreco.views.listeners.ObservationViewListener;

public class ObservationPresenter {

    private Activity activity;
    ObservationViewListener listener;
    private ProgressDialog progressDialog;


    public ObservationPresenter(Activity activity){
        this.activity = activity;
        this.listener = (ObservationViewListener) this.activity;
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage("Buscando...");
        progressDialog.setIndeterminate(true);
        // Because the dialog is not cancelable, Back cannot close it once it is shown.
        progressDialog.setCancelable(false);
    }

    public void onViewCreated() {
    }
}
