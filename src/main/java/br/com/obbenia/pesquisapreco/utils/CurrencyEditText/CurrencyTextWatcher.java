package br.com.obbenia.pesquisapreco.utils.CurrencyEditText;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * Reformats the field after each edit. The typed digits are read as thousandths and shown with
 * three decimals in defaultLocale.
 */
class CurrencyTextWatcher implements TextWatcher {
    private CurrencyEditText editText;
    private String lastGoodInput;
    /**
     * Set while this class writes to the field. setText fires afterTextChanged again
     * synchronously, and this flag makes that nested call only clear itself.
     */
    private boolean ignoreIteration;
    private Locale defaultLocale;
    double CURRENCY_DECIMAL_DIVISOR; //The processed value will be divided by this value to get the displayed price
    final int CURSOR_SPACING_COMPENSATION = 2;
    final int MAX_RAW_INPUT_LENGTH = 15;    //Maximum length of user input before the EditText stops processing input, for consistency reasons.

    public CurrencyTextWatcher(CurrencyEditText editText, Locale defaultLocale) {
        this.editText = editText;
        this.lastGoodInput = "";
        this.ignoreIteration = false;
        this.defaultLocale = defaultLocale;
        this.CURRENCY_DECIMAL_DIVISOR = 1000; //Three decimal places
    }

    public CurrencyTextWatcher(CurrencyEditText editText) {
        this(editText, new Locale("pt", "BR"));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //No op
    }

    //Constantly fires as the user types input into the field
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //No op
    }

    //Constantly fires as the user types input into the field
    @Override
    public void afterTextChanged(Editable editable) {
        //Checks here to see whether the last detected change was intentionally caused by this class or not
        if (!this.ignoreIteration) {
            this.ignoreIteration = true;
            String editableString = editable.toString();    //Coerces the input into a string
            //Only digits and maybe a div are allowed
            String processedString = editableString.replaceAll(this.editText.areNegativeValuesAllowed() ? "[^0-9/-]" : "[^0-9]", "");
            // Empty input, a lone minus or 15 or more characters leave getRawValue at its previous
            // value.
            if (!processedString.equals("") && (processedString.length() < this.MAX_RAW_INPUT_LENGTH) && !processedString.equals("-")) {
                this.editText.setValueInLowestDenom(Long.valueOf(processedString));
            }
            String formattedString;
            try {
                formattedString = CurrencyTextFormatter.formatText(processedString, this.defaultLocale);
            }
            catch (IllegalArgumentException arg) {
                // Falls back to the previous formatted string when the formatter rejects the
                // input.
                formattedString = lastGoodInput;
            }

            // Longer input is parsed to drop leading zeros, then cut to its first four digits:
            // "054990" becomes "5499", shows 5,499 and gives getRawValue 5499. Text beyond int
            // range throws NumberFormatException and is formatted whole.
            if (processedString.length() > 4) {
                Integer integer = 0;
                try {
                    integer = Integer.valueOf(processedString);
                    processedString = integer.toString();

                    if (processedString.length() > 4) {
                        // The raw value follows the four digits that are shown.
                        this.editText.setValueInLowestDenom(Long.valueOf(processedString.substring(0, 4)));
                        processedString = formatPriceString(processedString.substring(0, 4), formattedString);
                    } else {
                        processedString = formatPriceString(processedString, formattedString);
                    }
                }  catch (NumberFormatException e) {
                    processedString = formatPriceString(processedString, formattedString);
                    e.printStackTrace();
                }
            } else {
                processedString = formatPriceString(processedString, formattedString);
            }

            //Sets the formatted value into the field for display
            this.editText.setText(processedString);
            //Keeps the cursor at the end of the input so the user doesn't get confused
            this.editText.setSelection(this.editText.getText().length());

            //Saves this value in case we have to revert (illegal input detected)
            this.lastGoodInput = formattedString;

            // Pulls the caret back two places only when the formatted currency string starts with
            // a digit. CurrencyEditText.onSelectionChanged moves any caret not at the end back to
            // the end.
            int newPosition = this.editText.getText().length();
            if (formattedString.length() > 0 && Character.isDigit(formattedString.charAt(0))) {
                newPosition -= this.CURSOR_SPACING_COMPENSATION;
            }

            //Ensures the cursor remains at the end of the user's input, regardless of internal processes
            this.editText.setSelection(newPosition);
        }
        else {
            //Ensures we do not do recursive ('iterative') processing on already-processed values; releases flag.
            this.ignoreIteration = false;
        }
    }

    /**
     * "000", a lone minus and empty input give "0,000". Otherwise the digits are divided by 1000
     * and shown with three decimals using defaultLocale's separator, so "12" gives 0,012 in pt-BR.
     */
    private String formatPriceString(String rowString, String formatedString) {
        if (rowString.equals("000")) {
            return "0,000";
        } else if (rowString.length() > 0 && !rowString.equals("-")) {
            Double value = Double.valueOf(rowString) / this.CURRENCY_DECIMAL_DIVISOR;
            String s = String.format(this.defaultLocale, "%.3f", value);
            return s;
        }

        return "0,000";
    }
}
