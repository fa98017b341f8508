/*
 * Messageless exception whose companion holds a constant errorCode of 0.
 */
package no.zalnevik.onlinebank.sam

class SSFError : Exception() {


    companion object {
        const val errorCode = 0
    }


}
