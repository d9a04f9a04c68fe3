/*
 * Shows a list of price records in a RecyclerView, with one row per record that holds a text label
 * and two prices. The constructor keeps the list it is given, and updateList swaps that list and
 * asks for a full redraw. onBindViewHolder reads the record at the row's position and passes its
 * text and both prices, as strings, to the row holder. The holder's three text views are filled
 * through ButterKnife binding in its constructor.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.ProductPriceModel2OCR;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class doubleOcrPriceAdapter extends RecyclerView.Adapter<doubleOcrPriceAdapter.ViewHolder> {

    public ArrayList<ProductPriceModel2OCR> items;

    public doubleOcrPriceAdapter(ArrayList<ProductPriceModel2OCR> priceList){
        this.items = priceList;
    }

    /**
     * Replaces the whole list and redraws every row, because notifyDataSetChanged reports no finer
     * change.
     */
    public void updateList(ArrayList<ProductPriceModel2OCR> priceList){
        items = priceList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the inflated row to the parent
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.price_ocr_test_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String text = items.get(position).getText();
        Double price1 = items.get(position).getFirstPrice();
        Double price2 = items.get(position).getSecondPrice();
        // Both prices must be non-null here because toString is called on them; a price of 5.49 is
        // shown as "5.49".
        holder.setValues(text, price1.toString(), price2.toString());

    }

    @Override
    public int getItemCount() {
        // The row count always follows the current list, so items must not be null when the view
        // asks for it.
        return items.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fuel) TextView type;
        @BindView(R.id.ocr1) TextView price1;
        @BindView(R.id.ocr2) TextView price2;


        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means each recycled holder looks up its views only once,
            // and setValues then just sets their text.
            ButterKnife.bind(this, itemView);
        }

        void setValues(String productType, String mPrice1, String mPrice2){
            type.setText(productType);
            price1.setText(mPrice1);
            price2.setText(mPrice2);
        }

    }
}
