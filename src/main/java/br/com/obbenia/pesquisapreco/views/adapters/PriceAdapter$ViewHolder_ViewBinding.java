/*
 * Binds the price row's flag label, currency input and tooltip icon to the holder's fields. On
 * unbind it nulls those fields, so the holder no longer keeps references to the row's views.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.utils.CurrencyEditText.CurrencyEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PriceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PriceAdapter.ViewHolder target;

  @UiThread
  public PriceAdapter$ViewHolder_ViewBinding(PriceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvItemFlag = Utils.findRequiredViewAsType(source, R.id.tvItemFlag, "field 'tvItemFlag'", TextView.class);
    // The view must be the app's CurrencyEditText class, not a plain EditText, or this lookup
    // fails with the quoted field name.
    target.etItemPrice = Utils.findRequiredViewAsType(source, R.id.etItemPrice, "field 'etItemPrice'", CurrencyEditText.class);
    target.ivIconTooltip = Utils.findRequiredViewAsType(source, R.id.ivIconTooltip, "field 'ivIconTooltip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, since the first one clears the stored target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemFlag = null;
    target.etItemPrice = null;
    target.ivIconTooltip = null;
  }
}
