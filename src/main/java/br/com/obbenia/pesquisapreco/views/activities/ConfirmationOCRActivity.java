/*
 * Shows the prices that two separate OCR passes read from one station photo, and sends them on
 * request. onCreate takes the price list and photo id from the launching Intent and drops entries
 * where both readings are zero. It then loads the stored FotoModel through the presenter and fills
 * the list, flag logo, station name and thumbnail from it. On send, postValues splits the list
 * into one list of non-zero readings per pass, copies the station's fields into a post model,
 * formats the photo time and passes it all in a TwoOCRPriceTablePostModel to the presenter. The
 * presenter must exist before the photo record is loaded, and the record must be loaded before any
 * view reads it.
 */
package br.com.obbenia.pesquisapreco.views.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obbenia.pesquisapreco.R;
import br.com.obbenia.pesquisapreco.model.DeviceInfoModel;
import br.com.obbenia.pesquisapreco.model.FotoModel;
import br.com.obbenia.pesquisapreco.model.ProductPriceModel2OCR;
import br.com.obbenia.pesquisapreco.model.StationModel;
import br.com.obbenia.pesquisapreco.presentation.ConfirmationResearchPresenter;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.IndividualPricePostModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.PriceTableImageProcessingModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.PriceTableStationModel;
import br.com.obbenia.pesquisapreco.storage.pesquisaAPI.models.TwoOCRPriceTablePostModel;
import br.com.obbenia.pesquisapreco.views.adapters.doubleOcrPriceAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The bound fields and the two click handlers are connected by ConfirmationOCRActivity_ViewBinding
 * when ButterKnife.bind runs in onCreate.
 */
public class ConfirmationOCRActivity extends AppCompatActivity {


    @BindView(R.id.tvStation)
    public TextView tvStation;

    @BindView(R.id.recyclerConfirmationList)
    RecyclerView gasList;

    @BindView(R.id.imageButtonBandeira)
    ImageButton imageButtonBandeira;

    @BindView(R.id.imageView4)
    ImageView miniaturaFotoIV;

    /**
     * Shared by the adapter and both price extractors; it is filtered in place before the adapter
     * is built, so all three see the same entries.
     */
    private ArrayList<ProductPriceModel2OCR> listProductPrices;
    doubleOcrPriceAdapter adapter;
    /**
     * Identifier of the stored photo record, read from the "id" extra and used only to look the
     * record up.
     */
    String fotoModelID;
    /**
     * Starts as an empty placeholder and is replaced by the presenter's lookup in onCreate; every
     * display and send path reads the replacement.
     */
    FotoModel fotoModel;
    ProgressDialog progressDialog;
    ConfirmationResearchPresenter presenter;


    /**
     * Both extras keys must match what onCreate reads; the list travels through the Serializable
     * overload, so each element must be serializable for the Intent to carry it.
     */
    public static void start(ArrayList<ProductPriceModel2OCR> gasArrayList, Activity activity, String fotoModelID) {
        Intent intent = new Intent(activity, ConfirmationOCRActivity.class);
        intent.putExtra("items", gasArrayList);
        intent.putExtra("id", fotoModelID);
        activity.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_ocr);
        ButterKnife.bind(this);



