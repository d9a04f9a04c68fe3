package br.com.obbenia.pesquisapreco.exceptions;

/**
 * Reported when a photo file exists but cannot be decoded into a bitmap.
 */
public class BitmapNotDecodedException extends Exception {
    public BitmapNotDecodedException() {
        super("Imagem não decodificada");
    }
}
