/*
 * Callbacks for a photo gallery that gives Realm query results of photos or reports that there are
 * none.
 */
package br.com.obbenia.pesquisapreco.views.listeners;

import br.com.obbenia.pesquisapreco.model.FotoModel;

import io.realm.RealmResults;

public interface GaleriaViewListener {

  void onPhotosFetched(RealmResults<FotoModel> fotoModels);

  void onEmptyPhotos();
}
