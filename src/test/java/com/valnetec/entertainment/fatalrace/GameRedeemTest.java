package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;

import com.braravik.android.AndroidActivity;
import com.valnetec.CCRedeem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G9: the engine redeems a code; the result comes back with the engine's own number. */
@RunWith(RobolectricTestRunner.class)
public class GameRedeemTest
{
    @Test
    public void aRedeemedCodeAndARefusedOneReportWithTheEnginesNumber() throws Exception
    {
        AndroidActivity game = AppDriver.startGame(1).get();

        ClientJNI.cocoRedeemWithCode(game, "GVRACE200", 41);
        // The first redemption of the code answers with status 2 and the engine's own number, 41.
        AppDriver.waitForEngine("ClientJNI.onCocoRedeemResult(2, 41)\n");

        // a refusal's status goes through the same call
        ClientJNI.cocoRedeemWithCode(game, "GVRACE200", 42);
        // A second use of the same code is refused with STATUS_USED_CODE; the comparison starts at
        // the first result call, so earlier engine calls do not matter.
        AppDriver.waitForEngine("(" + CCRedeem.STATUS_USED_CODE + ", 42)\n");
        assertEquals("ClientJNI.onCocoRedeemResult(2, 41)\n"
                + "ClientJNI.onCocoRedeemResult(" + CCRedeem.STATUS_USED_CODE + ", 42)\n",
                AppDriver.engineCalls().substring(AppDriver.engineCalls().indexOf("ClientJNI.onCocoRedeemResult")));
    }
}
