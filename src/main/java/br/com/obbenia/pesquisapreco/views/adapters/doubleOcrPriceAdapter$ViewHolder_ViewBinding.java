/*
 * Looks up the three text views of one price row inside the given source view and stores them in
 * the holder's fields. On unbind, it clears those fields so that the holder no longer refers to
 * the views.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.view.View;
import android.widget.TextView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class doubleOcrPriceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private doubleOcrPriceAdapter.ViewHolder target;

  public doubleOcrPriceAdapter$ViewHolder_ViewBinding(doubleOcrPriceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error that is raised when the id is missing from
    // the row or when the view there is not a TextView.
    target.type = Utils.findRequiredViewAsType(source, R.id.fuel, "field 'type'", TextView.class);
    target.price1 = Utils.findRequiredViewAsType(source, R.id.ocr1, "field 'price1'", TextView.class);
    target.price2 = Utils.findRequiredViewAsType(source, R.id.ocr2, "field 'price2'", TextView.class);
  }

  @Override
  public void unbind() {
    doubleOcrPriceAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type = null;
    target.price1 = null;
    target.price2 = null;
  }
}
