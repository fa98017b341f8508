/*
 * Checks the background cut-off: a timestamp 4 minutes old keeps the session, while one 5 minutes
 * and 1 second old makes shouldLogOut true and clears isLoggedIn.
 */
package api

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class SessionTimerTest {

    @Test
    fun sessionEndsAfterFiveMinutesInTheBackground() {
        val timer = SessionTimer()
        timer.isLoggedIn = true

        timer.setBackgroundTimestamp(Date().time - 4 * 60 * 1000)
        assertFalse(timer.shouldLogOut())

        timer.setBackgroundTimestamp(Date().time - 5 * 60 * 1000 - 1000)
        assertTrue(timer.shouldLogOut())
        assertFalse(timer.isLoggedIn)
    }
}
