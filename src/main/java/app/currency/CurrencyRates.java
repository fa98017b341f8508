package app.currency;

import java.util.List;

import no.zalnevik.onlinebank.model.CurrencyRateModel;

// The exchange rates from NOK that the currency exchange screen converts through.
public final class CurrencyRates {

    public final List<CurrencyRateModel> rates;

    public CurrencyRates(final List<CurrencyRateModel> rates) {
        this.rates = rates;
    }
}
