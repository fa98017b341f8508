package app.webbridge

/** Tries the web login again: its page had not finished loading. */
internal class LoginRetryRunnable(private val client: LoginWebClient) : Runnable {
    override fun run() = client.login()
}
