/*
 * Holds the gas and price text views of one confirmation row. They are looked up once when the
 * holder is created, so binding only sets text.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;

class ConfirmationAdapterViewholder extends RecyclerView.ViewHolder{

    public TextView gas;
    public TextView preco;

    public ConfirmationAdapterViewholder(@NonNull View itemView) {
        super(itemView);
        gas = (TextView) itemView.findViewById(R.id.textViewCombustivel);
        preco = (TextView) itemView.findViewById(R.id.textViewPreco);
    }

}
