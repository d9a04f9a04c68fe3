/*
 * Screen where the user types an observation, opened for a result through start. onCreate binds
 * views with ButterKnife, shows a network hint, wires a live character counter and opens a Realm
 * to count the stored FotoModel records. At 100 or more records it finishes at once with
 * RESULT_GALLERY_FULL. Saving returns the text under RESULT_OBSERVATION with RESULT_OK, and
 * onDestroy closes the Realm.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.presentation.ObservationPresenter;
import br.com.obbenia.pesquisapreco.utils.ClosedAddingMigration;
import br.com.obbenia.pesquisapreco.utils.ConnectionUtils;
import br.com.obbenia.pesquisapreco.views.listeners.ObservationViewListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class ObservationActivity extends AppCompatActivity implements ObservationViewListener {

    public static final String RESULT_OBSERVATION = "resultObservation";
    /**
     * Custom result code for a full gallery; the Intent sent with it has no extras.
     */
    public static final int RESULT_GALLERY_FULL = 25;

    @BindView(R.id.etObservation)
    EditText etObservation;
    @BindView(R.id.tvLengthCounter)
    TextView tvLengthCounter;
    @BindView(R.id.textViewSemRede)
    TextView tvSemRede;

    ObservationPresenter presenter;

    private Realm realm;

    public static void start(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, ObservationActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observation);
        ButterKnife.bind(this);
        presenter = new ObservationPresenter(this);


        if (ConnectionUtils.isConnected(this)) {
            tvSemRede.setText("Salve a foto para enviar depois");
        } else {
            tvSemRede.setText("Sem rede. Salve a foto para enviar depois");
        }

        initViews();

        Realm.init(this);
        // Schema version 8 with ClosedAddingMigration lets an older stored schema be upgraded when
        // this file is opened.
        RealmConfiguration config = new RealmConfiguration.Builder().schemaVersion(8).migration(new ClosedAddingMigration()).build();
        realm = Realm.getInstance(config);

        // The count runs inside a write transaction, and testGalleryLimit may call finish from
        // inside it; finish only schedules teardown, so the transaction and onCreate still
        // complete.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<FotoModel> results = realm.where(FotoModel.class).findAll();
                int size = results.size();
                testGalleryLimit(size);
            }
        });
    }

    void testGalleryLimit(int size) {
        // Example: 100 saved photos gives size 100 and the screen closes before the user can type,
        // while 99 lets it stay open.
        if (size >= 100) {
            setResult(RESULT_GALLERY_FULL, new Intent());
            finish();
        }
    }

    void initViews() {
        etObservation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the old text and onTextChanged the new, so the counter
                // ends each edit showing the new length; afterTextChanged does nothing.
                String referencia = getString(R.string.tvLengthCounterPattern, s.length());
                tvLengthCounter.setText(referencia);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String referencia = getString(R.string.tvLengthCounterPattern, s.length());
                tvLengthCounter.setText(referencia);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.btNext, R.id.imageButtonSave})
    void onBtNextClick() {
        Intent data = new Intent();
        // The text may be empty; the caller gets whatever is in the box.
        data.putExtra(RESULT_OBSERVATION, etObservation.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getInstance in onCreate.
        realm.close();
    }

    //Botao Voltar xml
    @OnClick({R.id.imageButtonBack, R.id.textViewVoltar})
    public void voltar() {
        // Leaving this way returns the default result with no data, not RESULT_OK.
        onBackPressed();
    }
}
