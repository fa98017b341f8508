package api;

import app.onlinebank.PinConfirmationDialog;

import no.zalnevik.onlinebank.notification.MessagingHandlerService;

import ui.RequestWrapper;

/** The application's component: what ApplicationSSF hands out as mainComponent. */
public interface Injector {
    void injectMessagingService(MessagingHandlerService service);

    void injectTarget(PinConfirmationDialog dialog);

    SubcomponentFactory createSubcomponent(RequestWrapper requestWrapper);
}
