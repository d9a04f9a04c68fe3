/*
 * Binds the holder's flag icon field to its view in the item layout, and clears that field again
 * on unbind.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BooleanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BooleanAdapter.ViewHolder target;

  @UiThread
  public BooleanAdapter$ViewHolder_ViewBinding(BooleanAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup fails if the layout lacks this id or the view is not an ImageView. The quoted
    // field name appears in that error.
    target.ivFlagIcon = Utils.findRequiredViewAsType(source, R.id.ivFlagIcon, "field 'ivFlagIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BooleanAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulls the stored target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFlagIcon = null;
  }
}
