/*
 * Lets the user pick a station by one of three searches: by research id, by state and city (with
 * an optional neighborhood), or by radius around coordinates passed in the start intent. Clicks
 * call the FindStationPresenter, which answers through the FindStationViewListener callbacks
 * onSuccess, onEmptyResult and onError, and results fill the StationAdapter. Tapping a station
 * returns it under RESULT_STATION with RESULT_OK and finishes the activity. When there is no
 * connection, a dialog can open the wireless settings, and onActivityResult reruns the same search
 * if the connection is back.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.StationModel;
import br.com.obbenia.pesquisapreco.model.enumerator.EventsFireBasePPClick;
import br.com.obbenia.pesquisapreco.presentation.FindStationPresenter;
import br.com.obbenia.pesquisapreco.utils.ConnectionUtils;
import br.com.obbenia.pesquisapreco.utils.FirebaseUtils;
import br.com.obbenia.pesquisapreco.views.adapters.StationAdapter;
import br.com.obbenia.pesquisapreco.views.listeners.FindStationViewListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class FindStationActivity extends AppCompatActivity implements FindStationViewListener,
        StationAdapter.OnStationClickListener {

    /**
     * The bound fields are package-private so the binding class in the same package can assign
     * them directly.
     */
    @BindView(R.id.etUf)
    EditText etUf;
    @BindView(R.id.etCity)
    EditText etCity;
    @BindView(R.id.etNeighborhood)
    EditText etNeighborhood;
    @BindView(R.id.etResearchID)
    EditText etResearchID;
    @BindView(R.id.llFoundStations)
    LinearLayout llFoundStations;
    @BindView(R.id.rvStations)
    RecyclerView rvStations;
    @BindView(R.id.tvEmptyResult)
    TextView tvEmptyResult;

    FirebaseCrashlytics crashlytics;

    /**
     * Extra key under which onStationClick puts the chosen StationModel. The caller reads the
     * result with this same key.
     */
    public static final String RESULT_STATION = "resultStation";
    StationAdapter adapter;
    FindStationPresenter presenter;

    ProgressDialog progressDialog;
    /**
     * Center for radius searches, built in onCreate from the start intent. Each coordinate falls
     * back to 0.0 when its extra is missing.
     */
    LatLng photoLocation;

    /**
     * Request codes for the settings screen opened from the no-connection dialogs.
     * onActivityResult uses them to choose which search to retry.
     */
    final int REQUEST_CONNECTION_RADIUS_CODE = 29;
    final int REQUEST_CONNECTION_CODE = 30;

    /**
     * Passes the coordinates as extras and starts for result. The caller gets the chosen station,
     * or RESULT_CANCELED, back with the given requestCode.
     */
    public static void start(Activity activity, int requestCode, double latitude, double longitude) {
        Intent intent = new Intent(activity, FindStationActivity.class);
        intent.putExtra("photoLatitude", latitude);
        intent.putExtra("photoLongitude", longitude);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_station);
        // Binding must follow setContentView because the views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);

        final View activityRootView = findViewById(R.id.activityRoot);
        crashlytics = FirebaseCrashlytics.getInstance();
        // Hides the station list while the visible window is much shorter than the root view, as
        // happens when the soft keyboard is open.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of the area of the window that is still visible.
                activityRootView.getWindowVisibleDisplayFrame(r);

                // heightDiff is the part of the root height outside the visible frame. With a 2000
                // px root and an 1100 px visible frame it is 900, above 2000 / 4 = 500, so the
                // list is hidden. At exactly 500 neither branch runs and visibility stays as it
                // was.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > activityRootView.getRootView().getHeight() / 4) {
                    rvStations.setVisibility(View.GONE);
                } else if (heightDiff < activityRootView.getRootView().getHeight() / 4) {
                    rvStations.setVisibility(View.VISIBLE);
                }
            }
        });

        this.progressDialog = new ProgressDialog(this);
        this.presenter = new FindStationPresenter(this, progressDialog);
        this.photoLocation = new LatLng(getIntent().getDoubleExtra("photoLatitude", 0.0), getIntent().getDoubleExtra("photoLongitude", 0.0));

        initViews();
        getLatLngFromPhotoModel();
    }

    /**
     * Bound to the same two views as onTvBackClick. The binder calls onTvBackClick first, so
     * RESULT_CANCELED and finish have already run when onBackPressed is called.
     */
    @OnClick({R.id.imageButtonBack, R.id.textViewVoltar})
    public void voltar(){
        onBackPressed();
        Log.i("!", "clicked");
    }

    private void getLatLngFromPhotoModel() {
    }

    void initViews() {
        // The activity is passed for both constructor arguments. Because it implements
        // StationAdapter.OnStationClickListener, it can serve as the adapter's click listener.
        this.adapter = new StationAdapter(this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvStations.setLayoutManager(manager);
        rvStations.setAdapter(adapter);
        // The divider follows the layout manager's orientation, which is vertical by default for
        // LinearLayoutManager.
        rvStations.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
    }

    private static void hideKeyboard(Activity activity) {
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was forced open with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Ends with RESULT_CANCELED and no data intent, so the caller receives no station.
     */
    @OnClick({R.id.imageButtonBack, R.id.textViewVoltar})
    void onTvBackClick() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnClick({R.id.btSearch, R.id.imageButtonSearch})
    void onBtSearchClick() {
        if (ConnectionUtils.isConnected(this)) {
            // A research id takes precedence. When etResearchID has any text, the location fields
            // are neither validated nor used.
            if (etResearchID.getText().length() > 0) {
                hideKeyboard(this);
                String researchID = etResearchID.getText().toString().trim();
                FirebaseUtils.logContent(EventsFireBasePPClick.BUSCA_POSTO.getEvent(), getLocalClassName(), "Buscando posto pelo ID : " + researchID);
                presenter.getStationsByID(this,researchID);
            } else if (isValid(etUf) && isValid(etCity)) {
                hideKeyboard(this);
                // Requesting and then clearing focus on the neighborhood field takes focus away
                // from whichever field held it.
                etNeighborhood.requestFocus();
                etNeighborhood.clearFocus();

                // The neighborhood is passed trimmed even when empty. It is never validated.
                String bairro = etNeighborhood.getText().toString().trim();
                String cidade = etCity.getText().toString().trim();
                String estado = etUf.getText().toString().trim();

                FirebaseUtils.logContent(EventsFireBasePPClick.BUSCA_POSTO.getEvent(), getLocalClassName(), "Buscando posto por cidade : " + estado + ", " + cidade);
                presenter.getStations(this, bairro, cidade, estado);
            }
        } else {
            // Offline branch. The settings screen returns to onActivityResult with
            // REQUEST_CONNECTION_CODE, which retries this search.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.no_internet_connected))
                    .setCancelable(false)
                    .setPositiveButton("Configurações", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                            startActivityForResult(intent, REQUEST_CONNECTION_CODE);
                        }
                    })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @OnClick({R.id.btRadiusSearch, R.id.imageButtonRaio})
    void onBtRadiusSearchClick() {
        // Logged before the connection check, so the event is recorded even when offline.
        FirebaseUtils.logContent(EventsFireBasePPClick.BUSCA_POSTO.getEvent(), getLocalClassName(), "Buscando posto pelo raio : " + photoLocation);
        if (ConnectionUtils.isConnected(this)) {
            hideKeyboard(this);
            // Searches around photoLocation, which is (0.0, 0.0) when the start intent carried no
            // coordinates.
            presenter.getStationsByRadius(this,photoLocation);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.no_internet_connected))
                    .setCancelable(false)
                    .setPositiveButton("Configurações", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                            startActivityForResult(intent, REQUEST_CONNECTION_RADIUS_CODE);
                        }
                    })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Returns true when the field has any text, even spaces only. As a side effect it shows the
     * error on the field, or clears it, to match.
     */
    boolean isValid(EditText editText) {
        if (editText.getText().length() > 0) {
            editText.setError(null);
            return true;
        } else {
            editText.setError("Campo obrigatório.");
            return false;
        }
    }

    @Override
    public void onSuccess(ArrayList<StationModel> list) {
        FirebaseUtils.logContent(EventsFireBasePPClick.BUSCA_POSTO.getEvent(), getLocalClassName(), "Numero de registros da busca de postos : " + list.size());
        // INVISIBLE rather than GONE keeps the empty-result label's space in the layout.
        tvEmptyResult.setVisibility(View.INVISIBLE);
        adapter.updateList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyResult() {
        tvEmptyResult.setVisibility(View.VISIBLE);
        // Clears the adapter's list so that results from an earlier search do not remain on
        // screen.
        adapter.updateList(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String message) {
        // The dialog is not cancelable, so the user must press OK to close it.
        new AlertDialog.Builder(this)
                .setTitle(" ")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

        // Only a fixed text goes to Crashlytics. The message shown to the user is not included.
        crashlytics.log("Erro na busca de postos");
    }

    @Override
    public void onStationClick(StationModel station) {
        Intent intent = new Intent();
        // putExtra accepts the StationModel only as a Parcelable or Serializable, so the model
        // must stay one of these.
        intent.putExtra(RESULT_STATION, station);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked. The matching search reruns whenever a connection exists
        // on return; otherwise nothing happens.
        if (requestCode == REQUEST_CONNECTION_RADIUS_CODE) {
            if(ConnectionUtils.isConnected(this)){
                onBtRadiusSearchClick();
            }
        }else if(requestCode == REQUEST_CONNECTION_CODE){
            if(ConnectionUtils.isConnected(this)){
                onBtSearchClick();
            }
        }
    }
}
