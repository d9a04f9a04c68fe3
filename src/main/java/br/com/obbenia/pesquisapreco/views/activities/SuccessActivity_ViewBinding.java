/*
 * Looks up SuccessActivity's views from a root view, stores them in the activity's fields, and
 * routes clicks on both back buttons to voltar. The lookups throw if a required id is missing, so
 * construction must happen after the content view is set. unbind reverses everything and may run
 * only once.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SuccessActivity_ViewBinding implements Unbinder {
  private SuccessActivity target;

  private View voltarButtonView;

  private View voltarImageButtonView;

  @UiThread
  public SuccessActivity_ViewBinding(SuccessActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuccessActivity_ViewBinding(final SuccessActivity target, View source) {
    this.target = target;

    View view;
    target.successTV = Utils.findRequiredViewAsType(source, R.id.textViewSucesso, "field 'successTV'", TextView.class);
    // One lookup serves both the field and the click handler; the view is then cast and kept so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.buttonVoltar, "field 'voltarButton' and method 'voltar'");
    target.voltarButton = Utils.castView(view, R.id.buttonVoltar, "field 'voltarButton'", Button.class);
    voltarButtonView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap normally triggers voltar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltar();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton2, "field 'voltarImageButton' and method 'voltar'");
    target.voltarImageButton = Utils.castView(view, R.id.imageButton2, "field 'voltarImageButton'", ImageButton.class);
    voltarImageButtonView = view;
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
    SuccessActivity target = this.target;
    // Clearing target first makes a second unbind fail loudly instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.successTV = null;
    target.voltarButton = null;
    target.voltarImageButton = null;

    // Detaches the listeners so the views no longer call back into the released activity.
    voltarButtonView.setOnClickListener(null);
    voltarButtonView = null;
    voltarImageButtonView.setOnClickListener(null);
    voltarImageButtonView = null;
  }
}
