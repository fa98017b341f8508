package api;

import javax.inject.Provider;

public final class ParserProvider implements Provider {

    public static final class Holder {
        public static final ParserProvider instance = new ParserProvider();
    }

    @Override
    public Object get() {
        return new SessionTimer();
    }
}
