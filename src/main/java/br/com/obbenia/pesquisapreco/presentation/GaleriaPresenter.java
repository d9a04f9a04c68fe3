/*
 * Lists the photos not yet sent, newest first by the data field, from the local Realm database,
 * and lets the user open or delete one. A click packs the photo's fields into extras and starts
 * SelecionaPosto. A long click deletes the image file and its record. The Realm opened in the
 * constructor has to stay open while the view shows the fetched results, and it is closed in
 * onDestroy.
 */
package br.com.obbenia.pesquisapreco.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.utils.ClosedAddingMigration;
import br.com.obbenia.pesquisapreco.views.activities.SelecionaPosto;
import br.com.obbenia.pesquisapreco.views.listeners.GaleriaViewListener;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;

public class GaleriaPresenter {
    private Activity callerActivity;
    private GaleriaViewListener listener;
    private ProgressDialog progressDialog;

    private Realm realm;

    public GaleriaPresenter(Activity activity) {
        this.callerActivity = activity;
        // The activity must implement GaleriaViewListener, or construction throws
        // ClassCastException.
        this.listener = (GaleriaViewListener) this.callerActivity;

        Realm.init(activity);

        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(8L)
                .migration(new ClosedAddingMigration())
                .build();

        this.realm = Realm.getInstance(config);
    }

    public void onViewCreated() {
        progressDialog = new ProgressDialog(this.callerActivity);
        progressDialog.setMessage(callerActivity.getString(R.string.enviando));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    public void onItemClicked(FotoModel foto) {
        Bundle bundle = new Bundle();
        // These extra keys form the contract with SelecionaPosto; a key renamed here must also be
        // renamed where it is read.
        bundle.putString("imagePath", foto.getFilePath());
        bundle.putDouble("userLatitude", foto.getUserLatitude());
        bundle.putDouble("userLongitude", foto.getUserLongitude());
        bundle.putString("selectedText", foto.getBandeira());
        bundle.putString("fotoModelId", foto.getId());
        bundle.putString("faixa", foto.getFaixaPath());
        // Marks this launch as coming from the gallery.
        bundle.putBoolean("fromGallery",true);
        foto.getStationModel();
        Intent intent = new Intent(this.callerActivity, SelecionaPosto.class);
        intent.putExtras(bundle);
        callerActivity.startActivity(intent);
    }

    public void onItemLongClicked(String fotoModelId) {
        removePhotoSentFromDevice(fotoModelId);
    }

    /**
     * Runs synchronously in one write transaction: the file at the stored path is deleted first,
     * then the record.
     */
    public void removePhotoSentFromDevice(final String fotoModelId) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                FotoModel fotoModel = realm.where(FotoModel.class).equalTo("id", fotoModelId).findFirst();
                File file = new File(fotoModel.getFilePath());
                file.delete();
                fotoModel.deleteFromRealm();
            }
        });
    }

    public void fetchAllGalleryPhotos() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only records with sent set to false are listed, sorted descending by the data
                // field.
                final RealmResults<FotoModel> fotosModel = realm
                        .where(FotoModel.class)
                        .equalTo("sent", false)
                        .findAllSorted("data", Sort.DESCENDING);
                // The listener is called inside the write transaction with live results bound to
                // this Realm; an empty result set calls onEmptyPhotos instead.
                if (!fotosModel.isEmpty()) {
                    listener.onPhotosFetched(fotosModel);
                } else {
                    listener.onEmptyPhotos();
                }
            }
        });
    }

    public void onDestroy() {
        realm.close();
    }
}
