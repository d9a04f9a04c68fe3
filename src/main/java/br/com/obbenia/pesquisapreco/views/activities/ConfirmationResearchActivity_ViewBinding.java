/*
 * Wires a ConfirmationResearchActivity to its layout. The constructor looks up each required view
 * by resource id, stores it in the activity's fields, and attaches debounced click listeners that
 * forward to the activity's onBtImageClick, onBtSendClick and voltar methods. The five clickable
 * views are also kept in private fields so that unbind can detach their listeners. Lookups run
 * against the given root or the decor view, so the activity's content view must be set before
 * binding. unbind clears the activity's fields and listeners and works only once.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmationResearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private ConfirmationResearchActivity target;

  /**
   * Kept only so unbind can remove the click listener from the thumbnail image view.
   */
  private View miniaturaFotoView;

  /**
   * btSendView and imageButtonSendView both route to onBtSendClick. Each is stored separately
   * because each holds its own listener instance.
   */
  private View btSendView;

  private View imageButtonSendView;

  private View imageButtonBackView;

  private View textViewVoltarView;

  @UiThread
  public ConfirmationResearchActivity_ViewBinding(ConfirmationResearchActivity target) {
    // Uses the window's decor view as the lookup root, so every required view must already be
    // inflated into the activity's window or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmationResearchActivity_ViewBinding(final ConfirmationResearchActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from the source tree or the view
    // is not of the requested class. The quoted string names the field in that error message.
    target.tvStation = Utils.findRequiredViewAsType(source, R.id.tvStation, "field 'tvStation'", TextView.class);
    target.tvJustification = Utils.findRequiredViewAsType(source, R.id.tvJustification, "field 'tvJustification'", TextView.class);
    target.gasList = Utils.findRequiredViewAsType(source, R.id.recyclerConfirmationList, "field 'gasList'", RecyclerView.class);
    target.layoutJustification = Utils.findRequiredViewAsType(source, R.id.layoutJustification, "field 'layoutJustification'", LinearLayout.class);
    target.imageButtonBandeira = Utils.findRequiredViewAsType(source, R.id.imageButtonBandeira, "field 'imageButtonBandeira'", ImageButton.class);
    // The thumbnail is both a field and a click target. It is looked up once as a plain View, then
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.imageView4, "field 'miniaturaFotoIV' and method 'onBtImageClick'");
    target.miniaturaFotoIV = Utils.castView(view, R.id.imageView4, "field 'miniaturaFotoIV'", ImageView.class);
    miniaturaFotoView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a fast double tap calls onBtImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtImageClick();
      }
    });
    target.layoutFaixa1 = Utils.findRequiredViewAsType(source, R.id.layoutFaixa1, "field 'layoutFaixa1'", LinearLayout.class);
    target.layoutFaixa2 = Utils.findRequiredViewAsType(source, R.id.layoutFaixa2, "field 'layoutFaixa2'", LinearLayout.class);
    target.layoutFaixa3 = Utils.findRequiredViewAsType(source, R.id.layoutFaixa3, "field 'layoutFaixa3'", LinearLayout.class);
    target.imageFaixa1 = Utils.findRequiredViewAsType(source, R.id.imageFaixa1, "field 'imageFaixa1'", ImageView.class);
    target.imageFaixa2 = Utils.findRequiredViewAsType(source, R.id.imageFaixa2, "field 'imageFaixa2'", ImageView.class);
    target.imageFaixa3 = Utils.findRequiredViewAsType(source, R.id.imageFaixa3, "field 'imageFaixa3'", ImageView.class);
    target.layoutJustificationFaixa1 = Utils.findRequiredViewAsType(source, R.id.layoutJustificationFaixa1, "field 'layoutJustificationFaixa1'", LinearLayout.class);
    target.layoutJustificationFaixa2 = Utils.findRequiredViewAsType(source, R.id.layoutJustificationFaixa2, "field 'layoutJustificationFaixa2'", LinearLayout.class);
    target.layoutJustificationFaixa3 = Utils.findRequiredViewAsType(source, R.id.layoutJustificationFaixa3, "field 'layoutJustificationFaixa3'", LinearLayout.class);
    target.tvJustFaixa1 = Utils.findRequiredViewAsType(source, R.id.tvJustificationFaixa1, "field 'tvJustFaixa1'", TextView.class);
    target.tvJustFaixa2 = Utils.findRequiredViewAsType(source, R.id.tvJustificationFaixa2, "field 'tvJustFaixa2'", TextView.class);
    target.tvJustFaixa3 = Utils.findRequiredViewAsType(source, R.id.tvJustificationFaixa3, "field 'tvJustFaixa3'", TextView.class);
    target.listfaixa1 = Utils.findRequiredViewAsType(source, R.id.recyclerFaixa1, "field 'listfaixa1'", RecyclerView.class);
    target.listfaixa2 = Utils.findRequiredViewAsType(source, R.id.recyclerFaixa2, "field 'listfaixa2'", RecyclerView.class);
    target.listfaixa3 = Utils.findRequiredViewAsType(source, R.id.recyclerFaixa3, "field 'listfaixa3'", RecyclerView.class);
    // btSend has no matching field, so only its listener is bound. It shares onBtSendClick with
    // imageButtonSend below.
    view = Utils.findRequiredView(source, R.id.btSend, "method 'onBtSendClick'");
    btSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonSend, "method 'onBtSendClick'");
    imageButtonSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtSendClick();
      }
    });
    // Both the back image button and the textViewVoltar view call voltar.
    view = Utils.findRequiredView(source, R.id.imageButtonBack, "method 'voltar'");
    imageButtonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewVoltar, "method 'voltar'");
    textViewVoltarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmationResearchActivity target = this.target;
    // target is cleared just below, so any later unbind call finds null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the view tree. Any use of them after
    // unbind gets a NullPointerException.
    target.tvStation = null;
    target.tvJustification = null;
    target.gasList = null;
    target.layoutJustification = null;
    target.imageButtonBandeira = null;
    target.miniaturaFotoIV = null;
    target.layoutFaixa1 = null;
    target.layoutFaixa2 = null;
    target.layoutFaixa3 = null;
    target.imageFaixa1 = null;
    target.imageFaixa2 = null;
    target.imageFaixa3 = null;
    target.layoutJustificationFaixa1 = null;
    target.layoutJustificationFaixa2 = null;
    target.layoutJustificationFaixa3 = null;
    target.tvJustFaixa1 = null;
    target.tvJustFaixa2 = null;
    target.tvJustFaixa3 = null;
    target.listfaixa1 = null;
    target.listfaixa2 = null;
    target.listfaixa3 = null;

    // Listeners are removed before the stored views are dropped, so the views no longer hold
    // anonymous listeners that reference the activity.
    miniaturaFotoView.setOnClickListener(null);
    miniaturaFotoView = null;
    btSendView.setOnClickListener(null);
    btSendView = null;
    imageButtonSendView.setOnClickListener(null);
    imageButtonSendView = null;
    imageButtonBackView.setOnClickListener(null);
    imageButtonBackView = null;
    textViewVoltarView.setOnClickListener(null);
    textViewVoltarView = null;
  }
}
