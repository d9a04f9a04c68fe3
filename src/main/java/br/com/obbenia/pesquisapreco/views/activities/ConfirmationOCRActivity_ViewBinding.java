/*
 * Connects ConfirmationOCRActivity's views to its fields, and its send and back controls to
 * postValues and voltar, looking each view up by id under a root view. The four clickable views
 * are kept in fields so that unbind can detach their listeners and drop every reference. After
 * unbind has run, the same binder cannot be unbound again.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmationOCRActivity_ViewBinding implements Unbinder {
  private ConfirmationOCRActivity target;

  /**
   * Held only so unbind can remove the listener from the btSend view; the next three fields do the
   * same for imageButtonSend, imageButtonBack and textViewVoltar.
   */
  private View view7f090056;

  private View view7f0900f6;

  private View view7f0900dc;

  private View view7f0901f1;

  public ConfirmationOCRActivity_ViewBinding(ConfirmationOCRActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmationOCRActivity_ViewBinding(final ConfirmationOCRActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.tvStation = Utils.findRequiredViewAsType(source, R.id.tvStation, "field 'tvStation'", TextView.class);
    target.gasList = Utils.findRequiredViewAsType(source, R.id.recyclerConfirmationList, "field 'gasList'", RecyclerView.class);
    target.imageButtonBandeira = Utils.findRequiredViewAsType(source, R.id.imageButtonBandeira, "field 'imageButtonBandeira'", ImageButton.class);
    target.miniaturaFotoIV = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'miniaturaFotoIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btSend, "method 'postValues'");
    view7f090056 = view;
    // Both send views call postValues and both back views call voltar, through listeners that
    // filter rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postValues();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonSend, "method 'postValues'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postValues();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonBack, "method 'voltar'");
    view7f0900dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewVoltar, "method 'voltar'");
    view7f0901f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmationOCRActivity target = this.target;
    // A second call finds target already null and throws, so each binder can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the check above catches every later call.
    this.target = null;

    // Nulling the fields lets the activity release its views.
    target.tvStation = null;
    target.gasList = null;
    target.imageButtonBandeira = null;
    target.miniaturaFotoIV = null;

    view7f090056.setOnClickListener(null);
    view7f090056 = null;
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f0900dc.setOnClickListener(null);
    view7f0900dc = null;
    view7f0901f1.setOnClickListener(null);
    view7f0901f1 = null;
  }
}
