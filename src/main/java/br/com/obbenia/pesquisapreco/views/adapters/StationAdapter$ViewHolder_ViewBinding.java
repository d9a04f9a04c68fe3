/*
 * Binds the station row's name and address text views to the holder's fields and nulls them on
 * unbind. Unbind works only once: it clears the stored target, and a second call throws.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.obbenia.pesquisapreco.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StationAdapter.ViewHolder target;

  @UiThread
  public StationAdapter$ViewHolder_ViewBinding(StationAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing from the layout or the view
    // is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAddress = null;
  }
}
