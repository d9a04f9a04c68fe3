/*
 * Single callback that delivers the user's location as a LatLng.
 */
package br.com.obbenia.pesquisapreco.views.listeners;

import com.google.android.gms.maps.model.LatLng;

public interface CapturaDeImagemViewListener {
  void onUserLocationUpdated(LatLng userLatLng);
}
