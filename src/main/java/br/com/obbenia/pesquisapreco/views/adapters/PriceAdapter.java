/*
 * Lets the user review and correct a list of product prices, tracking which rows differ from the
 * values first loaded. updateList stores the shown rows plus copies that serve as reference
 * values. Each change to a row's price text is parsed and compared with the reference: a differing
 * value marks the row edited, colours it yellow, records it in itemsEdited and enables
 * justification on the host activity, while going back to the reference clears the mark. isEmpty
 * and isValidToSend then read items and itemsEdited to decide whether the form can be sent.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.ProductPriceModel;
import br.com.obbenia.pesquisapreco.model.RelatedProduct;
import br.com.obbenia.pesquisapreco.utils.CurrencyEditText.CurrencyEditText;
import br.com.obbenia.pesquisapreco.utils.DialogUtils;
import br.com.obbenia.pesquisapreco.views.activities.ValidacaoActivity;
import br.com.obbenia.pesquisapreco.views.activities.ValidateFaixaActivity;
import br.com.obbenia.pesquisapreco.views.listeners.JustificationEnableListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.ViewHolder> {

    private Context context;
    /**
     * Rows shown on screen. updateList replaces this list by reference, and the watcher writes
     * prices and edit flags into it.
     */
    public ArrayList<ProductPriceModel> items;
    /**
     * Reference copies built in updateList and null until then, so updateList must run before any
     * price text changes.
     */
    public ArrayList<ProductPriceModel> itemsOCR;
    /**
     * Edited prices keyed by product text. Rows that share the same text share one entry.
     */
    public Map<String, Double> itemsEdited;
    JustificationEnableListener listener;

    private Activity activity;

    /**
     * context and activity are the same object. The watcher checks context against the two
     * activity classes that can enable justification.
     */
    public PriceAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
        items = new ArrayList<>();
        itemsEdited = new HashMap<>();
    }

    @Override
    public PriceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PriceAdapter.ViewHolder holder, final int position) {



        String nameFlag = items.get(position).getText();
        Double price = items.get(position).getPrice();

        // Disables recycling for this holder, so its price field and watcher stay with this row
        // instead of being handed to another position.
        holder.setIsRecyclable(false);
        // setValues sets the field's text, which fires the watcher, so binding also runs the edit
        // comparison.
        holder.setValues(nameFlag, price, position);
    }

    public void updateList(ArrayList<ProductPriceModel> newList) {
        items = newList;

        // The watcher compares against these copies rather than against items, which it modifies.
        itemsOCR = new ArrayList<>();

        for (ProductPriceModel product : newList) {
            itemsOCR.add(new ProductPriceModel(product));
        }

        notifyDataSetChanged();
    }

    /**
     * True only when every row's price is 0 and no edit is recorded. For example, prices 0 and 0
     * with no edits give true, while a single 3.5 gives false.
     */
    public boolean isEmpty() {
        boolean
                hasPriceFilled = false;
        for (ProductPriceModel item : items) {
            if (item.getPrice() != 0) {
                hasPriceFilled = true;
            }
        }

       if(!itemsEdited.isEmpty()){
            hasPriceFilled = true;
       }

        return !hasPriceFilled;
    }

    /**
     * Blocks sending when a row's effective price is below 1 but not 0, where 0 means the field
     * was left blank. A recorded edit is checked in place of the row's own price. For example,
     * edit 0.9995 fails, unedited 0.5 fails, and 0 passes.
     */
    public boolean isValidToSend() {
        for (ProductPriceModel item : items) {
            Double correctedPrice = null;
            try {
                correctedPrice = itemsEdited.get(item.getText());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (correctedPrice != null) {
                if (isInvalidPrice(correctedPrice)) {
                    return false;
                }
            }
            if (correctedPrice == null && item.getPrice() != 0 && item.getPrice() < 1) {
                return false;
            }
        }
        return true;
    }

    private boolean isInvalidPrice(Double price) {
        // Truncates to three decimals before testing. For example, 1.0004 gives 1.0 and passes,
        // 0.9999 gives 0.999 and fails, and 0.0004 gives 0, which passes as blank.
        final double round = Math.floor(price * 1000) / 1000;
        return round < 1 && round != 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvItemFlag)
        TextView tvItemFlag;
        @BindView(R.id.etItemPrice)
        CurrencyEditText etItemPrice;
        @BindView(R.id.ivIconTooltip)
        ImageView ivIconTooltip;

        /**
         * Index of the row this holder shows, set by setValues. The watcher and the tooltip read
         * items through it.
         */
        int currentposition;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            etItemPrice.setDefaultHintEnabled(false);
            etItemPrice.setAllowNegativeValues(false);
            etItemPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Price before this change, used below to decide whether the value really
                    // changed.
                    Double oldPrice = items.get(currentposition).getPrice();

                    Double price = 0.0;
                    // Turns a comma decimal into a dot so Double.valueOf can parse it. For
                    // example, "3,499" becomes "3.499".
                    String originalPrice = s.toString().replace(",", ".");

                    try {
                        // Rounding DOWN keeps at most three decimals without rounding up. For
                        // example, 3.4996 formats as "3.499".
                        DecimalFormat df = new DecimalFormat("0.###");
                        df.setRoundingMode(RoundingMode.DOWN);
                        String formatPrice = df.format(Double.valueOf(originalPrice));
                        // Depending on the locale, DecimalFormat may print a comma separator, so
                        // it is converted back before parsing.
                        formatPrice = formatPrice.replace(',', '.');
                        price = Double.parseDouble(formatPrice);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    String itemText = items.get(currentposition).getText();

                    // Compara com o preço lido pelo OCR para o mesmo produto
                    for(ProductPriceModel product : itemsOCR){
                        // Going back to the loaded value clears the edit mark and the itemsEdited
                        // entry, unless the loaded value was itself a stored edit.
                        if(product.getProduct().equals(items.get(currentposition).getProduct()) &&(product.getPrice() == price) && !product.isEdited()) {
                            etItemPrice.setBackgroundColor(ContextCompat.getColor(context, R.color.branco));
                            etItemPrice.setTextColor(ContextCompat.getColor(context, R.color.azulPP));
                            items.get(currentposition).setPrice(price);
                            items.get(currentposition).setEdited(false);
                            itemsEdited.remove(itemText);
                        }
                    }

                    // Only a value different from the previous one can mark the row edited.
                    // Setting the same text again leaves the current marks unchanged.
                    if (!price.equals(oldPrice)) {


                        for(ProductPriceModel product : itemsOCR){
                            // For a reference row of this product holding another price, the row
                            // is flagged edited and the new price is recorded under its text. For
                            // example, reference 5.0 and typed 5.1 give itemsEdited {text: 5.1}.
                            if(product.getProduct() == items.get(currentposition).getProduct() && (product.getPrice() != price)) {
                                etItemPrice.setBackgroundColor(ContextCompat.getColor(context, R.color.amareloPP));
                                etItemPrice.setTextColor(ContextCompat.getColor(context, R.color.azulPP));
                                items.get(currentposition).setPrice(price);
                                items.get(currentposition).setEdited(true);
                                itemsEdited.put(itemText, price);

                                // Justification is enabled only when the host is one of these two
                                // activities. Nothing in this adapter switches it off again.
                                if (PriceAdapter.this.context instanceof ValidacaoActivity) {
                                    // ViewController indireta
                                    ((ValidacaoActivity)PriceAdapter.this.context).enableJustification(true);
                                } else if (PriceAdapter.this.context instanceof ValidateFaixaActivity) {
                                ((ValidateFaixaActivity) PriceAdapter.this.context).enableJustification(true);
                                }
                            }
                        }

                    } else {

                        // When both the old and new values are 0, the field is blank: plain
                        // colours are restored and any recorded edit for the text is removed.
                        if(oldPrice == 0.0 && price == 0.0){
                            etItemPrice.setBackgroundColor(ContextCompat.getColor(context, R.color.branco));
                            etItemPrice.setTextColor(ContextCompat.getColor(context, R.color.cinzaPP));
                            itemsEdited.remove(itemText);
                        }
                    }

                    // The tooltip listener is attached on each text change, so the icon responds
                    // only after the field's text has changed at least once.
                    ivIconTooltip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Builds one "station: product" line per related product for a neutral
                            // dialog. An empty list shows an empty message.
                            ArrayList<RelatedProduct> relatedProductList = items.get(currentposition).getRelatedProducts();

                            StringBuilder text = new StringBuilder();
                            for (RelatedProduct product: relatedProductList) {
                                text.append(product.getStation() + ": ");
                                text.append(product.getProduct() + "\n");
                            }
                            DialogUtils.showNeutralDialog(context,
                                    "Produtos relacionados",
                                    text.toString());
                        }
                    });

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        void setValues(String flag, Double price, int position) {
            currentposition = position;
            tvItemFlag.setText(flag);

            // Zero or negative prices show an empty field, which the watcher then reads as 0.0.
            if (price > 0) {
                // Always prints three decimals, so 5.1 shows as "5.100" with the locale's
                // separator, which the watcher turns back into 5.1.
                DecimalFormat df = new DecimalFormat("0.000");
                String formatedString = df.format(price);
                etItemPrice.setText(String.valueOf(formatedString));

                // Reapplies the yellow mark and records the price again for rows already flagged
                // edited, so itemsEdited matches items after a new list is bound.
                if(items.get(currentposition).isEdited()) {
                    etItemPrice.setBackgroundColor(ContextCompat.getColor(context, R.color.amareloPP));
                    etItemPrice.setTextColor(ContextCompat.getColor(context, R.color.azulPP));
                    itemsEdited.put(items.get(currentposition).getText(), price);
                }


            } else {
                etItemPrice.setText("");
            }

        }

    }
}