        // getExtras is non-null when the activity comes through start, which always adds both
        // extras; the cast is unchecked, so a list of another element type would only fail when an
        // element is used.
        listProductPrices = (ArrayList<ProductPriceModel2OCR>) getIntent().getExtras().getSerializable("items");
        fotoModelID = getIntent().getStringExtra("id");
        fotoModel = new FotoModel();
        progressDialog = new ProgressDialog(this);
        // Runs before the adapter is created, so rows with no reading in either pass are never
        // shown and never sent.
        cleanPriceArray();
        presenter = new ConfirmationResearchPresenter(this,progressDialog);
        // Needs the presenter built on the line above; showResearchInfo and loadTotemImage below
        // read the record it loads.
        loadFotoModel();
        adapter = new doubleOcrPriceAdapter(listProductPrices);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        gasList.setLayoutManager(mLayoutManager);
        gasList.setAdapter(adapter);
        gasList.addItemDecoration(new DividerItemDecoration(this, mLayoutManager.getOrientation()));
        showResearchInfo();
        loadTotemImage();
    }

    private void loadTotemImage(){
        // decodeFile returns null for a missing or undecodable file, and the image view then keeps
        // whatever the layout gave it.
        Bitmap bitmap = BitmapFactory.decodeFile(fotoModel.getFilePath());
        if (bitmap != null) {
            miniaturaFotoIV.setImageBitmap(bitmap);

        }
    }

    private void loadFotoModel(){
        fotoModel = presenter.getFotoModelFromUuid(fotoModelID);
    }

    private void showResearchInfo(){
        String bandeira = fotoModel.getBandeira();
        // Switching on a String needs a non-null flag, since a null value throws
        // NullPointerException; any name other than the three listed gets logo4.
        switch (bandeira) {
            case "Shell":
                imageButtonBandeira.setImageResource(R.drawable.logo2);
                break;
            case "BR":
                imageButtonBandeira.setImageResource(R.drawable.logo3);
                break;
            case "Ipiranga":
                imageButtonBandeira.setImageResource(R.drawable.logo1);
                break;
            default:
                imageButtonBandeira.setImageResource(R.drawable.logo4);
                break;
        }
        // Requires the record to carry a non-null station model.
        tvStation.setText( fotoModel.getStationModel().getName());

    }

    /**
     * Removing through the iterator is what allows deleting during traversal; list.remove inside a
     * for-each would throw ConcurrentModificationException. Example: entries (A, 5.49, 0) and (B,
     * 0, 0) leave only A.
     */
    private void cleanPriceArray(){
        Iterator<ProductPriceModel2OCR> iter =     listProductPrices.iterator();
        while (iter.hasNext()) {
            ProductPriceModel2OCR product = iter.next();
            if (product.getSecondPrice() == 0 && product.getFirstPrice() == 0) {
                iter.remove();
            }
        }
    }



    /**
     * Collects the first pass's readings and skips zeros, so a product read only by the second
     * pass is absent here. Example: (A, 5.49, 0) and (B, 0, 5.59) give just A at 5.49.
     */
    ArrayList<IndividualPricePostModel> getFirstOCRprices(){
        ArrayList<IndividualPricePostModel> output = new ArrayList<>();
      for(ProductPriceModel2OCR individualPriceModel2OCR : listProductPrices){
          if(individualPriceModel2OCR.getFirstPrice() != 0 ){
              output.add(new IndividualPricePostModel(individualPriceModel2OCR.getProduct(),individualPriceModel2OCR.getFirstPrice(), false));
          }
      }
return output;
    }


    /**
     * Mirror of getFirstOCRprices for the second reading; with the same two entries it yields just
     * B at 5.59.
     */
    ArrayList<IndividualPricePostModel> getSecondOCRprices(){
        ArrayList<IndividualPricePostModel> output = new ArrayList<>();
        for(ProductPriceModel2OCR individualPriceModel2OCR : listProductPrices){
            if(individualPriceModel2OCR.getSecondPrice() != 0 ){
                output.add(new IndividualPricePostModel(individualPriceModel2OCR.getProduct(),individualPriceModel2OCR.getSecondPrice(), false));
            }
        }
        return output;
    }


    /**
     * Both the send text button and the send icon call this, and each tap builds and submits a new
     * post model from the current list and record.
     */
    @OnClick({R.id.btSend, R.id.imageButtonSend})
    void postValues(){

        ArrayList<IndividualPricePostModel> firstPrices = getFirstOCRprices();
        ArrayList<IndividualPricePostModel> secondPrices = getSecondOCRprices();

        StationModel station1 = fotoModel.getStationModel();

        // The arguments are positional, so their order must follow the PriceTableStationModel
        // constructor exactly.
        PriceTableStationModel stationPoted = new PriceTableStationModel(
                station1.getName(),
                station1.getFlag(),
                station1.getAddress(),
                station1.getNeighborhood(),
                station1.getCep(),
                station1.getUf(),
                station1.getCity(),
                station1.getId(),
                station1.getIdPesquisa(),
                station1.getCnpj(),
                station1.getComplement(),
                station1.getLat(),
                station1.getLng(),
                station1.getTipoPosto()
        );


        DeviceInfoModel deviceModel = new DeviceInfoModel("android", "2.19.0");


        Bitmap bitmap = BitmapFactory.decodeFile(fotoModel.getFilePath());


        // A missing or unreadable photo file gives no thumbnail; the prices are sent all the same.
        if (bitmap != null) {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            // Integer division gives the scale factor for a 260-pixel-wide thumbnail: a 1040×780
            // photo gives 4 and a height of 195. Images narrower than 260 give 0, and the guard
            // below then keeps the original height instead of dividing by zero.
            int divisorWidth = originalWidth / 260;
            int destHeight = originalHeight;

            if (divisorWidth != 0) {
                destHeight = originalHeight / divisorWidth;
            }
            Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, 260, destHeight, false);
            String decodedString = "";

            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, photo);
            byte[] byteArrayImage = photo.toByteArray();
            decodedString = Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
        }


        String priceLogo = fotoModel.getFaixaPath();


        if (priceLogo != null && priceLogo != "") {
            Bitmap bitmapLogo = BitmapFactory.decodeFile(priceLogo.replace("file://", "").replace("content://", ""));
            if(bitmapLogo != null){
                int originalHeight1 = bitmapLogo.getHeight();
                // Same 260-pixel scaling rule as the main photo, including the zero-divisor guard.
                int divisorWidth1 = bitmapLogo.getWidth() / 260;
                int destHeight1 = originalHeight1;

                if (divisorWidth1 != 0) {
                    destHeight1 = originalHeight1 / divisorWidth1;
                }
                Bitmap thumbnailLogo = Bitmap.createScaledBitmap(bitmapLogo, 260, destHeight1, false);
                String decodedString1 = "";

                ByteArrayOutputStream photo1 = new ByteArrayOutputStream();
                thumbnailLogo.compress(Bitmap.CompressFormat.JPEG, 100, photo1);
                byte[] byteArrayImage1 = photo1.toByteArray();
                decodedString1 = Base64.encodeToString(byteArrayImage1, Base64.NO_WRAP);
            }

        }

        // Formats with the device's default time zone and locale; getData must be non-null.
        String d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(fotoModel.getData());

        // Carries the photo's flag and the user's coordinates, with the four leading text slots
        // passed empty.
        PriceTableImageProcessingModel imgt = new PriceTableImageProcessingModel("" ,"" ,"" ,"" , fotoModel.getBandeira(), fotoModel.getUserLatitude(), fotoModel.getUserLongitude());
        // Along with the station and both price lists, the model carries whether the station was
        // found, the formatted time and the device info.
        TwoOCRPriceTablePostModel  model = new TwoOCRPriceTablePostModel(stationPoted, fotoModel.isStationFound(), imgt, firstPrices,secondPrices, d,deviceModel);

        // Submission is handed to the presenter, which holds this activity's ProgressDialog.
        presenter.sendOCRresearch(model );

    }

    /**
     * Both the back icon and the Voltar text route to the system back behaviour.
     */
    @OnClick({R.id.imageButtonBack, R.id.textViewVoltar})
    public void voltar() {
        onBackPressed();
    }





}
