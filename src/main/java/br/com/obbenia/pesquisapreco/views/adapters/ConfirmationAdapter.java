/*
 * Shows a read-only list of IndividualPriceModel entries, one row each, with the price as a number
 * and the gas type as text.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.IndividualPriceModel;

import java.util.List;

public class ConfirmationAdapter extends RecyclerView.Adapter<ConfirmationAdapterViewholder> {

    List<IndividualPriceModel> individualPriceModels;



   public ConfirmationAdapter (List<IndividualPriceModel> individualPriceModels){
        this.individualPriceModels = individualPriceModels;

    }

    @Override
    public ConfirmationAdapterViewholder onCreateViewHolder (@NonNull ViewGroup parent, int viewType ){

       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_price_confirmation_item, parent, false);
       return new ConfirmationAdapterViewholder(view);

    }

    @Override
    public void onBindViewHolder(@Nullable ConfirmationAdapterViewholder holder, int position) {
       // Three decimals with locale-dependent grouping. For example, 1234.5 becomes "1,234.500" in
       // an English locale and "1.234,500" in a Portuguese one.
       String formatted = String.format("%1$,.3f", individualPriceModels.get(position).getPrice());
       holder.preco.setText(formatted);
       holder.gas.setText(individualPriceModels.get(position).getGasType());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing, so the adapter can be built before
        // data exists.
        return individualPriceModels != null ?individualPriceModels.size() : 0;
    }
}
