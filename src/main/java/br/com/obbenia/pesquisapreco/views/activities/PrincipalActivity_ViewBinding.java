/*
 * Connects PrincipalActivity to its layout: the constructor places textViewVersao into tvVersion
 * and attaches debouncing click listeners that send six views to the activity's handlers, two of
 * them to onTvExitClick. unbind undoes this one time by clearing the target, the field and each
 * listener; a second call throws IllegalStateException.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrincipalActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private PrincipalActivity target;

  private View imageButtonSairView;

  private View sairTVView;

  private View imageButtonFotografarView;

  private View imageButtonGalleryView;

  private View imageButtonCadastroView;

  private View imageButtonHistoricoView;

  @UiThread
  public PrincipalActivity_ViewBinding(PrincipalActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrincipalActivity_ViewBinding(final PrincipalActivity target, View source) {
    this.target = target;

    View view;
    // Lookups fail with the quoted field or method description when the id is missing from source,
    // so the layout must contain every id used here.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.textViewVersao, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageButtonSair, "method 'onTvExitClick'");
    imageButtonSairView = view;
    // Debouncing means a rapid second tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvExitClick();
      }
    });
    // A second view sends its clicks to the same exit handler.
    view = Utils.findRequiredView(source, R.id.sairTV, "method 'onTvExitClick'");
    sairTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvExitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonFotografar, "method 'onNovaPesquisaClicked'");
    imageButtonFotografarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNovaPesquisaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonGallery, "method 'onGaleriaClicked'");
    imageButtonGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGaleriaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonCadastro, "method 'onCadastroClicked'");
    imageButtonCadastroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCadastroClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonHistorico, "method 'onHistoryClicked'");
    imageButtonHistoricoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so the instance field can be cleared before the
    // activity's field is reset.
    PrincipalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;

    // Removing each listener drops the views' references back to the activity before the views are
    // released.
    imageButtonSairView.setOnClickListener(null);
    imageButtonSairView = null;
    sairTVView.setOnClickListener(null);
    sairTVView = null;
    imageButtonFotografarView.setOnClickListener(null);
    imageButtonFotografarView = null;
    imageButtonGalleryView.setOnClickListener(null);
    imageButtonGalleryView = null;
    imageButtonCadastroView.setOnClickListener(null);
    imageButtonCadastroView = null;
    imageButtonHistoricoView.setOnClickListener(null);
    imageButtonHistoricoView = null;
  }
}
