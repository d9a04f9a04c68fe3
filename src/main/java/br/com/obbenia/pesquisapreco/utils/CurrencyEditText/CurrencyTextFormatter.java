package br.com.obbenia.pesquisapreco.utils.CurrencyEditText;

import java.text.DecimalFormat;
import java.util.Locale;

public final class CurrencyTextFormatter {
    final static int MAX_RAW_INPUT_LENGTH = 15;    // Maximum length of user input before the EditText stops processing input.

    private CurrencyTextFormatter() {
        //No op; do not instantiate CurrencyTextFormatter objects.
    }

    /**
     * Formats the user given text input to a readable decimal value, to deal with the currency indentation.
     *
     */
    public static String formatText(String textToFormat, Locale locale) {
        // A lone minus is returned as is, before parsing, since Double.parseDouble cannot read it.
        if (textToFormat.equals("-")) return textToFormat;
        DecimalFormat usableFormat = (DecimalFormat) DecimalFormat.getCurrencyInstance(locale);
        usableFormat.setMaximumFractionDigits(3);
        usableFormat.setMaximumIntegerDigits(1);
        if (textToFormat.equals("") || textToFormat.length() >= MAX_RAW_INPUT_LENGTH || textToFormat.equals("-")) {
            throw new IllegalArgumentException("Invalid amount of digits found (either zero or too many) in argument val");
        }
        // Input is in thousandths, and only one integer digit is kept: "5499" formats as 5.499 in
        // the locale's currency.
        return usableFormat.format(Double.parseDouble(textToFormat)/1000);
    }
}
