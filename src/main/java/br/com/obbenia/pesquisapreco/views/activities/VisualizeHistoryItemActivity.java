/*
 * Shows one history entry built only from intent extras: photo, flag logo, station name and id,
 * capture time, send date and time, and response id. onCreate binds the views, getInfo copies the
 * extras into fields, and setInfo formats and displays them. getInfo must run first, because
 * setInfo reads only the fields.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.obbenia.pesquisapreco.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VisualizeHistoryItemActivity extends AppCompatActivity {

    @BindView(R.id.imageView6)
    ImageView totem;
    @BindView(R.id.imageView7)
    ImageView bandeira;
    @BindView(R.id.nomeDoPosto)
    TextView nomePosto;
    @BindView(R.id.horario)
    TextView horario;
    @BindView(R.id.idDoPosto)
    TextView idDoPosto;
    @BindView(R.id.dataEnvio)
    TextView dataEnvio;
    @BindView(R.id.horaEnvio)
    TextView horaEnvio;
    @BindView(R.id.uuidEnvioText)
    TextView uuidEnvioText;

    String flag;
    String nomePostoStr;
    Date tirada;
    String totemPath;
    int idStation;
    String uuidEnvio;
    Date envio;
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualize_history_item);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("uuid");
        getInfo();
        setInfo();

    }

    /**
     * Dates arrive as Serializable extras and are cast back to Date; the station id falls back to
     * 0 when its extra is absent.
     */
    void getInfo() {
        flag = getIntent().getStringExtra("bandeira");
        nomePostoStr = getIntent().getStringExtra("nomePosto");
        envio = (Date) getIntent().getSerializableExtra("dataEnvio");
        tirada = (Date) getIntent().getSerializableExtra("data");
        totemPath = getIntent().getStringExtra("totem");
        idStation = getIntent().getIntExtra("idPosto", 0);
        uuidEnvio = getIntent().getStringExtra("uuidEnvio");
    }

    void setInfo() {
        Uri uri = Uri.parse(totemPath);
        totem.setImageURI(uri);
        // Maps the three named flag strings to their logos; any other string gets logo4.
        switch (flag) {
            case "BR":
                bandeira.setImageResource(R.drawable.logo3);
                break;
            case "Shell":
                bandeira.setImageResource(R.drawable.logo2);
                break;
            case "Ipiranga":
                bandeira.setImageResource(R.drawable.logo1);
                break;
            default:
                bandeira.setImageResource(R.drawable.logo4);
                break;
        }
        nomePosto.setText(nomePostoStr);
        idDoPosto.setText("Id do posto: " + idStation);
        // Uses a 24-hour pattern with the default locale and time zone; for example, a send time
        // of 14:05:09 shows as "Hora de envio: 14:05:09". Only the time of the capture date is
        // shown.
        SimpleDateFormat Time = new SimpleDateFormat("HH:mm:ss");
        String sDateonly = Time.format(envio);
        horaEnvio.setText("Hora de envio: "  + sDateonly);
        sDateonly = Time.format(tirada);
        horario.setText("Horário: " + sDateonly );
        // The formatter variable is reused with a day/month/four-digit-year pattern, and only the
        // send date appears as a date.
        Time = new SimpleDateFormat("dd/MM/yyyy");
        sDateonly = Time.format(envio);
        dataEnvio.setText("Data de envio: " + sDateonly);
        uuidEnvioText.setText("Id Resposta: " + uuidEnvio);
    }

    /**
     * The gallery button and the back text both act like the system back button.
     */
    @OnClick({R.id.voltarGaleriaButton, R.id.textViewVoltar})
    public void voltarGaleriaButtonClicked() {
        onBackPressed();
    }
}
