/*
 * Binds ValidacaoActivity: it assigns five view fields (two justification buttons, the
 * RecyclerView, the drawer and the totem image) and attaches debounced click listeners to six
 * views. Each pair of views triggers one of reasonButtonClicked, enviarButtonClicked or voltar.
 * Views bound only for clicks have no activity field and are held in private fields here. unbind
 * nulls the activity fields, detaches every listener, and throws if called a second time.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ValidacaoActivity_ViewBinding implements Unbinder {
  private ValidacaoActivity target;

  private View btReasonView;

  private View imageButtonJustificarView;

  private View btSendView;

  private View imageButtonSalvarView;

  private View imageButtonBackView;

  private View textViewVoltarView;

  @UiThread
  public ValidacaoActivity_ViewBinding(ValidacaoActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidacaoActivity_ViewBinding(final ValidacaoActivity target, View source) {
    this.target = target;

    View view;
    // Found once, this view is cast to Button for btJustification and also given the
    // reasonButtonClicked listener.
    view = Utils.findRequiredView(source, R.id.btReason, "field 'btJustification' and method 'reasonButtonClicked'");
    target.btJustification = Utils.castView(view, R.id.btReason, "field 'btJustification'", Button.class);
    btReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reasonButtonClicked();
      }
    });
    // A second entry point to reasonButtonClicked, stored as an ImageButton.
    view = Utils.findRequiredView(source, R.id.imageButtonJustificar, "field 'imJustification' and method 'reasonButtonClicked'");
    target.imJustification = Utils.castView(view, R.id.imageButtonJustificar, "field 'imJustification'", ImageButton.class);
    imageButtonJustificarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reasonButtonClicked();
      }
    });
    // Views without click handlers are looked up and cast in one step; a missing id or wrong type
    // throws here.
    target.rvValidation = Utils.findRequiredViewAsType(source, R.id.rvValidation, "field 'rvValidation'", RecyclerView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.fotoTotem = Utils.findRequiredViewAsType(source, R.id.imageViewFotoTotem, "field 'fotoTotem'", ImageView.class);
    // btSend has no activity field, so the reference kept here is the only one unbind can use to
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.btSend, "method 'enviarButtonClicked'");
    btSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enviarButtonClicked();
      }
    });
    // The save image button shares enviarButtonClicked with btSend.
    view = Utils.findRequiredView(source, R.id.imageButtonSalvar, "method 'enviarButtonClicked'");
    imageButtonSalvarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enviarButtonClicked();
      }
    });
    // The back image button and the textViewVoltar text both lead to voltar.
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
    ValidacaoActivity target = this.target;
    // Guards against unbinding twice, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btJustification = null;
    target.imJustification = null;
    target.rvValidation = null;
    target.drawer = null;
    target.fotoTotem = null;

    // Detaches all six listeners and drops the references, so no click can reach the released
    // activity.
    btReasonView.setOnClickListener(null);
    btReasonView = null;
    imageButtonJustificarView.setOnClickListener(null);
    imageButtonJustificarView = null;
    btSendView.setOnClickListener(null);
    btSendView = null;
    imageButtonSalvarView.setOnClickListener(null);
    imageButtonSalvarView = null;
    imageButtonBackView.setOnClickListener(null);
    imageButtonBackView = null;
    textViewVoltarView.setOnClickListener(null);
    textViewVoltarView = null;
  }
}
