/*
 * ReadyGate and ConsentGate report the same stored consent, which starts pending in a fresh
 * process. grantConsent changes both views. initConsent reads the stored state again, which shows
 * that the grant was kept. awaitConsent holds its callback until consent is given and answers at
 * once afterwards. A callback set with setCallback replaces ConsentGate's answers without changing
 * ReadyGate's.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshProcessRunner::class)
class ConsentTest {

    @Test
    fun pendingUntilGrantedThenStoredAcrossStarts() {
        assertTrue(ReadyGate.isPrivacyPending())
        assertFalse(ConsentGate.isConsentGiven())
        assertTrue(ConsentGate.isBlocked())

        ReadyGate.grantConsent()
        assertTrue(ConsentGate.isConsentGiven())
        assertFalse(ConsentGate.isBlocked())

        // Reading the stored state again still reports the grant, so grantConsent persisted it
        // rather than only setting a flag in memory.
        ReadyGate.initConsent()
        assertTrue(ReadyGate.isConsentGranted())
    }

    @Test
    fun awaitConsentRunsOnceTheUserAgrees() {
        val codes = mutableListOf<Int>()
        ConsentGate.awaitConsent(object : Callback3<Int> {
            override fun call(value: Int) {
                codes.add(value)
            }
        })
        // While consent is pending the callback is held and not called.
        assertTrue(codes.isEmpty())

        ReadyGate.grantConsent()
        // Granting runs the held callback exactly once, with CODE_GRANTED.
        assertEquals(listOf(ConsentGate.CODE_GRANTED), codes)

        ConsentGate.awaitConsent(object : Callback3<Int> {
            override fun call(value: Int) {
                codes.add(value)
            }
        })
        // Once consent is given, a new awaitConsent calls back synchronously, before it returns.
        assertEquals(2, codes.size)
    }

    @Test
    fun debugCallbackReplacesTheStoredState() {
        ConsentGate.setCallback(object : ConsentGate.Callback {
            override fun isDeferred() = false
            override fun isConsentGranted() = true
        })
        assertTrue(ConsentGate.isPrivacyAccepted())
        assertFalse(ConsentGate.isShowingConsent())
        // ReadyGate still reports pending, so the debug callback changes only ConsentGate's
        // answers.
        assertTrue(ReadyGate.isPrivacyPending())
    }
}
