/*
 * Looks up one stored photo record by id in the local Realm database and shows a loading dialog
 * around the query. The Realm opened in the constructor stays open until onDestroy, and the
 * objects returned are tied to it.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.app.Activity;
import android.app.ProgressDialog;

import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.utils.ClosedAddingMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

public class GaleriaExpImgPresenter {
    private Realm realm;
    private ProgressDialog progressDialog;

    private FotoModel fotoModel;

    public GaleriaExpImgPresenter(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Carregando...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        Realm.init(activity);

        // Schema version 8 and ClosedAddingMigration match GaleriaPresenter. Both open the default
        // Realm file, so these settings must stay identical.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(8L)
                .migration(new ClosedAddingMigration())
                .build();

        realm = Realm.getInstance(config);
    }

    public FotoModel getFotoModelFromUuid(final String uuidFotoRealm){
        progressDialog.show();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Matches on the "id" field; findFirst gives null when no record has that id, and
                // that null is returned to the caller.
                RealmQuery<FotoModel> query = realm.where(FotoModel.class).equalTo("id", uuidFotoRealm);
                query.findAll();
                fotoModel = query.findFirst();
            }
        });
        progressDialog.dismiss();
        // The returned object is managed by this Realm and must not be read after onDestroy closes
        // it.
        return fotoModel;
    }

    public void onDestroy() {
        realm.close();
    }

}
