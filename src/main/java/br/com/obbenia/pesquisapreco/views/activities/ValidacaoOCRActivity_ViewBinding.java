/*
 * Links ValidacaoOCRActivity's annotated fields and click handlers to views in its layout, and
 * undoes these links in unbind. The constructor looks up each required view, fills three fields,
 * and routes two send views to avancar and two back views to voltar through debouncing listeners.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ValidacaoOCRActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private ValidacaoOCRActivity target;

  /**
   * Each of these view fields keeps a view that got a click listener, so unbind can detach that
   * listener later.
   */
  private View view2131296342;

  private View view2131296497;

  private View view2131296476;

  private View view2131296753;

  /**
   * Binds against the activity's decor view, so the content must already be set with
   * setContentView.
   */
  public ValidacaoOCRActivity_ViewBinding(ValidacaoOCRActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValidacaoOCRActivity_ViewBinding(final ValidacaoOCRActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when a view is missing or of another type; the string names the field
    // or method for that error.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.fotoTotem = Utils.findRequiredViewAsType(source, R.id.imageViewFotoTotem, "field 'fotoTotem'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvValidationOCR, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btSend, "method 'avancar'");
    view2131296342 = view;
    // A debouncing listener drops a tap that arrives before the previous one has been handled, so
    // rapid taps do not start confirmation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avancar();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonSalvar, "method 'avancar'");
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avancar();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonBack, "method 'voltar'");
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewVoltar, "method 'voltar'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
  }

  @Override
  public void unbind() {
    ValidacaoOCRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
    target.fotoTotem = null;
    target.recyclerView = null;

    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
  }
}
