package br.com.obbenia.pesquisapreco.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image files of the app, under Pictures/PesquisaPreco. Saved photos sit in that folder itself,
 * camera captures (the faixa photos among them) in its CAMERA subfolder.
 */
public final class PhotoUtil {

    public interface SalvarArquivoListener {
        void terminouSalvarArquivo(String caminho);

        void terminouCarregarArquivo(Bitmap bitmap);
    }

    private PhotoUtil() {
    }

    private static File pasta(String nome) {
        File pasta = new File(Environment.getExternalStorageDirectory(), "Pictures/PesquisaPreco/" + nome);
        pasta.mkdirs();
        return pasta;
    }

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * Saves the bitmap as a JPEG and hands its absolute path to the listener. A null bitmap, or a
     * failed write, saves nothing and calls nothing.
     */
    public static void salvarImagemEmDisco(Bitmap bitmap, SalvarArquivoListener listener) {
        if (bitmap == null) {
            return;
        }
        File arquivo;
        try {
            arquivo = createImageFile("");
            try (OutputStream out = new FileOutputStream(arquivo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            Log.e("PhotoUtil", "Imagem não salva", e);
            return;
        }
        listener.terminouSalvarArquivo(arquivo.getAbsolutePath());
    }

    /**
     * A new empty file in the folder of the given kind; the empty kind is the saved photos'.
     */
    public static File createImageFile(String tipo) throws IOException {
        return File.createTempFile("IMG_" + timeStamp() + "_", ".jpg", pasta(tipo));
    }

    /**
     * Scales so that the longer side is maxSize at most, keeping the proportions.
     */
    public static Bitmap scaleImage(Bitmap bitmap, int maxSize, boolean filter) {
        float ratio = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), filter);
    }

    public static File[] listAllImages() {
        return listar(pasta(""));
    }

    public static File[] listAllImagesFaixas() {
        return listar(pasta("CAMERA"));
    }

    /**
     * Camera pictures kept in the app's own files folder, under CAMERA.
     */
    public static File[] listAllImagesFaixasCamera(File filesDir) {
        return listar(new File(filesDir, "CAMERA"));
    }

    private static File[] listar(File pasta) {
        File[] arquivos = pasta.listFiles(File::isFile);
        return arquivos != null ? arquivos : new File[0];
    }
}
