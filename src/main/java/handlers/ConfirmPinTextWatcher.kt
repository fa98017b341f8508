package handlers

import app.activation.handlers.SetPinTextWatcher
import no.zalnevik.onlinebank.activation.SetPinFragment

/** The confirming PIN field's watcher: the same rules as the first field's. */
class ConfirmPinTextWatcher(fragment: SetPinFragment) : SetPinTextWatcher(fragment)
