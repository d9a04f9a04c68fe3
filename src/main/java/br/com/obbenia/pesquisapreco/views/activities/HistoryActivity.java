/*
 * Shows the photo records already sent, filtered by how recently they were sent, and opens a
 * detail screen for a tapped one. onCreate opens the Realm database, fills the spinner with three
 * time windows and wires up the list. Each spinner selection runs one of three queries, which
 * replaces allFotos and installs a fresh HistoryListAdapter. That adapter reads allFotos for
 * counts and rows, and the click handler reads the same field, so a list position always indexes
 * the query run last. The Realm instance lives from onCreate to onDestroy, and the results depend
 * on it staying open.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.utils.ClosedAddingMigration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;

public class HistoryActivity extends AppCompatActivity implements Spinner.OnItemSelectedListener{

    private Realm realm;
    @BindView(R.id.historyListView) ListView listView;
    @BindView(R.id.spinner) Spinner spinner;
    /**
     * Null until the first spinner selection runs a query; until then the adapter treats the list
     * as empty.
     */
    private RealmResults<FotoModel> allFotos;
    HistoryListAdapter adapter;
    ArrayAdapter<String> adapterSpinner;
    ArrayList<String> spinnerList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // Realm.init must run before getInstance; opening with schema version 8 makes Realm
        // upgrade an older database through the given migration before the instance is returned.
        Realm.init(this);

        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(8)
                .migration(new ClosedAddingMigration())
                .build();
        realm = Realm.getInstance(config);
        // These texts also act as keys: onItemSelected compares the selected text against the same
        // literals to choose a query, so renaming one here means renaming it there too.
        spinnerList = new ArrayList<String>();
        spinnerList.add("Últimas 24 horas");
        spinnerList.add("Últimos 7 dias");
        spinnerList.add("Últimos 10 dias");
        adapterSpinner = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerList);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterSpinner);
        spinner.setOnItemSelectedListener(this);
        // Starts empty because allFotos is still null; the Spinner reports its initial selection
        // once laid out, which normally runs the 24-hour query.
        adapter = new HistoryListAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the adapter set last, which reads this same allFotos, so
                // this is the tapped record; its station id and name, dates, image path, flag and
                // uuid travel to the detail screen as extras.
                FotoModel model = allFotos.get(position);
                Intent intent = new Intent(HistoryActivity.this, VisualizeHistoryItemActivity.class);
                intent.putExtra("idPosto", model.getStationModel().getIdPesquisa());
                intent.putExtra("data", model.getData());
                intent.putExtra("dataEnvio", model.getDateSent());
                intent.putExtra("nomePosto", model.getStationModel().getName());
                intent.putExtra("totem", model.getFilePath());
                intent.putExtra("bandeira", model.getBandeira());
                intent.putExtra("uuidEnvio", model.getUuidEnvio());
                startActivity(intent);
            }
        });
    }

    private void getAll24Hours(){

        Date dataMax = new Date();
        // The window is [now − 24 h, now], where 1000·60·60·24 = 86,400,000 ms; all three queries
        // keep only sent records inside their window, newest dateSent first.
        Date dataMin = new Date(dataMax.getTime() - (1000 * 60 * 60 * 24));

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<FotoModel> results = realm.where(FotoModel.class).equalTo("sent",true)
                        .between("dateSent",dataMin,dataMax)
                        .findAllSorted("dateSent", Sort.DESCENDING);
                allFotos = results;
                // Installing a new adapter rather than notifying the old one makes the ListView
                // rebuild every row from the new results.
                adapter = new HistoryListAdapter();
                listView.setAdapter(adapter);
            }
        });

    }

    private void getAll7days(){

        Date dataMax = new Date();
        // 7 days is 604,800,000 ms.
        Date dataMin = new Date(dataMax.getTime() - (1000 * 60 * 60 * 24 * 7));

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<FotoModel> results = realm.where(FotoModel.class).equalTo("sent",true)
                        .between("dateSent",dataMin,dataMax)
                        .findAllSorted("dateSent", Sort.DESCENDING);
                allFotos = results;
                adapter = new HistoryListAdapter();
                listView.setAdapter(adapter);
            }
        });

    }

    private void getAll10days(){

        Date dataMax = new Date();
        // 10 days is 864,000,000 ms; the int product stays below 2,147,483,647, but a window of 25
        // days or more would overflow before being widened to long.
        Date dataMin = new Date(dataMax.getTime() - (1000 * 60 * 60 * 24 * 10));

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<FotoModel> results = realm.where(FotoModel.class).equalTo("sent",true)
                        .between("dateSent",dataMin,dataMax)
                        .findAllSorted("dateSent", Sort.DESCENDING);
                allFotos = results;
                adapter = new HistoryListAdapter();
                listView.setAdapter(adapter);
            }
        });

    }


    @OnClick({R.id.voltarGaleriaButton, R.id.textViewVoltar})
    public void voltarGaleriaButtonClicked() {
        // Both the back button and the back text run this, leaving the screen the same way as the
        // system back key.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; once closed, allFotos and any adapter still reading it can
        // no longer be used.
        realm.close();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the spinner's text rather than the position; any text other than the first two,
        // which here means only the 10-day entry, runs the 10-day query.
        String itemSelectedRaw = spinner.getSelectedItem().toString();
        if(itemSelectedRaw == "Últimas 24 horas") {
            getAll24Hours();
        }else if (itemSelectedRaw == "Últimos 7 dias") {
            getAll7days();
        }else{
            getAll10days();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Gerencia a listview
     */
    private class HistoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Before any query has run, the list shows no rows.
            if(allFotos == null) {
                return 0;
            }
            return allFotos.size();
        }

        @Override
        public Object getItem(int position) {
            return allFotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id changes whenever a new query replaces allFotos.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder holder;

            // Recycled rows reuse the holder stored in their tag, so findViewById runs only once
            // for each inflated row.
            if(view == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the layout attributes on the row's root are not
                // resolved against the ListView.
                view = getLayoutInflater().inflate(R.layout.history_list_item, null);
                holder.dateTextView = view.findViewById(R.id.dateTextView);
                holder.fotoImageView = view.findViewById(R.id.fotoImageView);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }

            FotoModel fotoModel = allFotos.get(position);
            holder.position = position;
            holder.dateTextView.setText(fotoModel.getBandeira() + " - " + fotoModel.getData().getTime());
            // This call overwrites the text set just above, so the row shows the flag followed by
            // the station name.
            holder.dateTextView.setText(fotoModel.getBandeira() + " - " + fotoModel.getStationModel().getName());
            // decodeFile returns null when the file is missing or cannot be decoded, which leaves
            // the image view empty.
            Bitmap imagem = BitmapFactory.decodeFile(fotoModel.getFilePath());
            holder.fotoImageView.setImageBitmap(imagem);


            return view;
        }

        private class ViewHolder {
            int position;
            TextView dateTextView;
            ImageView fotoImageView;
        }
    }

}
