/*
 * Checks that the app's shared messenger handler reports a recorded state only for message 0.
 * Message 1 leaves getCurrentMoney false. Message 0 turns it true, but only after queued messages
 * have been advanced.
 */
package com.jalmezo.luckydog.rewards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessengerHandlerTest extends AppTestBase {

    @Test
    public void onlyTheInitialisedMessageIsRecorded() {
        launch();
        LuckyPuppyApp.sMessengerHandler.sendEmptyMessage(1);
        advance(0);
        assertFalse(LuckyPuppyApp.sMessengerHandler.getCurrentMoney());

        // Sending alone changes nothing; the flag flips only once the handler runs the message
        // during advance.
        LuckyPuppyApp.sMessengerHandler.sendEmptyMessage(0);
        assertFalse(LuckyPuppyApp.sMessengerHandler.getCurrentMoney());
        advance(0);
        assertTrue(LuckyPuppyApp.sMessengerHandler.getCurrentMoney());
    }
}
