package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * S16b: a consume result that arrives after the pay screen has gone is verified by GoogleSkuReceiver
 * (in a class of its own: the receiver is registered once per process).
 */
@RunWith(RobolectricTestRunner.class)
public class PayLateVerifyTest
{
    @Test
    public void consumeResultAfterThePayScreenClosedIsVerifiedByTheReceiver() throws Exception
    {
        // The paid-order count is read before buying, so the check below holds whatever earlier
        // tests in this process have paid.
        PayGoogleTest pay = new PayGoogleTest();
        int paid = AppDriver.server().paidOrderCount();
        pay.answer(pay.buy(true));
        // the screen finishes right after the Play result; here it is destroyed before the
        // consume result is delivered
        pay.screen.pause().stop().destroy();
        AppDriver.waitForEngine("ClientJNI.onPurchaseResultType(6)\nClientJNI.onPurchaseResult(0, 101)");
        assertEquals(paid + 1, AppDriver.server().paidOrderCount());
        // The destroyed screen's intent never got a "code" extra, so the engine calls above came
        // through the receiver and not through the screen.
        assertFalse(pay.screen.get().getIntent().hasExtra("code"));
    }
}
