/*
 * Binds ValidateFaixaActivity's view fields and click handlers to its layout and releases them in
 * unbind. The two justification views are stored in fields and also wired to reasonButtonClicked.
 * The send and save views go to enviarButtonClicked, and the two back views go to voltar, each
 * through a debouncing listener. The target's fields and handlers must be visible within the
 * package, because this class assigns and calls them directly.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ValidateFaixaActivity_ViewBinding implements Unbinder {
  private ValidateFaixaActivity target;

  /**
   * The first two of these saved views are also held in the target's fields; all six are kept so
   * unbind can remove their listeners.
   */
  private View view2131296340;

  private View view2131296488;

  private View view2131296342;

  private View view2131296497;

  private View view2131296476;

  private View view2131296753;

  /**
   * Looks views up from the decor view, so the activity's content must be set before binding.
   */
  public ValidateFaixaActivity_ViewBinding(ValidateFaixaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValidateFaixaActivity_ViewBinding(final ValidateFaixaActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, then castView checks that it is a Button before the assignment;
    // the field and the click handler share that one view.
    view = Utils.findRequiredView(source, R.id.btReason, "field 'btJustification' and method 'reasonButtonClicked'");
    target.btJustification = Utils.castView(view, R.id.btReason, "field 'btJustification'", Button.class);
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reasonButtonClicked();
      }
    });
    // Same pattern as the button above, but the cast requires an ImageButton, so changing this
    // view's type in the layout makes binding fail.
    view = Utils.findRequiredView(source, R.id.imageButtonJustificar, "field 'imJustification' and method 'reasonButtonClicked'");
    target.imJustification = Utils.castView(view, R.id.imageButtonJustificar, "field 'imJustification'", ImageButton.class);
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reasonButtonClicked();
      }
    });
    // Field-only lookups; these views get no listener and are not kept for unbind.
    target.rvValidation = Utils.findRequiredViewAsType(source, R.id.rvValidation, "field 'rvValidation'", RecyclerView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.fotoTotem = Utils.findRequiredViewAsType(source, R.id.imageViewFotoTotem, "field 'fotoTotem'", ImageView.class);
    // The send and save views both call enviarButtonClicked, so either one submits.
    view = Utils.findRequiredView(source, R.id.btSend, "method 'enviarButtonClicked'");
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enviarButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonSalvar, "method 'enviarButtonClicked'");
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enviarButtonClicked();
      }
    });
    // The back image and back text both call voltar.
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
    ValidateFaixaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btJustification = null;
    target.imJustification = null;
    target.rvValidation = null;
    target.drawer = null;
    target.fotoTotem = null;

    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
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
