/*
 * Lists stations with a label and a full address per row, and reports the tapped station to a
 * listener. updateList refills the adapter's own list. Binding builds both strings from the model
 * and sets a new click listener, so each tap reports the station currently shown in that row.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.StationModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.ViewHolder> {

    private Context context;
    private ArrayList<StationModel> items;
    private OnStationClickListener onStationClickListener;

    public StationAdapter(Context context, OnStationClickListener onStationClickListener) {
        this.context = context;
        // The adapter owns this list. updateList copies elements into it instead of keeping the
        // caller's list.
        items = new ArrayList<>();
        this.onStationClickListener = onStationClickListener;
    }

    @Override
    public StationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StationAdapter.ViewHolder holder, int i) {

        final StationModel item = items.get(i);

        // Label has the form "id - (flag) name". For example, id 12, flag ABC and name Central
        // give "12 - (ABC) Central". A null part prints as "null".
        String nameFlag = item.getIdPesquisa() + " - (" + item.getFlag() + ") " + item.getName();
        // Address has the form "street, neighborhood - city - uf", joined in that order.
        String fullAddress = item.getAddress() + ", " + item.getNeighborhood() + " - " + item.getCity() + " - " + item.getUf();

        holder.setValues(nameFlag, fullAddress);

        // The listener captures this row's item, and a new one replaces the old on every bind, so
        // a reused holder reports its current station.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStationClickListener.onStationClick(item);
            }
        });

    }

    /**
     * Replaces the contents without calling notifyDataSetChanged, so the caller must refresh the
     * view after updating.
     */
    public void updateList(ArrayList<StationModel> newList) {
        items.clear();
        items.addAll(newList);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnStationClickListener {
        void onStationClick(StationModel station);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvAddress)
        TextView tvAddress;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void setValues(String flag, String address) {
            tvName.setText(flag);
            tvAddress.setText(address);
        }

    }
}
