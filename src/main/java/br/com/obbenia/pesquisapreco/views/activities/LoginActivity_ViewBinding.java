/*
 * Wires LoginActivity's web view, warning layout and retry button from a view tree, and unbind
 * undoes that wiring.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The retry button is kept so unbind can detach its listener.
   */
  private View view7f090187;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view is missing or has another type, naming the field in the
    // message.
    target.loginWebView = Utils.findRequiredViewAsType(source, R.id.loginWebView, "field 'loginWebView'", WebView.class);
    target.llConnectionWarning = Utils.findRequiredViewAsType(source, R.id.llConnectionWarning, "field 'llConnectionWarning'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.retryConnectionButton, "method 'retryConnection'");
    view7f090187 = view;
    // The debouncing listener ignores rapid repeat clicks before calling retryConnection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryConnection();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginWebView = null;
    target.llConnectionWarning = null;

    view7f090187.setOnClickListener(null);
    view7f090187 = null;
  }
}
