/*
 * Assigns GaleriaActivity's annotated view fields from a source view and sends clicks on both back
 * controls to voltarGaleriaButtonClicked. Binding must happen before those fields are read, and
 * unbind removes both the field values and the click listeners.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GaleriaActivity_ViewBinding implements Unbinder {
  private GaleriaActivity target;

  private View view7f090221;

  private View view7f0901f1;

  @UiThread
  public GaleriaActivity_ViewBinding(GaleriaActivity target) {
    // When no source view is given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GaleriaActivity_ViewBinding(final GaleriaActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change fails at bind time instead of leaving null fields.
    target.galeriaListView = Utils.findRequiredViewAsType(source, R.id.galeriaListView, "field 'galeriaListView'", ListView.class);
    target.emptyGalleryTextView = Utils.findRequiredViewAsType(source, R.id.emptyGalleryTextView, "field 'emptyGalleryTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voltarGaleriaButton, "field 'voltarGaleriaButton' and method 'voltarGaleriaButtonClicked'");
    target.voltarGaleriaButton = Utils.castView(view, R.id.voltarGaleriaButton, "field 'voltarGaleriaButton'", ImageButton.class);
    view7f090221 = view;
    // DebouncingOnClickListener drops repeat clicks in quick succession, so a double tap goes back
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltarGaleriaButtonClicked();
      }
    });
    target.galeriaToolbar = Utils.findRequiredViewAsType(source, R.id.editarGaleriaToolbar, "field 'galeriaToolbar'", Toolbar.class);
    // textViewVoltar has no field; its view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.textViewVoltar, "method 'voltarGaleriaButtonClicked'");
    view7f0901f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltarGaleriaButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GaleriaActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galeriaListView = null;
    target.emptyGalleryTextView = null;
    target.voltarGaleriaButton = null;
    target.galeriaToolbar = null;

    view7f090221.setOnClickListener(null);
    view7f090221 = null;
    view7f0901f1.setOnClickListener(null);
    view7f0901f1 = null;
  }
}
