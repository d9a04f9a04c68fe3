/*
 * Single-choice list of flag icons over a caller-supplied list, with the item type left to
 * subclasses. The selection is one shared index where -1 means none. Tapping a row toggles that
 * index and then calls the listener, and binding marks only the row at that index as selected. The
 * listener receives no arguments, so callers read the result back through getSelectedItem.
 */
package br.com.obbenia.pesquisapreco.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public abstract class BooleanAdapter<T> extends RecyclerView.Adapter<BooleanAdapter<T>.ViewHolder> {
    private List<T> genericList;
    /**
     * Index of the selected row, or -1 for none. It is compared directly against adapter
     * positions.
     */
    private Integer selectedItemPosition = -1;
    private OnItemClickListener onItemClickListener;

    /**
     * The list is kept by reference, not copied, so later changes to it show up in getItemCount
     * and getSelectedItem.
     */
    public BooleanAdapter(List<T> taskList, OnItemClickListener onItemClickListener) {
        genericList = taskList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_flag, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both branches are needed because holders are reused for other rows and would otherwise
        // keep a previous row's selected state.
        if(selectedItemPosition == position){
            holder.ivFlagIcon.setSelected(true);
        }else{
            holder.ivFlagIcon.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return genericList.size();
    }

    public T getSelectedItem(){
        // Any negative index yields null. For example, tapping row 2 twice brings the index back
        // to -1, so this returns null.
        if(selectedItemPosition >= 0){
            return genericList.get(selectedItemPosition);
        }
        return null;
    }

    /**
     * Stores the index with no range check and no redraw. An index past the end of the list makes
     * getSelectedItem throw, and the caller must refresh the view itself.
     */
    public void setSelectedItem(int position){
        selectedItemPosition = position;
    }

    public List<T> getGenericList() {
        return genericList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivFlagIcon)
        public  ImageView ivFlagIcon;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicar no item já selecionado desfaz a seleção
                    if (selectedItemPosition != getAdapterPosition()) {
                        selectedItemPosition = getAdapterPosition();
                    } else {
                        selectedItemPosition = -1;
                    }
                    // The listener runs after the index has changed, so a call to getSelectedItem
                    // inside it already sees the new selection or null.
                    BooleanAdapter.this.onItemClickListener.onItemClick();
                }
            });
        }

        void setImage(int res){
            ivFlagIcon.setImageResource(res);
        }
    }
}
