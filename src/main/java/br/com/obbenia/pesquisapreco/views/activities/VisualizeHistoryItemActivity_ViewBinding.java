/*
 * Binds VisualizeHistoryItemActivity's eight display views, wires two back views to
 * voltarGaleriaButtonClicked, and releases all of them in unbind. Every lookup is required, so a
 * layout missing any of these ids fails at bind time with an error naming the field or method. The
 * two clickable views are stored in fields only so their listeners can be removed later.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VisualizeHistoryItemActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private VisualizeHistoryItemActivity target;

  /**
   * This field and the next keep the two clickable views so unbind can detach their listeners.
   */
  private View view2131296801;

  private View view2131296753;

  /**
   * Uses the decor view as the lookup root, so setContentView must already have run.
   */
  public VisualizeHistoryItemActivity_ViewBinding(VisualizeHistoryItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisualizeHistoryItemActivity_ViewBinding(final VisualizeHistoryItemActivity target,
      View source) {
    this.target = target;

    View view;
    // Each call checks that the found view has the declared type before it is assigned to the
    // field.
    target.totem = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'totem'", ImageView.class);
    target.bandeira = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'bandeira'", ImageView.class);
    target.nomePosto = Utils.findRequiredViewAsType(source, R.id.nomeDoPosto, "field 'nomePosto'", TextView.class);
    target.horario = Utils.findRequiredViewAsType(source, R.id.horario, "field 'horario'", TextView.class);
    target.idDoPosto = Utils.findRequiredViewAsType(source, R.id.idDoPosto, "field 'idDoPosto'", TextView.class);
    target.dataEnvio = Utils.findRequiredViewAsType(source, R.id.dataEnvio, "field 'dataEnvio'", TextView.class);
    target.horaEnvio = Utils.findRequiredViewAsType(source, R.id.horaEnvio, "field 'horaEnvio'", TextView.class);
    target.uuidEnvioText = Utils.findRequiredViewAsType(source, R.id.uuidEnvioText, "field 'uuidEnvioText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voltarGaleriaButton, "method 'voltarGaleriaButtonClicked'");
    view2131296801 = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so one back press is issued per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltarGaleriaButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewVoltar, "method 'voltarGaleriaButtonClicked'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltarGaleriaButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VisualizeHistoryItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totem = null;
    target.bandeira = null;
    target.nomePosto = null;
    target.horario = null;
    target.idDoPosto = null;
    target.dataEnvio = null;
    target.horaEnvio = null;
    target.uuidEnvioText = null;

    view2131296801.setOnClickListener(null);
    view2131296801 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
  }
}
