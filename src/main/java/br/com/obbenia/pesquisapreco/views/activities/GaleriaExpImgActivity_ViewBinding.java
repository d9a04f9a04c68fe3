/*
 * Binds the pager and position label fields of GaleriaExpImgActivity and sends clicks on
 * imageButtonBack and textViewVoltar to its voltarGaleriaButtonClicked; unbind clears all of these
 * again.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GaleriaExpImgActivity_ViewBinding implements Unbinder {
  private GaleriaExpImgActivity target;

  private View view7f0900dc;

  private View view7f0901f1;

  @UiThread
  public GaleriaExpImgActivity_ViewBinding(GaleriaExpImgActivity target) {
    // When no source view is given, lookups start at the window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GaleriaExpImgActivity_ViewBinding(final GaleriaExpImgActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent or the view has another type.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pagerGaleria, "field 'pager'", ViewPager.class);
    target.posicaoFaixasView = Utils.findRequiredViewAsType(source, R.id.posicaoFaixas, "field 'posicaoFaixasView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageButtonBack, "method 'voltarGaleriaButtonClicked'");
    // Neither back control has a field, so each view is kept only so that its listener can be
    // removed in unbind.
    view7f0900dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltarGaleriaButtonClicked();
      }
    });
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
    GaleriaExpImgActivity target = this.target;
    // Guards against a second unbind, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.posicaoFaixasView = null;

    view7f0900dc.setOnClickListener(null);
    view7f0900dc = null;
    view7f0901f1.setOnClickListener(null);
    view7f0901f1 = null;
  }
}
