package br.com.obbenia.pesquisapreco.exceptions;

/**
 * Reported when a photo record has no image path to read.
 */
public class BitmapPathEmptyException extends Exception {
    public BitmapPathEmptyException() {
        super("Caminho da imagem vazio");
    }
}
