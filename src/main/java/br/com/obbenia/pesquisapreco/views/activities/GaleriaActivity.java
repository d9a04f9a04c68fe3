/*
 * Shows stored photos in a list, opens one in a pager screen when its image is tapped, and lets
 * the user select and delete several through an edit mode in the toolbar menu. The presenter
 * supplies the data: onPhotosFetched stores the results that the adapter reads, and onEmptyPhotos
 * shows the empty text and rebuilds the menu with every item hidden. Edit mode is shared state.
 * checkVisible tells the adapter to show checkboxes, and ticked photos collect in deleteFotos.
 * Confirming in a dialog hands each ticked photo's id to the presenter, and then the selection is
 * reset.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.presentation.GaleriaPresenter;
import br.com.obbenia.pesquisapreco.views.listeners.GaleriaViewListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GaleriaActivity extends AppCompatActivity implements GaleriaViewListener {

    /**
     * Photos currently ticked in edit mode; the row checkbox listeners add and remove them, and
     * the list is replaced with a fresh one after deletion.
     */
    private List<FotoModel> deleteFotos;
    GaleriaListAdapter adapter;
    /**
     * When true, getView shows a checkbox on every row; the edit and delete menu items switch it.
     */
    public boolean checkVisible = false;
    /**
     * Set by onEmptyPhotos and read by onCreateOptionsMenu to hide every menu item.
     */
    boolean emptyGallery = false;
    @BindView(R.id.galeriaListView) ListView galeriaListView;
    @BindView(R.id.emptyGalleryTextView) TextView emptyGalleryTextView;
    @BindView(R.id.voltarGaleriaButton) ImageButton voltarGaleriaButton;
    @BindView(R.id.editarGaleriaToolbar) Toolbar galeriaToolbar;
    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can swap the visibility of the edit
     * and delete items.
     */
    Menu mainMenu;
    /**
     * Null until onPhotosFetched runs; while null, getCount reports zero rows.
     */
    private RealmResults<FotoModel> allFotos;
    private GaleriaPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galeria);
        ButterKnife.bind(this);
        presenter = new GaleriaPresenter(this);
        presenter.onViewCreated();
        // Must exist before any row is bound, because getView reads it to set each checkbox.
        deleteFotos = new ArrayList<>();
        adapter = new GaleriaListAdapter();
        galeriaListView.setAdapter(adapter);
        setSupportActionBar(galeriaToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Row taps pass the photo at that position to the presenter; taps on the row image are
        // handled by the image's own listener in getView.
        galeriaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FotoModel foto = allFotos.get(position);
                presenter.onItemClicked(foto);

            }
        });
        // Runs after the adapter is attached; results come back through the callbacks
        // onPhotosFetched and onEmptyPhotos.
        presenter.fetchAllGalleryPhotos();
    }

    @OnClick({R.id.voltarGaleriaButton, R.id.textViewVoltar})
    public void voltarGaleriaButtonClicked() {
        backToPrincipalActivity();
    }

    /**
     * The system back action also goes to PrincipalActivity instead of just finishing this screen,
     * the same as the two on-screen back controls.
     */
    @Override
    public void onBackPressed() {
        backToPrincipalActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Starts PrincipalActivity through its start helper with the CLEAR_TOP and CLEAR_TASK flags,
     * then finishes this activity.
     */
    private void backToPrincipalActivity() {
        PrincipalActivity.start(this, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    @Override
    public void onPhotosFetched(RealmResults<FotoModel> allFotos) {
        emptyGalleryTextView.setVisibility(View.GONE);
        // These results are what getCount, getItem, getView and the row click listeners read by
        // position.
        this.allFotos = allFotos;
    }

    @Override
    public void onEmptyPhotos() {
        emptyGalleryTextView.setVisibility(View.VISIBLE);
        emptyGallery = true;
        // Makes onCreateOptionsMenu run again, so that the emptyGallery flag hides every item.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_galeria, menu);
        mainMenu = menu;
        // With an empty gallery there is nothing to edit, so all items are hidden; otherwise only
        // the edit item is forced visible, and the delete item keeps its state from the menu
        // resource until edit mode starts.
        if (emptyGallery) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        } else {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() == R.id.ggs_menu_edit) {
                    menu.getItem(i).setVisible(true);
                }
            }
        }
        return true;
    }

    /**
     * The delete dialog's confirm button calls this. Each ticked photo's id goes to
     * presenter.onItemLongClicked. After each call the list is notified, and if the adapter then
     * counts zero rows, the empty state is shown. Replacing the selection list afterwards leaves
     * no photo ticked.
     */
    void deleteSelectedFotos() {
        for (FotoModel deleteFoto : deleteFotos) {
            String uuid = deleteFoto.getId();
            presenter.onItemLongClicked(uuid);
            adapter.notifyDataSetChanged();
            if (adapter.getCount() == 0) {
                onEmptyPhotos();
            }

        }
        adapter.notifyDataSetChanged();
        deleteFotos = new ArrayList<>();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Enters edit mode: checkboxes appear on the next bind, the edit item hides and the delete
        // item shows.
        if (id == R.id.ggs_menu_edit) {
            checkVisible = true;
            item.setVisible(false);
            mainMenu.findItem(R.id.ggs_menu_delete).setVisible(true);
            adapter.notifyDataSetChanged();

            return true;
        }
        if (id == R.id.ggs_menu_delete) {
            // With nothing ticked, the delete item just leaves edit mode; otherwise a
            // non-cancelable dialog asks for confirmation first.
            if (deleteFotos.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertDialog alert11 = builder
                        .setMessage("Você realmente deseja excluir essa(s) foto(s) da galeria?")
                        .setCancelable(false).setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                // Deletes first and then leaves edit mode; item here is the delete
                                // menu item captured from the enclosing call.
                                deleteSelectedFotos();
                                checkVisible = false;
                                item.setVisible(false);
                                mainMenu.findItem(R.id.ggs_menu_edit).setVisible(true);


                            }
                        })
                        .setNegativeButton("Não", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).create();
                alert11.show();

            } else {
                checkVisible = false;
                item.setVisible(false);
                mainMenu.findItem(R.id.ggs_menu_edit).setVisible(true);
            }
            // show() does not wait for an answer, so this runs while the dialog is still open;
            // checkboxes stay visible until the confirm path refreshes the list again.
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads allFotos directly by position, and getItemId is just the position.
     */
    private class GaleriaListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (allFotos == null) {
                return 0;
            } else {
                return allFotos.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return allFotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // A new row gets a ViewHolder stored as its view tag, and its image click listener is
            // attached only once, here; reused rows fetch the holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.galeria_listview_list, null);
                holder.dateTextView = (TextView) convertView.findViewById(R.id.gasStationAndDateTextView);
                holder.notesTextView = (TextView) convertView.findViewById(R.id.notesTextView);
                holder.fotoImageView = (ImageView) convertView.findViewById(R.id.fotoImageView);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.numberOfImages = (Button) convertView.findViewById(R.id.numeroFaixasButton);

                holder.fotoImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(GaleriaActivity.this, GaleriaExpImgActivity.class);
                        // the row may have been recycled, so use the position it currently shows
                        FotoModel foto = allFotos.get(holder.ref);
                        intent.putExtra("extra_foto_model_id", foto.getId());
                        startActivity(intent);
                    }
                });
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final FotoModel foto = allFotos.get(position);
            // Overwritten on every bind, including binds of reused rows, and read by the image
            // listener set up at row creation.
            holder.ref = position;
            Date data = foto.getData();
            holder.dateTextView.setText(foto.getBandeira()
                    + " - " + data.getTime());
            // The row shows the bandeira value, a line break, then the date in day/month/year -
            // hour:minute form.
            SimpleDateFormat timeformatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
            holder.dateTextView.setText(foto.getBandeira() + "\n" + timeformatter.format(data));

            // Counts the main photo plus each non-null faixa path; a photo with only the first and
            // third faixa set shows 3, which matches the page count in GaleriaExpImgActivity.
            int qtFaixas = 1;
            if (foto.getFaixaPath() != null) {
                qtFaixas++;
            }
            if (foto.getFaixaPath2() != null) {
                qtFaixas++;
            }
            if (foto.getFaixaPath3() != null) {
                qtFaixas++;
            }

            holder.numberOfImages.setText(qtFaixas + "");
            // Decodes the file on every bind; if decoding fails, decodeFile returns null and the
            // image view is cleared.
            Bitmap myBitmap = BitmapFactory.decodeFile(foto.getFilePath());
            holder.fotoImageView.setImageBitmap(myBitmap);

            // A fresh listener on each bind captures this row's photo, so a reused row changes the
            // selection for the photo it shows now.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (((CheckBox) view).isChecked()) {
                        deleteFotos.add(foto);
                    } else {
                        deleteFotos.remove(foto);

                    }
                }
            });

            if (checkVisible) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // Checked state comes from deleteFotos, not from the reused view; setChecked does not
            // fire the click listener above, so restoring the state does not change the selection.
            if (deleteFotos.contains(foto)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Null notes become empty text, so a reused row does not keep a previous photo's
            // notes.
            if (foto.getObservacao() == null) {
                holder.notesTextView.setText("");
            } else {
                holder.notesTextView.setText(foto.getObservacao());
            }


            return convertView;
        }

        /**
         * Caches a row's child views; ref is the list position the row was last bound to.
         */
        private class ViewHolder {
            TextView dateTextView;
            TextView notesTextView;
            ImageView fotoImageView;
            CheckBox checkBox;
            Button numberOfImages;
            int ref;
        }
    }

}
