/*
 * Lists selectable backend servers by index.
 */
package app.onlinebank

object ServerConfig {
    /**
     * Entry 3 can be overridden by the onlinebank.localhost system property; otherwise it uses the
     * emulator's host address.
     */
    val ServerUrls = arrayOf(
        "https://acc-nettbank.acme.example",   // 0 - ACC
        "https://test-nettbank.acme.example",  // 1 - Test
        "https://dev-nettbank.acme.example",    // 2 - Dev
        System.getProperty("onlinebank.localhost") ?: "http://10.0.2.2", // 3 - Pointer til localhost når man kjører emulatoren.
        "http://10.0.0.87",              // 4
        "https://nettbank.acme.example",       // 5 - Pointer til prod
        "https://demo.acme.example",    // 6 - Demo
        "http://192.168.86.46"           // 7
    )

    /**
     * Must stay index-aligned with ServerUrls, one label per URL.
     */
    val ServerLabels = arrayOf(
        "ACC",
        "Test",
        "Dev",
        "Localhost",
        "Ola Home",
        "PROD",
        "Demo",
        "Kari Home"
    )

}
