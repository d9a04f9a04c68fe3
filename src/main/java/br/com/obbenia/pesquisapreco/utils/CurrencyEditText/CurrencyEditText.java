package br.com.obbenia.pesquisapreco.utils.CurrencyEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import br.com.obbenia.pesquisapreco.R;

import java.util.Currency;
import java.util.Locale;

/**
 * CurrencyEditText is an EditText subclass that assists in formatting and validating currency input for users.
 *
 * Full textbox, only needing currency values, can be validated solely by checking the value of {@link #getRawValue()}:
 *  * if (currencyEditText.getRawValue() <= 0)
 *  *      isValidInputValueGiven = false;
 *  *
 *
 *  See full list of available routines below for even more functionality.
 *
 */

public class CurrencyEditText extends AppCompatEditText {

    private CurrencyTextWatcher textWatcher;
    private Currency currency;
    /**
     * Read from the device configuration once the superclass constructor has run. It only selects
     * the currency whose symbol becomes the default hint.
     */
    private Locale locale = this.getResources().getConfiguration().locale;
    /**
     * All number formatting (the watcher and both formatCurrency methods) uses this locale, not
     * locale. It is also the fallback when locale has no currency.
     */
    private Locale defaultLocale = new Locale("pt", "BR");
    private boolean defaultHintEnabled = true;    // true 'true' to enable the EditText to display the current currency sign on a empty state, modulating with 'locale.'
    private boolean allowNegativeValues = false;    // true 'true' to always allow negative values in your implementation
    /**
     * Held in thousandths of the currency unit, since the watcher divides by 1000. For example,
     * typing 5499 stores 5499 and shows 5,499.
     */
    private long valueInLowestDenom = 0L;    // Stores the raw numeric value, converted to the lowest denomination of the current currency
    /**
     * Hint taken from the layout. When it is set, updateHint restores it instead of the currency
     * symbol.
     */
    private String hintCache = null;

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gives a numeric keyboard with sign and decimal keys. The watcher still strips everything
        // but digits, and '-' when negatives are allowed.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        init();
        // Must follow init, because the default hint reads the currency symbol that init sets.
        processAttributes(context, attrs);
    }

    private void init() {
        initCurrency();
        initCurrencyTextWatcher();
    }

    /**
     * Any previous watcher is removed first. setLocale, setCurrency and setDefaultLocale build it
     * again, and stacked watchers would each reformat the text.
     */
    private void initCurrencyTextWatcher() {
        if (this.textWatcher != null) {
            this.removeTextChangedListener(textWatcher);
        }
        this.textWatcher = new CurrencyTextWatcher(this, defaultLocale);
        this.addTextChangedListener(this.textWatcher);
    }

    /**
     * Pins the caret and any selection to the end of the text, since the watcher rebuilds the
     * whole text on each change. The nested setSelection call arrives with end positions and does
     * not loop.
     */
    @Override
    protected void onSelectionChanged(
        int selectionStart,
        int selectionEnd
    ) {
        Editable text = this.getText();
        if (text != null) {
            if (
                selectionStart != text.length() ||
                selectionEnd != text.length()
            ) {
                this.setSelection(
                    text.length(),
                    text.length()
                );
            }
        }
        super.onSelectionChanged(selectionStart, selectionEnd);
    }

    /**
     * Currency.getInstance throws IllegalArgumentException for a locale without a supported
     * country, such as a language-only locale. In that case defaultLocale's currency is used.
     */
    private void initCurrency() {
        try {
            this.currency = Currency.getInstance(this.locale);
        }
        catch (IllegalArgumentException e) {
            this.currency = Currency.getInstance(defaultLocale);
        }
    }

    /**
     * Sets whether or not this EditText should display the current default sign when there is no user input.
     *
     * @param enabled Whether or not to display the current default currency sign as a hint
     */
    public void setDefaultHintEnabled(boolean enabled) {
        this.defaultHintEnabled = enabled;
    }

    /**
     * Returns whether this EditText is currently configured to display the current default sign when there is no user input.
     */
    public boolean getDefaultHintEnabled() {
        return this.defaultHintEnabled;
    }

    /**
     * Sets whether this EditText should allow negative values.
     */
    public void setAllowNegativeValues(boolean negativeValues) {
        this.allowNegativeValues = negativeValues;
    }

    /**
     * Returns whether this EditText is currently configured to allow negative values.
     */
    public boolean areNegativeValuesAllowed() {
        return this.allowNegativeValues;
    }

    /**
     * Returns the raw value entered into this EditText, expressed in the LOWEST available denomination of the current currency.
     */
    public long getRawValue() {
        return this.valueInLowestDenom;
    }

    /**
     * Returns the current locale set for this EditText.
     */
    public Locale getLocale() {
        return this.locale;
    }

    /**
     * Sets this EditText's locale. This change will apply to all future EditText interactions.
     *
     * @param locale - Locale for this EditText to be set to.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
        init();
        updateHint();
    }

    /**
     * Sets this EditText's currency and locale. This change will apply to all future EditText interactions.
     *
     * @param currency Currency for this EditText to be set to.
     * @param locale Locale for this EditText to be set to.
     */
    public void setCurrency(Currency currency, Locale locale) {
        this.currency = currency;
        this.locale = locale;
        // init would derive the currency from the locale again, so only the watcher is rebuilt.
        initCurrencyTextWatcher();
        updateHint();
    }

    /**
     * Sets this EditText's currency. This change will apply to all future EditText interactions.
     *
     * @param currency Currency for this EditText to be set to.
     */
    public void setCurrency(Currency currency) {
        this.currency = currency;
        initCurrencyTextWatcher();
        updateHint();
    }

    /**
     * Returns the currency this EditText is currently set to.
     */
    public Currency getCurrency() {
        return this.currency;
    }

    /**
     * A layout hint always wins over the currency symbol. With neither a cached hint nor the
     * default enabled, the current hint is left untouched.
     */
    private void updateHint() {
        if (this.hintCache != null) {
            this.setHint(this.hintCache);
        }
        else if (this.defaultHintEnabled) {
            this.setHint(getDefaultHintValue());
        }
    }

    /**
     * Sets this EditText's default locale. This locale is only applied when creating this TextView's CurrencyTextWatcher.
     *
     * @param defaultLocale - Locale for this EditText to be set to.
     */
    public void setDefaultLocale(Locale defaultLocale) {
        // The watcher copies the locale when it is created, so init rebuilds it for the new
        // locale.
        this.defaultLocale = defaultLocale;
        init();
    }

    /**
     * Returns this EditTexte's default set locale.
     */
    public Locale getDefaultLocale() {
        return this.defaultLocale;
    }

    /**
     * Processes a String representing a raw numeric input and returns a string containing this EditText's processed display text.
     * <p>
     * This is a convenience method to get existing (processed, trimmed) input values from the current EditText to standard-precision sources.
     *
     * @param rawText A String representing the numeric value to be processed for display within this EditText.
     */
    public String formatCurrency(String rawText) {
        // rawText is read as thousandths. Throws IllegalArgumentException when it is empty or 15
        // or more characters long.
        return CurrencyTextFormatter.formatText(rawText, this.defaultLocale);
    }

    /**
     * Processes a numerical value and returns a string containing this EditText's processed display text.
     * <p>
     * This is a convenience method to get existing (processed, trimmed) input values from the current EditText to standard-precision sources.
     *
     * @param value A long representing the numeric value to be processed for display within this EditText.
     */
    public String formatCurrency(long value) {
        // For example, 5499 is formatted as 5.499 in the currency of defaultLocale.
        return CurrencyTextFormatter.formatText(String.valueOf(value), this.defaultLocale);
    }

    /**!
     * @CAREFUL !! This is for internal use - do not use unless you know what you are doing.
     *
     * Directly sets this EditText's underlying numeric value. For display usage, {@link #setText(CharSequence)} should be used to also format the output.
     * <p>
     * This is a convenience method to manually override this EditText's value in its lowest denomination.
     *
     * @param value - A Long value that denotes this EditText's value.
     */
    protected void setValueInLowestDenom(Long value) {
        // Unboxes the argument, so null throws NullPointerException.
        this.valueInLowestDenom = value;
    }

    private void processAttributes(Context context, AttributeSet attrs) {
        // When the attributes are absent, the default hint is on and negatives are off. The
        // TypedArray must be recycled after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CurrencyEditText);
        this.configureHint(typedArray.getBoolean(R.styleable.CurrencyEditText_useDefaultHint, true));
        this.setAllowNegativeValues(typedArray.getBoolean(R.styleable.CurrencyEditText_allowNegativeValues, false));
        typedArray.recycle();
    }

    private void configureHint(boolean useDefaultHint) {
        // A hint from the layout takes precedence. It is cached for updateHint, and the
        // currency-symbol hint is turned off regardless of useDefaultHint.
        if (hintAlreadySet()) {
            setDefaultHintEnabled(false);
            hintCache = this.getHint().toString();
        }
        else {
            setDefaultHintEnabled(useDefaultHint);
            if (this.getDefaultHintEnabled()) {
                this.setHint(getDefaultHintValue());
            }
            else {
                Log.i(this.getClass().getSimpleName(), "configureHint: Default Hint disabled; ignoring request.");
            }
        }
    }

    private boolean hintAlreadySet() {
        // An empty hint counts as unset.
        return ((this.getHint() != null) && !this.getHint().equals(""));
    }

    private String getDefaultHintValue() {
        // getSymbol() without arguments uses the device's default display locale, not locale.
        return this.currency.getSymbol();
    }

}
